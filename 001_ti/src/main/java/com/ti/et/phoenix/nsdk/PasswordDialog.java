package com.ti.et.phoenix.nsdk;

import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Window;
import java.util.EnumSet;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Asks for the password of a locked script when it is opened, and waits for the answer. The
 * answer (getValue) is 0 to open it with the password, 1 to open it read-only (offered only for a
 * script others may view) and 2 not to open it; null when the window was closed.
 */
public class PasswordDialog extends JOptionPane {

	private static final long serialVersionUID = 1L;

	private final LuaPasswordField passwordField = new LuaPasswordField();

	private final Object[] choices;

	private final JDialog dialog;

	public PasswordDialog(Frame owner, EnumSet<ScriptPermissions> permissions, IResourceManagement resources) {
		// The message is null here; the panel is set below, once the password field exists.
		super(null, QUESTION_MESSAGE, DEFAULT_OPTION);
		String ok = resources.lookupMessage("simulation.dialog.password.ok");
		String cancel = resources.lookupMessage("simulation.dialog.password.cancel");
		if (permissions.contains(ScriptPermissions.VIEW_ONLY)) {
			choices = new Object[] { ok, resources.lookupMessage("simulation.dialog.password.readOnly"), cancel };
		} else {
			// The null slot keeps cancel at index 2, so getValue answers the same numbers whether
			// or not read-only is offered.
			choices = new Object[] { ok, null, cancel };
		}
		JPanel panel = new JPanel(new BorderLayout(0, 4));
		panel.add(new JLabel(resources.lookupMessage("simulation.dialog.password.text")), BorderLayout.NORTH);
		panel.add(passwordField, BorderLayout.CENTER);
		setMessage(panel);
		// Only the buttons shown are passed, so the null slot is never displayed.
		setOptions(permissions.contains(ScriptPermissions.VIEW_ONLY) ? choices : new Object[] { ok, cancel });
		setInitialValue(ok);
		dialog = createDialog(owner, resources.lookupMessage("simulation.dialog.password.title"));
		dialog.addWindowFocusListener(new java.awt.event.WindowAdapter() {
			@Override
			public void windowGainedFocus(java.awt.event.WindowEvent e) {
				// Focus goes to the password field each time the window gains focus, so typing
				// starts there.
				passwordField.requestFocusInWindow();
			}
		});
		// The dialog from createDialog is modal: this blocks until it closes, and the constructor
		// returns with the answer set.
		dialog.setVisible(true);
		dialog.dispose();
	}

	/** The index of the chosen answer, null when the window was closed. */
	@Override
	public Object getValue() {
		Object value = super.getValue();
		// The look and feel may ask before the constructor has set the choices.
		for (int i = 0; choices != null && i < choices.length; i++) {
			// The null check skips the read-only slot when it is not offered.
			if (choices[i] != null && choices[i].equals(value)) {
				return Integer.valueOf(i);
			}
		}
		return null;
	}

	/** The password typed, hashed as the script keeps it. */
	public String getPassword() {
		return new String(passwordField.getPassword());
	}

	public Window getWindow() {
		return dialog;
	}
}
