/*
 * Base Swing action that takes its name, and its mnemonic except on macOS, from a message bundle
 * by adding ".name" and ".mnemonic" to the given key; for example key "X" reads "X.name".
 * actionPerformed does nothing, so subclasses supply the behaviour.
 */
package com.ti.et.utils.upgrade.actions;

import com.ti.et.utils.upgrade.util.PlatformManagement;
import com.ti.et.utils.upgrade.util.ResourceManagement;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class UpgradeAction extends AbstractAction
{
	private static final long serialVersionUID = 1L;

    public UpgradeAction(String messageBundleKey, boolean isHTML)
    {
        putValue(NAME, isHTML ? ResourceManagement.getHtmlLabel(messageBundleKey + ".name")
                : ResourceManagement.getString(messageBundleKey + ".name"));

        if (!PlatformManagement.isMac())
        {
            putValue(MNEMONIC_KEY, ResourceManagement.lookupMnemonic(messageBundleKey + ".mnemonic"));
        }
    }

    public UpgradeAction(String messageBundleKey)
    {
        this(messageBundleKey, false);
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
    }
}
