/*
 * Runs the files panel's filter and Select Handheld actions in the running program against a
 * simulated handheld backed by a new temporary folder. The class setup sets that folder before the
 * program is obtained, and each test then fires actions and checks the connection program's state.
 */
package com.ti.et.nspirews.actions.controller;

import static com.ti.et.nspirews.DocumentsWorkspace.*;
import static org.junit.Assert.*;

import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.et.navnetcommproxy.NavNetCommProxy;
import com.ti.et.phoenix.app.RunningApplication;

import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

/** The files panel's filter (supported files only or all files) and Select Handheld, with the simulated USB handheld. */
public class FilesPanelJobsTest {

    @BeforeClass
    public static void simulatedHandheld() throws Exception {
        // Set before RunningApplication.get, so the folder is already in place when the program
        // comes up and connects.
        System.setProperty(NavNetCommProxy.SIMULATED_HANDHELD_PROPERTY,
                Files.createTempDirectory("handheld").toString());
        RunningApplication.get();
    }

    @Test
    public void filterShowsAllFilesOrSupportedOnly() throws Exception {
        act("action.contentPane.filterBy.submenu.showAll");
        assertFalse(PXConnectApp.getInstance().isNspireSupportedOnly());
        act("action.contentPane.filterBy.submenu.showTINspireOnly");
        assertTrue(PXConnectApp.getInstance().isNspireSupportedOnly());
    }

    @Test
    public void selectTheConnectedHandheld() throws Exception {
        // Polls up to 100 times at 100 ms, about ten seconds, and goes on either way; if the
        // action never becomes enabled, the assertion below fails.
        for (int i = 0; i < 100 && !enabled("action.selectHandheldAction"); i++) {
            Thread.sleep(100);
        }
        act("action.selectHandheldAction");
        // A dummy non-responsive device here would mean the selection did not reach the simulated
        // handheld.
        assertFalse(PXConnectApp.getInstance().connectedDevice().isDummyNonResponsiveDevice());
    }
}
