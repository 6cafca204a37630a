package com.ti.et.phoenix.publisher.model;

import java.io.IOException;
import java.io.InputStream;

public class TIZipInputStream extends InputStream {
    // the TI header is consumed on construction; read() serves the zip signature in its place
    private static final int TI_HEADER_LENGTH = 8;
    private static final int MAJOR_POS = 6; // extra header space: major version
    private static final int MINOR_POS = 7; // extra header space: minor version
    private final InputStream in;
    private int byteCount = 0;

    // header and version info
    private final byte[] tiHeaderNoVer;
    private final byte majorVer;
    private final byte minorVer;

    /** Creates a new instance of TiZipInputStream */
    public TIZipInputStream(InputStream in) throws IOException {
        byte [] theWholeShebang = new byte[TI_HEADER_LENGTH];
        tiHeaderNoVer = new byte[MAJOR_POS];
        this.in = in;
        // A single read may return fewer than 8 bytes, leaving the rest zero; the return value is
        // not checked.
        this.in.read(theWholeShebang);
        for (int i = 0; i < tiHeaderNoVer.length; i++) {
            tiHeaderNoVer[i] = theWholeShebang[i];
        }
        majorVer = theWholeShebang[MAJOR_POS];
        minorVer = theWholeShebang[MINOR_POS];
    }

    public boolean TIZipIsAValidHeader() {
        //THIS CODE ONLY NEEDS TO MARK FAILURE, RETURN FALSE IMMEDIATELY, NO NEED TO TRY TO COMPLETE THE RESULT
        boolean success = true;
        // Only the first six bytes are compared; the two version bytes are skipped.
        for (int i = 0; success && (i < tiHeaderNoVer.length); i++) {
            if (tiHeaderNoVer[i] != TIZipOutputStream.TI_HEADER[i])
                success = false;
        }
        return success;
    }

    public byte getMajorVersion() {
        return majorVer;
    }

    public byte getMinorVersion() {
        return minorVer;
    }

    public int checkTnspMajorVersion() {
        // For now, we only handle major versions up to 6. Upon change, if correct
        // tnsp reading is to be preserved, a rule will need to be written in here
        // that looks at the major version number and figures out how to read in
        // according to major version number information.
        int matched = 0;
        // Version bytes are signed, so values above 127 are negative and count as supported.
        if (majorVer > 6) {
            matched = -1;
        } else {
            matched = 1;
        }

        return matched;
    }

    public int checkTnspMinorVersion() {
        int matched = 0;
        // Any minor version other than 0 or a negative byte is rejected.
        if (minorVer > 0) {
            matched = -1;
        } else {
            matched = 1;
        }

        return matched;
    }

    public int read() throws IOException {
        int rval;
        // The first four reads return the zip local header signature in place of the TI header.
        // From the fifth read on, bytes come from the stream after the 8-byte header, so the
        // output runs 4 bytes shorter than the input.
        switch(byteCount) {
            case 0: // P
                rval = 'P';
                break;
            case 1: // K
                rval = 'K';
                break;
            case 2: // zip signature, third byte
                rval = 0x03;
                break;
            case 3: // zip signature, fourth byte
                rval = 0x04;
                break;
            case 4:
            case 5:
            default: // pass the rest of the stream through
                rval = in.read();
                break;
        }
        // The count stops at Integer.MAX_VALUE so it cannot wrap back into the signature cases.
        if (byteCount < Integer.MAX_VALUE)
            byteCount++;
        return rval;
    }
}
