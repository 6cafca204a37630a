package com.ti.et.phoenix.document.view;

import static com.ti.et.nspirews.DocumentsWorkspace.*;
import static org.junit.Assert.*;

import com.ti.et.phoenix.app.RunningApplication;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.model.CopyrightRecord;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.settings.Settings;
import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** File > Document Settings, the script settings, File > Document Properties and the copyright view. */
public class SettingsJobsTest {

    /** The component of that name in the window of the given one. */
    private static <C extends Component> C near(Component c, Class<C> type, String name) {
        // Searches the whole window, not just the component's parent, so fields in other panels or
        // tabs of the dialog can be reached.
        return RunningApplication.find(SwingUtilities.getWindowAncestor(c), type, name);
    }

    /** The texts of the labels, buttons and tabs under the container. */
    private static List<String> texts(Container in, List<String> texts) {
        // Labels and buttons are also Containers, so every component is walked into after its text
        // is taken; a null text is added as null.
        for (Component c : in.getComponents()) {
            if (c instanceof JLabel) {
                texts.add(((JLabel) c).getText());
            } else if (c instanceof AbstractButton) {
                texts.add(((AbstractButton) c).getText());
            } else if (c instanceof JTabbedPane) {
                for (int i = 0; i < ((JTabbedPane) c).getTabCount(); i++) {
                    texts.add(((JTabbedPane) c).getTitleAt(i));
                }
            }
            if (c instanceof Container) {
                texts((Container) c, texts);
            }
        }
        return texts;
    }

    private static JComboBox angle() throws Exception {
        // The first combo box found serves only to reach the window; the one named Angle is then
        // looked up in it.
        return near(await(JComboBox.class), JComboBox.class, "Angle");
    }

    @Test
    public void documentSettingsStoredInTheDocumentAndMadeDefault() throws Exception {
        DocController wnd = newDocument();
        // The execution context id lets the engine's own copy of the settings be read directly
        // below.
        long ec = wnd.getExecContext().getId();
        CountDownLatch done = later("action.documentSettings");
        final JComboBox angle = angle();
        RunningApplication.onEdt(new Runnable() {
            public void run() {
                angle.setSelectedItem(MessageUtils.lookupMessage("general.angleFormat.degree"));
            }
        });
        click(angle, MessageUtils.lookupMessage("settingsDialog.okButton"));
        await(done);
        // The engine's angle for this document must equal the document's own and differ from the
        // system default, which shows that OK changed the document only; this needs degree to
        // differ from the default at the start.
        int degree = ApplWrapper.GetDocumentSettings(ec).getAngle();
        assertEquals(degree, wnd.getDocument().getDocumentSettings().getAngle());
        assertTrue(degree != Settings.getSystemSettingsFromFile().getAngle());
        // Changed settings must leave the document dirty.
        assertTrue(wnd.getDocument().isDirty());

        done = later("action.documentSettings");
        click(angle(), MessageUtils.lookupMessage("settingsDialog.applyToSystemButton"));
        // Applying to the system asks for confirmation before it takes effect.
        answer(JOptionPane.OK_OPTION);
        await(done);
        // Only now does the system settings file carry the degree setting.
        assertEquals(degree, Settings.getSystemSettingsFromFile().getAngle());
        closeDropping();
    }

    @Test
    public void scriptSettingsTurnScriptsOff() throws Exception {
        DocController wnd = newDocument();
        // Whatever the starting state, one toggle followed by OK must flip it.
        boolean enabled = wnd.isScriptEnabled();
        CountDownLatch done = later("action.scriptSettings");
        final JCheckBox box = await(JCheckBox.class);
        RunningApplication.flushEdt();
        RunningApplication.onEdt(new Runnable() {
            public void run() {
                // doClick(0) toggles the box with no press delay.
                box.doClick(0);
            }
        });
        click(box, MessageUtils.lookupMessage("settingsDialog.okButton"));
        await(done);
        assertEquals(!enabled, wnd.isScriptEnabled());
        closeDropping();
    }

    @Test
    public void propertiesGiveTheDocumentItsCopyright() throws Exception {
        newDocument();
        CountDownLatch done = later("action.viewCopyrightInfoAction");
        assertEquals(MessageUtils.lookupMessage("copyrightDialog.type.public"), answer(JOptionPane.OK_OPTION));
        await(done);

        done = later("action.documentPropertiesAction");
        final JTextField author = await(JTextField.class);
        RunningApplication.onEdt(new Runnable() {
            public void run() {
                // its labels, buttons and tabs read as English, not as the names of their keys
                for (String text : texts(SwingUtilities.getWindowAncestor(author), new ArrayList<String>())) {
                    assertFalse(text, String.valueOf(text).matches("(?i).*\\b(label|button|tab|checkbox|text)"));
                }
                near(author, JComboBox.class, MessageUtils.lookupMessage("copyrightInput.name")).setSelectedIndex(0);
                near(author, JTextField.class, MessageUtils.lookupMessage("authorTextfield.name")).setText("Ada");
                near(author, JTextField.class, MessageUtils.lookupMessage("ownerTextfield.name")).setText("School");
            }
        });
        click(author, MessageUtils.lookupMessage("inputDialog.okButton"));
        await(done);
        CopyrightRecord record = new CopyrightRecord().getDocCopyright();
        assertEquals("Ada", record.getAuthor());
        assertEquals("School", record.getOwner());
        assertTrue(record.isDocumentCopyrighted());
        assertTrue(current().getDocument().isDirty());

        done = later("action.viewCopyrightInfoAction");
        String copyright = answer(JOptionPane.OK_OPTION);
        assertTrue(copyright, copyright.contains("Owner: School"));
        await(done);
        closeDropping();
    }
}
