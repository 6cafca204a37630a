package com.ti.et.classws.gui.dialogs;

import java.awt.Frame;

import javax.swing.JDialog;

import com.ti.eps.nav.host.MessageUtils;

/**
 * The window in which the classroom model shows its error messages
 * (NavOneHomeFactory.setErrorStatusDialog).
 */
public class ErrorStatusDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	public ErrorStatusDialog() {
		// The dialog has no owner frame. It is non-modal (false), so the rest of the program stays
		// usable while it is shown.
		super((Frame) null, MessageUtils.lookupMessage("error.status.title"), false);
	}
}
