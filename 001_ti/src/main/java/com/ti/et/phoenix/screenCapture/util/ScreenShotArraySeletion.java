/*
 * Clipboard content that offers an array of images as HTML. The constructor finds the system temp
 * directory. When a receiver asks for the HTML flavor, getTransferData writes each image there as
 * a PNG and returns an HTML page of img tags pointing at those files, as a UTF-8 stream. The files
 * are written on each request, not at construction.
 */
package com.ti.et.phoenix.screenCapture.util;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public class ScreenShotArraySeletion implements Transferable, ClipboardOwner {

    /**
     * The InputStream representation class means getTransferData must hand back a stream, not a
     * String.
     */
    private final DataFlavor htmlFlavor = new DataFlavor(
            "text/html; class=java.io.InputStream", "Html text");

    /**
     * Holds the array reference as passed in; the images are read only when data is requested.
     */
    protected BufferedImage[] imageArray;

    File systemTempDir = null;

    public ScreenShotArraySeletion(BufferedImage[] bufferedImage) {
        imageArray = bufferedImage;
        File tempFile = null;
        String sysTempDirPath = "";
        try {
            // An empty temp file is made only to learn the default temp directory, and it is
            // deleted below.
            tempFile = File.createTempFile("tempemulatorfile", "");
        } catch (IOException e) {
        }
        sysTempDirPath = tempFile.getParent();
        systemTempDir = new File(sysTempDirPath);
        tempFile.delete();
    }

    /*
     * (non-Javadoc)
     * @see java.awt.datatransfer.Transferable#getTransferData(java.awt.datatransfer
     * .DataFlavor)
     */
    public Object getTransferData(DataFlavor flavor)
            throws UnsupportedFlavorException, IOException {
        if (flavor.equals(htmlFlavor)) {
            String[] string = new String[imageArray.length];
            char[] array = new char[imageArray.length];
            String html = "", htmlImages = "";

            for (int i = 0; i < array.length; i++) {
                // The platform's separator joins these paths. Files are named
                // screenshot0.png, screenshot1.png and so on, and they overwrite files from
                // earlier transfers.
                String strFile = systemTempDir.getPath() + File.separator
                        + "screenshot" + i
                        + ".png";
                this.saveImageToFile(imageArray[i], strFile);
                // The src holds the plain file path as built above. Tags are joined in array order
                // with no separator.
                string[i] = "<img src=\"" + strFile
                        + "\" alt=\"Border\" align=\"bottom\"/>";
                htmlImages += string[i];
            }
            html = "<html>" + htmlImages + "</html>";

            // Encoded as UTF-8 bytes regardless of the platform default charset.
            return new ByteArrayInputStream(html.getBytes("UTF-8"));
        } else {
            // Any other flavor is refused, matching what isDataFlavorSupported reports.
            throw new UnsupportedFlavorException(htmlFlavor);
        }
    }

    public boolean saveImageToFile(BufferedImage NspireScreen, String outFile) {
        BufferedImage img = NspireScreen;
        try {
            // Writes a PNG and replaces any existing file at that path. An IOException is printed
            // to stderr and not passed on.
            ImageIO.write(img, "png", new File(outFile));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return true;
    }

    /*
     * (non-Javadoc)
     * @see
     * java.awt.datatransfer.Transferable#getTransferDataFlavors()
     */
    public DataFlavor[] getTransferDataFlavors() {
        // only the html flavor is offered
        return new DataFlavor[] {
            this.htmlFlavor
        };
    }

    /*
     * (non-Javadoc)
     * @see
     * java.awt.datatransfer.Transferable#isDataFlavorSupported(java.awt.datatransfer
     * .DataFlavor)
     */
    public boolean isDataFlavorSupported(DataFlavor flavor) {
        // Uses DataFlavor's MIME-based equality against the single offered flavor.
        return this.htmlFlavor.equals(flavor);
    }

    /*
     * (non-Javadoc)
     * @see
     * java.awt.datatransfer.ClipboardOwner#lostOwnership(java.awt.datatransfer
     * .Clipboard, java.awt.datatransfer.Transferable)
     */
    public void lostOwnership(Clipboard clipboard, Transferable contents) {
        // nothing to do
    }

}
