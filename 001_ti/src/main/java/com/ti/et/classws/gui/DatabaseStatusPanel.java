package com.ti.et.classws.gui;

import java.awt.KeyboardFocusManager;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import com.ti.eps.nav.host.MessageUtils;

/**
 * Tells the teacher about the state of the classroom database.
 */
public class DatabaseStatusPanel {

	/**
	 * Tells the teacher that the classroom database is offline: classes and students can't be
	 * loaded or saved until it is back.
	 */
	public static void databaseMsgOffline() {
		// Queued on the event thread so that callers on any thread can use it. With no active
		// window, JOptionPane falls back to a default frame.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				JOptionPane.showMessageDialog(KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow(),
						MessageUtils.lookupMessage("database.offline.message"),
						MessageUtils.lookupMessage("database.offline.title"), JOptionPane.WARNING_MESSAGE);
			}
		});
	}
}
