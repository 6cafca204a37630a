/*
 * Holds the registered color pickers and broadcasts each update to all of them; each ColorPicker
 * adds itself on construction and decides for itself whether an update concerns its kind.
 */
package com.ti.et.phoenix.color;

import java.util.Vector;

public class ColorPickerListenerIterator {
	
	public Vector<ColorPickerListenerInterface> colorUpdateItemListeners = new Vector<ColorPickerListenerInterface>();
	
	public void addColorListenerInterface(
			ColorPickerListenerInterface colorPickerListenerInterface) {
		
		colorUpdateItemListeners.add(colorPickerListenerInterface);
	}
	
	public void removeColorListenerInterface(
			ColorPickerListenerInterface colorPickerListenerInterface) {
		
		colorUpdateItemListeners.remove(colorPickerListenerInterface);
	}
	
	public void fireColorUpdate(ColorPickerItemUpdated colorPickerItemUpdated) {
		
		// Iterates over a snapshot array, so listeners added or removed during the broadcast do
		// not disturb the loop.
		Object[] inst = colorUpdateItemListeners.toArray();
		if(inst != null) {
			for (int i = 0; i < inst.length; i++) {
				if(inst[i] instanceof ColorPickerListenerInterface) {
					((ColorPickerListenerInterface)inst[i]).colorSelectedItemUpdated(colorPickerItemUpdated);
				}
				
			}
		}
	}
	
}
