package com.ti.et.fileConversion.implementation;

/**
 * A conversion failed; the message is the key of the text to show.
 */
public class FileConversionException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * The key stays as getMessage(), e.g. "Error.FileConversionFailed".
     */
    public FileConversionException(String errorKey) {
        super(errorKey);
    }
}
