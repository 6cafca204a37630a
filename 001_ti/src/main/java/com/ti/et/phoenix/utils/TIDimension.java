/*
 * Extends AWT Dimension with size comparisons and clamped arithmetic for fitting one area inside
 * another. The plain comparisons are strict, and the "Inc" variants also accept equal sizes.
 * substract returns a new object and leaves both operands unchanged, while plus and fixNegative
 * change this instance in place. fitsArea combines the two strict comparisons, so an area of equal
 * size fits.
 */
package com.ti.et.phoenix.utils;

import java.awt.Dimension;

public class TIDimension extends Dimension {

	private static final long serialVersionUID = 2L;

	public TIDimension(Dimension dim) {
		super(dim);
	}

	public TIDimension(int width, int height) {
		super(width, height);
	}

	public boolean widerThan(Dimension dim) {
		return this.getWidth() > dim.getWidth();
	}

	public boolean tallerThan(Dimension dim) {
		return this.getHeight() > dim.getHeight();
	}

	public boolean equalWidth(Dimension dim) {
		return this.getWidth() == dim.getWidth();
	}

	public boolean equalHeight(Dimension dim) {
		return this.getHeight() == dim.getHeight();
	}

	public boolean widerThanInc(Dimension dim) {
		return this.getWidth() >= dim.getWidth();
	}

	public boolean tallerThanInc(Dimension dim) {
		return this.getHeight() >= dim.getHeight();
	}

	/**
	 * Each side is clamped at zero, so (10,5) minus (4,8) gives (6,0). Any exception is caught and
	 * leaves result null, which the check below turns into a NullPointerException with its own
	 * message.
	 */
	public TIDimension substract(TIDimension dim) throws NullPointerException {
		TIDimension result = null;

		try {
			int newHeight = this.height - dim.height;
			int newWidth = this.width - dim.width;

			// Don't allow negative dimensions
			if (newHeight < 0)
			{
				newHeight = 0;
			}
			if (newWidth < 0)
			{
				newWidth = 0;
			}

			result = new TIDimension(newWidth,
									 newHeight);
		}
		catch (Exception ex)
		{

		}


		if (null == result) {
			throw new NullPointerException("Can't obtain new size for child.");
		}

		return result;
	}

	/**
	 * Adds in place without clamping, so a negative argument can make a side negative. If dim is
	 * null the exception is swallowed and this dimension keeps its old values.
	 */
	public void plus(TIDimension dim) throws NullPointerException {
		try {
			int newHeight = this.height + dim.height;
			int newWidth = this.width + dim.width;

			this.height = newHeight;
			this.width = newWidth;
		}
		catch (Exception ex)
		{

		}
	}

	public void fixNegative()
	{
		try {
			// Don't allow negative dimensions
			this.height = this.height < 0 ? 0 : this.height;
			this.width = this.width < 0 ? 0 : this.width;
		}
		catch (Exception ex)
		{

		}
	}

	public boolean hasNegative()
	{
		return this.height < 0 || this.width < 0;
	}

	/**
	 * True when neither side is larger than otherDim, so (5,5) fits (5,5) but (6,5) does not. A
	 * null argument is caught and gives false.
	 */
	public boolean fitsArea(TIDimension otherDim) {
		boolean result = false;

		try {
			result =
				!this.tallerThan(otherDim) &&
				!this.widerThan(otherDim);
		}
		catch (Exception ex)
		{

		}

		return result;

	}
}
