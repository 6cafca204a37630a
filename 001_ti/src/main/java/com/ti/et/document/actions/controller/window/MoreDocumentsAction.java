/*
 * Menu action that builds a new more-documents dialog on each click and shows it for the stored
 * application, skipping this when the modal manager consumes the action.
 */
package com.ti.et.document.actions.controller.window;

import com.ti.et.nspirews.actions.controller.NspireAbstractAction;
import com.ti.et.nspirews.view.NspireModalManager;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.app.IDocumentApplication;
import com.ti.et.phoenix.gui.MoreDocumentsDialog;

import java.awt.event.ActionEvent;

/**
 * Launch More Documents Dialog.
 *
 */
public class MoreDocumentsAction extends NspireAbstractAction {

	private static final long serialVersionUID = -8886674773949616273L;

	/**
	 * Same application that is passed to the superclass, kept here as the interface type the
	 * dialog takes.
	 */
	private IDocumentApplication mApp;


	public MoreDocumentsAction(ADocumentApplication app, String menuPath) {
		super(app, menuPath);
		this.mApp = app;


	}

	public void actionPerformed(ActionEvent e) {

		if (NspireModalManager.consumeAction())
        {
            return;
        }

		MoreDocumentsDialog md = new MoreDocumentsDialog(mApp);
		md.showDialog();
	}
}
