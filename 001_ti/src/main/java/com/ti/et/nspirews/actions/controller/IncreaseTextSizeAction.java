/*
 * Moves the font toolbar's size combo up by one entry unless the current size has reached the
 * mode's ceiling. The action is dropped while a popup consumes it.
 */
package com.ti.et.nspirews.actions.controller;

import com.ti.et.nspirews.view.FontSizeCombo;
import com.ti.et.nspirews.view.NspireFontToolBar;
import com.ti.et.nspirews.view.NspireModalManager;
import com.ti.et.nspirews.view.NspirePerspective;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.jni.ApplWrapper;

import java.awt.event.ActionEvent;

public class IncreaseTextSizeAction extends NspireAbstractAction {

	private static final long serialVersionUID = -1630867447145187680L;

	public IncreaseTextSizeAction(ADocumentApplication app, String actionName) {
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
		int maxSize = 0;
        // A blank entry counts as size 0, which is below either ceiling.
        if (!" ".equals(currVal)) 
        	currentSize = Integer.parseInt(currVal);
        // For example, "24" selected in device mode is not raised, while the same value outside
        // device mode moves to the next item.
        if (ApplWrapper.isDeviceMode())
        	maxSize = 24;
        else
        	maxSize = 96;
		if (currentSize < maxSize) {
			fontSizeCombo.setSelectedItem(String.valueOf(Integer.parseInt((String) fontSizeCombo.getItemAt(fontSizeCombo.getSelectedIndex()+1))));
		}
	}
}
