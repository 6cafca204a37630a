package com.ti.et.phoenix.publisher.controller;

import com.ti.et.nspirews.actions.controller.NspireAbstractAction;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.publisher.view.ShowHideDialog;

import java.awt.event.ActionEvent;

/**
 * Action for show/hide headers/footers/page numbers/etc dialog
 *
 */
public class ShowHideDialogAction extends NspireAbstractAction {

	private static final long serialVersionUID = 1L;

	/**
	 * Constructor
	 * @param app the application state
	 * @param actionCommand the text key of the command
	 */
	public ShowHideDialogAction(ADocumentApplication app, String actionCommand) {
		super(app, actionCommand);
	}
	
	/**
	 * Open the dialog that allows the user to show/hide the
	 * header/footer/page number/prompt elements of a given page
	 */
	public void actionPerformed(ActionEvent e) {
		// A new dialog is built each time the action runs.
		ShowHideDialog d = new ShowHideDialog();
		d.show();
	}

}
