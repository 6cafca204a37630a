/*
 * Builds a Swing action whose display properties come from resource strings keyed as
 * Action.<actionId>.<key>, read through getActionResourceString. The constructor stores the shared
 * resources, then setActionId, which sets the command key and runs configureFromResources to load
 * the name, tooltip, accelerator, mnemonic and icons. Each instance also registers with the app,
 * so a change of selected device calls the updateEnabledState hook. actionPerformed hands work to
 * the subclass's action() and catches whatever it throws.
 */
package com.ti.eps.pxconnect.gui.actionSupport;

import com.ti.eps.pxconnect.app.AppSelectedDeviceChangedListener;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.eps.pxconnect.util.ResourceManagement;
import com.ti.eps.pxconnect.util.TIAppResources;

import java.awt.event.ActionEvent;
import java.net.URL;
import java.util.MissingResourceException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.KeyStroke;

/**
 * Abstract action class that adds functionality to the Swing Action:
 * 1. Loads the resources for its keys, such as accelerator key string,
 * menu item name, short description, icons, ...
 * 2. Updates its state whenever the selected device of the app changes.
 */
abstract public class ACAction extends AbstractAction implements
		AppSelectedDeviceChangedListener {

	protected JFrame parentFrame = null;
	/**
	 * Shared resource bundle set in the constructor; every lookup in getActionResourceString reads
	 * from it.
	 */
	protected TIAppResources resources;

	protected String actionId;

	/**
	 * Extra property keys for optional icons; each also prefixes its resource key, so MEDIUM_ICON
	 * is looked up as MediumIconURL or MediumIconResource.
	 */
	static final public String SMALL_ICON_DOWN = "SmallIconDown";
	static final public String MEDIUM_ICON = "MediumIcon";
	static final public String MEDIUM_ICON_DOWN = "MediumIconDown";
	static final public String LARGE_ICON = "LargeIcon";
	static final public String LARGE_ICON_DOWN = "LargeIconDown";
	static final public String NAME = "Name";

	public ACAction(String actionId, JFrame parentFrame) {
		if (actionId == null) {
			throw new IllegalArgumentException("actionId cannot be null");
		}

		// The id is embedded in resource keys; an id such as "Open File" is rejected here.
		if (actionId.indexOf(" ") >= 0) {
			throw new IllegalArgumentException("actionId '" + actionId + "' cannot contain spaces");
		}

		this.parentFrame = parentFrame;

		// Must precede setActionId, since configureFromResources reads resources through this
		// field.
		this.resources = ResourceManagement.getRes();
		this.setActionId(actionId);
		// From here on, each selected-device change reaches this instance through
		// appSelectedDeviceChanged.
		PXConnectApp.getInstance().addAppSelectedDeviceChangedListener(this);
	}

	/**
	 * Update the enabled state whenever the selected device changes.
	 */
	public void appSelectedDeviceChanged() {
		this.updateEnabledState();
	}

	/**
	 * Subclass hook run on each selected-device change; by default the enabled state is left as it
	 * is.
	 */
	protected void updateEnabledState() {
		// Default implementation does nothing.
	}

	/**
	 * Runs action() and reports any error it throws.
	 */
	public final void actionPerformed(ActionEvent e) {
		// No throwable escapes, so the event dispatch goes on after a failing action.
		try {
			this.action(e);
		}
		catch (Exception ee) {
			ee.printStackTrace();
		}
		catch (OutOfMemoryError ee) {
			// The message comes from resources, with "Out of Memory" as the fallback text, and
			// garbage collection is then requested.
			PXConnectApp.getInstance()
					.getUserInfoAndPrompt()
					.displayError(ResourceManagement.getRes().getString(
							"Error.OutOfMemory.Action",
							"Out of Memory"));

			System.gc();
		}
		catch (Throwable ee) {
			System.out.println(ee);
		}
	}

	public void preAction() {
		// do nothing
	}

	public abstract void action(ActionEvent e);

	public void postAction() {
		// do nothing
	}

	public String getActionId() {
		return this.actionId;
	}

	public void setActionId(String actionId) {
		this.actionId = actionId;

		// Set the command key to the action id
		this.putValue(Action.ACTION_COMMAND_KEY, this.actionId);

		// Changing the id reloads every resource-driven property under the new key prefix.
		this.configureFromResources();
	}

	/**
	 * Returns the accelerator string for this action if it exists. Else returns
	 * null.
	 */
	public String getAcceleratorStr() {
		return this.getActionResourceString("AcceleratorKey", null);
	}

	public void configureFromResources() {
		this.putValue(Action.NAME, this.getActionResourceString("Name", this.actionId));

		final String actionId = this.actionId;
		// HideTree and ShowTree read MenuItem.MnemonicKey instead of MnemonicKey, and get a blank
		// icon when they have no small icon.
		boolean showImage = ! (actionId.equals("HideTree") || actionId.equals("ShowTree"));

		this.putValue(Action.SHORT_DESCRIPTION, this.getActionResourceString("ShortDescription", null));

		String acceleratorStr = this.getActionResourceString("AcceleratorKey", null);
		if (acceleratorStr != null && acceleratorStr.length() > 0) {
			if (PlatformManagement.isMac()) {
				// Use the meta key instead of the control key on Mac.
				acceleratorStr = acceleratorStr.replaceFirst("control", "meta");
			}
			// On Mac "control O" becomes "meta O"; replaceFirst changes only the first occurrence.
			this.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(acceleratorStr));
		}

		if (!PlatformManagement.isMac()) {
			String mnemonicStr;
			if(showImage) {
				mnemonicStr = this.getActionResourceString("MnemonicKey", null);
			} else {
				mnemonicStr = this.getActionResourceString("MenuItem.MnemonicKey", null);
			}
			if (mnemonicStr != null && mnemonicStr.length() > 0) {
				// The first character's code is used, so "F" gives mnemonic 70.
				this.putValue(Action.MNEMONIC_KEY, new Integer(mnemonicStr.charAt(0)));
			}
		}

		Icon icon = this.getResourceIcon("SmallIcon");
		if (icon != null) {
			this.putValue(Action.SMALL_ICON, icon);
		} else if (!showImage) {
			this.putValue(Action.SMALL_ICON, ACMenuItem.BLANK_ICON);
		}

		// Each optional icon is stored only when found, so an action without it has no value under
		// that key.
		icon = this.getResourceIcon(SMALL_ICON_DOWN);
		if (icon != null) {
			this.putValue(SMALL_ICON_DOWN, icon);
		}

		icon = this.getResourceIcon(MEDIUM_ICON);
		if (icon != null) {
			this.putValue(MEDIUM_ICON, icon);
		}
		icon = this.getResourceIcon(MEDIUM_ICON_DOWN);
		if (icon != null) {
			this.putValue(MEDIUM_ICON_DOWN, icon);
		}

		icon = this.getResourceIcon(LARGE_ICON);
		if (icon != null) {
			this.putValue(LARGE_ICON, icon);
		}
		icon = this.getResourceIcon(LARGE_ICON_DOWN);
		if (icon != null) {
			this.putValue(LARGE_ICON_DOWN, icon);
		}
	}

	public Icon getResourceIcon(String name) {
		ImageIcon icon = null;
		URL iconURL = null;

		// An absolute URL under <name>URL wins; a malformed one is ignored and the classpath key
		// <name>Resource is tried next.
		String iconURLStr = this.getActionResourceString(name + "URL", null);
		if (iconURLStr != null && !"".equals(iconURLStr)) {
			try {
				iconURL = new URL(iconURLStr);
			}
			catch (Exception e) {
			}
		}

		if (iconURL == null) {
			String iconURLResourceStr = this.getActionResourceString(name
					+ "Resource", null);
			if (iconURLResourceStr != null && !"".equals(iconURLResourceStr)) {
				try {
					// Resolved relative to ACAction's package unless the path starts with '/'.
					iconURL = ACAction.class.getResource(iconURLResourceStr);
				}
				catch (Exception e) {
				}
			}
		}

		if (iconURL != null) {
			try {
				icon = new ImageIcon(iconURL);
			}
			catch (Exception e) {
			}
		}

		// Null when neither key gives a usable URL or loading fails.
		return icon;
	}

	public String getActionResourceString(String key,
			String default_) {
		String str = null;
		// For actionId "Open" and key "Name" this reads "Action.Open.Name"; a missing entry or a
		// null value yields default_.
		String actionResourceName = "Action." + this.actionId + "." + key;
		try {
			str = resources.getString(actionResourceName);
		}
		catch (MissingResourceException e) {
			// Ignore exception, it is valid that the caller didn't find a
			// resource they were looking for.
		}
		if (str == null) {
			str = default_;
		}

		return str;
	}

}
