package com.ti.et.app.nav.actions;

import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.et.app.nav.NavigatorBaseAbstractAction;
import com.ti.et.phoenix.app.Application;
import com.ti.et.resourceManagement.exports.IResourceManagement;
import com.ti.et.transferTool.implementation.TransferTool;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JOptionPane;

/***
 * Action used from Navigator's menu to launch 
 * Transfer Tool
 *
 */
public class InstallDictionaryAction extends NavigatorBaseAbstractAction {

	private static final long serialVersionUID = 1L;

	//resource keys
	private static final String ttKeyTitle = "action.navigatorws.tools.installDictionary.tt.title";
	private static final String ttKeyStartTransferBtnText = "action.navigatorws.tools.installDictionary.tt.startTransfer.text";
	private static final String ttKeyStartTransferBtnMnemonic = "action.navigatorws.tools.installDictionary.tt.startTransfer.mnemonic";
	private static final String errorKey = "action.navigatorws.tools.installDictionary.errorDialog";
	private static final String errorDlgTitleKey = "action.navigatorws.tools.installDictionary.errorDialog.title";
	private static final String ttKeyCasName = "action.navigatorws.tools.installDictionary.tt.casFile";
	private static final String ttKeyNonCasName = "action.navigatorws.tools.installDictionary.tt.nonCasFile";
	private static final String ttKeyDictionaryFolder = "action.navigatorws.tools.installDictionary.tt.dictionaryFolder";
	
	private String[] params;
	private String errorMsg;
	private String dictionaryFolder;
	private String casFileName;
	private String nonCasFileName;
	private String errorDlgTitle;
	
	public InstallDictionaryAction(IResourceManagement resources, String actionKey) {
		super(resources, actionKey);
		// The order title, start-transfer button text and mnemonic is passed unchanged to
		// launchTransferToolInMode, so it must stay in this order.
		params = new String[3];
		params[0] = resources.lookupMessage(ttKeyTitle);
		params[1] = resources.lookupMessage(ttKeyStartTransferBtnText);
		params[2] = resources.lookupMessage(ttKeyStartTransferBtnMnemonic);
		errorMsg = resources.lookupMessage(errorKey);
		casFileName = resources.lookupMessage(ttKeyCasName);
		nonCasFileName = resources.lookupMessage(ttKeyNonCasName);
		dictionaryFolder = resources.lookupMessage(ttKeyDictionaryFolder);
		errorDlgTitle = resources.lookupMessage(errorDlgTitleKey);
	}

	/**
	 * There are three cases: the tool is open in another mode, open in mode 1, or closed.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		
		/*
		 * Show error dialog and bring Transfer Tool to the front, if it 
		 * does not support required mode (mode 1).
		 */
		if(TransferTool.isTransferToolOpen() &&
				TransferTool.getInstance().getMode() != 1){
			
			//show error message
			//If the owner of error dialog is not specified, then the dialog becomes
			//first visible in the upper left corner of the primary monitor 
			JOptionPane.showMessageDialog(	Application.getINSTANCE().getMainFrame(), 
											errorMsg, 
											errorDlgTitle, 
											JOptionPane.INFORMATION_MESSAGE);
			
			//Launch Transfer Tool
			TransferTool.getInstance().launchTransferTool();
			
		}
		//Tell the Transfer Tool that it should launch in a given mode and with given parameters
		else if((TransferTool.isTransferToolOpen()) && (TransferTool.getInstance().getMode() == 1)){
			// The tool is already in mode 1, so it is only relaunched with the parameters and no
			// files are queued again.
			TransferTool.getInstance().launchTransferToolInMode(1, params);
		}
		//launch & add files
		else{
			// The path is the documents folder joined directly to the dictionary folder, with no
			// separator between them, so the folder resource must supply its own leading
			// separator.
			File casFile = new File(PlatformManagement.getApplicationDocumentsFolder() + dictionaryFolder + File.separator + casFileName);
			File nonCasFile = new File(PlatformManagement.getApplicationDocumentsFolder() + dictionaryFolder + File.separator + nonCasFileName);
			// The files are queued before the launch so the tool starts with both dictionary files
			// ready to transfer.
			File[] files = {casFile, nonCasFile};
			
			//Add Files to transfer queue
			TransferTool.getInstance().addFiles(files);
			
			//Launch Transfer Tool
			TransferTool.getInstance().launchTransferToolInMode(1, params);
		}
	}

	/**
	 * Disabled while the tool is open in any mode other than 1, matching the error case in
	 * actionPerformed.
	 */
	@Override
	public boolean isEnabled() {
		return super.isEnabled() && 
				((!TransferTool.isTransferToolOpen())||
				 (TransferTool.getInstance().getMode() == 1));
	}
}
