package com.ti.et.phoenix.gui;

import java.awt.KeyboardFocusManager;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.KeyStroke;

/**
 * Makes Tab and Shift+Tab move the focus out of a component that would otherwise take them as
 * text (a text area).
 */
public class TabTransfersFocus
{
    public TabTransfersFocus(JComponent component)
    {
        Set<KeyStroke> forward = new HashSet<KeyStroke>();
        forward.add(KeyStroke.getKeyStroke("pressed TAB"));
        Set<KeyStroke> backward = new HashSet<KeyStroke>();
        backward.add(KeyStroke.getKeyStroke("shift pressed TAB"));
        // These sets replace the default traversal keys. Plain Tab and Shift+Tab then move focus,
        // and the component's former keys no longer do.
        component.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, forward);
        component.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, backward);
    }
}
