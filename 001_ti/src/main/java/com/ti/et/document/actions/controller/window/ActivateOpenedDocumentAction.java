/*
 * Menu action for an opened-document entry. It makes the document named by the clicked menu item
 * active in the application's viewer manager, then asks the opened-documents manager to refresh
 * its selection.
 */
package com.ti.et.document.actions.controller.window;

import com.ti.et.nspirews.view.NspireModalManager;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.app.controller.OpenedDocumentsManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;

/**
 * This class notifies the <code>DocViewerManager</code> that a new viewer
 * has been selected or activated.
 *
 */
public class ActivateOpenedDocumentAction extends AbstractAction {

	private static final long serialVersionUID = -8886674773949616273L;
	
	private ADocumentApplication mApp;

	private OpenedDocumentsManager mOpenedDocManager;

	public ActivateOpenedDocumentAction(ADocumentApplication app, OpenedDocumentsManager docManager)
	{
		this.mApp = app;
		this.mOpenedDocManager = docManager;
	}

	public void actionPerformed(ActionEvent e) {

		// Events from sources other than menu items are ignored, because the document is
		// identified by the item's component name.
		if (e.getSource() instanceof JMenuItem)
		{
			JMenuItem m = (JMenuItem) e.getSource();

			if (NspireModalManager.consumeAction())
			{
				// Deselects the item when the click is consumed, so the menu does not mark a
				// document that was never activated.
				m.setSelected(false);
				return;
			}
			mApp.getDocViewerManager().setActiveDocument(m.getName());
			// Runs after activation so that the refreshed selection reflects the new active
			// document.
			mOpenedDocManager.updateSelection();
		}
	}

}//end ActivateOpenedDocumentAction
