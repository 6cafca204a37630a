/*
 * Device exception for failed conversions; the no-argument form uses a fixed open-failure message
 * key.
 */
package com.ti.eps.pxconnect.fileConversion;

import com.ti.eps.pxconnect.app.DeviceException;

public class FileConversionException extends DeviceException {

    private static final long serialVersionUID = 1L;

    public FileConversionException(String sErrorKey) {
        super(sErrorKey);
    }

    public FileConversionException() {
        this("Error.Open.FileConversionFailed");
    }
}
