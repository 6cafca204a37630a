/*
 * A single shared settings dialog edits one document's settings at a time. loadSettings builds the
 * dialog once with a general settings page, then rebinds it to the given document, its settings
 * and its controller before showing it. OK pushes the edited settings to the native layer and to
 * the document, then tells status bar listeners about the document. The special button asks for
 * confirmation, persists every page into the settings, promotes the document's settings to system
 * settings while keeping the current system locale, pushes both to the native layer, marks all
 * documents dirty and hides the dialog.
 */
package com.ti.et.phoenix.document.view;

import com.ti.et.nspirews.view.NspireModalManager;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.model.Document;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.settings.GeneralSettingsPage;
import com.ti.et.phoenix.settings.Settings;
import com.ti.et.phoenix.settings.SettingsDialog;
import com.ti.et.phoenix.settings.SettingsPage;
import com.ti.et.phoenix.statusBar.controller.StatusBarSettingsItemUpdated;
import com.ti.et.phoenix.utils.MessageUtils;

import javax.swing.JOptionPane;

public class DocumentSettingsDialog extends SettingsDialog {
    private static final long serialVersionUID = 6302152869266202787L;

    private DocController mWnd;
    
    /**
     * Created on the first loadSettings call and reused afterwards, so the document, settings and
     * controller are rebound on each call rather than held per instance.
     */
    private static DocumentSettingsDialog instance;

    // Constructor
    private DocumentSettingsDialog() {
        super(Application.getINSTANCE().getMainFrame());
    }

    /**
     * doc must be non-null because its settings are read at once, and wnd is dereferenced later by
     * onOK and the special button.
     */
    public static void loadSettings(Document doc, DocController wnd) {
        if (instance == null) {
            instance = new DocumentSettingsDialog();
            instance.addSettingsPage(new GeneralSettingsPage());
            instance.setName("DocumentSettingsDialog");
        }
        instance.mSettings = doc.getDocumentSettings();
        instance.mDoc = doc;
        instance.mWnd = wnd;
        // The bindings above happen before this check. If the modal manager consumes the action,
        // the dialog stays hidden but the singleton already points at this document.
        if (NspireModalManager.consumeAction()) {
        	return;
        }
        instance.showDialog();
    }

    @Override
    protected String getSpecialButtonName() {
    	return MessageUtils.lookupMessage("settingsDialog.applyToSystemButton");
    }

    @Override
    protected void onOK() {
        super.onOK();

        // Set the doc settings in the OS.
        ApplWrapper.SetDocumentSettings(mWnd.getExecContext().getId(), mSettings, false);
        // The native layer gets the settings first, and then the document model stores them.
        // Status bar listeners are fired last so they can read the updated document.
        mDoc.setDocumentSettings(mSettings);
        
        ApplWrapper.SetIntegerProperty(mWnd.getExecContext().getId(), 0, 1, 0);
        
        Application.getINSTANCE().getDocumentApp()
			.focusManager().getStatusBarItemListenerIterator()
			.fireStatusBarSettingsItemUpdate(new StatusBarSettingsItemUpdated(mDoc));
    }

    @Override
    protected void invokeSpecialButtonAction() {
        // Any answer other than OK, including closing the prompt, returns before any settings are
        // persisted or changed.
        if (JOptionPane.showConfirmDialog(Application.getINSTANCE().getMainFrame(),
                                          MessageUtils.lookupMessage("settingsDialog.confirmDialog.applyToSystemMessage"),
                                          MessageUtils.lookupMessage("settingsDialog.confirmDialog.applyToSystemTitle"),
                                          JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION) {
            return;
        }

        // First, walk the list of settings pages and persist the settings.
        for (SettingsPage page : mSettingsList)
            page.persistSettings(mSettings);
        // Then, grab the local settings and make them the system settings.
        Settings localSettings = mDoc.getDocumentSettings();
        // The current system locale string is copied into the document settings before they become
        // the system settings, so promoting them leaves the locale unchanged.
        localSettings.setLocaleString(Application.getINSTANCE().getSystemSettings().getStringLocale());
        Application.getINSTANCE().setSystemSettings(localSettings);

        // Set system and doc settings in the OS
        ApplWrapper.SetSystemSettings(mSettings);
        ApplWrapper.SetDocumentSettings(mWnd.getExecContext().getId(), mSettings, true);
        Application.getINSTANCE().markAllDocsDirty();
        this.setVisible(false);
    }

    @Override
    public void setVisible(boolean visible) {
        // This relies on the first entry of mSettingsList being the GeneralSettingsPage that
        // loadSettings adds when it creates the instance. Focus moves to that page's
        // display-digits control on every call, including when hiding.
        super.setVisible(visible);
        ((GeneralSettingsPage) (mSettingsList.firstElement())).setFocusToDisplayDigitsComponent();
    }
}
