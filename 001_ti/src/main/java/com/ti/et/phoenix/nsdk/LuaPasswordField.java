/*
 * Password field that returns a hash of its contents from getPassword, while still giving the
 * typed length, and tracks whether the user edited it while it had focus.
 */
package com.ti.et.phoenix.nsdk;

import javax.swing.JPasswordField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class LuaPasswordField extends JPasswordField implements DocumentListener {
    boolean changed = false;

    public LuaPasswordField() {
        super();
        getDocument().addDocumentListener(this);
    }

    @Override
    public char[] getPassword() {
        // Returns the hashed characters instead of the typed password
        return Utilities.getCharArrayHash(super.getPassword());
    }

    public int passwordLength() {
        // Counts the typed characters through the inherited getter, not the length of the hash.
        return super.getPassword().length;
    }

    @Override
    public void setText(String s) {
        super.setText(s);
        // Reset after super.setText, whose document events may already have set the flag, so text
        // set by code never counts as a change.
        changed = false;
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
        // Only edits made while the field has focus count as user changes.
        if(this.hasFocus()) changed = true;

    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        if(this.hasFocus()) changed = true;
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
        if(this.hasFocus()) changed = true;
    }

    public boolean isChanged() {
        return changed;
    }
}
