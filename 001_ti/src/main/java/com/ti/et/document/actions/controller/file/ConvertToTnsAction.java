/*
 * Starts conversion of the current document into a .tns file by handing the document and its file
 * to a new PublishViewTnsCreator. Runtime failures during the conversion are logged and not
 * rethrown.
 */
package com.ti.et.document.actions.controller.file;

import com.ti.et.nspirews.actions.controller.NspireAbstractAction;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.publisher.model.PublishViewTnsCreator;

import java.awt.event.ActionEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ConvertToTnsAction extends NspireAbstractAction {

    private static final long serialVersionUID = 565685634L;
    private static final Logger LOG = Logger
            .getLogger("ConverToTnsAction");

    public ConvertToTnsAction(ADocumentApplication aApp, String aActionName) {
        super(aApp, aActionName);
    }

    public void actionPerformed(ActionEvent aEvt) {
        try {
            // A new creator is built on every invocation, so no conversion state carries over
            // between runs.
            PublishViewTnsCreator creator = new PublishViewTnsCreator(mDoc);
            creator.initConversionProcess(mWnd.getDocument().getDocumentFile(), false);
        } catch (RuntimeException e) {
            LOG.log(Level.SEVERE, "actionPerformed RuntimeException:", e);
        }
    }
}
