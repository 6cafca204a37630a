package com.ti.et.resourceManagement.exports;

import java.awt.Cursor;
import java.awt.Image;
import java.awt.Point;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * Strings, mnemonics, icons and images of one resource bundle and its icons and images folder,
 * as handed out by ResourceManagementFactory.
 */
public interface IResourceManagement
{
    /**
     * The values in sReplace fill the string looked up by sKey.
     */
    public String getFormattedString(String sKey, Object[] sReplace);

    public String lookupMessage(String sKey);

    public int lookupMnemonic(String sMnemonicKey);

    public ImageIcon getImageIcon(String sKey);

    public void adjustLocation(JDialog dlg, JFrame parent);

    public Cursor createCursor(Image cursor, Point hotPoint, String cursName);

    /**
     * createImageIcon takes an image name, while getImageIcon takes a bundle key.
     */
    public ImageIcon createImageIcon(String imageName);

    public ImageIcon createNullIcon();

    public String getMnemonic(int nMnemonic);

    public Image loadImage(URL imageUrl);
}
