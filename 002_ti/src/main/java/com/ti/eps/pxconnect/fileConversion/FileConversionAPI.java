/*
 * Wraps the native converter behind the conversion interface as a lazily created single instance.
 * The constructor initializes the native library once and records success in a flag, and the
 * converter-availability queries check that flag before calling the native side, so a failed load
 * makes them return false instead of failing. Availability is asked in two directions, 0 toward
 * the supported format and 1 away from it. convert validates the file pair, calls the native
 * converter, and then confirms the target exists before marking it converted.
 */
package com.ti.eps.pxconnect.fileConversion;

import com.ti.eps.fileConverter.FileConverter;
import com.ti.eps.pxconnect.app.DeviceException;
import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.app.PXFile;
import com.ti.eps.pxconnect.app.PXHostFile;
import com.ti.eps.pxconnect.gui.deviceExplorer.SupportedFileTypes;
import com.ti.eps.pxconnect.util.PlatformManagement;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Implementation of IFileConversionAPI backed by the native FileConverter
 * library
 *
 */
public class FileConversionAPI implements IFileConversionAPI {

    /**
     * Shared instance, created on the first getInstance call; every later call returns it and
     * ignores its directory argument.
     */
    private static IFileConversionAPI instance = null;
    private static Logger log = Logger.getLogger(FileConversionAPI.class.getName());
    /**
     * Set only when native initialization returns 0; it stays false on a non-zero result or on any
     * thrown Exception or Error.
     */
    private boolean isNativeLoaded = false;

    /**
     * @param API
     *            initialization directory, the directory to pass to the API
     *            initialization function, should a null value be passed, a
     *            platform dependent default directory is used
     * @return instance of IFileConversionAPI
     */
    public static IFileConversionAPI getInstance(File API) {
        if (null == instance) {
            instance = new FileConversionAPI(API);
        }
        return instance;
    }

    private FileConversionAPI(File API) {
        String apiRealPath;
        try {
            log.log(Level.INFO, "Initializing File Conversion API ");
            // An explicit directory takes priority. Otherwise the default depends on the platform:
            // the working directory on Mac, and a relative lib subfolder path with backslash
            // separators elsewhere.
            if (API != null) {
                apiRealPath = API.getAbsolutePath();
            } else {
                if (PlatformManagement.isMac()) {
                    apiRealPath = ".";
                } else {
                    apiRealPath = ".\\lib\\fileconverter";
                }
            }
            int retVal = FileConverter.CATInitialize(apiRealPath);
            // 0 means success
            if (retVal == 0)
                isNativeLoaded = true;

            // Logged whatever the result, so a non-zero code is recorded even though no exception
            // follows it.
            log.log(Level.INFO, "Initializing File Conversion API for path:[ " + apiRealPath + " ] retured " + retVal);
        } catch (Exception e) { // failed initializing conversion API
            isNativeLoaded = false;
            log.log(Level.SEVERE, "Exception while Initializing File Conversion API: " + e.getMessage());
        } catch (Error e) { // failed initializing dll, just like Exception
            isNativeLoaded = false;
            log.log(Level.SEVERE, "Error while Initializing File Conversion API: " + e.getMessage());
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.ti.eps.pxconnect.fileConversion.IFileConversionAPI#isFileConversionAPIAvailable
     * ()
     */
    public boolean isFileConversionAPIAvailable() {
        return isNativeLoaded;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.ti.eps.pxconnect.fileConversion.IFileConversionAPI#
     * isConversionAllowed
     * (com.ti.eps.pxconnect.app.IPXFile,com.ti.eps.pxconnect.app.IPXFile)
     */
    public boolean isConversionAllowed(IPXFile src, IPXFile target) {
        // Only a host file as source and a PXFile as target qualify; any other pairing returns
        // false, including nulls, because instanceof is false for null.
        return ((src instanceof PXHostFile) && (target instanceof PXFile));
    }

    /*
     * (non-Javadoc)
     *
     * @see com.ti.eps.pxconnect.fileConversion.IFileConversionAPI#
     * isConverterAvailableToSupportedFormat (java.lang.String)
     */
    public boolean isConverterAvailableToSupportedFormat(String sExt) {
        // direction 0: to the supported format
        return isConverterAvailable(sExt, 0);
    }

    /*
     * (non-Javadoc)
     *
     * @see com.ti.eps.pxconnect.fileConversion.IFileConversionAPI#
     * isConverterAvailableFromSupportedFormat (java.lang.String)
     */
    public boolean isConverterAvailableFromSupportedFormat(String sExt) {
        // direction 1: from the supported format
        return isConverterAvailable(sExt, 1);
    }

    /*
     * (non-Javadoc)
     *
     * @see com.ti.eps.pxconnect.fileConversion.IFileConversionAPI#
     * isConvertibleFromSupported (com.ti.eps.pxconnect.app.IPXFile)
     */
    public boolean isConvertibleFromSupported(IPXFile file) {
        return canBeConverted(file, 1);
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.ti.eps.pxconnect.fileConversion.IFileConversionAPI#isConvertibleToSupported
     * (com.ti.eps.pxconnect.app.IPXFile)
     */
    public boolean isConvertibleToSupported(IPXFile file) {
        return canBeConverted(file, 0);
    }

    /**
     * Checks run in order. First the pair must contain exactly one document type, then the source
     * must convert to the supported format or the target from it, and only then is the native call
     * made. Every failure throws the same error key, including a non-zero native result or a
     * missing target afterwards.
     */
    public void convert(PXHostFile src, PXHostFile target) throws DeviceException {
        log.log(Level.INFO, " Converting " + src.getName() + " to  " + target.getName());
        if (!isOnlyOneFileSupportedOnDevice(src, target)) {
            log.log(Level.SEVERE, " Trying to convert from [tns] to [tns] or from [non tns] to [non tns]");
            throw new DeviceException("Error.FileConversionFailed");
        }
        if (!(src.isConvertibleToSupported() || target.isConvertibleFromSupported())) {
            log.log(Level.SEVERE, " No conversion can be performed with given args ");
            throw new DeviceException("Error.FileConversionFailed");
        }
        log.log(Level.INFO, " Calling Conver with args: " + src.getName() + "," + target.getName());
        int retVal = FileConverter.CCConvertFile(src.getFullPath(), target.getFullPath(), src.getExtension(),
                target.getExtension());
        log.log(Level.INFO, " Convert returned " + retVal);
        if (retVal != 0)
            throw new DeviceException("Error.FileConversionFailed");
        // A zero return is not enough on its own: the target must report that it exists before it
        // is flagged as converted.
        if (target.doesExist()) {
            target.setIsConverted(true);
        } else {
            log.log(Level.SEVERE, " Conversion was successful, but converted file does not exist :| ");
            throw new DeviceException("Error.FileConversionFailed");
        }
    }

    /**
     * Returns false without touching the native library when it failed to load or when the
     * extension is null or blank. Otherwise a zero result from the native query means a converter
     * exists for that extension and direction.
     */
    private boolean isConverterAvailable(String sExt, int direction) {
        if (!isFileConversionAPIAvailable() || sExt == null || sExt.trim().equals("")) {
            return false;
        }

        return FileConverter.CATQueryOne(sExt, direction) == 0;
    }

    /**
     * Only regular files whose names are not a document file type are looked up; a DeviceException
     * from the file queries yields false.
     */
    private boolean canBeConverted(IPXFile file, int direction) {
        boolean retVal = false;
        try {
            if (file.isFile() && !SupportedFileTypes.isDocumentFileType(file.getName())) {
                retVal = isConverterAvailable(file.getExtension(), direction);
            }
        } catch (DeviceException e) {
            retVal = false;
        }
        return retVal;
    }

    /**
     * Exclusive or, true only when exactly one name is a document file type. For example, document
     * to non-document gives true ^ false = true, while two documents give true ^ true = false and
     * convert throws.
     */
    private boolean isOnlyOneFileSupportedOnDevice(IPXFile src, IPXFile target) {
        return (SupportedFileTypes.isDocumentFileType(src.getName()) ^ SupportedFileTypes
                .isDocumentFileType(target.getName()));
    }
}
