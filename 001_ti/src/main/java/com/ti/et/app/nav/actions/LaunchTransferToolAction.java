package com.ti.et.app.nav.actions;

import com.ti.et.app.nav.NavigatorBaseAbstractAction;
import com.ti.et.phoenix.app.Application;
import com.ti.et.resourceManagement.exports.IResourceManagement;
import com.ti.et.transferTool.implementation.TransferTool;

import java.awt.event.ActionEvent;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

/**
 * Menu action that opens the Transfer Tool in its plain mode 0.
 */
public class LaunchTransferToolAction extends NavigatorBaseAbstractAction {

	private static final long serialVersionUID = 3351744285379198064L;
	
	private static final Logger LOG = Logger.getLogger(LaunchTransferToolAction.class.getSimpleName());

	//resource keys
	private static final String errorKey = "action.navigatorws.tools.installDictionary.errorDialog";
	private static final String errorDlgTitleKey = "action.navigatorws.tools.installDictionary.errorDialog.title";

	private String errorMsg;
	private String errorDlgTitle;

	public LaunchTransferToolAction(IResourceManagement resources, String actionKey) {
		super(resources, actionKey);
		errorMsg = resources.lookupMessage(errorKey);
		errorDlgTitle = resources.lookupMessage(errorDlgTitleKey);
	}

	/**
	 * The error branch is the exact complement of the first condition.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {

		//simply launch Transfer Tool if it is closed or already in mode 0
		if(!TransferTool.isTransferToolOpen() || TransferTool.getInstance().getMode() == 0){
			TransferTool.getInstance().launchTransferTool();
		}

		//Show error dialog and bring Transfer Tool to the front, if it is open in another mode
		else if(TransferTool.isTransferToolOpen() &&
				TransferTool.getInstance().getMode() != 0){
			//show error message
			//If the owner of error dialog is not specified, then the dialog becomes
			//first visible in the upper left corner of the primary monitor 
			JOptionPane.showMessageDialog(Application.getINSTANCE().getMainFrame(), errorMsg, errorDlgTitle, JOptionPane.INFORMATION_MESSAGE);
			// After the error the tool is still brought forward, in whatever mode it is already
			// in.
			TransferTool.getInstance().launchTransferTool();
		}
	}

	/**
	 * Disabled while the tool is open in a mode other than 0, so the error branch is reached only
	 * if the action is invoked directly.
	 */
	@Override
	public boolean isEnabled() {
		return super.isEnabled() && 
				((!TransferTool.isTransferToolOpen())||
				 (TransferTool.getInstance().getMode() == 0));
	}
}
