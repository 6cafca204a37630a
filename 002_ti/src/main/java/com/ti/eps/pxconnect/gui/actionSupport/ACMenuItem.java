/*
 * Builds a menu item from an ACAction, then adjusts what Swing copied from the action. When icons
 * are turned off or the action has none, a blank 16x16 icon is set instead, and off Mac the
 * MenuItem.MnemonicKey resource sets the mnemonic. addAcceleratorBinding adds an extra keystroke
 * that clicks the item while its window has focus.
 */
package com.ti.eps.pxconnect.gui.actionSupport;

import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.eps.pxconnect.util.ResourceManagement;
import com.ti.eps.pxconnect.util.TIAppResources;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.plaf.ComponentInputMapUIResource;

/**
 * Native MenuItem extension which helps set resources
 */
public class ACMenuItem extends JMenuItem {
	
	/**
	 * Paints nothing but reserves 16x16 pixels; ACAction also uses it for actions drawn without an
	 * image.
	 */
	public static final Icon BLANK_ICON = new Icon() {
		public void paintIcon(Component c, Graphics g, int x, int y) {
		}
		public int getIconWidth() {
			return 16;
		}
		public int getIconHeight() {
			return 16;
		}
	};	
	
	private TIAppResources resources;
	
	private boolean f_showicon;

	public ACMenuItem(ACAction action, boolean f_showicon) {
		super(action);
		this.f_showicon = f_showicon;
		this.resources = ResourceManagement.getRes();
		this.configureFromResources(action);
	}

	public String getToolTipText() {
		return super.getToolTipText();
	}

	protected void configurePropertiesFromAction(Action a) {
		super.configurePropertiesFromAction(a);
		
	}
	
	protected void configureFromResources(ACAction action) {
		// getIcon already holds the action's icon, set by super(action).
		if (!f_showicon || getIcon() == null) {
			setIcon(BLANK_ICON);
		}
		if (!PlatformManagement.isMac()) {
			String mnemonicStr = action.getActionResourceString("MenuItem.MnemonicKey", null);
			if (mnemonicStr != null && mnemonicStr.length() > 0) {
				this.setMnemonic((int) mnemonicStr.charAt(0));
			}
		}
		
		KeyStroke accelerator = (KeyStroke)action.getValue(Action.ACCELERATOR_KEY);
		
		if (accelerator != null) {
			this.setAccelerator(accelerator);
			// An item with an accelerator follows the action's enabled state at construction.
			this.setEnabled(action.isEnabled());
		}

	}

	public TIAppResources getAppResources() {
		return this.resources;
	}

	/**
	 * On Mac "control S" becomes "meta S"; a string KeyStroke cannot parse binds nothing.
	 */
	public void addAcceleratorBinding(String accAmt) {
		if (PlatformManagement.isMac()) {
			// Use the meta key instead of the control key on Mac.
			accAmt = accAmt.replaceFirst("control", "meta");
		}
		InputMap uiInputMap = SwingUtilities.getUIInputMap(this, JComponent.WHEN_IN_FOCUSED_WINDOW);
		KeyStroke key = KeyStroke.getKeyStroke(accAmt);
		final String action = "doClick";
		if (key != null) {
			// With no UI input map for focused-window keys yet, one tied to this item is created
			// and installed first.
			if (uiInputMap == null) {
				uiInputMap = new ComponentInputMapUIResource(this);
				SwingUtilities.replaceUIInputMap(this, JComponent.WHEN_IN_FOCUSED_WINDOW, uiInputMap);
			}
			// The key maps to the action name "doClick" in the item's action map.
			uiInputMap.put(key, action);
		}
	}

}
