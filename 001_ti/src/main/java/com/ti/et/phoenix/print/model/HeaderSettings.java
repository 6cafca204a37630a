/*
 * Holds whether to print a header and the header text, with static saved copies shared by all
 * instances. A new instance takes the saved text when one exists, and its show flag always starts
 * false, because the primitive boolean is never assigned true here.
 */
package com.ti.et.phoenix.print.model;

/**
 * This class is meant to hold the value of the print 
 * header option.<BR>
 *
 */
public class HeaderSettings implements Settings {

	public static Object mSavedShowHeader = null;
	public static String mSavedHeaderText = null;
	public boolean mShowHeader;
	public String mHeaderText;

	
	public HeaderSettings() {
		// Handles the saved header text
		if (mSavedHeaderText != null ){
			mHeaderText = mSavedHeaderText;
		}
		else{
			mShowHeader = false;
			mHeaderText = "";
		}
	}

	@Override
	public Object getSavedValue() {return mSavedShowHeader;}

	@Override
	public Boolean getValue() {return mShowHeader;}

	@Override
	public void reset() {mShowHeader = false;mHeaderText = "";}
	@Override
	public void setSavedValue() {mSavedShowHeader = mShowHeader;}
	@Override
	public void setValue(Object newValue) {mShowHeader =  (Boolean) newValue;}
	public String getHeaderText() {return mHeaderText;}
	public void setHeaderText(String newValue) {mHeaderText = newValue;}
	public String getSavedHeaderText() {return mSavedHeaderText;}
	/**
	 * Saving the text and saving the show flag are separate calls, so saving only the flag leaves
	 * the stored text unchanged.
	 */
	public void setSavedHeaderText() {mSavedHeaderText = mHeaderText;}
}
