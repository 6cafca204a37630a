package com.ti.et.phoenix.print.model;

import java.awt.print.PageFormat;

import javax.print.attribute.standard.OrientationRequested;

/**
 * This class is meant to hold the value of the print page layout property.<BR>
 * The constants for portrait layout and landscape layout are:<BR>
 * 			PageFormat.PORTRAIT mean : 1<BR>
 * 			PageFormat.LANDSCAPE mean :  0<BR>
 * We're using PageFormat.PORTRAIT constant as default value<BR>
 * and the java orientation request using OrientationRequest.PORTRAIT / LANDSCAPE<BR>
 */
public class LayoutSettings implements Settings {
	
	/**
	 * Package-visible and static; shared by all instances and null until saved once.
	 */
	static Integer mSavedPageLayout = null;
	private Integer mCurrentPageLayout;

	public LayoutSettings() {
		reset();
	}

	@Override
	public void reset() {
		setValue(PageFormat.PORTRAIT);
	}

	@Override
	public Integer getValue() throws IllegalArgumentException {
		// Null only if setValue was given null; the constructor always sets PORTRAIT.
		return mCurrentPageLayout;
	}

	@Override
	public void setValue(Object newValue) {
		// Non-Integer input throws ClassCastException; null would break getOrientation.
		mCurrentPageLayout = (Integer) newValue;
	}

	@Override
	public Integer getSavedValue() {
		return mSavedPageLayout;
	}

	@Override
	public void setSavedValue() {
		mSavedPageLayout = mCurrentPageLayout;

	}

	public OrientationRequested getOrientation() {
		// The Integer is unboxed for the comparison with the int constant, so a null layout throws
		// NullPointerException; every value other than PORTRAIT maps to landscape.
		if (mCurrentPageLayout == PageFormat.PORTRAIT) {
			return OrientationRequested.PORTRAIT;
		} else {
			return OrientationRequested.LANDSCAPE;
		}
	}

}
