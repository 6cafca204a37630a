package com.ti.eps.pxconnect.gui.util;

import com.ti.eps.pxconnect.util.ResourceManagement;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.net.URL;

import javax.swing.ImageIcon;

/**
 * Small helpers of the handheld connection program's screens.
 */
public class UIUtilities
{
    /**
     * The image of the given name from the program's images folder (ResourceManagement.IMAGE_PATH) (or a full resource path),
     * null when there is none.
     */
    public static ImageIcon createImageIcon(String path)
    {
        if (path == null)
            return null;
        // A leading '/' means a full resource path. Any other name is looked up under IMAGE_PATH,
        // so "a.png" becomes IMAGE_PATH + "a.png".
        URL url = UIUtilities.class.getResource(path.startsWith("/") ? path : ResourceManagement.IMAGE_PATH + path);
        return url == null ? null : new ImageIcon(url);
    }

    /**
     * Places the window in the middle of the screen.
     */
    public static void centerWindow(Window window)
    {
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension size = window.getSize();
        // Clamped at 0, so a window larger than the screen keeps its top-left corner on the
        // screen.
        window.setLocation(Math.max(0, (screen.width - size.width) / 2), Math.max(0, (screen.height - size.height) / 2));
    }
}
