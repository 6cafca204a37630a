/*
 * Carries one color update to every registered picker: the selected name, either in Color string
 * form or as a dotted key ending in the color key, and the picker kind, which each ColorPicker
 * compares with its own.
 */
package com.ti.et.phoenix.color;

public class ColorPickerItemUpdated {

	private String colorSelectedName;
	private String colorSelectedParent;
	
	public ColorPickerItemUpdated(String selectedName, String colorItemSelected) {
		setColorSelectedName(selectedName);
		setColorSelectedParent(colorItemSelected);
	}
	
	public void setColorSelectedName(String colorSelectedName) {
		this.colorSelectedName = colorSelectedName;
	}
	
	public String getColorSelectedName() {
		return this.colorSelectedName;
	}
	
	public void setColorSelectedParent(String colorSelectedParent) {
		this.colorSelectedParent = colorSelectedParent;
	}
	
	public String getColorSelectedParent() {
		return this.colorSelectedParent;
	}

}
