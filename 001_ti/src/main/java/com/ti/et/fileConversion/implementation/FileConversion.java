/*
 * Wraps a native converter in a lazily created singleton whose constructor initialises the library
 * once, and that outcome governs every later call. When initialisation fails or throws,
 * isConversionSupported answers false and convertFile throws the no-framework error. Otherwise
 * both hand lower-case extensions to the library, which chooses formats by them.
 */
package com.ti.et.fileConversion.implementation;

import com.ti.eps.fileConverter.FileConverter;
import com.ti.et.fileConversion.exports.IFileConversion;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * IFileConversion over the native FileConverter library, loaded once from lib/fileconverter.
 */
public class FileConversion implements IFileConversion {

    private static final Logger LOG = Logger.getLogger(FileConversion.class.getName());

    /** Direction of CATQueryOne: to the document format. */
    private static final int TO_DOCUMENT_FORMAT = 0;

    /**
     * Stays null until the first getInstance call, which runs under the class lock so two threads
     * cannot both run the native initialisation.
     */
    private static FileConversion instance = null;

    private boolean isNativeLoaded = false;

    public static synchronized FileConversion getInstance() {
        if (null == instance) {
            instance = new FileConversion();
        }
        return instance;
    }

    private FileConversion() {
        // The path is resolved against the process's working directory, so the library folder must
        // sit under the folder the program is started from.
        String path = new File("lib", "fileconverter").getAbsolutePath();
        try {
            int retVal = FileConverter.CATInitialize(path);
            // 0 means success
            isNativeLoaded = (retVal == 0);
            LOG.log(Level.INFO, "Initializing file conversion for path [" + path + "] returned " + retVal);
        } catch (Throwable e) { // the library may fail to load
            LOG.log(Level.SEVERE, "File conversion unavailable", e);
        }
    }

    public boolean isFileConversionAPIAvailable() {
        return isNativeLoaded;
    }

    public boolean isConversionSupported(String path) {
        // A path without an extension answers false without calling the library; for example,
        // "notes/Unit1.DOCX" asks about ".docx".
        String extension = extension(new File(path));
        return isNativeLoaded && extension.length() > 0
                && FileConverter.CATQueryOne(extension, TO_DOCUMENT_FORMAT) == 0;
    }

    public void convertFile(File source, File target) throws FileConversionException {
        if (!isNativeLoaded) {
            throw new FileConversionException("Error.NoFileConversionFramework");
        }
        // The source extension names the input format and the target extension the output format.
        int retVal = FileConverter.CCConvertFile(source.getPath(), target.getPath(), extension(source),
                extension(target));
        // success needs both a zero return and the converted file
        if (retVal != 0 || !target.exists()) {
            throw new FileConversionException("Error.FileConversionFailed");
        }
    }

    /** The extension with its dot, such as ".edc", or "" */
    private static String extension(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // Because the test is dot > 0, a name that only starts with a dot, such as ".profile", has
        // no extension; lower-casing means the case of the extension never matters.
        return dot > 0 ? name.substring(dot).toLowerCase() : "";
    }
}
