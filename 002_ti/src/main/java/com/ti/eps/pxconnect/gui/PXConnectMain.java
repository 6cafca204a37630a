/*
 * Starts the program on the Swing event thread. It initializes the handheld communication proxy
 * with the logs folder and hands the proxy and the file converter to the app singleton. It then
 * creates the main window, installs a user prompt built with that window, and shows it. The prompt
 * is set only after the frame exists because its constructor takes the frame.
 */
package com.ti.eps.pxconnect.gui;

import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.fileConversion.FileConversionAPI;
import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.et.navnetcommproxy.NavNetCommProxy;

import java.io.File;

import javax.swing.SwingUtilities;

/**
 * Starts the handheld connection program: its handheld link, its file converter and its main
 * window.
 */
public class PXConnectMain
{
    public static void main(String[] args)
    {
        SwingUtilities.invokeLater(new Runnable() {
            public void run()
            {
                NavNetCommProxy.init(new File(PlatformManagement.getApplicationLogsFolder()), "PXConnect", 0);
                PXConnectApp.getInstance().setCommProxy(NavNetCommProxy.getInstance());
                PXConnectApp.getInstance().setFileConversionAPI(FileConversionAPI.getInstance(null));
                MainFrame frame = new MainFrame();
                PXConnectApp.getInstance().setUserInfoAndPrompt(new MyUserInfoAndPrompt(frame));
                frame.setVisible(true);
            }
        });
    }
}
