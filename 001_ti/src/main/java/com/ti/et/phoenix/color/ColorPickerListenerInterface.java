package com.ti.et.phoenix.color;

/**
 * Told when a color is picked for one of the color items (fill, line, text).
 */
public interface ColorPickerListenerInterface
{
    /**
     * Called once for each pick, with the item it was picked for.
     */
    void colorSelectedItemUpdated(ColorPickerItemUpdated colorPickerItemUpdated);
}
