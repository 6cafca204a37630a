/*
 * Loads fonts and copies files on the local file system. Fonts are read from a fonts folder under
 * the codebase. The two-argument fileCopy moves bytes between NIO file channels and returns dst,
 * or "" on rejected input or an I/O error. The four-argument fileCopy builds both paths with the
 * platform separator and delegates to the two-argument version. The resource-to-temp and
 * codebase-to-temp variants use the lazily created temp directory from the parent class as the
 * destination.
 */
package com.ti.et.phoenix.resource;

import com.ti.et.phoenix.app.CriticalErrorAPIs;

import java.awt.Font;
import java.awt.FontFormatException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.logging.Level;

public class BaseResourceLoaderHelper extends AbstractResourceLoaderHelper
{

    /**
     * This constructor receives the codebase and resources paths to initialize
     * this class.
     * 
     * @param codeBase
     * @param resourcePath
     */
    public BaseResourceLoaderHelper(String codeBase, String resourcePath)
    {
        super(codeBase, resourcePath);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ti.et.phoenix.resource.IResourceLoaderHelper#loadFont(java.lang.String
     * )
     */
    @Override
    public Font loadFont(String fontName)
    {
        LOG.fine("Loading font: " + fontName);
        Font font = null;

        // Builds <codebase><sep>fonts<sep><name> and turns URL-encoded spaces back into real ones.
        // For example, codebase "/opt/my%20app" with name "a.ttf" gives "/opt/my app/fonts/a.ttf".
        String fontDir = (this.getCodeBase() + File.separatorChar + "fonts" + File.separatorChar + fontName)
                .replaceAll("%20", " ");

        File f = new File(fontDir);
        try
        {
            font = Font.createFont(Font.TRUETYPE_FONT, f);
        }
        catch (FontFormatException e)
        {
            LOG.severe("FontFormatException:" + e.getMessage());
        }
        catch (IOException e)
        {
            LOG.severe("IOException:" + e.getMessage());
        }

        // A missing or unreadable font shows the missing-files error, but null is still returned
        // to the caller.
        if (null == font)
        {
            CriticalErrorAPIs.displayMissingFilesError();
        }
        LOG.fine("Loaded default font success.");

        return font;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ti.et.phoenix.resource.IResourceLoaderHelper#fileCopy(java.lang.String
     * , java.lang.String)
     */
    @Override
    public String fileCopy(String src, String dst)
    {

        LOG.info("Attempting to download file: " + src);

        // Null or empty arguments are rejected before any stream is opened.
        if (null == src || "".equals(src) || null == dst || "".equals(dst))
        {
            LOG.warning("Given source and destination parameters can be neither null nor empty");
            return "";
        }
        FileChannel sourceChannel = null;
        FileChannel destinationChannel = null;

        try
        {
            // A missing source throws FileNotFoundException, which is caught as IOException and
            // returns "". Opening the FileOutputStream creates dst or truncates an existing file.
            sourceChannel = new FileInputStream(src).getChannel();
            destinationChannel = new FileOutputStream(dst).getChannel();

            // transferFrom can move fewer bytes than requested. A short count is logged here but
            // is not retried.
            if (destinationChannel.transferFrom(sourceChannel, 0, sourceChannel.size()) != sourceChannel.size())
            {
                LOG.severe("Could not copy resources to:" + dst);
            }
        }
        catch (IOException ex)
        {
            LOG.log(Level.SEVERE, "filecopy exception...", ex);
            return "";
        }
        finally
        {
            // Closing each channel also closes its stream. A failure while closing is only logged
            // and does not change the returned value.
            try
            {
                if (null != sourceChannel)
                {
                    sourceChannel.close();
                }
                if (null != destinationChannel)
                {
                    destinationChannel.close();
                }
            }
            catch (IOException ex1)
            {
                LOG.log(Level.SEVERE, "filecopy exception...", ex1);
            }
        }

        LOG.fine("Downloaded file: " + dst);

        // An IOException gives "", but dst is still returned after a short copy, so a returned
        // path does not prove the file was fully copied.
        return dst;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ti.et.phoenix.resource.IResourceLoaderHelper#fileCopy(java.lang.String
     * , java.lang.String, java.lang.String, java.lang.String)
     */
    @Override
    public String fileCopy(String srcDir, String srcName, String dstDir, String dstName)
    {

        // Each directory gets a trailing platform separator and its slashes are converted. On
        // Windows, ("a/b", "c.txt", "d", "e") becomes "a\\b\\c.txt" copied to "d\\e". A null
        // directory becomes "", so only the name is used.
        return fileCopy(formatPath(srcDir, File.separator, true) + formatPath(srcName, File.separator, false),
                formatPath(dstDir, File.separator, true) + formatPath(dstName, File.separator, false));
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ti.et.phoenix.resource.IResourceLoaderHelper#fileCopyResToTemp(java
     * .lang.String, java.lang.String)
     */
    @Override
    public String fileCopyResToTemp(String fileName, String destName)
    {
        // Copies from the configured resource path into the temp directory and returns the
        // destination path, or "" on failure.
        return fileCopy(getResourcePath(), fileName, getTempResourcePath(), destName);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ti.et.phoenix.resource.IResourceLoaderHelper#fileCopyCodebaseToTemp
     * (java.lang.String, java.lang.String)
     */
    @Override
    public String fileCopyCodebaseToTemp(String fileName, String destName)
    {
        // Same as the resource-to-temp copy, but the source directory is the codebase.
        return fileCopy(getCodeBase(), fileName, getTempResourcePath(), destName);
    }

}
