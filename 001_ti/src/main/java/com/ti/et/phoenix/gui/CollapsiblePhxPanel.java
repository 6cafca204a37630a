/*
 * Wraps a PhxPanel inside a JIDE CollapsiblePane so it can act as a collapsible section that still
 * answers the PhxUI interface. The component passed to the constructor supplies the base font and
 * is returned as the parent component. setPhxPanel must be called before getPhxContentPane or
 * getPhxPanel return anything other than null. Most PhxUI callback, focus and button hooks are
 * empty here, so this pane takes no part in default or escape handling.
 */
package com.ti.et.phoenix.gui;

import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.swing.JideSwingUtilities;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.beans.PropertyVetoException;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JComponent;

/* 
 * Class : CollapsiblePhxPanel
 * 
 * This class implements a PhxUI panel which is also a CollapsiblePane from JIDE.
 */

public class CollapsiblePhxPanel extends CollapsiblePane implements PhxUI {

	private static final long serialVersionUID = 954137477099950127L;
	private static final Logger LOG = Logger.getLogger(CollapsiblePhxPanel.class.getSimpleName());
	/**
	 * Set only by setPhxPanel and null until then.
	 */
	private PhxPanel mPhxPanel;
	/**
	 * Public and shared by every instance, so changing it alters the size getParentFont returns
	 * for all panels at once.
	 */
	static public int PHX_FONT_SIZE = 12;
	private JComponent mParent;
	
	/**
	 * The title also becomes the component name. parent must not be null, because getParentFont
	 * dereferences it.
	 */
	public CollapsiblePhxPanel(JComponent parent, String text) {
		super(text);	
		mParent = parent;
		setName(text);
		setStyle(1);
		setEmphasized(true);
	}
	
	@Override
	public boolean isOpaque() {
		// Reports opaque whatever the JIDE style would otherwise say.
		return true;
	}

	@Override
	public void dlgSetVisible(int visible) {
	}

	@Override
	public void doDefaultCallback(JComponent comp, int eventType) {
	}

	@Override
	public void doEscapeButtonCallback(int eventType) {
	}

	@Override
	public void doEscapeCallback(Component comp, int eventType) {
	}

	@Override
	public void doResize() {
		repaint();
	}

	@Override
	public CallbackInfo findCallback(JButton button) {
		// No button here maps to a callback.
		return null;
	}

	@Override
	public void isComponentVisible(Object m) {
	}

	@Override
	public void setBorder(int on) {
	}

	@Override
	public void setDefaultButton(JButton button) {
	}

	@Override
	public void setDefaultCallback(long callback, long data) {
	}

	@Override
	public void setEscapeButton(JButton button) {
	}

	@Override
	public void setEscapeCallback(long callback, long data) {
	}

	@Override
	public void setFocusComponent(JComponent c) {
	}

	@Override
	public void setInitialFocusComponent(JComponent c) {
	}

	@Override
	public Font getParentFont() {
		// Keeps the parent's font family but forces plain style at PHX_FONT_SIZE, so with the
		// default a bold 14-point parent font becomes a plain 12-point one.
		return mParent.getFont().deriveFont(Font.PLAIN, PHX_FONT_SIZE);		
	}

	public void setPhxPanel(PhxPanel p) {
		this.mPhxPanel = p;
		// The content pane is JIDE's top-panel wrapper around the panel, while getPhxPanel and
		// getPhxContentPane hand back the unwrapped panel itself.
		setContentPane(JideSwingUtilities.createTopPanel(mPhxPanel));
	}

	public PhxPanel getPhxPanel() {
		return mPhxPanel;
	}

	@Override
	public Container getPhxContentPane() {
		return mPhxPanel;
	}

	@Override
	public void setCollapsed(boolean collapsed) throws PropertyVetoException { 
		// Only delegates; if a listener vetoes the change, the PropertyVetoException reaches the
		// caller.
		super.setCollapsed (collapsed);
		} 
	
	@Override
	public JComponent getParentComponent() {
		return mParent;
	}

}
