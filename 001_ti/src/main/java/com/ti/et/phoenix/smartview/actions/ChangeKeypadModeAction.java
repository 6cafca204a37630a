/*
 * Builds a keypad mode from the keypad now shown, sets its type and colour to the values this menu
 * entry was made with, and sends the result to every keypad mode listener of the focus manager.
 */
package com.ti.et.phoenix.smartview.actions;

import com.ti.et.nspirews.NspireApplication;
import com.ti.et.nspirews.view.NspireFocusManager;
import com.ti.et.phoenix.smartview.controller.KeypadMode;
import com.ti.et.phoenix.smartview.controller.KeypadModeChangedEvent;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Menu action of the keypad options button: switches the on-screen keypad to one type and
 * faceplate color.
 */
public class ChangeKeypadModeAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	private NspireApplication mApp;
	private int mColor;
	private int mType;

	public ChangeKeypadModeAction(NspireApplication app, String name, int color, int type) {
		super(name);
		mApp = app;
		mColor = color;
		mType = type;
	}

	public void actionPerformed(ActionEvent e) {
		// Values that are not set here come from the current panel or from the stored settings,
		// but the action then replaces both type and colour.
		KeypadMode keypadMode = new KeypadMode(mApp);
		keypadMode.setType(mType);
		keypadMode.setColor(mColor);
		((NspireFocusManager) mApp.getFocusManager()).getKeypadModeListenerIterator()
				.fireKeypadModeChanged(new KeypadModeChangedEvent(keypadMode));
	}
}
