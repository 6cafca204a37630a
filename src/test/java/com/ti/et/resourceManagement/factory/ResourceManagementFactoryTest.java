/*
 * Checks ResourceManagementFactory against a test bundle of strings and an icon folder: messages,
 * mnemonics, formatted strings and icons found there, and placeholders for keys that are missing.
 */
package com.ti.et.resourceManagement.factory;

import static org.junit.Assert.*;

import javax.swing.ImageIcon;

import org.junit.Test;

import com.ti.et.resourceManagement.exports.IResourceManagement;

public class ResourceManagementFactoryTest {

    /**
     * The spaces and capitals are kept on purpose; the assertion below expects the same instance
     * for the trimmed, lower-case names.
     */
    private IResourceManagement rm = ResourceManagementFactory.getResourceManagement(" PlatformTestStrings ", "/PlatformTestIcons/");

    @Test
    public void stringsAndIconsComeFromTheBundle() {
        assertSame(rm, ResourceManagementFactory.getResourceManagement("platformteststrings", "/platformtesticons/"));
        assertEquals("File", rm.lookupMessage("Menu.File"));
        assertEquals('F', rm.lookupMnemonic("Menu.File"));
        // embedded %%keys%%, several in one value, one holding a "$", and an apostrophe kept by the format
        assertEquals("Welcome to Classroom, Ann. It's $5 from File.", rm.getFormattedString("Welcome", new Object[] {"Ann"}));
        ImageIcon icon = rm.getImageIcon("Open.Icon");
        assertEquals(2, icon.getIconWidth());
        assertEquals(3, icon.getIconHeight());
    }

    @Test
    public void missingKeysGiveThePlaceholders() {
        // A missing message gives "###", a missing mnemonic 0, and a missing icon the shared null
        // icon, 24 pixels wide.
        assertEquals("###", rm.lookupMessage("No.Such.Key"));
        assertEquals(0, rm.lookupMnemonic("No.Such.Key"));
        assertSame(rm.createNullIcon(), rm.getImageIcon("No.Such.Icon"));
        assertEquals(24, rm.createNullIcon().getIconWidth());
    }
}
