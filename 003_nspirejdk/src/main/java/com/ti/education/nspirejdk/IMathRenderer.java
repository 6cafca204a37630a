package com.ti.education.nspirejdk;

import java.awt.Dimension;
import java.awt.Image;

/**
 * This interface provides methods for rendering math strings
 */
public interface IMathRenderer {
    /**
     * Marker placed in formatted strings where a comma separator belongs; getPlainText output is
     * expected to carry no such markers.
     */
    public static final String FORMATTED_COMMA_SEPARATOR = "<comma_indicator>";

    /**
     * Point sizes for the fontSize parameters; DEFAULT_RENDERED_FONT_SIZE reuses MEDIUM_TEXT_FONT,
     * so changing 11 changes the default too.
     */
    public static final int SMALL_TEXT_FONT = 10;
    public static final int MEDIUM_TEXT_FONT = 11;
    public static final int LARGE_TEXT_FONT = 20;
    /**
     * Colors are packed 0xRRGGBB ints, so black is 0x000000 and white 0xFFFFFF.
     */
    public static final int DEFAULT_TEXT_COLOR = 0x000000;
    public static final int DEFAULT_SELECTED_TEXT_COLOR = 0xFFFFFF;
    public static final int DEFAULT_RENDERED_FONT_SIZE = MEDIUM_TEXT_FONT;
    public static final Justification DEFAULT_JUSTIFICATION = Justification.LEFT;
    
    /**
     * Sentinel for maxWidth or maxHeight meaning no limit; -1 can never be a real pixel size.
     */
    public static final int DIMENSION_UNSPECIFIED = -1;
    
    /**
     * @param mathString
     * @param selected
     * @param fontSize
     * @return A rendered image
     */
    public Image renderMathString(String mathString, boolean selected, int fontSize);
    
    /**
     * @param mathString
     * @param selected
     * @param fontSize
     * @param maxWidth
     * @return A rendered image
     */
    public Image renderMathString(String mathString, boolean selected, int fontSize, int maxWidth);
    
    /**
     * @param mathString
     * @param selected
     * @param fontSize
     * @param maxWidth
     * @param maxHeight
     * @return A rendered image
     */
    public Image renderMathString(String mathString, boolean selected, int fontSize, int maxWidth, int maxHeight);
    
    /**
     * @param mathString
     * @param selected
     * @param fontSize 
     * @param maxWidth
     * @param maxHeight
     * @param justification
     *
     * @return A Image
     */
    public Image renderMathString(String mathString, boolean selected, int fontSize, int maxWidth, int maxHeight, Justification justification);
    
    /**
     * @param mathString
     * @param selected
     * @param fontSize
     * @param maxWidth
     * @param maxHeight
     * @param justification
     * @param color
     *
     * @return A Image
     */
    public Image renderMathString(String mathString, boolean selected, int fontSize, int maxWidth, int maxHeight, Justification justification, int color);
    
    /**
     * Returns the size of the rendered math string
     *
     * @param mathString
     * @param selected
     * @param fontSize
     * @return
     */
    public Dimension getRenderSize(String mathString, boolean selected, int fontSize);

    /**
     * Returns the size of the rendered math string
     *
     * @param mathString
     * @param selected
     * @param fontSize
     * @param maxWidth
     * @return
     */
    public Dimension getRenderSize(String mathString, boolean selected, int fontSize, int maxWidth);
     /**
     * Returns the size of the rendered math string, justified in the available width
     *
     * @param mathString
     * @param selected
     * @param fontSize
     * @param maxWidth
     * @param justification
     * @return
     */
    public Dimension getRenderSize(String mathString, boolean selected, int fontSize, int maxWidth, Justification justification);


    /**
     * @param formattedString A formatted math string
     * @return A plain text version (strip out formatting and delimter characters)
     */
    public String getPlainText(String formattedString);
    
    /**
     * Call dispose when you are totally done with the renderer
     */
    public void dispose();
    
    /**
     * Each constant carries a stable numeric code (0, 1, 2) that is separate from ordinal(), so
     * reordering the constants does not change getCode().
     */
    public static enum Justification {
         LEFT(0), CENTER(1), RIGHT(2);
         private int code;
         Justification(int code) {
             this.code = code;
        }
         
         public int getCode() {
             return this.code;
         }
     }
  
   
}
