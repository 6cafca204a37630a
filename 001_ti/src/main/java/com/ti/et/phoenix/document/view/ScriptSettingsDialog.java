/*
 * Shows a settings dialog for a document's script setting, holding one ScriptSettingsPage whose
 * checkbox is the inverse of the controller's script state: it is ticked when scripts are off. On
 * OK, the inverse is applied back to the controller and a document-changed event is fired. The
 * page lives in a static field, so applyScriptSettings reads the page of the most recently created
 * dialog.
 */
package com.ti.et.phoenix.document.view;

import com.ti.et.nspirews.view.NspireModalManager;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.controller.DocumentChangedEvent;
import com.ti.et.phoenix.document.model.Document;
import com.ti.et.phoenix.settings.ScriptSettingsPage;
import com.ti.et.phoenix.settings.SettingsDialog;
import com.ti.et.phoenix.utils.MessageUtils;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class ScriptSettingsDialog extends SettingsDialog {
	private static final long serialVersionUID = 6302152869266202787L;
	private DocController mWnd;
	/**
	 * Shared by all instances; each call to createAndShowDialog replaces it.
	 */
	static ScriptSettingsPage scriptSettingsPage = null;

	public ScriptSettingsDialog(Document doc, DocController wnd) {
		super(Application.getINSTANCE().getMainFrame());
        mSettings=doc.getDocumentSettings();

		mDoc = doc;
		mWnd = wnd;
	}

	/**
	 * The checkbox is set later on the event thread, after the page has been added. If
	 * NspireModalManager.consumeAction() returns true, the dialog is built but never shown.
	 */
	public static void createAndShowDialog(final Document doc, final DocController wnd){
		SettingsDialog settingsDialog = new ScriptSettingsDialog(doc, wnd);
		settingsDialog.setName ("Nspire Development Kit Dialog");

		scriptSettingsPage = new ScriptSettingsPage();

		SwingUtilities.invokeLater (new Runnable() {
			public void run() {
				scriptSettingsPage.mScriptEnable.setSelected(!wnd.isScriptEnabled());
				
			}});

		settingsDialog.addSettingsPage(scriptSettingsPage);
		if (NspireModalManager.consumeAction())
			return;
		settingsDialog.showDialog();
	}

	@Override
	protected String getSpecialButtonName() {
		return MessageUtils.lookupMessage ("settingsDialog.applyToSystemButton");
	}

	@Override
	protected void onOK() {
		super.onOK();
		applyScriptSettings();
	}

	private void applyScriptSettings()
	{
		// A ticked box means scripts off, the reverse of the value loaded in createAndShowDialog.
		if(scriptSettingsPage.mScriptEnable.isSelected())
			mWnd.setScriptEnabled(false);
		else 
			mWnd.setScriptEnabled(true);
		
		// notify document listeners of the changed script state
		Application.getINSTANCE().getDocumentApp().focusManager().getDocumentListenerIterator().fireDocumentChanged(
						new DocumentChangedEvent(mWnd, 0, mWnd, mWnd));
	}
	/**
	 * Asks for confirmation first. Cancel leaves the dialog open, and OK only hides it.
	 */
	@Override
	protected void invokeSpecialButtonAction() {
		int saveAsDefaultsConfirmation=JOptionPane.showConfirmDialog(Application.getINSTANCE().getMainFrame(),
				MessageUtils.lookupMessage("settingsDialog.confirmDialog.applyToSystemMessage"),
				MessageUtils.lookupMessage("settingsDialog.confirmDialog.applyToSystemTitle"),
				JOptionPane.OK_CANCEL_OPTION);
		if (saveAsDefaultsConfirmation!=JOptionPane.OK_OPTION)
            return; // user aborted
        setVisible(false);
	}
}
