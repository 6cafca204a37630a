/*
 * Keeps a lock icon in step with the current script. refresh asks getLuaScript for it and sets or
 * drops the icon, and clear drops it when no script is shown.
 */
package com.ti.et.phoenix.nsdk;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * Status item showing the lock icon while the current script is password locked.
 */
public class PermissionsStatusBarItem extends LuaStatusBarItem
{
	JLabel label;

	@Override
	public void initialize()
	{
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		label = new JLabel();
		add(Box.createHorizontalStrut(4));
		add(label);
		add(Box.createHorizontalStrut(4));
	}

	@Override
	public void refresh()
	{
		LuaCodeEditorDocumentComponent script = getLuaScript();
		// With no current script the icon is left as it was; only clear removes it then.
		if (script != null)
		{
			// The resource key is the LOCKED key plus ".icon", that is
			// "simulation.permissions.locked.icon".
			label.setIcon(script.isPasswordLocked()
				? script.getResource(ImageIcon.class, ScriptPermissions.LOCKED.getKey() + ".icon")
				: null);
		}
	}

	@Override
	public void clear()
	{
		label.setIcon(null);
	}
}
