/*
 * Holds four page margins in two forms, doubles and integer pixels, which callers set through
 * per-side accessors or all at once through reset(Object). setSavedValue copies the four double
 * margins into static fields shared by every instance, and getSavedValue(String) reads one of them
 * back by spinner name; no field holds saved pixel margins. The generic Settings value methods
 * carry no margin data: getValue and getSavedValue return null, and reset() and setValue do
 * nothing.
 */
package com.ti.et.phoenix.print.model;

/**
 * This class is meant to hold the values of margin setting fields <br>
 * 
 */
public class MarginSettings implements Settings {

	/**
	 * These are static, so a save made from one instance is seen by every later instance. All four
	 * are 0 until setSavedValue or a setSavedXxx call changes them.
	 */
	private static double mSavedRightMargin = 0;
	private static double mSavedLeftMargin = 0;
	private static double mSavedTopMargin = 0;
	private static double mSavedBottomMargin = 0;

	private double rightMargin;
	private double leftMargin;
	private double topMargin;
	private double bottomMargin;

	/**
	 * Pixel margins are set independently of the double margins, and nothing in this class
	 * converts one to the other.
	 */
	private int rightPixelMargin;
	private int leftPixelMargin;
	private int topPixelMargin;
	private int bottomPixelMargin;

	/**
	 * The runtime type picks which set changes. A Double such as 0.5 sets all four double margins
	 * to 0.5, and an Integer such as 36 sets all four pixel margins to 36. Any other value,
	 * including null, changes nothing.
	 */
	public void reset(Object newValue) {
		if (newValue instanceof Double) {
			double margin = (double) newValue;
			setBottomMargin(margin);
			setLeftMargin(margin);
			setRightMargin(margin);
			setTopMargin(margin);
		}
		if (newValue instanceof Integer) {
			int margin = (int) newValue;
			setBottomPixelMargin(margin);
			setLeftPixelMargin(margin);
			setRightPixelMargin(margin);
			setTopPixelMargin(margin);
		}
	}

	@Override
	public Object getSavedValue() {
		return null;
	}

	@Override
	public Object getValue() throws IllegalArgumentException {
		return null;
	}

	@Override
	public void reset() throws IllegalStateException {
	}

	@Override
	public void setSavedValue() {
		mSavedBottomMargin = bottomMargin;
		mSavedTopMargin = topMargin;
		mSavedLeftMargin = leftMargin;
		mSavedRightMargin = rightMargin;

	}

	
	@Override
	public void setValue(Object newValue) {
	}

	/**
	 * The spinner name is matched case-insensitively, so "SPINNERTOP" also returns the saved top
	 * margin. An unknown name returns 0, the same value as a margin that was never saved.
	 */
	public double getSavedValue(String page) {
		if (page.equalsIgnoreCase("spinnerTop")) {
			return getSavedTopMargin();

		}
		if (page.equalsIgnoreCase("spinnerBottom")) {
			return getSavedBottomMargin();

		}
		if (page.equalsIgnoreCase("spinnerLeft")) {
			return getSavedLeftMargin();

		}
		if (page.equalsIgnoreCase("spinnerRight")) {
			return getSavedRightMargin();

		}
		return 0;

	}

	public double getRightMargin() {
		return rightMargin;
	}

	public void setRightMargin(double rightMargin) {
		this.rightMargin = rightMargin;
	}

	public double getLeftMargin() {
		return leftMargin;
	}

	public void setLeftMargin(double leftMargin) {
		this.leftMargin = leftMargin;
	}

	public double getTopMargin() {
		return topMargin;
	}

	public void setTopMargin(double topMargin) {
		this.topMargin = topMargin;
	}

	public double getBottomMargin() {
		return bottomMargin;
	}

	public void setBottomMargin(double bottomMargin) {
		this.bottomMargin = bottomMargin;
	}

	public int getRightPixelMargin() {
		return rightPixelMargin;
	}

	public void setRightPixelMargin(int rightPixelMargin) {
		this.rightPixelMargin = rightPixelMargin;
	}

	public int getLeftPixelMargin() {
		return leftPixelMargin;
	}

	public void setLeftPixelMargin(int leftPixelMargin) {
		this.leftPixelMargin = leftPixelMargin;
	}

	public int getTopPixelMargin() {
		return topPixelMargin;
	}

	public void setTopPixelMargin(int topPixelMargin) {
		this.topPixelMargin = topPixelMargin;
	}

	public int getBottomPixelMargin() {
		return bottomPixelMargin;
	}

	public void setBottomPixelMargin(int bottomPixelMargin) {
		this.bottomPixelMargin = bottomPixelMargin;
	}

	public double getSavedRightMargin() {
		return mSavedRightMargin;
	}

	public void setSavedRightMargin(double mSavedRightMargin) {
		MarginSettings.mSavedRightMargin = mSavedRightMargin;
	}

	public double getSavedLeftMargin() {
		return mSavedLeftMargin;
	}

	public void setSavedLeftMargin(double mSavedLeftMargin) {
		MarginSettings.mSavedLeftMargin = mSavedLeftMargin;
	}

	public double getSavedTopMargin() {
		return mSavedTopMargin;
	}

	public void setSavedTopMargin(double mSavedTopMargin) {
		MarginSettings.mSavedTopMargin = mSavedTopMargin;
	}

	public double getSavedBottomMargin() {
		return mSavedBottomMargin;
	}

	public void setSavedBottomMargin(double mSavedBottomMargin) {
		MarginSettings.mSavedBottomMargin = mSavedBottomMargin;
	}

}
