/*
 * Menu item bound to an ACAction that takes the first icon found among the action's small, medium
 * and large values. It substitutes a blank 16x16 icon when icons are hidden or absent, and copies
 * the menu mnemonic (non-Mac only) and the accelerator from the action. addAcceleratorBinding can
 * later bind more keystrokes that fire the item's "doClick" entry while its window has focus.
 */
package com.ti.et.app.actions.view;

import com.ti.et.phoenix.utils.GuiUtils;
import com.ti.et.phoenix.utils.PlatformManagement;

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

public class ACMenuItem extends JMenuItem {
    private static final long serialVersionUID = 2905244345613544831L;
    private boolean f_showicon;
    /**
     * Paints nothing but reports 16x16, so items without an icon still take up the icon column's
     * width.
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

    public ACMenuItem(ACAction a, boolean showIcon) {
        super(a);
        // Must be set before configureFromResources, which reads it to decide whether the blank
        // icon replaces the real one.
        f_showicon = showIcon;
        configureFromResources(a);
        // Component name comes from the action's OBJECT_NAME value, which ACAction fills from
        // "Action.<id>.name" or falls back to the action ID.
        setName((String)a.getValue(ACAction.OBJECT_NAME));

    }

    @Override
    public String getToolTipText() {
        return super.getToolTipText();
    }

    @Override
    protected void configurePropertiesFromAction(Action a) {
        super.configurePropertiesFromAction(a);
    }

    protected void configureFromResources(ACAction action) {
        // set the default Icon
        Icon icon = (Icon) action.getValue(ACAction.SMALL_ICON);
        if (icon == null) {
            icon = (Icon) action.getValue(ACAction.MEDIUM_ICON);
        }
        if (icon == null) {
            icon = (Icon) action.getValue(ACAction.LARGE_ICON);
        }
        // Compared by reference, so only the exact object createNullIcon returns is skipped. A
        // null icon is still set and is then replaced below.
        if (icon != GuiUtils.createNullIcon()) {
            setIcon(icon);
        }

        if (!f_showicon || getIcon() == null) {
            setIcon(BLANK_ICON);
        }

        if (!PlatformManagement.isMac()) {
            // Uses the menu-specific key and overrides any mnemonic the action supplied; only the
            // first character counts, e.g. "Open" gives 'O'.
            String mnemonicText = action.getActionResourceString("MenuItem.MnemonicKey", null);
            if (mnemonicText != null && mnemonicText.length() > 0) {
                setMnemonic((int) mnemonicText.charAt(0));
            }
        }
        KeyStroke accelerator = (KeyStroke) action.getValue(Action.ACCELERATOR_KEY);
        if (accelerator != null) {
            setAccelerator(accelerator);
            // An item with an accelerator follows the action's enabled state at construction.
            setEnabled(action.isEnabled());
        }
    }

    /**
     *
     * @param acceleratorStr a String representing a KeyStroke, as specified by KeyStroke.getKeyStroke(String)
     * @see KeyStroke#getKeyStroke(java.lang.String)
     */
    public void addAcceleratorBinding(String acceleratorStr) {
        // For example "control shift S" becomes "meta shift S"; only the first occurrence is
        // replaced.
        if (PlatformManagement.isMac()) {
            // On Mac OS X, replace "control" with "meta"
            acceleratorStr = acceleratorStr.replaceFirst("control", "meta");
        }
        InputMap imap = SwingUtilities.getUIInputMap(this,
                JComponent.WHEN_IN_FOCUSED_WINDOW);
        KeyStroke k = KeyStroke.getKeyStroke(acceleratorStr);
        // A string KeyStroke cannot parse gives null, and the call then changes nothing.
        if (k != null) {
            // With no UI input map for focused-window bindings yet, one is created for this item
            // and installed before the binding is added.
            if (imap == null) {
                imap = new ComponentInputMapUIResource(this);

                SwingUtilities.replaceUIInputMap(this,
                        JComponent.WHEN_IN_FOCUSED_WINDOW, imap);
            }

            imap.put(k, "doClick");
        }
    }
}
