package com.ti.et.phoenix.jni;

import com.ti.et.nspirews.view.NspirePerspective;
import com.ti.et.phoenix.app.Application;

/**
 * This class contains functions to set font preferences in Document Settings. This is called from native code.
 * 
 *
 */
public final class FontFormatStyle 
{
	/**
	 * Cached font state written by setFontFormatStyles and read through the static getters; all of
	 * it is shared process-wide state.
	 */
	private static boolean styleBold = false;	
	private static boolean styleItalic = false;
	private static boolean effectSuperscript = false;
	private static boolean effectSubscript = false;
	private static boolean effectUnderline = false;
	private static boolean eStrikethrough = false;
	private static boolean mathBox = false;
	private static int fontSize = 0;
	private static int fontFaceId = 0;
	private static String fontFace = "";
	
	/**
	 * One slot per bit of the low byte of spag. Slot 0 holds bit 7 and slot 7 holds bit 0.
	 */
	private static int[] flagValues = new int[8];
	
	/* Flag values from the function getEnableDisableToolBarButtonsValues */
	private final static int ENABLE_DISABLE_BUTTONS_TOTAL_FLAGS = 7; // Flags 0 - 7 (first 8 bits from spag word)
	
	/* Enable/disable buttons */
	public final static int CHANGE_FONT_STYLE_BOLD = 2; // value = 0/1
	public final static int CHANGE_FONT_STYLE_ITALIC = 3; // value = 0/1
	public final static int CHANGE_FONT_EFFECT_SUPERSCRIPT = 4; // value = 0/1
	public final static int CHANGE_FONT_EFFECT_SUBSCRIPT = 5; // value = 0/1
	public final static int CHANGE_FONT_EFFECT_UNDERLINE = 6; // value = 0/1
	public final static int CHANGE_FONT_EFFECT_STRIKE_THROUGH = 7; //value = 0/1
	
	private FontFormatStyle()
	{
		// No implementation
	}

	/**
	 * Sets the font styles on the document (user selected settings)
	 * @param fontFace selected font face.
	 * @param fontSize selected font size.
	 * @param isStyleBold set if text is set to Bold style.
	 * @param isStyleItalic set if style is italic.
	 * @param isEffectSuperscript set if super script effect is applied.
	 * @param isEffectSubscript set if sub script effect is applied.
	 * @param isEffectUnderline set if underline effect is applied.
	 * @param eStrikethrough true if strikethrough font effect is applied; false otherwise.
	 * @param mathBox true is font effect is applied after clicking on the math box in math box math tools; false otherwise.
	 * @param spag an int whose bits contain the toolbar button states.
	 */
	public static void setFontFormatStyles(String fontFace, int fontSize,
			boolean isStyleBold, boolean isStyleItalic,
			boolean isEffectSuperscript, boolean isEffectSubscript,
			boolean isEffectUnderline, boolean eStrikethrough, boolean mathBox, int spag) 
	{

		/* Update the Document Settings data with user selection. */

		int temp = spag;
		// The flags must be decoded before the toolbar refresh below, because
		// enableDisableToolbarButtons reads flagValues.
		getEnableDisableToolBarButtonsValues(temp, FontFormatStyle.ENABLE_DISABLE_BUTTONS_TOTAL_FLAGS);
		
		// A null face is stored as a single space rather than null.
		setFontFace(fontFace);
		FontFormatStyle.fontSize = fontSize;
		FontFormatStyle.styleBold = isStyleBold;
		FontFormatStyle.styleItalic = isStyleItalic;
		FontFormatStyle.effectSuperscript = isEffectSuperscript;
		FontFormatStyle.effectSubscript = isEffectSubscript;
		FontFormatStyle.effectUnderline = isEffectUnderline;
		FontFormatStyle.eStrikethrough = eStrikethrough;
		FontFormatStyle.mathBox = mathBox;
		
		// If the Nspire perspective is active, update the state of its font toolbar.
		if( Application.getINSTANCE().getPerspective() instanceof NspirePerspective )
		{
			NspirePerspective perspective = (NspirePerspective) Application.getINSTANCE().getPerspective();
			// Refresh the button states from the new style values first, then apply the
			// enable/disable flags decoded from spag.
			perspective.getFontToolBar().updateToolbarButtons();
			perspective.getFontToolBar().enableDisableToolbarButtons(flagValues);
		}
			
		
	}

	
	//---------------------------------------------------------------------------------------------------
	
	public static int getFontSize() 
	{
		return fontSize;
	}

	//---------------------------------------------------------------------------------------------------
	
	public static void setFontSize(int fs) 
	{
		fontSize = fs;
	}

	//---------------------------------------------------------------------------------------------------
	
	public static int getFontFaceId() 
	{
		return fontFaceId;
	}

	//---------------------------------------------------------------------------------------------------
	
	public static void setFontFaceId(int fontFaceId) 
	{
		FontFormatStyle.fontFaceId = fontFaceId;
	}

	//---------------------------------------------------------------------------------------------------
	
	public static String getFontFace()
	{
		return fontFace;
	}

	//---------------------------------------------------------------------------------------------------
	
	public static void setFontFace(String fontFace) 
	{
		if(fontFace == null)
		{
			// Null becomes a single space, so getFontFace never returns null after this setter
			// runs.
			FontFormatStyle.fontFace = " ";
		}
		else
		{
			FontFormatStyle.fontFace = fontFace;
		}
	}
	
	//---------------------------------------------------------------------------------------------------

	public static boolean isStyleBold() 
	{
		return styleBold;
	}

	//---------------------------------------------------------------------------------------------------
	
	public static void setStyleBold(boolean styleBold) 
	{
		FontFormatStyle.styleBold = styleBold;
	}

	//---------------------------------------------------------------------------------------------------

	public static boolean isStyleItalic() 
	{
		return styleItalic;
	}

	//---------------------------------------------------------------------------------------------------
	
	public static void setStyleItalic(boolean styleItalic) 
	{
		FontFormatStyle.styleItalic = styleItalic;
	}

	//---------------------------------------------------------------------------------------------------
	
	public static boolean isEffectSuperscript() 
	{
		return effectSuperscript;
	}

	//---------------------------------------------------------------------------------------------------
	
	public static void setEffectSuperscript(boolean effectSuperscript) 
	{
		FontFormatStyle.effectSuperscript = effectSuperscript;
	}

	//---------------------------------------------------------------------------------------------------
	
	public static boolean isEffectSubscript() 
	{
		return effectSubscript;
	}

	//---------------------------------------------------------------------------------------------------
	
	public static void setEffectSubscript(boolean effectSubscript) 
	{
		FontFormatStyle.effectSubscript = effectSubscript;
	}

	//---------------------------------------------------------------------------------------------------
	
	public static boolean isEffectUnderline() 
	{
		return effectUnderline;
	}

	//---------------------------------------------------------------------------------------------------
	
	public static void setEffectUnderline(boolean effectUnderline) 
	{
		FontFormatStyle.effectUnderline = effectUnderline;
	}
	
	//---------------------------------------------------------------------------------------------------
	
	public static boolean isEffectStrikethrough() 
	{
		return eStrikethrough;
	}

	//---------------------------------------------------------------------------------------------------
	
	public static void setStrikethrough(boolean eStrikethrough) 
	{
		FontFormatStyle.eStrikethrough = eStrikethrough;
	}
	
	public static boolean isMathBox()
	{
		return mathBox;
	}
	
	public static void setMathBox(boolean mathbox)
	{
		FontFormatStyle.mathBox = mathbox;
	}

	/**
	 * Recursively splits x into bits, from bit i down to bit 0, writing each into flagValues[7 -
	 * i]. For example, x = 5 with i = 7 gives flagValues[5] = 1 and flagValues[7] = 1, and every
	 * other slot 0. A negative x sets every slot to 0. Recursion stops once i drops below 0.
	 */
	public static void getEnableDisableToolBarButtonsValues(int x, int i) 
	{
		if(i >= 0)
		{
			// Bit i is set when the remainder is at least 2^i. That bit's value is then subtracted
			// so lower bits are tested on what is left.
			if(x >= Math.pow(2,i))
			{
				flagValues[FontFormatStyle.ENABLE_DISABLE_BUTTONS_TOTAL_FLAGS - i] = 1;
				x = (int) (x - Math.pow(2,i));
			}
			else
			{
				flagValues[FontFormatStyle.ENABLE_DISABLE_BUTTONS_TOTAL_FLAGS-i] = 0;
			}
			getEnableDisableToolBarButtonsValues(x,i-1);
		}
	}
}
