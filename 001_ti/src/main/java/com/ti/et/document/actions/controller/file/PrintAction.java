package com.ti.et.document.actions.controller.file;

import com.ti.et.nspirews.actions.controller.NspireAbstractAction;
import com.ti.et.nspirews.view.NspireModalManager;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.jni.PrintWrapper;
import com.ti.et.phoenix.print.PrintControl;
import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.event.ActionEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;
import javax.swing.JToolBar;

public class PrintAction extends NspireAbstractAction {
    private static final Logger LOG = Logger.getLogger("PrintAction");

    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = -6679371168571752241L;
    
    private PrintControl mPrintControl;

    public PrintAction(ADocumentApplication app, String name) {
        super(app, name);
    }


    /**
     * Starts the print process for the current document.
     * @param e
     *         the event object.
     */
    @Override
    public void actionPerformed(ActionEvent e) {

        // If there is datacollection going on, print option should be disabled.
        if (PrintWrapper.isDataCollectionActive(mFocusManager.getCurrentDocController().getExecContext().getId())) {
            JOptionPane.showMessageDialog(mApp.getMainFrame(), MessageUtils
                    .lookupMessage("printDialog.error.dataCollectionActive.desc"), MessageUtils
                    .lookupMessage("printDialog.error.title"), JOptionPane.WARNING_MESSAGE);

            return;
        }

        // If there is a print operation going on, we don't want to show another
        // one!
        if (PrintControl.getINSTANCE() != null) {
            return;
        }

        // If there is a modal dialog, this should supersede.
        if (NspireModalManager.consumeAction()) {
            return;
        }

        // The print dialog is flagged as visible before the PrintControl is built, and after the
        // modal check.
        PrintWrapper.isPrintDialogVisible(true);

        boolean showDialog = false;
        // When the source is not a JToolBar a dialog should be shown.
        if (!(e.getSource() instanceof JToolBar)) {
            LOG.finest("Setting flag to show dialog...");
            showDialog = true;
        }

        try {

            mPrintControl = new PrintControl();

            mPrintControl.initPrintProcess(showDialog);

        } catch (Exception e2) {
            LOG.log(Level.SEVERE, "", e2);
        }
    }

    /**
     * Getter method
     * 
     * @return the Print Control object.
     */
    public PrintControl getPrintControl() {
        return mPrintControl;
    }

}
