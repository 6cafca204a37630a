/*
 * A modal dialog that collects SettingsPage objects and rebuilds its content on each showDialog
 * call. A single page is shown directly under its own title, and more pages go into tabs. Pages
 * load their values from mSettings before the dialog shows and write back into it only on OK;
 * Cancel just hides the dialog. Subclasses supply the special button's label and action, and
 * assign mSettings, which this class never sets.
 */
package com.ti.et.phoenix.settings;

import com.ti.et.phoenix.document.model.Document;
import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * A modal dialog that shows settings on one or more pages, with OK, Cancel and a special button
 * whose name and action the subclass gives.
 */
public abstract class SettingsDialog extends JDialog
{
    private static final long serialVersionUID = 1L;

    protected Settings mSettings;
    protected Document mDoc;
    /**
     * The pages in insertion order, which is also the tab order.
     */
    protected Vector<SettingsPage> mSettingsList = new Vector<SettingsPage>();

    public SettingsDialog(Frame owner)
    {
        super(owner, true);
    }

    public void addSettingsPage(SettingsPage page)
    {
        mSettingsList.add(page);
    }

    /**
     * Shows the settings on the pages and the dialog.
     */
    public void showDialog()
    {
        // Clearing the content first keeps repeated showDialog calls from stacking earlier panels
        // and buttons.
        getContentPane().removeAll();
        getContentPane().setLayout(new BorderLayout());
        // An empty list takes the else branch and shows an empty tab pane under the generic title.
        if (mSettingsList.size() == 1)
        {
            setTitle(mSettingsList.firstElement().getTitle());
            getContentPane().add(mSettingsList.firstElement().getContents(), BorderLayout.CENTER);
        }
        else
        {
            setTitle(MessageUtils.lookupMessage("settingsDialog.title"));
            JTabbedPane tabs = new JTabbedPane();
            for (SettingsPage page : mSettingsList)
            {
                tabs.addTab(page.getTitle(), page.getContents());
            }
            getContentPane().add(tabs, BorderLayout.CENTER);
        }
        // Reloading on every show resets edits that an earlier Cancel discarded.
        for (SettingsPage page : mSettingsList)
        {
            page.loadSettings(mSettings);
        }
        getContentPane().add(createButtons(), BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(getOwner());
        // Because the dialog is modal, this call returns only after OK or Cancel hides it.
        setVisible(true);
    }

    private JPanel createButtons()
    {
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.setBorder(BorderFactory.createEmptyBorder(4, 8, 8, 8));
        JButton special = new JButton(getSpecialButtonName());
        special.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                invokeSpecialButtonAction();
            }
        });
        JButton ok = new JButton(MessageUtils.lookupMessage("settingsDialog.okButton"));
        ok.setName("OKButton");
        ok.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                onOK();
            }
        });
        JButton cancel = new JButton(MessageUtils.lookupMessage("settingsDialog.cancelButton"));
        cancel.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Cancel hides the dialog without persisting, so page edits never reach mSettings.
                setVisible(false);
            }
        });
        buttons.add(special);
        buttons.add(ok);
        buttons.add(cancel);
        // Making OK the default button lets Enter trigger onOK.
        getRootPane().setDefaultButton(ok);
        return buttons;
    }

    /**
     * Writes the values of every page into mSettings and closes the dialog.
     */
    protected void onOK()
    {
        for (SettingsPage page : mSettingsList)
        {
            // Each page writes into the same Settings object in list order.
            page.persistSettings(mSettings);
        }
        setVisible(false);
    }

    protected abstract String getSpecialButtonName();

    protected abstract void invokeSpecialButtonAction();
}
