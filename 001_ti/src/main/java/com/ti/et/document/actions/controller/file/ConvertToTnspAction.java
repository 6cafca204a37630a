/*
 * Starts conversion of the current document through a PublishViewTnspCreator, unless a modal state
 * consumes the action. The creator is kept in a public static field, and the creator class's
 * global in-process flag is raised for the duration of initConversionProcess.
 */
package com.ti.et.document.actions.controller.file;

import com.ti.et.nspirews.actions.controller.NspireAbstractAction;
import com.ti.et.nspirews.view.NspireModalManager;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.publisher.model.PublishViewTnspCreator;

import java.awt.event.ActionEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ConvertToTnspAction extends NspireAbstractAction {

    private static final long serialVersionUID = 56563485634l;
    private static final Logger LOG = Logger
            .getLogger("ConverToTnsAction");
    /**
     * Holds the creator from the latest invocation; it is replaced each time the action runs.
     */
    public static PublishViewTnspCreator tnspCretator = null;
    
    public ConvertToTnspAction(ADocumentApplication aApp, String aActionName) {
        super(aApp, aActionName);
    }

    public void actionPerformed(ActionEvent aEvt) {
        
        if (NspireModalManager.consumeAction())
            return;

        try {
            PublishViewTnspCreator.setConversionInProcess(true);
            tnspCretator = new PublishViewTnspCreator(mDoc);
            tnspCretator.initConversionProcess(
                    mWnd.getDocument().getDocumentFile(), false);
            PublishViewTnspCreator.setConversionInProcess(false);
        } catch (RuntimeException e) {
            // The flag is cleared on a runtime failure too, so a failed conversion does not leave
            // it set.
            PublishViewTnspCreator.setConversionInProcess(false);
            LOG.log(Level.SEVERE, "actionPerformed RuntimeException:", e);
        }
    }
}
