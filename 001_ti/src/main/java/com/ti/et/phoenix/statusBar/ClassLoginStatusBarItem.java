/*
 * Shows the class login state as text in a small label. The label is static, so the static setters
 * can update it without an instance. Each construction replaces the label, so the setters act on
 * the label of the most recently built item, and one must be built before any setter runs. Every
 * setter queues its change on the Swing event thread, so it may be called from any thread.
 */
package com.ti.et.phoenix.statusBar;

import com.jidesoft.status.StatusBarItem;
import com.jidesoft.swing.JideBoxLayout;
import com.ti.et.phoenix.app.IDocumentApplication;
import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * Status bar indicator item showing the current class login status.
 */
public class ClassLoginStatusBarItem extends StatusBarItem {

	private static final long serialVersionUID = 3127358345818320L;

	/**
	 * Shared by all instances and reassigned by each constructor.
	 */
	private static JLabel classLoginLabel;

	public ClassLoginStatusBarItem(IDocumentApplication mCommonResources) {

		// A narrow preferred width.
		this.setPreferredWidth(10);
		setLayout(new JideBoxLayout(this));

		classLoginLabel = new JLabel("");
		classLoginLabel.putClientProperty("JComponent.sizeVariant", "small");

		Dimension rigidSpacerSize = new Dimension(4, 4);
		add(Box.createRigidArea(rigidSpacerSize));
		add(classLoginLabel);
		add(Box.createRigidArea(rigidSpacerSize));
	}

	public String getItemName() {
		return null;
	}

	/**
	 * The host and username are filled into the localised login message when the queued task runs.
	 */
	public static void setLoginText(final String host, final String username) {

		SwingUtilities.invokeLater(new Runnable() {

			public void run() {
				String tempValue = MessageUtils.formatMessage("statusBar.classLoginItem.classLoginLabel.login.text",
						new String[] { host, username });
				classLoginLabel.setText(tempValue);
			}
		});
	}

	public static void setLogoutText() {

		SwingUtilities.invokeLater(new Runnable() {

			public void run() {
				// Logging out clears the label text.
				classLoginLabel.setText("");
			}
		});
	}

	public static void setErrorText(final String host) {

		SwingUtilities.invokeLater(new Runnable() {

			public void run() {
				// Only the host is filled into the error message.
				String tempValue = MessageUtils.formatMessage("statusBar.classLoginItem.classLoginLabel.error.text", host);
				classLoginLabel.setText(tempValue);
			}
		});
	}
}
