/*
 * Shortens a string to fit a pixel width by dropping trailing characters until FontMetrics says it
 * fits, then marking the cut with an ellipsis. The four-argument form also appends a file
 * extension for option 2. Both forms share the static truncate flag, so the second reads what the
 * first just set.
 */
package com.ti.et.phoenix.print;

import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.FontMetrics;

public class PrintUtils {

	/** 2026: Horizontal ellipsis */	
	public static final String ELLIPSIS = "\u2026";
	private static boolean truncate=false;
	
	public static String truncate (
		String name, 
		int availableSize, 
		FontMetrics fontMetrics)
	{	
		String labelText = name;
		char[] chars = name.toCharArray();
		int numCars = chars.length;
		int w = fontMetrics.charsWidth(chars, 0, numCars);
		try{
			truncate=false;
			// Example: if 10 characters measure 120 px against an availableSize of 100, characters
			// are dropped one at a time and re-measured until the prefix is at most 100 px or
			// empty.
			while ((w > availableSize) && numCars > 0){
				numCars--;
				w = fontMetrics.charsWidth(chars, 0, numCars);
				truncate=true;
			}
			labelText = new String(chars, 0, numCars);
			// With more than two characters left, the last two become one ellipsis character, so a
			// 7-character fit ends as 5 characters plus the ellipsis.
			if (truncate && numCars > 2) { // reserve space for.. ellipsis
				labelText = labelText.substring(0, labelText.length()-2) + ELLIPSIS;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return labelText;
	}
	
	public static String truncate (
		String name, 
		int availableSize, 
		FontMetrics fontMetrics, int printOption)
	{	
		String labelText = truncate (name, availableSize, fontMetrics);
		if(printOption == 2){
			// Cuts six more characters and appends the ellipsis, a dot and the localized
			// extension; this suffix is not measured, so the result can exceed availableSize.
			if(truncate && labelText.length() > 6){
				labelText=labelText.substring(0, labelText.length()-6) + ELLIPSIS +"."+ MessageUtils.lookupMessage("documentSaveDialog.fileFilter.ext");
			}
		}
		return labelText;
	}
}
