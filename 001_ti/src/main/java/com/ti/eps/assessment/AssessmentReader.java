package com.ti.eps.assessment;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Assessment reader which is a native method for
 * opening TNS assessment files and getting UNICODE
 * text from them.
 *
 */
public final class AssessmentReader {

    /**
     * Messages go to java.util.logging under this class's name.
     */
    private static final Logger LOGGER =
        Logger.getLogger(AssessmentReader.class.getName());

    /**
     * Native method for reading TNS assessment file and
     * returning it's UNICODE data as a byte buffer.
     *
     * @param filename - the name of the file to read.
     *
     * @return the direct byte buffer.
     *
     */
    private static native ByteBuffer readAssessmentFileN(String filename);

    /**
     * Native method to get rid of the buffer.
     *
     * @param buffer - the byte buffer to dispose of.
     */
    private static native void freeQuestionBufferN(ByteBuffer buffer);

    /**
     * Reads TNS file and returns it's UNICODE data
     *
     * @param tnsFilename  the name of the file to read.
     *
     * @throws IOException declared for callers; failures of the native reader are logged instead.
     *
     * @return a ByteBuffer holding the UNICODE data of this file, or
     * <code>null</code> if the UNICODE text could not be retrieved from the file.
     */
    public static synchronized ByteBuffer readAssessmentFile(String tnsFilename) throws IOException {

        // Stays null if the native call throws, including when the native library could not be
        // linked.
        ByteBuffer rval = null;
        try {
            // Catching Throwable also covers linkage errors such as UnsatisfiedLinkError, so a
            // missing native library is logged and the method returns null.
            rval = readAssessmentFileN(tnsFilename);
        } catch (Throwable t) {
            LOGGER.log(Level.SEVERE, "UNABLE TO USE THE QUESTION EXTRACTOR!!", t);
        }

        if(rval == null && LOGGER.isLoggable(Level.FINE))
            LOGGER.fine("readAssessmentFileN() returned null for file '" + tnsFilename + "'");

        return rval;
    }

    /**
     * Dispose of byte buffer
     *
     * @param buffer Byte buffer to dispose of
     */
    public static synchronized void freeQuestionBuffer(ByteBuffer buffer) {
        try {
            // Buffers from readAssessmentFile are released through this call. Both methods are
            // synchronized on the class, so native reads and frees never overlap.
            freeQuestionBufferN(buffer);
        }
        catch(Throwable t) {
            System.out.println("UNABLE TO USE THE QUESTION EXTRACTOR!!");
            t.printStackTrace();
        }
    } 

    /**
     * Simple test program to demonstrate how to use
     * the classes methods.
     *
     * @param args - arguments from command line.
     */
    public static void main(String[] args) {
       final CharBuffer data;
       ByteBuffer bbuf = null;
   
       try{
           bbuf = readAssessmentFile("C:\\unencrypted-qwidget.tns");
       }catch(IOException ioe){
           ioe.printStackTrace();
       }
	   data = Charset.forName("UTF-8").decode(bbuf);
	   char[] xml = new char[data.remaining()];
	   data.get(xml, 0, xml.length);
	   
       System.out.println("Reading TNS file");
       System.out.println(new String(xml));
       System.out.println();
       // Freed only when the read returned a buffer.
       if (bbuf != null)
           freeQuestionBuffer( bbuf );
    }
}
