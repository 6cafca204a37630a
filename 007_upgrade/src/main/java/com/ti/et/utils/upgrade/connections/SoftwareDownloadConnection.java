package com.ti.et.utils.upgrade.connections;

import com.ti.et.utils.upgrade.responses.WebResponse;
import com.ti.et.utils.upgrade.software.TIDeviceOS;
import com.ti.et.utils.upgrade.software.TISoftware;
import com.ti.et.utils.upgrade.util.PlatformManagement;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.util.logging.Level;

/**
 * This is the definition of how the upgrade files are downloaded, "readResponse()" is the method where the download is performed
 *
 *
 */
public class SoftwareDownloadConnection extends WebConnection
{
    /**
     * Size in bytes of the read buffer, i.e. the most bytes taken per read call.
     */
    private static final int DOWNLOAD_RATE = 10000;
    private File upgradeFile;
    private File tmpFile;
    private long size;
    private boolean deleteOnExit;

    /**
     * The download URL and expected file size come from the software's server download info. No
     * client or request body is used, and data first goes to a file of the same name in the temp
     * dir.
     */
    protected SoftwareDownloadConnection(TISoftware cloudSoftware, File output)
    {
        super(cloudSoftware.getUpgradeServerInfo().getDownloadInfo().getDownloadServiceUrl());
        this.size = cloudSoftware.getUpgradeServerInfo().getDownloadInfo().getFileSize();
        this.upgradeFile = output;
        this.tmpFile = new File(PlatformManagement.getTmpDir(), output.getName());
        // Device OS downloads always delete the temp file on exit. Other downloads do so only when
        // the file was copied elsewhere.
        this.deleteOnExit = cloudSoftware instanceof TIDeviceOS;

    }

    /**
     * Not implemented for download connection
     */
    @Override
    protected String getRequest()
    {
        // Never called, because sendRequest is overridden and sends nothing.
        return null;
    }

    /**
     * Not implemented for download connection
     */
    @Override
    protected WebResponse getResponse()
    {
        return null;
    }

    /**
     * Not implemented for download connection
     */
    @Override
    protected void sendRequest() throws Exception
    {
        //Nothing to do, connection is already open, no need to send anything.
    }

    /**
     * Used to test if we can write on folders.
     *
     * @param folder The folder in which to try to create a temp file.
     * @return <code>true</code>, if a temp file could be successfully be created in the folder, <code>false</code>
     *         otherwise.
     */
    private boolean canWriteOnFolder(File folder)
    {
        // Tests writability by creating and deleting a real temp file. A null or non-directory
        // folder gives false.
        boolean result = false;
        if (null != folder && folder.isDirectory())
        {
            try
            {
                File gen = File.createTempFile("tmp", null, folder);
                result = gen.exists();
                gen.delete();
            }
            catch (IOException e)
            {
                result = false;
            }
        }

        return result;
    }

    /**
     * Performs the download from the given url provided by the server
     */
    @Override
    protected void readResponse() throws Exception
    {
        final File parent = upgradeFile.getParentFile();
        // Fails before any data is fetched. ConnectionThread stores the IOException, where
        // getException() returns it.
        if (null == parent || !canWriteOnFolder(parent))
        {
            throw new IOException();
        }

        InputStream in = connection.getInputStream();
        byte[] buffer = new byte[DOWNLOAD_RATE];
        long bytesWritten = 0;
        int numBytesRead = 0;
        FileOutputStream fos = new FileOutputStream(tmpFile);

        // Stops at end of stream (-1) or on cancel. Cancel is only seen between reads, and a
        // stalled read can wait up to the TIMEOUT read timeout.
        while (!hasBeenCancelled && numBytesRead >= 0)
        {
            numBytesRead = in.read(buffer, 0, DOWNLOAD_RATE);
            if (numBytesRead != -1)
            {
                fos.write(buffer, 0, numBytesRead);
                bytesWritten += numBytesRead;
                // Multiplying before dividing keeps integer precision. For example, 2,500 of
                // 10,000 bytes gives 2,500 * 100 / 10,000 = 25.
                setProgress((int) (bytesWritten * MAX_PROGESS / size));
            }
        }
        LOG.log(Level.INFO, "Downloading complete, closing streams...");
        in.close();
        fos.close();

        // When the output file already lies in the temp dir, the data was written straight to it
        // and no copy is needed.
        if (!tmpFile.equals(upgradeFile))
        {
            // A cancelled download is never copied to the output file; its partial temp file is
            // only marked for deletion.
            if (!hasBeenCancelled)
            {
                FileChannel inChannel = new FileInputStream(tmpFile).getChannel();
                FileChannel outChannel = new FileOutputStream(upgradeFile).getChannel();
                LOG.log(Level.INFO, "Copying " + tmpFile.getName() + " from " + tmpFile.getParent() + " to " + upgradeFile.getParent());
                outChannel.transferFrom(inChannel, 0, inChannel.size());
                inChannel.close();
                outChannel.close();
            }

            // Here the temp file is only an intermediate copy, so it is always removed on exit.
            deleteOnExit = true;
        }

        LOG.log(Level.INFO, (deleteOnExit ? "" : "Not ") + "marking tmp " + tmpFile.getName() + " to be deleted on exit");

        if (deleteOnExit)
        {
            tmpFile.deleteOnExit();
        }
    }
}
