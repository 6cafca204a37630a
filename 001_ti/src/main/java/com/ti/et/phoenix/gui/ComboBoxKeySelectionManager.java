/*
 * Supplies type-ahead for a combo box. Keys typed less than 300 ms apart build a lowercase prefix,
 * and the first item after the current selection whose text starts with that prefix is chosen,
 * with the search wrapping to the top of the list. Returning -1 leaves the selection unchanged.
 */
package com.ti.et.phoenix.gui;

import com.ti.et.nspirews.panels.ConfigPanel;
import com.ti.et.nspirews.view.NspireModalManager;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

class ComboBoxKeySelectionManager implements JComboBox.KeySelectionManager {
	/**
	 * Starts at 0, so the first key always begins a fresh pattern.
	 */
	long lastKeyTime = 0;
	
	String pattern = ""; // pattern.
	JComboBox cb = null;
	
	public ComboBoxKeySelectionManager(JComboBox cb) {
		super();
		this.cb = cb;
	}	
	
	public int selectionForKey(char aKey,ComboBoxModel aModel) { 
		
		// Inside a ConfigPanel, a true result from NspireModalManager.consumeAction swallows the
		// key and no item is chosen.
		if ((PhxPanel.getParentDialog(cb).getParentComponent() instanceof ConfigPanel) && NspireModalManager.consumeAction())
			return -1;
		
		//getting the selected index
		int startIndex = 1;
		Object s = aModel.getSelectedItem();
		if (s != null) {
			for (int i = 0; i <aModel.getSize(); i++) {
				if (s.equals(aModel.getElementAt(i))) {
					startIndex = i;				
					break;
				}
			}
		}
		// keys typed within 300 ms extend the search pattern
		long currentKeyTime = System.currentTimeMillis();
		
		// For example, typing b and then e 150 ms apart gives the pattern be; a pause of 300 ms or
		// more restarts the pattern at the new key.
		if ( (currentKeyTime - lastKeyTime)<300) {
			pattern = pattern + ("" + aKey).toLowerCase();
		} else {
			pattern = ("" + aKey).toLowerCase();
		}
		
		lastKeyTime = currentKeyTime;
		// Traverse the combo box from selected index until it finds the element
		for (int i = startIndex+1; i < aModel.getSize(); i++) {
			// Scans forward from the item after the selection: with apple, banana, berry and
			// banana selected at index 1, the pattern b returns 2.
			String element = aModel.getElementAt(i).toString().toLowerCase();
			if (element.startsWith(pattern)) {
				return i;
			}
		}
		// Wraps around: with the same list, the pattern a finds nothing after index 1, so this
		// loop returns 0 for apple.
		for (int i = 0; i < startIndex; i++) {
			if (aModel.getElementAt(i) != null) {
				String element = aModel.getElementAt(i).toString().toLowerCase();
				if (element.startsWith(pattern))
					return i;
			}
		}
		return -1; // no comboItem matches	
	}
}
