package com.ti.et.phoenix.utils;

import java.io.File;

public abstract class HelpLauncher {
    /**
     * Only macOS and Windows are supported; on any other system this returns null, so callers must
     * check.
     */
    public static HelpLauncher getOSHelpLauncher() {
        String os = System.getProperty("os.name").toLowerCase();
        if (os.indexOf("mac os x") != -1) {
            return new MacOSXHelpLauncher();
        } else if (os.indexOf("windows") != -1) {
            return new WindowsHelpLauncher();
        } else {
            return null;
        }
    }

    /**
     * Subclasses open the help file, with topic naming the entry to show.
     */
    public abstract void launch(File htmlFileLocation, String topic);

    public abstract void launchURL(String URL);
}
