/*
 * Declares a converter between other handheld file formats and the supported document format. It
 * offers availability and permission checks by file or by extension, and a convert call between
 * two computer files that reports problems as DeviceException.
 */
package com.ti.eps.pxconnect.fileConversion;

import com.ti.eps.pxconnect.app.DeviceException;
import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.app.PXHostFile;

/**
 * Converts files of the older handheld formats to and from the supported document format.
 */
public interface IFileConversionAPI
{
    public boolean isFileConversionAPIAvailable();

    public boolean isConversionAllowed(IPXFile src, IPXFile target);

    public boolean isConverterAvailableToSupportedFormat(String sExt);

    public boolean isConverterAvailableFromSupportedFormat(String sExt);

    public boolean isConvertibleFromSupported(IPXFile file);

    public boolean isConvertibleToSupported(IPXFile file);

    public void convert(PXHostFile src, PXHostFile target) throws DeviceException;
}
