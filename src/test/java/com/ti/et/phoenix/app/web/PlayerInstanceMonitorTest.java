package com.ti.et.phoenix.app.web;

import static org.junit.Assert.assertNull;
import static org.junit.Assume.assumeFalse;

import com.sun.jna.Platform;

import org.junit.Test;

public class PlayerInstanceMonitorTest {

    /** The player asks for a document from the Windows command line at every start. */
    @Test
    public void offWindowsThereIsNoCommandLineDocumentAndNoError() {
        // On Windows the result depends on the real command line, so the test runs only elsewhere.
        assumeFalse(Platform.isWindows());
        assertNull(PlayerInstanceMonitor.getFileURI());
    }
}
