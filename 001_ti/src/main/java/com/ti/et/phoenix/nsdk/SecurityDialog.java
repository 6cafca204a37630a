/*
 * The constructor reads the script's permissions and password from the engine and preselects the
 * matching button. showDialog repeats the window until it is cancelled or choose accepts the
 * input. The caller then reads permissionsChanged, getPermissions and getPassword. Those answers
 * mean something only after showDialog has returned.
 */
package com.ti.et.phoenix.nsdk;

import com.ti.et.phoenix.jni.ScriptAppJni;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.GridLayout;
import java.util.Arrays;
import java.util.EnumSet;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Sets who may do what with a script: unprotected, or locked with a password so that others may
 * only view it or only run it. A locked script keeps its password unless a new one is typed (twice
 * alike).
 */
public class SecurityDialog {

	/**
	 * Fills both fields of a locked script so they look set. choose keeps the old password while
	 * neither field has changed, so this text is never taken as a password.
	 */
	private static final String PLACEHOLDER = "********";

	private final LuaIdeApplication app;
	private final IResourceManagement resources;
	private final EnumSet<ScriptPermissions> oldPermissions;
	private final String oldPassword;

	final JRadioButton unprotected;
	final JRadioButton viewOnly;
	final JRadioButton runOnly;
	final LuaPasswordField password = new LuaPasswordField();
	final LuaPasswordField confirm = new LuaPasswordField();

	/**
	 * Null until a valid choice is taken, and set back to null on cancel; permissionsChanged
	 * answers false while it is null.
	 */
	private EnumSet<ScriptPermissions> permissions;
	private String newPassword;

	public SecurityDialog(LuaIdeApplication app, long scriptReference) {
		this.app = app;
		this.resources = app.getResourceManager();
		oldPermissions = ScriptPermissions.getScriptPermissions(scriptReference);
		oldPassword = ScriptAppJni.getPassword(scriptReference);
		unprotected = new JRadioButton(resources.lookupMessage("simulation.dialog.security.unprotected"));
		viewOnly = new JRadioButton(resources.lookupMessage("simulation.dialog.security.viewOnly"));
		runOnly = new JRadioButton(resources.lookupMessage("simulation.dialog.security.runOnly"));
		ButtonGroup group = new ButtonGroup();
		group.add(unprotected);
		group.add(viewOnly);
		group.add(runOnly);
		// A script without LOCKED starts on unprotected. A locked one starts on runOnly if it has
		// RUN_ONLY, otherwise on viewOnly.
		if (!oldPermissions.contains(ScriptPermissions.LOCKED)) {
			unprotected.setSelected(true);
		} else {
			(oldPermissions.contains(ScriptPermissions.RUN_ONLY) ? runOnly : viewOnly).setSelected(true);
			password.setText(PLACEHOLDER);
			confirm.setText(PLACEHOLDER);
		}
	}

	/** Shows the dialog until it is cancelled or its choice is valid. */
	public void showDialog() {
		JPanel panel = new JPanel(new GridLayout(0, 1, 0, 4));
		panel.add(unprotected);
		panel.add(viewOnly);
		panel.add(runOnly);
		panel.add(new JLabel(resources.lookupMessage("simulation.dialog.security.password")));
		panel.add(password);
		panel.add(new JLabel(resources.lookupMessage("simulation.dialog.security.confirm")));
		panel.add(confirm);
		// The same panel is shown again after an error, so what was typed stays in the fields.
		while (true) {
			int choice = JOptionPane.showConfirmDialog(app.getFrame(), panel,
					resources.lookupMessage("simulation.dialog.security.title"),
					JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
			if (choice != JOptionPane.OK_OPTION) {
				permissions = null;
				return;
			}
			String error = choose();
			if (error == null) {
				return;
			}
			JOptionPane.showMessageDialog(app.getFrame(), resources.lookupMessage(error),
					resources.lookupMessage("simulation.dialog.security.title"), JOptionPane.ERROR_MESSAGE);
		}
	}

	/** Takes the choice made; answers the key of its error, or null when it is valid. */
	String choose() {
		if (unprotected.isSelected()) {
			permissions = EnumSet.of(ScriptPermissions.UNPROTECTED);
			newPassword = null;
			return null;
		}
		// For example, on a locked script the user only moves from view-only to run-only. Both
		// fields are untouched, so the old password is kept and the result is {LOCKED, RUN_ONLY}.
		if (!password.isChanged() && !confirm.isChanged() && oldPermissions.contains(ScriptPermissions.LOCKED)) {
			newPassword = oldPassword;
		} else if (password.passwordLength() == 0) {
			return "simulation.dialog.security.error.empty";
		} else if (!Arrays.equals(password.getPassword(), confirm.getPassword())) {
			return "simulation.dialog.security.error.mismatch";
		} else {
			newPassword = new String(password.getPassword());
		}
		// Any locked choice pairs LOCKED with exactly one of VIEW_ONLY or RUN_ONLY.
		permissions = EnumSet.of(ScriptPermissions.LOCKED,
				viewOnly.isSelected() ? ScriptPermissions.VIEW_ONLY : ScriptPermissions.RUN_ONLY);
		return null;
	}

	public boolean permissionsChanged() {
		// For example, a locked script saved again with the same set and the same password answers
		// false. For unprotected, newPassword is null, so only the sets are compared.
		return permissions != null && (!permissions.equals(oldPermissions)
				|| (newPassword != null && !newPassword.equals(oldPassword)));
	}

	public EnumSet<ScriptPermissions> getPermissions() {
		return permissions;
	}

	public String getPassword() {
		return newPassword;
	}
}
