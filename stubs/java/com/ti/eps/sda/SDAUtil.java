package com.ti.eps.sda;

import com.ti.eps.sda.exception.SDAException;

import java.io.File;

/**
 * Stand-in for the licence manager client's utilities (the licence server can't be had here):
 * the licence preference files, the purchase page and the proxy set-up.
 * The preference files sit in "Texas Instruments/SDA" under the user.appdata.path setting, or
 * the user's home when it is not set; the purchase page is the sda.purchase.url setting (this
 * machine by default).
 */
public final class SDAUtil {

    private SDAUtil() {
    }

    private static File getPrefsFolder() {
        String base = System.getProperty("user.appdata.path", System.getProperty("user.home"));
        return new File(base, "Texas Instruments" + File.separator + "SDA");
    }

    public static String getAdminPrefsFile() {
        return new File(getPrefsFolder(), "admin.prefs").getPath();
    }

    public static String getUserPrefsFile() {
        return new File(getPrefsFolder(), "user.prefs").getPath();
    }

    /**
     * True when the folder (the preferences folder for null) can be written, or could be created.
     */
    public static boolean hasWriteAccess(String folder) throws SDAException {
        File f = (folder == null) ? getPrefsFolder() : new File(folder);
        while (f != null && !f.exists()) {
            f = f.getAbsoluteFile().getParentFile();
        }
        if (f == null) {
            throw new SDAException("c01");
        }
        return f.canWrite();
    }

    public static String getPurchaseUrl() {
        return System.getProperty("sda.purchase.url", "http://localhost/purchase");
    }

    /**
     * HTTP connections of this program go through the system's proxy settings.
     */
    public static void setHttpProxy() {
        System.setProperty("java.net.useSystemProxies", "true");
    }
}
