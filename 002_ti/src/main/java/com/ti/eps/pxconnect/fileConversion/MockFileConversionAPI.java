/*
 * Stands in for the conversion interface without any native library. It reports itself available,
 * accepts only two source extensions for conversion to the supported format, and never converts
 * away from that format. convert runs the same kind of pair checks as the real API but only marks
 * the target as converted. Like the real class, it keeps a lazily created single instance.
 */
package com.ti.eps.pxconnect.fileConversion;

import com.ti.eps.pxconnect.app.DeviceException;
import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.app.PXFile;
import com.ti.eps.pxconnect.app.PXHostFile;

/**
 * Mock implementation of IFileConversionAPI
 * 
 */
public class MockFileConversionAPI implements IFileConversionAPI {

    private static IFileConversionAPI instance = null;

    public static IFileConversionAPI getInstance() {
        if (null == instance) {
            instance = new MockFileConversionAPI();
        }
        return instance;
    }

    private MockFileConversionAPI() {
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ti.eps.pxconnect.fileConversion.IFileConversionAPI#isFileConversionAPIAvailable
     * ()
     */
    public boolean isFileConversionAPIAvailable() {
        return true;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ti.eps.pxconnect.fileConversion.IFileConversionAPI#
     * isConversionAllowed
     * (com.ti.eps.pxconnect.app.IPXFile,com.ti.eps.pxconnect.app.IPXFile)
     */
    public boolean isConversionAllowed(IPXFile src, IPXFile target) {
        return ((src instanceof PXHostFile) && (target instanceof PXFile));
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ti.eps.pxconnect.fileConversion.IFileConversionAPI#
     * isConverterAvailableToSupportedFormat (java.lang.String)
     */
    public boolean isConverterAvailableToSupportedFormat(String sExt) {
        // Extensions include the leading dot and are compared case-insensitively, so ".FIG" passes
        // but "fig" does not.
        return sExt.equalsIgnoreCase(".fig") || sExt.equalsIgnoreCase(".edc");
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ti.eps.pxconnect.fileConversion.IFileConversionAPI#
     * isConverterAvailableFromSupportedFormat (java.lang.String)
     */
    public boolean isConverterAvailableFromSupportedFormat(String sExt) {
        return false;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ti.eps.pxconnect.fileConversion.IFileConversionAPI#
     * isConvertibleFromSupported (com.ti.eps.pxconnect.app.IPXFile)
     */
    public boolean isConvertibleFromSupported(IPXFile file) {
        return false;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ti.eps.pxconnect.fileConversion.IFileConversionAPI#isConvertibleToSupported
     * (com.ti.eps.pxconnect.app.IPXFile)
     */
    public boolean isConvertibleToSupported(IPXFile file) {
        boolean retVal = false;
        try {
            // Files already ending in .tns are excluded. A DeviceException from the file queries
            // is swallowed and leaves the result false.
            if (file.isFile() && !file.getExtension().equalsIgnoreCase(".tns")) {
                retVal = isConverterAvailableToSupportedFormat(file
                        .getExtension());
            }
        } catch (DeviceException e) {
        }
        return retVal;
    }

    /*
     * ( non-Javadoc ) No conversion is executed; the target is only marked as
     * converted.
     */
    public void convert(PXHostFile src, PXHostFile target) throws DeviceException {
        if (!isOnlyOneFileSupportedOnDevice(src, target)) {
            throw new DeviceException("Error.FileConversionFailed");
        }

        if (!(src.isConvertibleToSupported() || target
                .isConvertibleFromSupported())) {
            throw new DeviceException("");
        }

        // No conversion runs here; setting the flag is the only effect of a successful call.
        target.setIsConverted(true);
    }

    private boolean isOnlyOneFileSupportedOnDevice(IPXFile src, IPXFile target) {
        // Exclusive or on the .tns extension. ".fig" to ".tns" gives false ^ true = true and
        // passes, while ".tns" to ".tns" gives false and convert throws.
        return (src.getExtension().equalsIgnoreCase(".tns") ^ target.getExtension().equalsIgnoreCase(".tns"));
    }
}
