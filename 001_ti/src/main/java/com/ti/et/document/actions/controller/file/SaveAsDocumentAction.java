/*
 * Handles the Save As command. Unless a modal dialog consumes the action, it builds a save handler
 * for the current document and disables the menu bar. It then shows the file save dialog and saves
 * under the chosen name only when the dialog returns true, and finally re-enables the menu bar.
 */
package com.ti.et.document.actions.controller.file;

import com.ti.et.nspirews.actions.controller.NspireAbstractAction;
import com.ti.et.nspirews.view.NspireModalManager;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.document.controller.SaveDocumentHandler;

import java.awt.event.ActionEvent;
import java.util.logging.Logger;

public class SaveAsDocumentAction extends NspireAbstractAction {
    /** Long variable automatically generated to avoid de-serialization problems. */
    private static final long serialVersionUID = 1621941685105618614L;

    /**
     * LOG to send out the info of this class.
     */
    private static final Logger LOG = Logger.getLogger(SaveAsDocumentAction.class.getSimpleName());
    
    /**
     * Constructor.
     * 
     * @param app
     * @param name
     */
    public SaveAsDocumentAction(ADocumentApplication app, String name) {
        super(app, name);
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ti.et.app.actions.controller.MasterBaseAbstractAction#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        if (NspireModalManager.consumeAction()) {
            return;
        }

        LOG.info("Saving Document: " + mDoc.getDocumentFileName());

        SaveDocumentHandler handler = new SaveDocumentHandler(mDoc);
        // Menu commands stay blocked for the whole dialog-and-save sequence and are turned back on
        // below whether or not the user confirmed.
        mApp.getPerspective().getMenuBar().setEnabled(false);
        if (handler.showFileSaveDialog()) {
            handler.saveAsDocument(false, null);
        }
        mApp.getPerspective().getMenuBar().setEnabled(true);
    }
}
