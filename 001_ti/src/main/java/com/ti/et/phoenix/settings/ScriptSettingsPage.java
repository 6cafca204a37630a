package com.ti.et.phoenix.settings;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class ScriptSettingsPage implements SettingsPage {

    /**
     * This logger is named after GGSettingsPage, not this class.
     */
    private static Logger LOG = Logger.getLogger(GGSettingsPage.class.getName());

    /**
     * This field is public and is replaced each time getContents runs.
     */
    public JCheckBox mScriptEnable;

    /** Panel with dialog page components. */
    private JPanel mContentPanel;

    private boolean state;

    /**
     * Create the content for the page.
     * 
     * @return content for the page
     */
    public Component getContents() {
        mContentPanel = new JPanel();
        mContentPanel
                .setBorder(BorderFactory.createTitledBorder("Development Kit Seetings"));
        mContentPanel.setName("ContentPanel");

        // basic layout: GridBag
        mContentPanel.setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(2, 10, 4, 4);

        // Script Edit/Debug settings
        mScriptEnable = new JCheckBox("Script Edit/Debug settings");
        // gridy is set once and never incremented, so any further component placed with it would
        // share this row.
        gbc.gridy = 5;
        // The checkbox starts from the state stored on the page. Toggling the checkbox does not
        // update that state here.
        mScriptEnable.setSelected(isState());
        mContentPanel.add(mScriptEnable, gbc);

        return mContentPanel;
    }

    /**
     * Get the name of this page.
     * 
     * @return name of the page.
     */
    public String getName() {
        return "Scripting Settings";
    }

    public String getTitle() {
        return "Development Kit Settings";
    }

    /**
     * Load the given settings into the page; nothing is loaded yet.
     * 
     * @param passedSettings settings object
     */
    public void loadSettings(Settings passedSettings) {
        if (passedSettings == null) {
            return;
        }

    }

    /**
     * @return {@inheritDoc}
     */
    public Settings persistSettings(Settings mPageSettings) {
        // Returns the settings unchanged, because this page stores nothing in them.
        return mPageSettings;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public boolean isState() {
        return state;
    }

}
