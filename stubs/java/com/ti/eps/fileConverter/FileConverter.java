package com.ti.eps.fileConverter;

import java.util.logging.Logger;

/**
 * Stand-in for the native converter of legacy document formats. No converter library is here:
 * initialization fails, no format is offered and nothing is converted; each call returns
 * NO_CONVERTER (not 0, which means success).
 */
public class FileConverter {

    public static final int NO_CONVERTER = -1;

    private static final Logger LOG = Logger.getLogger(FileConverter.class.getName());

    private FileConverter() {
    }

    /** Loads the converters found in the folder. */
    public static int CATInitialize(String converterFolder) {
        LOG.info("No file converters here (asked for " + converterFolder + ")");
        return NO_CONVERTER;
    }

    /**
     * @param direction 0 to the document format, 1 from it
     * @return 0 if a converter handles the extension in that direction
     */
    public static int CATQueryOne(String extension, int direction) {
        return NO_CONVERTER;
    }

    public static int CCConvertFile(String sourcePath, String targetPath, String sourceExtension,
            String targetExtension) {
        LOG.info("No converter from " + sourceExtension + " to " + targetExtension + ": " + sourcePath
                + " not converted");
        return NO_CONVERTER;
    }
}
