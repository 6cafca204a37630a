package com.ti.et.fileConversion.exports;

import com.ti.et.fileConversion.implementation.FileConversionException;

import java.io.File;

/**
 * Converts documents of other formats to and from the program's document format.
 */
public interface IFileConversion {

    /** @return true if the converter library has been loaded */
    boolean isFileConversionAPIAvailable();

    /** @return true if a converter takes the file at this path to the program's document format */
    boolean isConversionSupported(String path);

    /** Converts source into target, each in the format of its extension. */
    void convertFile(File source, File target) throws FileConversionException;
}
