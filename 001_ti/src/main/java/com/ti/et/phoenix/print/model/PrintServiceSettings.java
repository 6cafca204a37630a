package com.ti.et.phoenix.print.model;

import com.ti.et.phoenix.print.PrintControl;
import com.ti.et.phoenix.utils.PlatformManagement;

import javax.print.PrintService;

/**
 * Configure the print service
 * 
 *
 */
public class PrintServiceSettings implements Settings {

  /**
   * Static, shared by all instances; null until saved once.
   */
  static String mSavedService = null;
  private String mCurrentService;
  /**
   * Fetched once at construction; reset depends on this singleton.
   */
  private PrintControl mPrintControl = PrintControl.getINSTANCE();
  
  /**
   * Reset this setting to the default print service
   * @throws IllegalStateException If the implementing class is not ready to be reset
   */
  public void reset() throws IllegalStateException {
      // On macOS, any available printer replaces a missing default.
      PrintService localInstance = mPrintControl.getDefaultPrintService();
      if (PlatformManagement.isMac() && localInstance == null){
          localInstance = mPrintControl.getAvailablePrinter();
      }
      // With no printer found, the current value is left unchanged and an error flag is set on the
      // print control.
      if (localInstance != null) setValue(localInstance.getName());
      else mPrintControl.setPrintServiceError(true);
  }

   /**
    * Returns the setting value
    * @return The actual value of this setting
    * @throws IllegalArgumentException If this is not possible with the received parameters 
    */
   public String getValue() throws IllegalArgumentException {
     return mCurrentService; 
   }
   /**
    * Set a new value for this setting
    * @param newValue The new value for this setting
    */
   public void setValue(Object newValue)  {
     // Holds the printer name, not the PrintService; non-String input throws ClassCastException.
     mCurrentService = (String) newValue;
   }
   
   public String getSavedValue () {
       return mSavedService;
   }      
   
   public void setSavedValue () {
       mSavedService = mCurrentService;
   }      
}
