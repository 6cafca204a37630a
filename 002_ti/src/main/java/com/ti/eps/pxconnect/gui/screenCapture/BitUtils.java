package com.ti.eps.pxconnect.gui.screenCapture;

import java.io.IOException;
import java.io.OutputStream;

class BitUtils {
    /**
      * The BitUtils class contains static helper functions that are
      * used to write common data types to file */
    
    public static byte BitsNeeded( int n )
    {
      // Returns the number of bits needed to represent values 0 to n-1; for example n = 8 gives 3,
      // n = 9 gives 4, n = 0 gives 0.
      byte ret = 1;
      if(n-- == 0) return 0;
      while((n >>= 1)!= 0) ++ret;
      return ret;
    }
    
    
   /**
    * Writes the short in little-endian order, low byte first.
    */
   public static void WriteWord(OutputStream out, short aShort) throws IOException {
     out.write(aShort & 0xff);
     
     out.write((aShort >> 8) & 0xff);
   }

  /**
   * Each char is truncated to its low byte, so only single-byte characters come through unchanged.
   */
  static void WriteString(OutputStream out, String id) throws IOException {
     for (int i = 0; i < id.length(); ++i) {
       out.write((byte)id.charAt(i));     
     }
   }       
}
