/*
 * Holds a view-preview flag that defaults to true, plus a static saved copy shared by all
 * instances, which setSavedValue fills and which stays null until then.
 */
package com.ti.et.phoenix.print.model;

public class ViewPreviewSettings implements Settings {
	
	private Boolean mViewPreview;
	private static Object mSavedViewPreview; 

	public ViewPreviewSettings() {
		mViewPreview = true;
		reset();
	}

	public void reset() {
		this.mViewPreview = true;
	}

	public void setValue(Boolean viewPreview) {
		this.mViewPreview = viewPreview;
	}

	public Boolean getValue() {
		return mViewPreview;
	}

	public Object getSavedValue() {
		return mSavedViewPreview;
	}

	public void setSavedValue() {
		mSavedViewPreview = mViewPreview;
	}

    @Override
    public void setValue(Object param) throws IllegalArgumentException {
        mViewPreview = (Boolean)param;
    }

}
