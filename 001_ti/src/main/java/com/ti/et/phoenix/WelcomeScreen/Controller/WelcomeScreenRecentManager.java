package com.ti.et.phoenix.WelcomeScreen.Controller;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.controller.DocumentRecentManager;
import com.ti.et.phoenix.utils.GuiUtils;
import com.ti.et.phoenix.utils.PlatformManagement;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.logging.Logger;

import javax.imageio.ImageIO;

/**
 * Keeps the thumbnails of the recent documents shown on the welcome screen. Thumbnail N
 * ("recentN.png" in the application support folder) belongs to the N-th recent document, the
 * most recent first, in step with DocumentRecentManager's list.
 */
public class WelcomeScreenRecentManager
{
    private static final Logger LOG = Logger.getLogger(WelcomeScreenRecentManager.class.getSimpleName());
    /**
     * Thumbnails are drawn at 160 by 120 pixels.
     */
    private static final Dimension THUMBNAIL_SIZE = new Dimension(160, 120);

    public static File getImageFile(int position)
    {
        // The position is used as given: 3 gives recent3.png.
        return new File(PlatformManagement.getApplicationSupportFolder(), "recent" + position + ".png");
    }

    /**
     * Moves every thumbnail one place down (N to N+1), freeing place 1 for the document just
     * opened or saved; the last one falls off.
     */
    public static void renameImages()
    {
        // Deleting the last place first frees its name for the rename from the place before it.
        getImageFile(DocumentRecentManager.MAX_FILE_NUMBER).delete();
        // Runs from the end down so each rename goes into a name already freed. For a maximum of
        // N: N-1 to N first, 1 to 2 last.
        for (int i = DocumentRecentManager.MAX_FILE_NUMBER - 1; i >= 1; i--)
        {
            File f = getImageFile(i);
            // Gaps are skipped, so a missing thumbnail also leaves the next place empty after the
            // shift.
            if (f.exists())
            {
                f.renameTo(getImageFile(i + 1));
            }
        }
    }

    /**
     * Removes the thumbnail of the document at the given place (1 based) and moves the later ones
     * up by one.
     */
    public static void sortImages(int position)
    {
        getImageFile(position).delete();
        // Runs upward so each rename goes into the name just freed. With position 2: 3 to 2, then
        // 4 to 3, and so on.
        for (int i = position + 1; i <= DocumentRecentManager.MAX_FILE_NUMBER; i++)
        {
            File f = getImageFile(i);
            if (f.exists())
            {
                f.renameTo(getImageFile(i - 1));
            }
        }
    }

    /**
     * Saves the current page of the current document, shown as on the handheld, as thumbnail 1.
     */
    public static void saveImage()
    {
        saveCurrentCard();
    }

    /**
     * Saves the current page of the document just opened as thumbnail 1.
     */
    public static void saveImageRecentlyOpen()
    {
        saveCurrentCard();
    }

    private static void saveCurrentCard()
    {
        // With no current document or card viewer nothing is written, and the old thumbnail 1
        // stays.
        DocController wnd = Application.getINSTANCE().getDocumentApp().focusManager().getCurrentDocController();
        if (wnd == null || wnd.getDocument() == null || wnd.getDocument().getCardViewer() == null)
        {
            return;
        }
        write(wnd.getDocument().getCardViewer().getCardImage(1, THUMBNAIL_SIZE, false));
    }

    /**
     * Saves the publish view thumbnail as thumbnail 1.
     */
    public static void savePublishViewImage(Application app)
    {
        write(toBufferedImage(GuiUtils.createImageIcon("tnsp180.png").getImage()));
    }

    private static void write(BufferedImage img)
    {
        if (img == null)
        {
            return;
        }
        // Always place 1, and whatever is there is overwritten, so renameImages has to run first
        // to keep it.
        File f = getImageFile(1);
        // Creates the application support folder when missing; otherwise the first save would
        // fail.
        f.getParentFile().mkdirs();
        try
        {
            ImageIO.write(img, "png", f);
        }
        catch (IOException e)
        {
            // A failed save is only logged, and the caller is not told.
            LOG.warning("Could not save " + f + ": " + e.getMessage());
        }
    }

    public static BufferedImage toBufferedImage(Image image)
    {
        if (image instanceof BufferedImage)
        {
            // Returned as it is, not copied.
            return (BufferedImage) image;
        }
        // Sizes are read with no observer, so an image still loading reports -1. Math.max keeps
        // both at least 1, which BufferedImage requires.
        BufferedImage img = new BufferedImage(Math.max(1, image.getWidth(null)), Math.max(1, image.getHeight(null)),
                BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.drawImage(image, 0, 0, null);
        g.dispose();
        return img;
    }
}
