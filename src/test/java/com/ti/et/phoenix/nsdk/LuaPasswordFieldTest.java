package com.ti.et.phoenix.nsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class LuaPasswordFieldTest {

    /** The field hands out a hash of what was typed: the same text gives the same hash, never the text. */
    @Test
    public void passwordIsKeptAsItsHash() {
        LuaPasswordField field = new LuaPasswordField();
        field.setText("secret");
        char[] hash = field.getPassword();
        // Counts the typed text, 6 characters, not the hash.
        assertEquals(6, field.passwordLength());
        assertFalse(new String(hash).contains("secret"));
        // Setting the text in code is not counted as a change.
        assertFalse(field.isChanged());

        LuaPasswordField again = new LuaPasswordField();
        again.setText("secret");
        assertTrue(Arrays.equals(hash, again.getPassword()));
        // Case matters: "Secret" hashes differently.
        again.setText("Secret");
        assertFalse(Arrays.equals(hash, again.getPassword()));
    }
}
