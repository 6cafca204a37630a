package com.ti.eps.nav.exports;

import com.ti.et.platformManagement.exports.IPlatformManagement;
import com.ti.et.resourceManagement.exports.IResourceManagement;
import com.ti.et.utils.upgrade.software.TISoftware;

import java.io.File;

import javax.swing.JFrame;

/**
 * What the classroom model needs from the program that hosts it: its folders, frame, name and
 * state. The host hands one to NavOneHomeFactory.config.
 */
public interface IAppUtils {

    File getDocumentsDirectory();

    File getAppDataDirectory();

    String getAppName();

    JFrame getAppFrame();

    boolean isRunningInteractiveShell();

    boolean isIconified();

    boolean isShuttingDown();

    void setIconified(boolean b);

    File getTmpDir();

    IPlatformManagement getPlatformManagement();

    void shutDown();

    TISoftware getTISoftware();

    /**
     * Returns a Boolean object, and unboxing a null from an implementation throws
     * NullPointerException.
     */
    Boolean isAppInitializing();

    String getDecodedUTF8(String sURL);

    String getEncodedUTF8(String sURL);

    IResourceManagement getResourceManagement();
}
