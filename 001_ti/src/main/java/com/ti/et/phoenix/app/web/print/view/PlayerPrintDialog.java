/*
 * Print dialog for the web player that shows the player icon and blocks the player while it is
 * open. The constructor disables the player and closeDialog re-enables it, so the two calls are
 * meant to come in that order.
 */
package com.ti.et.phoenix.app.web.print.view;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.view.IDocFocusManager;
import com.ti.et.phoenix.app.web.PlayerApplet;
import com.ti.et.phoenix.app.web.utils.TINspireWebResources;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.jni.PrintWrapper;
import com.ti.et.phoenix.print.view.PrintDialog;
import com.ti.et.phoenix.utils.PlatformManagement;

import java.awt.Window;
import java.util.logging.Logger;

public class PlayerPrintDialog extends PrintDialog {

	private static final long serialVersionUID = 1L;
	private static final Logger LOG = Logger.getLogger(PlayerPrintDialog.class.getSimpleName());

	public PlayerPrintDialog(Window owner) {
		super(owner);
		
        setIconImage(TINspireWebResources.getIcon("playerlogo.png"));

        // This stays off until closeDialog runs its guarded branch.
        PlayerApplet.setPlayerEnabled(false);
	}
	
    /* (non-Javadoc)
     * @see com.ti.et.phoenix.print.view.PrintDialog#closeDialog()
     */
    @Override
    public void closeDialog() {

        // mDialogClosed makes repeat calls no-ops, so print shutdown and player re-enabling happen
        // at most once.
        if (!mDialogClosed) {
        	LOG.finest("Closing the print dialog");
            // Get the document ID before shutting down print
        	DocController wndScope = ((IDocFocusManager)Application.getINSTANCE().getDocumentApp().getFocusManager()).getCurrentDocController();
    		
    		// The context id is read here because shutdownPrint comes after, and printAllDone
    		// needs this id.
    		long docContextId = wndScope.getExecContext().getId();

            // printAllDone is sent only when the print-all attribute is set.
            if (mPrintControl.getPrintAttribute().getPrintAll()) {
                PrintWrapper.printAllDone(docContextId);
            }

            mPrintControl.shutdownPrint();

            mDialogClosed = true;
            PrintWrapper.isPrintDialogVisible(false);

            // Mac OS X platform specific
            if(PlatformManagement.isMac()) {
                if(mApp.getOsxAppAdapter() != null) {
                    mApp.getOsxAppAdapter().handleAboutOnPrint(true);
                }
            }

            // The current document's card is resized before the dialog is disposed.
            wndScope.getDocument().getCardViewer().resizeCard(false);

            dispose();
            PlayerApplet.setPlayerEnabled(true);
        }

    }

}
