package com.ti.et.phoenix.app.web.utils;

import java.awt.Image;
import java.awt.Toolkit;
import java.io.InputStream;
import java.net.URL;

import javax.swing.ImageIcon;

/**
 * The document player's own resources on the class path: its images, in the folder
 * /playericons/, and other files (the licence texts) by their full path.
 */
public class TINspireWebResources {

    /**
     * The slashes make the path absolute on the class path and let a name be appended as is, so
     * "/playericons/" + "a.png" finds the file.
     */
    private static final String ICON_FOLDER = "/playericons/";

    private TINspireWebResources() {
    }

    /**
     * @return the resource at the given class path, or null when there is none
     */
    public static InputStream getResourceAsStream(String path) {
        // The path is resolved against this class, so it needs a leading slash to be taken from
        // the class path root.
        return TINspireWebResources.class.getResourceAsStream(path);
    }

    /**
     * @return the player image of that name, or null when there is none
     */
    public static Image getIcon(String name) {
        URL url = TINspireWebResources.class.getResource(ICON_FOLDER + name);
        return url == null ? null : Toolkit.getDefaultToolkit().getImage(url);
    }

    /**
     * @return the player icon of that name, or null when there is none
     */
    public static ImageIcon getPlayerIcon(String name) {
        URL url = TINspireWebResources.class.getResource(ICON_FOLDER + name);
        return url == null ? null : new ImageIcon(url, name);
    }

    /**
     * @return the player icon of that name at the given scale (0.5 halves it), or null when there
     *         is none
     */
    public static ImageIcon getPlayerIcon(String name, double scale) {
        ImageIcon icon = getPlayerIcon(name);
        if (icon == null) {
            return null;
        }
        // Rounds to the nearest pixel and never goes below 1, because getScaledInstance rejects a
        // zero size. A 3-pixel icon at scale 0.1 gives 1, not 0.
        int width = Math.max(1, (int) Math.round(icon.getIconWidth() * scale));
        int height = Math.max(1, (int) Math.round(icon.getIconHeight() * scale));
        return new ImageIcon(icon.getImage().getScaledInstance(width, height, Image.SCALE_SMOOTH), name);
    }
}
