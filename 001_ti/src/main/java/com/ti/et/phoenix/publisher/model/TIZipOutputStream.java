package com.ti.et.phoenix.publisher.model;

import java.io.IOException;
import java.io.OutputStream;

/**
* The class TIZipOutputStream filters the bytes written to the file, so that the first four bytes
* are replaced by 8 bytes at the beginning of the file: the TIPUB header followed by the major and
* minor version of the file.
* 
*/
public class TIZipOutputStream extends java.io.OutputStream {

    /**
    * The default header model for TNSP file format.
    */
    public static final byte[] TI_HEADER = { (byte) 0x2A, (byte) 0x54, (byte) 0x49, (byte) 0x50, (byte) 0x55, (byte) 0x42}; // *TIPUB
    
    /**
    * The output file.
    */
    private final OutputStream out;
    
    /**
    * The major version of the file.
    */
    private int majorVersion;

    /**
    * The minor version of the file.
    */
    private int minorVersion;

    /**
    * The number of bytes written so far, capped at Integer.MAX_VALUE.
    */
    private int byteCount = 0;

    /**
    * TIZipOutputStream.
    * @param out (OutputStream) - the file on which we write the file.
    * @param major  (int) - the major version of the document we use.
    * @param minor  (int) - the minor version of the document we use.
    * 
    */ 
    public TIZipOutputStream(java.io.OutputStream out, int major, int minor) {

        this.out = out;
        this.majorVersion = major;
        this.minorVersion = minor;
    }

   /**
    * Writes the specified byte
    * to this file output stream.
    * @param b the byte to be written.
    * @exception IOException  if an I/O error occurs.
    */
    public void write(int b) throws IOException {
        // The first four bytes written, normally the zip local header signature, are never copied;
        // they become the 3+3 header bytes and the two version bytes, so the output is 4 bytes
        // longer than the zip data.
        switch (byteCount) {
            case 0:
                this.out.write(TI_HEADER[0]);
                this.out.write(TI_HEADER[1]);
                this.out.write(TI_HEADER[2]);
                break;
            case 1:
                this.out.write(TI_HEADER[3]);
                this.out.write(TI_HEADER[4]);
                this.out.write(TI_HEADER[5]);
                break;
            case 2:
                // OutputStream.write keeps only the low 8 bits, so a major version above 255 is
                // truncated.
                this.out.write(majorVersion);
                break;
            case 3:
                this.out.write(minorVersion);
                break;
            default:
                this.out.write(b);
                break;
        }
        // stop counting at the maximum so the counter never overflows back into the header cases
        if (byteCount < Integer.MAX_VALUE) {
            // Capping at the maximum keeps the count out of the cases 0 to 3 after billions of
            // bytes.
            byteCount++;
        }
    }

    /** 
     * Closes the current stream.
     */
    public void close() throws IOException {
        // Closing here closes the wrapped stream too, so the caller must not keep writing to it.
        out.close();
    }
   /**
    * Flushes the buffer.
    */    
    public void flush() throws IOException {
        out.flush();
    }
}
