/*
 * Provides a single shared panel with a titled blue border holding one check box for automatic
 * upgrades. The box's initial selection and its enabled state are read from PreferencesManager
 * when the panel is first built.
 */
package com.ti.et.utils.upgrade.gui;

import com.ti.et.utils.upgrade.actions.AutoSettingCheckBoxAction;
import com.ti.et.utils.upgrade.util.PreferencesManager;
import com.ti.et.utils.upgrade.util.ResourceManagement;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * This panel displays the automatic upgrade setting.
 */
public class SettingsPanel extends JPanel {
    private static final long serialVersionUID = 1L;

    /**
     * Created on the first getInstance call and reused afterwards, so later preference changes are
     * not read again.
     */
    private static SettingsPanel settingsPanel;

    private Border settingsBorder = BorderFactory.createLineBorder(GUIUtils.LIGHTER_BLUE);

    private TitledBorder settings = BorderFactory.createTitledBorder(settingsBorder,
            ResourceManagement.getString("UpgradePrompt.settings"));

    /* controls */
    private JCheckBox autoSettingCheckBox = new JCheckBox(new AutoSettingCheckBoxAction());

    /**
     * Returns the shared panel instance, creating it on first use.
     */
    public static SettingsPanel getInstance() {
        if (null == settingsPanel) {
            settingsPanel = new SettingsPanel();
        }

        return settingsPanel;
    }

    private SettingsPanel() {
        boolean selected = PreferencesManager.getInstance().isAutoUpgradeEnabled();
        boolean adminLocked = PreferencesManager.getInstance().isAdminAutoUpgradeEnabled();

        setBorder(settings);
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

        autoSettingCheckBox.addActionListener(new AutoSettingCheckBoxAction());
        // Selected when automatic upgrade is stored as enabled.
        autoSettingCheckBox.setSelected(selected);
        // The box can only be toggled while isAdminAutoUpgradeEnabled returns true.
        autoSettingCheckBox.setEnabled(adminLocked);

        // A 5-pixel strut on the left and glue on the right keep the check box at the left edge.
        add(Box.createHorizontalStrut(5));
        add(autoSettingCheckBox);
        add(Box.createHorizontalGlue());
    }
}
