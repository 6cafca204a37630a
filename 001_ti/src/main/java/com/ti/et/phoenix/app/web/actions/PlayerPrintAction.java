/*
 * Handles a print request for the current document. It shows a warning and stops while data
 * collection is active for the focused document's execution context, and returns silently if
 * PrintControl already holds an instance. Otherwise it marks the print dialog as visible and
 * starts a PlayerPrintControl print process. Whether the print dialog is requested depends only on
 * the event source.
 */
package com.ti.et.phoenix.app.web.actions;

import com.ti.et.phoenix.app.IDocumentApplication;
import com.ti.et.phoenix.app.web.PlayerApplet;
import com.ti.et.phoenix.app.web.print.PlayerPrintControl;
import com.ti.et.phoenix.jni.PrintWrapper;
import com.ti.et.phoenix.print.PrintControl;
import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.event.ActionEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.JToolBar;

/**
 * 
 * Action fired when User selects to print the current document, via print
 * button or menu.
 * 
 */
public class PlayerPrintAction extends AbstractAction {
	private static final long serialVersionUID = 1L;
	private static final Logger LOG = Logger.getLogger(PlayerPrintAction.class
			.getSimpleName());

	@Override
	public void actionPerformed(ActionEvent e) {

		IDocumentApplication app = PlayerApplet.getPlayer().getDocumentApp();

		if (PrintWrapper.isDataCollectionActive(app.focusManager()
				.getCurrentDocController().getExecContext().getId())) {

			JOptionPane.showMessageDialog(app.getMainFrame(), MessageUtils
					.lookupMessage("printDialog.error.dataCollectionActive.desc"),
					MessageUtils.lookupMessage("printDialog.error.title"),
					JOptionPane.WARNING_MESSAGE);
			
			return;
		}
		
		// A second print process is never started while PrintControl still holds an instance.
		if (PrintControl.getINSTANCE() != null) {
			
			return;
		}

		PrintWrapper.isPrintDialogVisible(true);
		boolean showPrintDialog = false;

		// Toolbar-sourced events print without the dialog; menu and every other source set
		// showPrintDialog to true.
		if (!(e.getSource() instanceof JToolBar)) {
            LOG.finest("Setting flag to show dialog...");
			showPrintDialog = true;
		}

		try {
			new PlayerPrintControl().initPrintProcess(showPrintDialog);
		} catch (Exception exception) {
			LOG.log(Level.SEVERE, "", exception);
		}
	}
}
