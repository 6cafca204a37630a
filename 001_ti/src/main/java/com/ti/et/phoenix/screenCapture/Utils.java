/*
 * Holds the screen-capture package's shared constants: file extensions, file-chooser filter text,
 * command strings, state codes and view indices. It also has two helpers. One takes the lowercased
 * extension from a file name, and the other copies an AWT image's row-major pixel buffer into an
 * int array indexed [x][y].
 */
package com.ti.et.phoenix.screenCapture;

import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.Image;
import java.awt.image.PixelGrabber;
import java.io.File;
import java.io.IOException;
import java.util.logging.Logger;

public class Utils {

    private static final Logger LOG = Logger.getLogger("Utils");
    public static final String jpeg = "jpeg";
    public static final String jpg = "jpg";
    public static final String gif = "gif";
    public static final int COLORS_FOR_GIF_FORMAT = 255;
    public static final String tiff = "tiff";
    public static final String tif = "tif";
    public static final String png = "png";
    public static final String tnc = "tnc";
    public static final String tno = "tno";
    public static final String bmp = "bmp";
    public static final String images = "jpg, jpeg, bmp, png";
    public static final String tnc_dsc = "*.tnc";
    public static final String tno_dsc = "*.tno";
    public static final String jpg_dsc = "*.jpg, *.jpeg";
    public static final String tif_dsc = "*.tiff, *.tif";
    public static final String gif_dsc = "*.gif";
    public static final String png_dsc = "*.png";
    public static final String bmp_dsc = "*.bmp";
    /**
     * Built when the class is first loaded, so the message lookup runs at that point and the text
     * stays fixed afterwards.
     */
    public static final String images_dsc = MessageUtils.lookupMessage("InsertImageDialog.filter.allImages") + " (*.jpg, *.jpeg, *.bmp, *.png)";
    public static final String img_dsc = "*.gif, *.jpg, *.jpeg, *.tif, *.tiff, *.png";
    public static final String RESOURCE_PATH = "/resources/";
    public static final String IMAGE_PATH = RESOURCE_PATH + "images/";
    public static final String COMBOBOXCHANGED = "comboBoxChanged";
    public static final String UPDATETRIMODEVIEW = "Update Tri-mode View";
    public static final String SELECTED_SCREEN_SHOT = "Selected Screen Shot";
    public static final String CTRL_SELECTED_SCREEN_SHOT_FOR_CAPTURE_WND = "Ctrl Selected Screen Shot For Capture Wnd";
    public static final String SHIFT_SELECTED_SCREEN_SHOT_FOR_CAPTURE_WND = "Shift Selected Screen Shot For Capture Wnd";
    public static final String CTRL_SELECTED_SCREEN_SHOT_FOR_SCREENSHOT = "Ctrl Selected Screen Shot For ScreenShot";
    public static final String SHIFT_SELECTED_SCREEN_SHOT_FOR_SCREENSHOT = "Shift Selected Screen Shot For ScreenShot";
    /**
     * Playback states run from 0 to 4. The device and screenshot-selection codes below reuse some
     * of these values, so a code only has meaning within its own group.
     */
    public static final int READY_STATE = 0;
    public static final int RECORDING_STATE = 1;
    public static final int PLAYING_STATE = 2;
    public static final int PAUSE_STATE = 3;
    public static final int GRAYOUTALL_STATE = 4;
    public static final int NO_DEVICE_CONNECTED_STATE = -2;
    public static final int DEVICE_CONNECTED_STATE = -1;
    public static final int NO_SCREENSHOT_STATE = 0;
    public static final int SINGLE_SCREENSHOT_SELECTED_STATE = 1;
    public static final int MULTIPLE_SCREENSHOT_SELECTED_STATE = 2;
    /**
     * View indices 0 to 5, each paired with a display name in the NM_ constants below.
     */
    public static final int EQUATION = 0;
    public static final int TABLE = 1;
    public static final int GRAPH = 2;
    public static final int STATPLOT = 3;
    public static final int LIST = 4;
    public static final int WINDOW = 5;
    public static final String NM_EQUATION = "Equation";
    public static final String NM_TABLE = "Table";
    public static final String NM_GRAPH = "Graph";
    public static final String NM_STATPLOT = "StatPlot";
    public static final String NM_LIST = "List";
    public static final String NM_WINDOW = "Window";
    public static final int MultiViewNum = 3;

    /**
     * Finds the last character with code 46 in the file name and returns null if it is absent (i =
     * -1), first (i = 0) or last. For a 9-character name with that character at index 5, it
     * returns characters 6 to 8 in lowercase.
     */
    public static String getExtension(File f) {
        String ext = null;
        String name = f.getName();
        int i = name.lastIndexOf(46);
        if (i > 0 && i < name.length() - 1) {
            ext = name.substring(i + 1).toLowerCase();
        }
        return ext;
    }

    /**
     * The image must already be loaded, because getWidth(null) and getHeight(null) return -1 while
     * its size is unknown.
     */
    public static int[][] getPixels(Image image) throws IOException {
        int width = image.getWidth(null);
        int height = image.getHeight(null);
        int[] pixels = new int[width * height];
        PixelGrabber pixelgrabber = new PixelGrabber(image, 0, 0, width, height, pixels, 0, width);
        try {
            // grabPixels blocks until the pixels are delivered. A false result means the grab did
            // not complete, and it is reported as an IOException carrying the grabber's status
            // flags.
            if (!pixelgrabber.grabPixels()) {
                throw new IOException("Grabber returned false: " + pixelgrabber.status());
            }
        } catch (InterruptedException e) {
            // An interrupt is only logged; the method carries on and converts whatever the buffer
            // holds.
            LOG.severe("Exception when grabbing pixels from GIF image: " + e.getMessage());
            e.printStackTrace();
        }
        // Convert the row-major pixel buffer into a [x][y] array
        int[][] grayPixels = new int[width][height];
        int iw = width;
        while (iw-- > 0) {
            int ih = height;
            while (ih-- > 0) {
                // Values are copied unchanged. For width 3, the pixel at x = 2, y = 1 comes from
                // pixels[1 * 3 + 2], which is pixels[5]. Both loops count down from the last index
                // to 0.
                grayPixels[iw][ih] = pixels[ih * width + iw];
            }
        }
        return grayPixels;
    }
}
