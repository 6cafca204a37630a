package com.ti.et.phoenix.settings;

import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * The graphing settings page within the settings dialog.
 */
public class GGSettingsPage implements SettingsPage {
    /** Checkbox to choose whether plot labels are hidden **/
    private JCheckBox mHidePlotLabels;

    /** Checkbox to choose whether axis end-values are shown **/
    private JCheckBox mAxisEndValues;

    /**
     * Checkbox for tooltip function manipulation.
     */
    private JCheckBox mToolTipFuncManip;

    /**
     * Checkbox for automatically finding points of interest; its label uses the non-CAS message
     * key.
     */
    private JCheckBox mAutofindPOI;
    /** Panel with dialog page components. */
    private JPanel mContentPanel;

    /**
     * Create the content for the page.
     * 
     * @return content for the page
     */
    public Component getContents() {
        // The panel and checkboxes are rebuilt on every call, so state on earlier instances is
        // lost.
        mContentPanel = new JPanel();
        mContentPanel
                .setBorder(BorderFactory
                        .createTitledBorder(MessageUtils.lookupMessage("settingsDialog.ggPage.border")));
        mContentPanel.setName("ContentPanel");

        // basic layout: GridBag
        mContentPanel.setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(2, 10, 4, 4);

        // Axis End Values
        mAxisEndValues = new JCheckBox(
                MessageUtils.lookupMessage("settingsDialog.ggPage.axisEndValues"));
        // only Horizontal stretch when resizing
        gbc.gridy = 3;
        // The checkboxes span two columns. Rows start at 3 and go down by one per checkbox.
        gbc.gridwidth = 2;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        mContentPanel.add(mAxisEndValues, gbc);

        // Hide Plot Label(s)
        gbc.gridy++;
        mHidePlotLabels = new JCheckBox(
                MessageUtils.lookupMessage("settingsDialog.ggPage.hidePlotLabels"));
        mContentPanel.add(mHidePlotLabels, gbc);

        // Tool Tip Function Manipulation
        gbc.gridy++;
        mToolTipFuncManip = new JCheckBox(
                MessageUtils.lookupMessage("settingsDialog.ggPage.toolTipFuncManip"));
        mContentPanel.add(mToolTipFuncManip, gbc);

        // Auto Find POI
        gbc.gridy++;
        mAutofindPOI = new JCheckBox(
                MessageUtils.lookupMessage("settingsDialog.ggPage.autoFindPOI.nonCAS"));
        mContentPanel.add(mAutofindPOI, gbc);

        return mContentPanel;
    }

    /**
     * Get the name of this page.
     * 
     * @return name of the page.
     */
    public String getName() {
        return MessageUtils.lookupMessage("settingsDialog.ggPage.name");
    }

    public String getTitle() {
        return MessageUtils.lookupMessage("settingsDialog.ggPage.title");
    }

    /**
     * Load the given settings into the page; nothing is loaded yet.
     * 
     * @param passedSettings settings object
     */
    public void loadSettings(Settings passedSettings) {
        // Nothing is read from the settings yet, so the checkboxes keep their default state.
        if (passedSettings == null) {
            return;
        }

    }

    /**
     * @return {@inheritDoc}
     */
    public Settings persistSettings(Settings mPageSettings) {
        // Returns null rather than the settings passed in, so callers must handle a null result
        // from this page.
        return null;
    }

}
