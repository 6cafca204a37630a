/*
 * Shows the supported languages in a choice dialog with the one in use preselected. Only a
 * different pick is stored as the user's locale. A second dialog then offers to quit at once,
 * which goes through the application's normal close, or to keep working.
 */
package com.ti.et.phoenix.app;

import com.ti.et.app.actions.controller.MasterBaseAbstractAction;
import com.ti.et.phoenix.settings.Settings;
import com.ti.et.phoenix.utils.UserPropertyManagement;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

/**
 * Lets the user pick the language of the program among the supported ones. The choice is stored
 * in the user properties and takes effect at the next start; the user may quit now or later.
 */
public class ChangeLocaleAction extends MasterBaseAbstractAction
{
    private static final long serialVersionUID = 1L;

    private final Application mApp;

    public ChangeLocaleAction(Application app, String prefix)
    {
        super(app.getResourceManager(), prefix);
        mApp = app;
    }

    public void actionPerformed(ActionEvent event)
    {
        // The stored locale is turned into its display name so that it matches one of the dialog's
        // entries and can be preselected and compared.
        String current = Settings.getLocaleName(UserPropertyManagement.getLocale());
        Object choice = JOptionPane.showInputDialog(mApp.getMainFrame(),
                mApp.getResourceManager().lookupMessage("changeLocaleDialog.label"),
                mApp.getResourceManager().lookupMessage("changeLocaleDialog.title"), JOptionPane.PLAIN_MESSAGE, null,
                Settings.getSupportedLanguages(), current);
        // Cancel gives null, and picking the language already in use changes nothing, so neither
        // case stores a locale or asks about quitting.
        if (choice == null || choice.equals(current))
        {
            return;
        }
        // The chosen display name is mapped back to an ISO locale before it is stored.
        UserPropertyManagement.setLocale(Settings.getISOLocale((String) choice));
        Object[] options = { mApp.getResourceManager().lookupMessage("changeLocaleDialog.quitAppNow"),
                mApp.getResourceManager().lookupMessage("changeLocaleDialog.quitAppLater") };
        // options[1], quit later, is the default button, so pressing Enter leaves the program
        // running.
        int answer = JOptionPane.showOptionDialog(mApp.getMainFrame(),
                mApp.getResourceManager().lookupMessage("changeLocaleDialog.text"),
                mApp.getResourceManager().lookupMessage("changeLocaleDialog.title"), JOptionPane.YES_NO_OPTION,
                JOptionPane.INFORMATION_MESSAGE, null, options, options[1]);
        // YES_OPTION is 0, the index of quit now; quit later or closing the dialog leaves the
        // program open.
        if (answer == JOptionPane.YES_OPTION)
        {
            mApp.closeApp();
        }
    }
}
