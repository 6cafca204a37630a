/*
 * Creates one picker each for fill, line and text, plus a separate publish-view text picker, when
 * constructed, and returns them by kind.
 */
package com.ti.et.phoenix.color;

import com.ti.et.nspirews.NspireApplication;
import com.ti.et.phoenix.publisher.view.PublishViewColorPicker;

public class ColorPickerManager {
    
    /**
     * These fields are static, so constructing a second manager replaces the pickers the getters
     * return, while the earlier pickers stay registered as listeners.
     */
    private static ColorPicker FILL_INSTANCE;
    private static ColorPicker LINE_INSTANCE;
    private static ColorPicker TEXT_INSTANCE;
    private static PublishViewColorPicker PV_TEXT_INSTANCE;

    public ColorPickerManager(NspireApplication app) {
        FILL_INSTANCE =
                new ColorPicker(app,  ColorPicker.colorItems[0]);

        LINE_INSTANCE =
                new ColorPicker(app, ColorPicker.colorItems[1]);

        TEXT_INSTANCE =
                new ColorPicker(app, ColorPicker.colorItems[2]);
        
        PV_TEXT_INSTANCE =
                new PublishViewColorPicker(app, ColorPicker.colorItems[2]);
    }
    
    public ColorPicker getColorPickerFillInstance() {
        return FILL_INSTANCE;
    }

    public ColorPicker getColorPickerLineInstance() {
        return LINE_INSTANCE;
    }

    public ColorPicker getColorPickerTextInstance() {
        return TEXT_INSTANCE;
    }
    
    public PublishViewColorPicker getColorPickerPVTextInstance() {
        return PV_TEXT_INSTANCE;
    }
    

}
