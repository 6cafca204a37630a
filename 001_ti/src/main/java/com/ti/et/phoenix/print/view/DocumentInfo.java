package com.ti.et.phoenix.print.view;

import com.ti.et.phoenix.print.PrintUtils;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.StringTokenizer;

public class DocumentInfo extends TIPrintable {
	String leftText = "";
	String rightText  = "";
	private static final int SPACE_BETWEEN_TEXT = 3;
	private static final int SPACE_BETWEEN_MARGIN = 0;
	public static final int HEADER_TYPE = 1;
	public static final int FOOTER_TYPE = 2;
	private static final String  TAB = "\t";
	private static final String TAB_TO_SPACES = "        ";//8 spaces
	int typeOfInfo;
	
	public void setTypeOfInfo(int type) {
		typeOfInfo = type;
	}
	
	/**
	 * Get the string inside the left part of 
	 * the header / footer
	 * @return leftText
	 */
	public String getLeftText() {
		return leftText;
	}
	
	/**
	 * Get the string inside the right part of 
	 * the header / footer
	 * @return rightText
	 */
	public String getRightText() {
		return rightText;
	}
	/**
	 * Get the x start position for the right text of this element
	 * @param fm
	 * @return a int indicating the x position of the point from where 
	 * to paint the string
	 */
	private int getRightTextPosition(final FontMetrics fm) {
		char[] chars = rightText.toCharArray();
		int rightTextLengthInPx = fm.charsWidth(chars, 0, chars.length);
		// Right-aligns the text so that it ends at the right edge of the element.
		return x + (width - SPACE_BETWEEN_MARGIN - rightTextLengthInPx);
	}
	
	public void paint(final Graphics g) {
		Graphics2D g2d = (Graphics2D) g;
		g2d.setColor(Color.BLACK);
		FontMetrics fm = g2d.getFontMetrics();
		char[] chars = rightText.toCharArray();
		int rightTextLengthInPx = fm.charsWidth(chars, 0, chars.length);
		StringTokenizer stringTokenizer = new StringTokenizer(leftText, "\n");
		int currentTokenNo = 1;
		while (stringTokenizer.hasMoreTokens() ) {
			String token = stringTokenizer.nextToken();
			// Each left line is truncated to leave room for the right text. Tabs are expanded
			// after truncating, so an expanded line may be wider than the width it was measured
			// for.
			g2d.drawString(PrintUtils.truncate(token, width - SPACE_BETWEEN_MARGIN - rightTextLengthInPx, fm, typeOfInfo).replaceAll(TAB, TAB_TO_SPACES),  x + SPACE_BETWEEN_MARGIN, y  + ((fm.getHeight() * currentTokenNo) + (SPACE_BETWEEN_TEXT* (currentTokenNo - 1))));
            // At most two lines of the left text are drawn; the rest are dropped.
            if ( ++currentTokenNo > 2 ) break;
		}
		// The right text is drawn only on the first line and is never truncated.
		g2d.drawString(rightText, getRightTextPosition(fm), y + fm.getHeight());
	}
	
	public void setLeftText(String string) {
		leftText  = string;
	}
	public void setRightText(String string) {
		rightText  = string;
	}
}
