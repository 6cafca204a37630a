/*
 * Jide button used as a menu entry that pulls keyboard focus onto itself on hover when focus is
 * already inside its parent, and paints a small arrow at its right edge.
 */
package com.ti.et.components;

import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.JideSwingUtilities;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.KeyboardFocusManager;

import javax.swing.Icon;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * UI for the menu
 *
 */
public class MenuButton extends JideButton implements ChangeListener {

	public MenuButton() {
		setHorizontalAlignment(SwingConstants.LEADING);
		setFocusable(true);
		setRequestFocusEnabled(true);
		// Listening to its own model lets rollover changes reach stateChanged.
		getModel().addChangeListener(this);
	}

	public MenuButton(final String text, final Icon icon) {
		super(text,icon);
		setHorizontalAlignment(SwingConstants.LEADING);
		setFocusable(true);
		setRequestFocusEnabled(true);
		getModel().addChangeListener(this);
	}
	
	/**
	 * {@inheritDoc}
	 * 
	 * <p/>request the focus on mouse rollover while the focus owner is inside the parent
	 */
	@Override
    public void stateChanged(final ChangeEvent e) {
        // Checking hasFocus first stops repeated focus requests while the pointer stays over the
        // button.
        if (!hasFocus() && getModel().isRollover() && KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner() != null
                && getParent().isAncestorOf(KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner())) {
            requestFocusInWindow();
        }
    }

	/**
	 * paint arrow to the button
	 * @param g Graphics object
	 */
	@Override
	protected void paintComponent(final Graphics g) {
		super.paintComponent(g);
		// The arrow starts 12 px from the right and 4 px above centre with size 7, so a 100x30
		// button draws it at x=88, y=11.
		JideSwingUtilities.paintArrow(g, Color.BLACK, getWidth() - 12, getHeight() / 2 - 4, 7, SwingConstants.VERTICAL);
    }
}
