package com.ti.et.phoenix.utils;

import java.io.File;

public abstract class HelpLauncher {
    /**
     * macOS and Windows have their own launchers; other systems open help through the browser.
     */
    public static HelpLauncher getOSHelpLauncher() {
        String os = System.getProperty("os.name").toLowerCase();
        if (os.indexOf("mac os x") != -1) {
            return new MacOSXHelpLauncher();
        } else if (os.indexOf("windows") != -1) {
            return new WindowsHelpLauncher();
        } else {
            return new UnixHelpLauncher();
        }
    }

    /**
     * Subclasses open the help file, with topic naming the entry to show.
     */
    public abstract void launch(File htmlFileLocation, String topic);

    public abstract void launchURL(String URL);
}
