/*
 * Stand-in for com.jidesoft.shortcut.KeyboardShortcut of the commercial JIDE library, which no
 * registry serves: one key stroke that triggers an action.
 */
package com.jidesoft.shortcut;

import javax.swing.KeyStroke;

public class KeyboardShortcut {

    private final KeyStroke keyStroke;

    public KeyboardShortcut(KeyStroke keyStroke) {
        this.keyStroke = keyStroke;
    }

    public KeyStroke getKeyStroke() {
        return keyStroke;
    }

    public boolean equals(Object o) {
        return o instanceof KeyboardShortcut && keyStroke != null && keyStroke.equals(((KeyboardShortcut) o).keyStroke);
    }

    public int hashCode() {
        return keyStroke == null ? 0 : keyStroke.hashCode();
    }

    public String toString() {
        return String.valueOf(keyStroke);
    }
}
