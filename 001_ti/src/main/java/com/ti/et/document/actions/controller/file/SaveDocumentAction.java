package com.ti.et.document.actions.controller.file;

import com.ti.et.nspirews.actions.controller.NspireAbstractAction;
import com.ti.et.nspirews.view.NspireModalManager;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.document.controller.SaveDocumentHandler;
import com.ti.et.phoenix.jni.ApplWrapper;

import java.awt.event.ActionEvent;
import java.util.logging.Logger;

public class SaveDocumentAction extends NspireAbstractAction {

    /**
     * Long serial generated to avoid problems in the de-serialization process.
     */
    private static final long serialVersionUID = -5734560515750556059L;

    /**
     * LOG to send out the info of this class.
     */
    private static final Logger LOG = Logger.getLogger(SaveDocumentAction.class.getSimpleName());

    /**
     * Constructor.
     * 
     * @param app
     * @param name
     */
    public SaveDocumentAction(ADocumentApplication app, String name) {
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
        // Dismiss the handheld popups before saving.
        ApplWrapper.dismissPopupsInHandheld(mWnd.getExecContext().getId());

        LOG.info("Saving Document: " + mDoc.getDocumentFileName());

        SaveDocumentHandler handler = new SaveDocumentHandler(mDoc);
        // The menu bar stays disabled until saveDocument returns; an exception would leave it
        // disabled.
        mApp.getPerspective().getMenuBar().setEnabled(false);
        handler.saveDocument();
        mApp.getPerspective().getMenuBar().setEnabled(true);
    }
}
