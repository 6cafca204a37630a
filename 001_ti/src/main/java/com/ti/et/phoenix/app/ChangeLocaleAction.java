package com.ti.et.phoenix.app;

import com.ti.et.app.actions.controller.MasterBaseAbstractAction;
import com.ti.et.phoenix.utils.UserPropertyManagement;

import java.awt.event.ActionEvent;
import java.util.Locale;

import javax.swing.JOptionPane;

/**
 * Lets the user pick the language of the program. The choice is stored in the user properties and
 * takes effect at the next start; the user may quit now or later.
 */
public class ChangeLocaleAction extends MasterBaseAbstractAction
{
    private static final long serialVersionUID = 1L;
    private static final String[] LANGUAGES = { "en", "da", "de", "fr", "it", "no" };

    private final Application mApp;

    public ChangeLocaleAction(Application app, String prefix)
    {
        super(app.getResourceManager(), prefix);
        mApp = app;
    }

    public void actionPerformed(ActionEvent event)
    {
        String current = UserPropertyManagement.getLocale();
        String[] names = new String[LANGUAGES.length];
        String selected = null;
        for (int i = 0; i < LANGUAGES.length; i++)
        {
            names[i] = new Locale(LANGUAGES[i]).getDisplayLanguage(new Locale(LANGUAGES[i]));
            if (current != null && current.startsWith(LANGUAGES[i]))
            {
                selected = names[i];
            }
        }
        Object choice = JOptionPane.showInputDialog(mApp.getMainFrame(),
                mApp.getResourceManager().lookupMessage("changeLocaleDialog.label"),
                mApp.getResourceManager().lookupMessage("changeLocaleDialog.title"), JOptionPane.PLAIN_MESSAGE, null,
                names, selected);
        if (choice == null || choice.equals(selected))
        {
            return;
        }
        for (int i = 0; i < names.length; i++)
        {
            if (names[i].equals(choice))
            {
                UserPropertyManagement.setLocale(LANGUAGES[i]);
            }
        }
        Object[] options = { mApp.getResourceManager().lookupMessage("changeLocaleDialog.quitAppNow"),
                mApp.getResourceManager().lookupMessage("changeLocaleDialog.quitAppLater") };
        int answer = JOptionPane.showOptionDialog(mApp.getMainFrame(),
                mApp.getResourceManager().lookupMessage("changeLocaleDialog.text"),
                mApp.getResourceManager().lookupMessage("changeLocaleDialog.title"), JOptionPane.YES_NO_OPTION,
                JOptionPane.INFORMATION_MESSAGE, null, options, options[1]);
        if (answer == JOptionPane.YES_OPTION)
        {
            mApp.closeApp();
        }
    }
}
