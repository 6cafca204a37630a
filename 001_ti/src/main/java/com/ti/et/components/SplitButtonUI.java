/*
 * createUI returns a new delegate on each call, so no instance is shared between split buttons.
 */
package com.ti.et.components;

import javax.swing.JComponent;
import javax.swing.plaf.ButtonUI;
import javax.swing.plaf.ComponentUI;

public class SplitButtonUI extends ButtonUI {
	
	public static ComponentUI createUI(JComponent c) {
		return new SplitButtonUI();
	}
	
	public SplitButtonUI() {
		super();
	}
	
	/**
	 * Runs the superclass setup first, then the component and listener hooks.
	 */
	public void installUI(JComponent c) {
		super.installUI(c);
		installComponents(c);
		installListeners(c);
	}

	/**
	 * Tears down in the same order as installUI.
	 */
	public void uninstallUI(JComponent c) {
		super.uninstallUI(c);
		uninstallComponents(c);
		uninstallListeners(c);
	}

	private void installComponents(JComponent c) {
		// not implemented yet
	}

	private void uninstallComponents(JComponent c) {
		// not implemented yet
	}

	private void installListeners(JComponent c) {
		// not implemented yet
	}

	private void uninstallListeners(JComponent c) {
		// not implemented yet
	}
}
