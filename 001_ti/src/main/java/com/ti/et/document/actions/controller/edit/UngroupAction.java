/*
 * Sends the ungroup command when a recognised component has focus. It then always refreshes the
 * card stack menu state and repaints the card viewer.
 */
package com.ti.et.document.actions.controller.edit;

import com.ti.et.nspirews.actions.controller.NspireAbstractAction;
import com.ti.et.nspirews.panels.EmulatorKeypadPanel;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.pagesorter.view.PageSorterPanel;
import com.ti.et.phoenix.smartview.view.NspireEmulatorScreen;

import java.awt.event.ActionEvent;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class UngroupAction extends NspireAbstractAction {
	private static final long serialVersionUID = -593149417919683423L;

	public UngroupAction(ADocumentApplication app, String name) {
		super(app, name);
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		JComponent focusedComponent = mApp.getFocusManager().getCurrentFocusedComponent();
		// A page sorter, any JPanel, the emulator screen and the emulator keypad all send the same
		// command. With any other focused component, or none at all, only the refresh and repaint
		// happen.
		if (focusedComponent instanceof PageSorterPanel) {
			DoCommand(2031, 0);
		} else if (focusedComponent instanceof JPanel || focusedComponent instanceof NspireEmulatorScreen || focusedComponent instanceof EmulatorKeypadPanel) {
			DoCommand(2031, 0);
		}
		// The card stack viewer may be absent, so the menu refresh runs only when it exists.
		if (mDoc.getCardStackViewer() != null) {
			mDoc.getCardStackViewer().updateMenuState();
		}
		mDoc.getCardViewer().repaint();
	}
}
