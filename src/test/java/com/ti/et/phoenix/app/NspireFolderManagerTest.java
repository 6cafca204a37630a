/*
 * Runs two tests against the shared in-process program. The first rewrites the stored "version"
 * and "firstTime" user properties to see when shouldReplaceFolder asks for the documents folder
 * again, and restores them in finally because later tests in the JVM share them. The second shows
 * the documents-folder dialog through invokeLater, enters a folder that does not exist and then
 * the real one, and waits for the dialog to close. Dialogs are found by polling for a component
 * whose name is the OK button's localised message.
 */
package com.ti.et.phoenix.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ti.et.phoenix.gui.AppLocationDialog;
import com.ti.et.phoenix.utils.MessageUtils;
import com.ti.et.phoenix.utils.UserPropertyManagement;

import java.awt.Component;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** The start's rule for asking for the documents folder again, and the documents-folder dialog. */
public class NspireFolderManagerTest
{
    @Test
    public void theFolderIsAskedForAgainAfterAnUpgradeOrALanguagePackChangeOnly() throws Exception
    {
        NspireFolderManager folders = RunningApplication.get().getNspireFolderManager();
        // Kept so that finally can put it back.
        String stored = UserPropertyManagement.getUserProperty("version");
        // as answered at the first start: not asked again
        assertFalse(folders.shouldReplaceFolder());
        try
        {
            UserPropertyManagement.setUserProperty("version", "4.0.0.9");
            assertTrue(folders.shouldReplaceFolder());
            UserPropertyManagement.setUserProperty("version", "3.9.9.99");
            assertTrue(folders.shouldReplaceFolder());
            // a newer program ran here before, or the stored version can't be read: kept
            UserPropertyManagement.setUserProperty("version", "4.1.0.0");
            assertFalse(folders.shouldReplaceFolder());
            UserPropertyManagement.setUserProperty("version", "4.0.x.10");
            assertFalse(folders.shouldReplaceFolder());
            UserPropertyManagement.setUserProperty("version", stored);
            // With the version restored, the first-time flag alone must make the folder be asked
            // for again.
            UserPropertyManagement.setUserProperty("firstTime", "true");
            assertTrue(folders.shouldReplaceFolder());
        }
        finally
        {
            UserPropertyManagement.setUserProperty("version", stored);
            // Set to false, the value under which the first check returned false.
            UserPropertyManagement.setUserProperty("firstTime", "false");
        }
    }

    @Test
    public void theDialogRefusesAnInaccessibleFolderNamingItAndTakesAnother() throws Exception
    {
        final NspireFolderManager folders = RunningApplication.get().getNspireFolderManager();
        // The OK button's component name is this localised message, and awaitDialog matches
        // dialogs by it.
        final String okName = MessageUtils.lookupMessage("NspireFolderDialog._okButton");
        // Shown later on the EDT so the test thread stays free to poll for the dialog.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                new AppLocationDialog(folders).showDialog();
            }
        });
        // A path under the fixture folder that is never created.
        final String missing = new File(RunningApplication.folder(), "no such folder").getPath();
        final JDialog dialog = awaitDialog(okName);
        ok(dialog, missing);
        // A null name makes awaitDialog wait for any showing dialog that holds an option pane,
        // here the error.
        final JDialog error = awaitDialog(null);
        RunningApplication.onEdt(new Runnable()
        {
            public void run()
            {
                JOptionPane pane = RunningApplication.find(error, JOptionPane.class, null);
                // The pane's message is the assertion text and must contain the missing path.
                assertTrue(String.valueOf(pane.getMessage()), String.valueOf(pane.getMessage()).contains(missing));
                // Answers the error pane with OK.
                pane.setValue(JOptionPane.OK_OPTION);
            }
        });
        // asked again: the documents folder of the start is taken
        ok(awaitDialog(okName), RunningApplication.documentsFolder().getPath());
        // Up to 100 polls 50 ms apart, about 5 s, for the dialog to close.
        for (int i = 0; i < 100 && dialog.isShowing(); i++)
        {
            Thread.sleep(50);
        }
        assertFalse(dialog.isShowing());
    }

    /** Types the folder into the dialog's field and clicks its OK button, later on the EDT. */
    private static void ok(final JDialog dialog, final String folder)
    {
        // Runs later so that a modal error dialog opened by the click does not block the caller.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                RunningApplication.find(dialog, JTextField.class, null).setText(folder);
                RunningApplication.find(dialog, AbstractButton.class, MessageUtils.lookupMessage("NspireFolderDialog._okButton")).doClick();
            }
        });
    }

    /** The showing dialog holding a component of that name (null: an option pane), waited for. */
    private static JDialog awaitDialog(final String componentName) throws Exception
    {
        // A null name means an option pane with any name; otherwise the match is any component
        // with that name.
        final Class<? extends Component> type = componentName == null ? JOptionPane.class : Component.class;
        // window polls on the EDT up to 400 times, 50 ms apart, for about 20 s, and then fails.
        return (JDialog) RunningApplication.window(w -> w instanceof JDialog && RunningApplication.find(w, type, componentName) != null);
    }
}
