package com.ti.et.phoenix.publisher.model;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.view.MainFrame;
import com.ti.et.phoenix.utils.MessageUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.swing.JOptionPane;

/**
 * This Class allows to unzip a document in a location and create a zip archive
 * from a file or folder.
 * 
 */
public class ZipPublisherHandler {

    private static final Logger LOG = Logger.getLogger("PublishViewComponent");
    
    /**
     * The size of the buffers used by the buffered input and output streams.
     *
     */ 
    private static final int STREAM_BUFFER_SIZE = 64 * 1024;
    
    /**
     * This parameter represents the total number of entities that compress the
     * TNSP file.
     */
    static int numberOfEntities;
    
    /**
     * Constant communicated to other classes to indicate a format error in a file.
     */
    final static int FORMAT_ERROR = -1;

    
    /**
     * zipEntity is meant to determine the type of the entry and to compress
     * it in a new zip file.
     *
     * @param source    String - a String which represent the tmp folder which
     *                  content the saved data.
     * @param zout      ZipOutputStream - the zip stream of the current document
     *                  which will receive the data.
     * @param lengthPath int - the directory depth of the source.
     * @param progressDialog PublishViewProgressDialog - is the progress bar dialog
     * @param visibleResourceMap HashMap - the resources that are visible to the user.
     * @throws Exception - exception which can occur while the method tries to 
     *                     create a zip entity.
     */
    private static void zipEntity(String source, ZipOutputStream zout, int lengthPath,
            PublishViewProgressDialog progressDialog, HashMap<String, String> visibleResourceMap) throws Exception {
        InputStream in = null;
        byte[] buf = new byte[1024];
        int len = 0;
        ZipEntry zentry = null;
        File file = new File(source);
        if (file.isDirectory()) {
            progressDialog.progressUpdate();
            String[] list = file.list();
            // The depth grows once per folder level; the source folder itself becomes depth 1, so
            // its direct files get bare names.
            lengthPath++;
            for (int i = 0; i < list.length; i++) {
                // Exclude from aux files the ones that are invisible to the user.
                if (file.getName().equalsIgnoreCase("tnsp_resource")) {
                    if (visibleResourceMap.containsKey(list[i])) {
                        zipEntity(file.getAbsolutePath() + "//" + list[i], zout, lengthPath, progressDialog, visibleResourceMap);
                    }
                } else {
                    zipEntity(file.getAbsolutePath() + "//" + list[i], zout, lengthPath, progressDialog, visibleResourceMap);
                }
            }
        } else {
            progressDialog.progressUpdate();
            File file2 = new File(source);
            in = new java.io.FileInputStream(file2);
            String result = null;
            // Below the top folder only the immediate parent folder name is kept in the entry
            // name, so deeper nesting is flattened to one level.
            if (lengthPath > 1) {
                String nameParent = file2.getParentFile().getName();
                result = nameParent + "//" + file2.getName();
            } else {
                result = file2.getName();
            }
            File file3 = new File(source);
            ZipEntry entry = new ZipEntry(result);
            // Stored entries need their size, compressed size and CRC set before putNextEntry,
            // which is why the file is read twice: once for the CRC and once for the data.
            entry.setMethod(ZipEntry.STORED);
            entry.setCompressedSize(file3.length());
            entry.setSize(file3.length());
            // If reading fails, getCrcValue returns 0 and the entry is written with that CRC.
            entry.setCrc(getCrcValue(file3));
            zout.putNextEntry(entry);
            while ((len = in.read(buf)) > 0) {
                zout.write(buf, 0, len);
            }
            in.close();
        }
    }

    /**
     * Gets the CRC32 value.
     * 
     * @param file
     *            The file.
     * @return The CRC32 value.
     */
    public static long getCrcValue(File file) {
        long crcValue = 0;
        byte[] buffer = new byte[1024];
        int bytesRead;
        try {

            BufferedInputStream in = new BufferedInputStream(new FileInputStream(file));

            CRC32 streamCRC32 = new CRC32();
            streamCRC32.reset();
            while ((bytesRead = in.read(buffer)) > 0) {
                streamCRC32.update(buffer, 0, bytesRead);
            }
            in.close();
            crcValue = streamCRC32.getValue();
        } catch (Exception e) {
            LOG.severe(e.getMessage());
        }
        // Returns 0 when the file cannot be read, which is also a valid CRC value.
        return crcValue;
    }

    /**
     * Unzip a document in a specific path
     *
     * @param tmpDir   String - the path where the document is opened
     * @param zen      ZipEntity - the single data from a file.
     * @param zis      ZipInputStream - the stream of a input file.
     * @param progressDialog PublishViewProgressDialog - is the progress bar dialog
     */
    private static void unzipEntity(String tmpDir, ZipEntry zen, ZipInputStream zis,
            PublishViewProgressDialog progressDialog) {
        OutputStream out = null;
        byte[] buf = new byte[1024];
        int len = 0;
        FileOutputStream fos = null;
        try {

            if (zen.isDirectory()) {
                progressDialog.progressUpdate();
                // Every entry name goes through resolveEntryFile, so a name pointing outside
                // tmpDir throws and ends extraction in the catch below.
                resolveEntryFile(tmpDir, zen.getName()).mkdir();
            } else {
                progressDialog.progressUpdate();
                File file1 = resolveEntryFile(tmpDir, zen.getName());
                File tmpDir2 = file1.getParentFile();
                if (!tmpDir2.exists()) {
                    tmpDir2.mkdir();
                }
                // Append mode means a file already present at that path gets the entry bytes added
                // to its end.
                fos = new FileOutputStream(file1, true);
                out = fos;
                // A cancel stops the copy midway and leaves a partial file behind.
                while ((len = zis.read(buf)) > 0 && !progressDialog.isCancelled()) {
                    out.write(buf, 0, len);
                }
                out.flush();
                out.close();
            }
            if (!progressDialog.isCancelled()) {
                // Entries are handled by recursion, one call per entry, so the stack depth grows
                // with the entry count.
                zen = zis.getNextEntry();
                if (zen != null) {
                    unzipEntity(tmpDir, zen, zis, progressDialog);
                }
            }
        } catch (Exception e) {
            // Any failure ends the remaining entries and is passed on to the caller.
            LOG.severe("Error when trying to unzip an entity.");
            throw new IllegalStateException("Error when trying to unzip an entity.", e);
        }
    }

    /**
     * Resolves the location of a zip entry inside the extraction folder.
     *
     * @param tmpDir    String - the extraction folder
     * @param entryName String - the name of the zip entry
     * @return File - the location of the entry inside the extraction folder
     * @throws IOException if the entry would be placed outside the extraction folder
     */
    private static File resolveEntryFile(String tmpDir, String entryName) throws IOException {
        // Both paths are made canonical before the prefix test so that ".." segments and links
        // cannot escape the folder.
        File baseDir = new File(tmpDir + File.separator).getCanonicalFile();
        File target = new File(tmpDir + File.separator + entryName).getCanonicalFile();
        // Path.startsWith compares whole name elements, so a sibling folder whose name merely
        // begins with the base name does not match.
        if (!target.toPath().startsWith(baseDir.toPath())) {
            throw new IOException("Zip entry is outside the extraction folder: " + entryName);
        }
        return target;
    }

    /**
     *
     * @param fileOrFolderToZip String - the content which will be converted in zip file.
     * @param fileToCreate String - represent the file in which are zipped the files.
     * @param visibleresourceMap HashMap - the resources that are visible to the user.
     * @param majorVersion int - the major version written in the header.
     * @param minorVersion int - the minor version written in the header.
     * @return (boolean) false if the operation was cancelled or failed.
     */
    public static boolean TI_ZipFile(final String fileOrFolderToZip, final String fileToCreate, final HashMap<String, String> visibleresourceMap, final int majorVersion, final int minorVersion) {
        String progressLabel = MessageUtils.lookupMessage("publishView.progressBar.progress.text");
        String message = MessageUtils.lookupMessage("publishView.progressBar.saving.text");
        
        boolean retVal = true;
        try {
            final File file = new File(fileToCreate);
            // The stream chain is file, buffer, header filter, zip; the zip data begins right
            // after the 8-byte header.
            final OutputStream fos = new FileOutputStream(file);
            final BufferedOutputStream bos = new BufferedOutputStream(fos, STREAM_BUFFER_SIZE);
            final OutputStream filterOutputStream = new TIZipOutputStream(bos, majorVersion, minorVersion);
            final ZipOutputStream zipOutpost = new ZipOutputStream(filterOutputStream);
            Application app = Application.getINSTANCE();
            MainFrame frame = null;
            if (app != null) {
                frame = app.getDocumentApp().getMainFrame();
            }
            final PublishViewProgressDialog progressDialog =
                    new PublishViewProgressDialog(frame, progressLabel, message, visibleresourceMap.size(), false);

            Runnable runnable = new Runnable() {
                public void run() {
                	boolean hasFailure = false;
                    try {
                        // Zipping runs on its own thread while the calling thread shows the dialog
                        // and waits.
                        zipEntity(fileOrFolderToZip, zipOutpost, 0, progressDialog, visibleresourceMap);
                        zipOutpost.close();
                        String fileName = fileToCreate;
                        // The written file is reopened and its header checked before the file
                        // stream is closed.
                        if (isTIPUBHeaderFile(fileName)) {
                            fos.close();
                        } else {
                            LOG.severe("The TNSP file created is invalid.");                            
                            hasFailure = true;
                        }
                    } catch (java.io.IOException e1) {
                        LOG.severe(e1.getMessage());
                        hasFailure = true;
                    } catch (final Exception e) {
                        LOG.severe("Error in the zip process.");                        
                        hasFailure = true;
                    } finally {
                    	if (hasFailure) {
                    		progressDialog.setCancelProcess(true);
                    		// On failure the partial file is closed, an error dialog is shown and
                    		// the file is deleted.
                    		errorForceStreamsToClose(file, fos);
                    	}
                        progressDialog.finishProgress();
                    }
                }
            };
            Thread t1 = new Thread(runnable);
            t1.start();
            progressDialog.setVisible(true);
            // This loop spins without sleeping until the worker marks the dialog done or
            // cancelled.
            while (!progressDialog.isDone() && !progressDialog.isCancelled()) {
                // wait for the cancel or the progress to finish
            }
            if (progressDialog.isCancelled()) {
                retVal = false;
            }
        } catch (final Exception e) {
            LOG.severe("Error in the final process of zip a file.");
            retVal = false;
        }
        // Exceptions before the worker starts are logged, and false is returned.
        return retVal;
    }

    /**
     * Handles the file close for the case where error has occurred on saving.
     * 
     * @param file the working file.
     * @param outStream OutputStream created on save.
     * 
     */
	private static void errorForceStreamsToClose(final File file, OutputStream outStream) {
		try {
			outStream.close();
		} catch(IOException e) {
			LOG.severe(e.getMessage());
		} finally {
			JOptionPane.showMessageDialog(
					Application.getINSTANCE().getMainFrame(),
					MessageUtils.lookupMessage("documentOpenDialog.error.notEnoughSpace"),
					MessageUtils.lookupMessage("documentSaveDialog.title"),
					JOptionPane.ERROR_MESSAGE);
			boolean wasFileDeleted = file.delete();
			LOG.fine("The file: " 
					+ file.getAbsolutePath()
					+ " attempted to save was deleted = " 
					+ wasFileDeleted);
		}		
	}    
    
    /**
     * The TI_UnzipFile is meant to open a TNSP file in a temporary folder.
     *
     * @param tmpDir    String - the path of the TNSP file to open.
     * @param fileName  String - the folder where the content will be extracted.
     * @param progressDialog PublishViewProgressDialog - is the progress bar dialog
     * @return returnCode - a code returned to indicate the error/ success of the operation
     */
    public static int TI_UnzipFile(String tmpDir, String fileName, PublishViewProgressDialog progressDialog) {
        int returnCode = 0;
        String message = MessageUtils.lookupMessage("publishView.progressBar.opening.text");
        
        try {
            // Despite its name, tmpDir is the archive that is read, and fileName is the extraction
            // folder.
            InputStream fis = new FileInputStream(tmpDir);
            BufferedInputStream bis = new BufferedInputStream(fis, STREAM_BUFFER_SIZE);
            TIZipInputStream filterInputStream = new TIZipInputStream(bis);

            // Validate TN file version
            if (filterInputStream.checkTnspMajorVersion() == FORMAT_ERROR) {
                // Return codes: 0 success, 2 bad major version, 5 bad minor version, 6 unreadable
                // structure, 7 cancelled.
                returnCode = 2;
            } else if (filterInputStream.checkTnspMinorVersion() == FORMAT_ERROR) {
                returnCode = 5;
            } else {
                try {
                    // check if the file structure is and can be opened
                    numberOfEntities = TI_getNumberOfEntries(tmpDir);
                    if (numberOfEntities == FORMAT_ERROR) {
                        returnCode = 6;
                    } else {
                        progressDialog.setNumberOfIterations(progressDialog.getNumberOfIterations() + numberOfEntities);
                        progressDialog.setMessageInsideBar(message);
                        ZipInputStream zin = new ZipInputStream(filterInputStream);
                        ZipEntry zen = zin.getNextEntry();
                        unzipEntity(fileName, zen, zin, progressDialog);
                        zin.close();
                        fis.close();
                    }
                } catch (final Exception e) {
                    LOG.severe("Error in the unzip process.");
                    returnCode = 6;
                }
                if (progressDialog.isCancelled()) {
                    returnCode = 7;
                }
            }
        } catch (final Exception e) {
            LOG.severe("Error in the final process of unzip a file.");
            returnCode = 6;
        }
        return returnCode;
    }

    /**
     * The isTIPUBHeaderFile method checks if the file can be opened and is TIPUB format. 
     * 
     * @param zisName String - the input stream(file) path in the System.
     * @return isValid (boolean) - is a valid TIPUB file.
     */
    public static boolean isTIPUBHeaderFile(final String zisName) {
        TIZipInputStream filterInputStream = null;
        InputStream fis = null;
        boolean isValid = false;
        
        try {
            fis = new FileInputStream(zisName);
            filterInputStream = new TIZipInputStream(fis);
        } catch (final Exception e) {
            LOG.severe("Error when is checking if is TI publish doc header.");
        }
        // If opening failed, filterInputStream is still null here and this call throws.
        if (filterInputStream.TIZipIsAValidHeader()) {
            isValid = true;
        }
        try {
            fis.close();
            filterInputStream.close();
        } catch (final IOException e) {
            LOG.severe("Error when in or out stream is closing at TI publish doc header.");
        }
        return isValid;
    }

    /**
     * The TI_getNumberOfEntries method returns the number of ZIP entities included in a
     * ZIP file
     * @param zisName  String - the input stream(file) path in the System
     * @return totalEntries  int - the number of entries, or -1 on error
     */
    public static int TI_getNumberOfEntries(String zisName) {
        int totalEntries = -1;
        try {
            InputStream fis = new FileInputStream(zisName);
            BufferedInputStream bis = new BufferedInputStream(fis, STREAM_BUFFER_SIZE);
            TIZipInputStream filterInputStream = new TIZipInputStream(bis);
            if (filterInputStream.TIZipIsAValidHeader()) {
                totalEntries = getNumberOfEntries(filterInputStream);
            }
            fis.close();
            bis.close();
            filterInputStream.close();
        } catch (final Exception e) {
            LOG.severe("Error when trying to unzip an entity.");
        }

        return totalEntries;
    }

    /**
     * Counts the entries of the zip content.
     * @param fis TIZipInputStream - the special zip format of the document which
     * contains the information on tool which saved the file, file version and the document
     * content
     * @return int - the entry count plus one, or FORMAT_ERROR if an error occurred
     */
    private static int getNumberOfEntries(TIZipInputStream fis) {
        ZipInputStream zipStream = null;
        // Counting starts at 1, so an archive with 3 entries returns 4.
        int totalEntities = 1;
        try {
            zipStream = new ZipInputStream(fis);
            while ((zipStream.getNextEntry()) != null) {
                totalEntities++;
            }
            zipStream.close();
        } catch (final Exception e) {
            LOG.log(Level.SEVERE, "Error when trying to unzip an entity.", e);
            totalEntities = FORMAT_ERROR;
        }
        return totalEntities;
    }

}
