/*
 * Moves the font toolbar's size combo down by one entry. The action is ignored while a popup
 * consumes it.
 */
package com.ti.et.nspirews.actions.controller;

import com.ti.et.nspirews.view.FontSizeCombo;
import com.ti.et.nspirews.view.NspireFontToolBar;
import com.ti.et.nspirews.view.NspireModalManager;
import com.ti.et.nspirews.view.NspirePerspective;
import com.ti.et.phoenix.app.ADocumentApplication;

import java.awt.event.ActionEvent;

public class DecreaseTextSizeAction extends NspireAbstractAction {

	private static final long serialVersionUID = -1630867447145187680L;

	public DecreaseTextSizeAction(ADocumentApplication app, String actionName) {
		super(app,actionName);
	}
	
	public void actionPerformed(ActionEvent e){
		// ignore action if popup is showing
		if (NspireModalManager.consumeAction())
		    return;
		NspireFontToolBar fontEnable = ((NspirePerspective)mApp.getPerspective()).getFontToolBar();
		FontSizeCombo fontSizeCombo = fontEnable.getTextFontCombos().getFontSizeCombo();
		String currVal = (String)fontSizeCombo.getSelectedItem();
		int currentSize = 0;
        // A blank entry reads as size 0, so the size stays as it is.
        if (!" ".equals(currVal)) 
        	currentSize = Integer.parseInt(currVal);
		// Sizes of 7 or below stay put. Otherwise the entry before the selected one is chosen:
		// with "12" selected at index 5, the item at index 4 becomes selected.
		if (currentSize > 7) {
			fontSizeCombo.setSelectedItem(String.valueOf(Integer.parseInt((String) fontSizeCombo.getItemAt(fontSizeCombo.getSelectedIndex()-1))));
		}
	}
}
