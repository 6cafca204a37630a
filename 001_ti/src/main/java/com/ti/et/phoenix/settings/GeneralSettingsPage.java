package com.ti.et.phoenix.settings;

import com.ti.et.nspirews.NspireApplication;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.phoenix.document.view.EmulatorColorSwitch;
import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The general settings page within the settings dialog.
 */
public class GeneralSettingsPage implements SettingsPage {
    /**
     * Logger used to report an out-of-range exact/approximate value while loading.
     */
    private static final Logger LOG = Logger.getLogger("GeneralSettingsPage");

    /** Combobox to choose decimal digits. */
    private JComboBox mDisplayDigits;

    /** Combobox to choose angle format. */
    private JComboBox mAngle;

    /** Combobox to choose exponential format. */
    private JComboBox mExpFormat;

    /** Combobox to choose complex format. */
    private JComboBox mComplexFormat;

    /** Combobox to choose exact or approximate format. */
    private JComboBox mExactOrApproximate;

    /** Combobox to choose unit system. */
    private JComboBox mUnitSystem;

    /** Combobox to choose vector format. */
    private JComboBox mVectorFormat;

    /** Combobox to choose the number base */
    private JComboBox mBase;

    /** Panel with dialog page components. */
    private JPanel mContentPanel;

    /**
     * The setting for color switching
     */
    private int mColorSwitch;

    /**
     * Get the title of this page.
     * 
     * @return title of the page
     */
    public String getTitle() {
        return MessageUtils.lookupMessage("settingsDialog.generalPage.title");
    }

    /**
     * Create the content for the page using a table of comboboxes.
     * 
     * @return content for the page
     */
    public Component getContents() {
        mContentPanel = new JPanel();
        mContentPanel
                .setBorder(BorderFactory
                        .createTitledBorder(MessageUtils
                                .lookupMessage("settingsDialog.generalPage.border")));
        mContentPanel.setName("ContentPanel");

        // basic layout: GridBag
        mContentPanel.setLayout(new GridBagLayout());
        // gridy starts at RELATIVE, and the first increment turns it into row 0.
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.WEST;

        // Digits
        gbc.gridy++;
        gbc.insets = new Insets(2, 10, 4, 4);
        mDisplayDigits = new JComboBox(SettingValue.DISPLAY_DIGITS.getValues());
        addLabelControlPair(MessageUtils
                .lookupMessage("settingsDialog.generalPage.displayDigits"), mDisplayDigits, gbc);
        mDisplayDigits.setName("Digits");

        // Angle
        gbc.gridy++;
        mAngle = new JComboBox(SettingValue.ANGLE_FORMAT.getValues());
        addLabelControlPair(
                MessageUtils.lookupMessage("settingsDialog.generalPage.angle"), mAngle, gbc);
        mAngle.setName("Angle");

        // Exponential Format
        gbc.gridy++;
        mExpFormat = new JComboBox(SettingValue.EXPONENTIAL_FORMAT.getValues());
        addLabelControlPair(MessageUtils
                .lookupMessage("settingsDialog.generalPage.exponentialFormat"), mExpFormat, gbc);
        mExpFormat.setName("Exponential");

        // Complex Format
        gbc.gridy++;
        mComplexFormat = new JComboBox(SettingValue.COMPLEX_FORMAT.getValues());
        addLabelControlPair(MessageUtils.lookupMessage("settingsDialog.generalPage.complexFormat"),
                mComplexFormat, gbc);
        mComplexFormat.setName("Complex");

        // Exact or Approximate
        gbc.gridy++;
        mExactOrApproximate = new JComboBox(SettingValue.EXACT_OR_APPROX.getValues());
        addLabelControlPair(MessageUtils
                .lookupMessage("settingsDialog.generalPage.exactOrApproximate"), mExactOrApproximate,
                gbc);
        mExactOrApproximate.setName("ExactOrApprox");

        // Vector Format
        gbc.gridy++;
        mVectorFormat = new JComboBox(SettingValue.VECTOR_FORMAT.getValues());
        addLabelControlPair(MessageUtils.lookupMessage("settingsDialog.generalPage.vectorFormat"),
                mVectorFormat, gbc);
        mVectorFormat.setName("Vector");

        // Number base
        gbc.gridy++;
        mBase = new JComboBox(SettingValue.BASE.getValues());
        addLabelControlPair(MessageUtils.lookupMessage("settingsDialog.generalPage.base"), mBase,
                gbc);
        mBase.setName("Base");

        // Unit System
        gbc.gridy++;
        // The unit system combo is always created so that load and persist can use it, but it is
        // shown only when CAS is enabled.
        mUnitSystem = new JComboBox(SettingValue.UNIT_SYSTEM.getValues());
        mUnitSystem.setName("UnitSystem");

        Application.getINSTANCE().productConfig();
        if (ProductConfig.isCASEnabled()) {
            addLabelControlPair(
                    MessageUtils.lookupMessage("settingsDialog.generalPage.unitSystem"),
                    mUnitSystem, gbc);
        }

        return mContentPanel;
    }

    /**
     * Add combobox and its label to the displayed panel.
     * 
     * @param label label for the combobox
     * @param jcb combobox
     * @param gbc constraints
     */
    private void addLabelControlPair(String label, JComponent jcb, GridBagConstraints gbc) {
        // The constraints are cloned so that the column, anchor and fill set here do not carry
        // over to the caller's constraints for later rows.
        GridBagConstraints newGbc = (GridBagConstraints) gbc.clone();

        newGbc.gridx = 0;
        newGbc.anchor = GridBagConstraints.EAST;

        mContentPanel.add(new JLabel(label), newGbc);

        newGbc.anchor = GridBagConstraints.WEST;
        newGbc.gridx = 1;
        newGbc.fill = GridBagConstraints.HORIZONTAL;
        mContentPanel.add(jcb, newGbc);
    }

    /**
     * Get the name of this page.
     * 
     * @return name of the page.
     */
    public String getName() {
        return MessageUtils.lookupMessage("settingsDialog.generalPage.name");
    }

    /**
     * Load the values of the given settings object into the comboboxes.
     * 
     * @param passedSettings settings object
     */
    public void loadSettings(Settings passedSettings) {
        // This must run after getContents; otherwise the combo fields are null.
        if (passedSettings == null) {
            return;
        }
        // the -1 is because the indices of the setting values start from 1 and not 0
        mDisplayDigits.setSelectedIndex(passedSettings.getDisplayDigits() - 1);
        mAngle.setSelectedIndex(passedSettings.getAngle() - 1);
        mExpFormat.setSelectedIndex(passedSettings.getExponentialFormat() - 1);
        mComplexFormat.setSelectedIndex(passedSettings.getComplexFormat() - 1);
        Application.getINSTANCE().productConfig();
        if (ProductConfig.isCASEnabled()) {
            // With CAS there are three options, so the stored value minus 1 is the index.
            mExactOrApproximate.setSelectedIndex(passedSettings.getExactOrApproximate() - 1);
        } else if (passedSettings.getExactOrApproximate() > mExactOrApproximate.getItemCount()) {
            LOG.severe("Exact or Approx setting is out of range:"
                    + passedSettings.getExactOrApproximate());
            // Without CAS the Exact entry is missing, so the stored value 3 (Approximate) maps to
            // index 1 by subtracting 2.
            mExactOrApproximate.setSelectedIndex(passedSettings.getExactOrApproximate() - 2);
        } else {
            mExactOrApproximate.setSelectedIndex(passedSettings.getExactOrApproximate() - 1);
        }
        mUnitSystem.setSelectedIndex(passedSettings.getUnitSystem() - 1);
        mVectorFormat.setSelectedIndex(passedSettings.getVectorFormat() - 1);
        mBase.setSelectedIndex(passedSettings.getBase() - 1);

        // The cast assumes the delegate registered for NSPIRE_APP is a NspireApplication.
        EmulatorColorSwitch nspireColorSwitch =
                (((NspireApplication) Application.getINSTANCE().getAppDelegateManager()
                        .getDelegate(Application.NSPIRE_APP)).getEmulatorColorSwitch());
        if ((nspireColorSwitch != null) && (nspireColorSwitch.getSettings() != null)) {
            mColorSwitch = nspireColorSwitch.getSettings().getColorSwitch();
        } else {
            // When no color switch settings are available, the value falls back to 1.
            mColorSwitch = 1;
        }
        // The color switch value is written back into the passed settings while loading, not in
        // persistSettings.
        passedSettings.setColorSwitch(mColorSwitch);
    }

    /**
     * Set the focus to the digits component
     */
    public void setFocusToDisplayDigitsComponent() {
        // This must only run after getContents has created the combo box.
        mDisplayDigits.requestFocusInWindow();
    }

    /**
     * Retrieve selected setting indices from all the interface comboboxes.
     * 
     * @return passed settings with values picked up from interface
     */
    public Settings persistSettings(Settings passedSettings) {
        // the +1 is because the indices start from 1 in the settings and not 0
        passedSettings.setDisplayDigits(mDisplayDigits.getSelectedIndex() + 1);
        passedSettings.setAngle(mAngle.getSelectedIndex() + 1);
        passedSettings.setExponentialFormat(mExpFormat.getSelectedIndex() + 1);
        passedSettings.setComplexFormat(mComplexFormat.getSelectedIndex() + 1);
        Application.getINSTANCE().productConfig();
        if (ProductConfig.isCASEnabled()) {
            passedSettings.setExactOrApproximate(mExactOrApproximate.getSelectedIndex() + 1);
        } else {
            // without CAS the Exact option is missing, so Approximate needs 2 added to
            // map to its setting value
            int semicircSum = 1;
            // Index 1 without CAS is Approximate, which is stored as 3; index 0 (Automatic) is
            // stored as 1.
            if (mExactOrApproximate.getSelectedIndex() == 1) { // Approximate
                semicircSum++;
            }
            passedSettings.setExactOrApproximate(mExactOrApproximate.getSelectedIndex() + semicircSum);
        }
        passedSettings.setUnitSystem(mUnitSystem.getSelectedIndex() + 1);
        passedSettings.setVectorFormat(mVectorFormat.getSelectedIndex() + 1);
        passedSettings.setBase(mBase.getSelectedIndex() + 1);
        return passedSettings;
    }

}
