/*
 * Checks image files picked for insertion and passes readable ones to the native engine for the
 * current document. isValidFormat matches the file extension against the supported list and shows
 * its own error dialog on a miss. isValidSize only returns false, showing nothing. loadImage reads
 * the file with ImageIO, converts it through ImageConverter and hands the converter to
 * ApplWrapper; any failed step ends in the same error dialog. Every dialog is parented on the
 * application's main frame.
 */
package com.ti.et.phoenix.app.view;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.ImageConverter;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.utils.CustomFileFilter;
import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.JOptionPane;

/**
 * Checks image files and loads them into the current document through the engine.
 */
public class NspireImagesManager
{
    private static final Logger LOG = Logger.getLogger(NspireImagesManager.class.getSimpleName());
    private static final String[] SUPPORTED_IMAGES = { "jpg", "jpeg", "bmp", "png" };
    /**
     * Upper size limit in bytes: 20 × 1024 × 1024 = 20,971,520.
     */
    private static final long MAX_IMAGE_FILE_SIZE = 20L * 1024 * 1024;

    public String[] getSupportedImages()
    {
        // A copy, so callers cannot change the shared list.
        return SUPPORTED_IMAGES.clone();
    }

    /**
     * @return true when the text is a usable value (not empty, not a missing string)
     */
    public boolean isInputValid(String input)
    {
        // Text of only whitespace and the exact text "###" both count as invalid.
        return input != null && input.trim().length() > 0 && !input.equals("###");
    }

    public boolean isValidFormat(File file)
    {
        // Compared with equals, so the extension must match an entry exactly as getExtension
        // returns it.
        String ext = CustomFileFilter.getExtension(file);
        for (String supported : SUPPORTED_IMAGES)
        {
            if (supported.equals(ext))
            {
                return true;
            }
        }
        doErrorMsg(file, "insertImagedialog.notSupportedImage", "InsertImageDialog.title");
        return false;
    }

    public boolean isValidSize(File file)
    {
        // A zero-length file is rejected, and so is a missing one, since File.length gives 0 for
        // it; 20,971,520 bytes passes, one byte more fails.
        return file.length() > 0 && file.length() <= MAX_IMAGE_FILE_SIZE;
    }

    /**
     * Reads the image and hands it to the engine, which inserts it into the current document.
     */
    public boolean loadImage(String path)
    {
        try
        {
            BufferedImage img = ImageIO.read(new File(path));
            // ImageIO.read gives null when no reader takes the content, so a file with a supported
            // extension but other content still ends in the error dialog.
            if (img != null)
            {
                ImageConverter converter = new ImageConverter();
                if (converter.loadImage(img))
                {
                    // The engine's answer is returned as is, so a false from the engine shows no
                    // dialog here.
                    return ApplWrapper.loadImage(converter);
                }
            }
        }
        catch (IOException e)
        {
            LOG.warning("Could not read image " + path + ": " + e.getMessage());
        }
        // Reached when the image is null, the conversion fails or reading throws.
        doErrorMsg(new File(path), "insertImagedialog.notSupportedImage", "InsertImageDialog.title");
        return false;
    }

    public void doErrorMsg(File file, String descKey, String titleKey)
    {
        JOptionPane.showMessageDialog(Application.getINSTANCE().getMainFrame(),
                MessageUtils.wordWrap(MessageUtils.formatMessage(descKey, file.getName())),
                MessageUtils.lookupMessage(titleKey), JOptionPane.ERROR_MESSAGE);
    }
}
