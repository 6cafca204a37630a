/*
 * Keeps a per-instance show-comments flag, which reset sets to false, and a saved flag that
 * setSavedValue copies from it.
 */
package com.ti.et.phoenix.print.model;

public class ShowCommentsSettings implements Settings {
	
    private Boolean mCurrentShowComments;
    /**
     * This field is static, so a save from any instance is seen by all instances, and it stays
     * null until the first setSavedValue call.
     */
    static Boolean mSavedShowComments;

    public ShowCommentsSettings() {
        reset();
    }
    
	public void reset() throws IllegalStateException {
		setValue(false);
	}

	public void setValue(Boolean showComments) throws IllegalArgumentException {
	    mCurrentShowComments = showComments;
	}

	public Boolean getValue() throws IllegalArgumentException {
		return mCurrentShowComments;
	}

    @Override
    public void setValue(Object param) {
    }

    @Override
    public Boolean getSavedValue() {
        return mSavedShowComments;
    }

    @Override
    public void setSavedValue() {
        mSavedShowComments = mCurrentShowComments;
    }

}
