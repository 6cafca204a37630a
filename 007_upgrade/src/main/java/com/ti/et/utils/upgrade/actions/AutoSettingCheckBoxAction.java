/*
 * Swing action that stores the selected state of the checkbox firing it as the auto-upgrade
 * preference; the label and mnemonic come from the autocheck bundle keys, and events from
 * non-checkbox sources are ignored.
 */
package com.ti.et.utils.upgrade.actions;

import com.ti.et.utils.upgrade.util.PreferencesManager;

import java.awt.event.ActionEvent;

import javax.swing.JCheckBox;

public class AutoSettingCheckBoxAction extends UpgradeAction
{
	private static final long serialVersionUID = 1L;

    public AutoSettingCheckBoxAction()
    {
        super("UpgradePrompt.settings.autocheck", true);
    }

	@Override
    public void actionPerformed(ActionEvent e)
    {
        if (e.getSource() instanceof JCheckBox)
        {
            boolean isSelected = ((JCheckBox)e.getSource()).isSelected();
            PreferencesManager.getInstance().setAutoUpgradeEnabled(isSelected);
        }
    }


}
