package com.ti.et.phoenix.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ti.et.phoenix.utils.UserPropertyManagement;

import org.junit.Test;

/** The start's rule for asking for the documents folder again (the first-start dialog). */
public class NspireFolderManagerTest
{
    @Test
    public void theFolderIsAskedForAgainAfterAnUpgradeOrALanguagePackChangeOnly() throws Exception
    {
        NspireFolderManager folders = RunningApplication.get().getNspireFolderManager();
        String stored = UserPropertyManagement.getUserProperty("version");
        // as answered at the first start: not asked again
        assertFalse(folders.shouldReplaceFolder());
        try
        {
            UserPropertyManagement.setUserProperty("version", "4.0.0.9");
            assertTrue(folders.shouldReplaceFolder());
            UserPropertyManagement.setUserProperty("version", "3.9.9.99");
            assertTrue(folders.shouldReplaceFolder());
            // a newer program ran here before, or the stored version can't be read: kept
            UserPropertyManagement.setUserProperty("version", "4.1.0.0");
            assertFalse(folders.shouldReplaceFolder());
            UserPropertyManagement.setUserProperty("version", "4.0.x.10");
            assertFalse(folders.shouldReplaceFolder());
            UserPropertyManagement.setUserProperty("version", stored);
            UserPropertyManagement.setUserProperty("firstTime", "true");
            assertTrue(folders.shouldReplaceFolder());
        }
        finally
        {
            UserPropertyManagement.setUserProperty("version", stored);
            UserPropertyManagement.setUserProperty("firstTime", "false");
        }
    }
}
