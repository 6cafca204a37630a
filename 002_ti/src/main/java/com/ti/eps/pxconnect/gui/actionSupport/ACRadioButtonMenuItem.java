/*
 * Builds a radio-button menu item from an ACAction. It applies the same blank-icon and off-Mac
 * MenuItem.MnemonicKey mnemonic rules as ACMenuItem, but does not set the accelerator or enabled
 * state itself.
 */
package com.ti.eps.pxconnect.gui.actionSupport;

import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.eps.pxconnect.util.ResourceManagement;
import com.ti.eps.pxconnect.util.TIAppResources;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JRadioButtonMenuItem;

/**
 * Native Radiobutton MenuItem extension which helps set resources
 */
public class ACRadioButtonMenuItem extends JRadioButtonMenuItem {
	private TIAppResources resources;
	
	private boolean f_showicon;

	/**
	 * Draws nothing and takes up 16x16 pixels.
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

	public ACRadioButtonMenuItem(ACAction action, boolean f_showicon) {
		super(action);
		this.f_showicon = f_showicon;
		this.resources = ResourceManagement.getRes();
		configureFromResources(action);
	}

	public String getToolTipText() {
		return super.getToolTipText();
	}

	protected void configurePropertiesFromAction(Action a) {
		super.configurePropertiesFromAction(a);
	}

	protected void configureFromResources(ACAction action) {
		// The action's icon, set by super(action), is kept only when icons are shown and one
		// exists.
		if (!f_showicon || getIcon() == null) {
			setIcon(BLANK_ICON);
		}
		if (!PlatformManagement.isMac()) {
			String mnemonicStr = action.getActionResourceString(
					"MenuItem.MnemonicKey",
					null);
			if (mnemonicStr != null && mnemonicStr.length() > 0) {
				// Only the first character counts, so "R" gives mnemonic 82.
				this.setMnemonic((int) mnemonicStr.charAt(0));
			}
		}
			
	}

	public TIAppResources getAppResources() {
		return this.resources;
	}

}
