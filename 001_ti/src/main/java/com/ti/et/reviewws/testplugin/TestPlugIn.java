package com.ti.et.reviewws.testplugin;

import javax.swing.SwingUtilities;

import com.ti.education.nspirejdk.IPlugIn;
import com.ti.education.nspirejdk.NspireJDK;
import com.ti.et.phoenix.network.testapp.HostTestAppGui;

/**
 * The response simulator (PlugInManager loads it when -DResponseSimulator is set): opens the
 * network test window, whose students' answers go into the activity being reviewed.
 */
public class TestPlugIn implements IPlugIn {

    public void init() {
        // The dialog is built on the event thread, whatever thread runs init.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                new HostTestAppGui(NspireJDK.getMainFrame()).showHostTestAppDialog();
            }
        });
    }
}
