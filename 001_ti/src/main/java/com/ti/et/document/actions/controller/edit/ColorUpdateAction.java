/*
 * Turns a color picker action into a ColorPickerItemUpdated and fires it to the focus manager's
 * color picker listeners.
 */
package com.ti.et.document.actions.controller.edit;

import com.ti.et.nspirews.actions.controller.NspireAbstractAction;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.color.ColorPickerItemUpdated;

import java.awt.event.ActionEvent;

public class ColorUpdateAction extends NspireAbstractAction {
	private static final long serialVersionUID = -5736283702800795777L;
	/**
	 * This is attached to every update this action fires.
	 */
	private String parentDialog;

	public ColorUpdateAction(ADocumentApplication app, String name, String parent) {
		super(app, name);
		parentDialog = parent;
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		// The event's action command string becomes the item's value.
		ColorPickerItemUpdated item = new ColorPickerItemUpdated(evt.getActionCommand(), parentDialog);
		mFocusManager.getColorPickerListenerIterator().fireColorUpdate(item);
	}
}
