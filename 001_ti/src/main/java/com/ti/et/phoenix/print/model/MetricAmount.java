package com.ti.et.phoenix.print.model;

/**
 * This class takes care of the conversion from user unit to pixel point.<BR>
 * The flow is:<BR>
 * One inch is equivalent to 72 pixel point.<BR>
 * One centimeter is equivalent to 28.3465 pixel point.<BR>
 * Depending on the unit used byt user on the system preferences we will convert this to pixel that is the unit<BR>
 * used by Java Printing infrastructure on paper.<BR>
 * <BR>
 * We use INCH_TO_PIXEL_FACTOR and CM_TO_PIXEL_FACTOR constants to make this conversion easier. 
 */
public class MetricAmount{
	
	/**
	 * 72 points per inch, so 2 inches becomes 144 pixels.
	 */
	public static final double INCH_TO_PIXEL_FACTOR = 72.0D;
	/**
	 * One centimetre is 72 / 2.54 points, so 2 cm becomes 56.693, truncated to 56.
	 */
	public static final double CM_TO_PIXEL_FACTOR = 28.3465D;
	
	public int getValue(String value){
		int pixelValue = 0;
		try{
			// The cast truncates toward zero; a null string throws NullPointerException, which is
			// not caught.
			pixelValue = (int)(Double.parseDouble(value) * getConvertFactor());
		}
		catch (NumberFormatException e){
			// Unparsable text yields a zero margin instead of an error.
			pixelValue = 0;
			
		}
		return pixelValue;
	}
	public Unit getUnit(){
		return Unit.getLocExpectedUnit();
	}
	private double getConvertFactor() {
		Unit unitLoc = getUnit();
		if (unitLoc.equals(Unit.CM)) return CM_TO_PIXEL_FACTOR;
		else if (unitLoc.equals(Unit.INCH)) return INCH_TO_PIXEL_FACTOR;
		// An unit other than CM or INCH gives factor 0, so every value converts to 0.
		return 0;
	}
}
