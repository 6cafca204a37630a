package com.ti.et.phoenix.print.model;

import java.util.ArrayList;

/**
 * Configure the number of pages that will be printed per page
 * 
 *
 */
public class PagesPerSheetSettings implements Settings {

  /**
   * Only 1, 4 and 8 are offered; the list order drives getIndex.
   */
  private  ArrayList<Integer> pagesPerSheet = 
	                            new ArrayList<Integer>(3);
 
  /**
   * Static and package-visible, shared by all instances; null until saved.
   */
  static Integer mSavedPagesPerSheet = null;
  private Integer mCurrentPagesPerSheet;
  
  public PagesPerSheetSettings() {
      // Initialize the available pages per sheet values
      initializePagesPerSheet();
      // Must follow initialization so the default of 4 is a value already in the list.
      reset() ;
  }
  
  // Call this method for initializing the available numeric values.
  private void initializePagesPerSheet () {
      pagesPerSheet.add( 1);   
      pagesPerSheet.add( 4);   
      pagesPerSheet.add( 8);  
  }
  
  /**
   * Returns the live list, not a copy; changes by the caller alter the offered choices.
   */
  public ArrayList<Integer> getPagesPerSheetString () {
      return pagesPerSheet;
  }  
  
  /**
   * Reset this setting to its default value
   * @throws IllegalStateException If the implementing class is not ready to be reset
   */
  public void reset() throws IllegalStateException {
      setValue(4) ;
  }
  
  /**
   * Set a new value for this setting
   * @param newValue The new value for this setting
   */
  public void setValue(Object newValue)  {
      // Values outside the list are stored as given; getIndex then falls back.
      mCurrentPagesPerSheet = (Integer)newValue;
  }
  
  
  /**
   * Returns the setting value
   * @return The actual value of this setting
   * @throws IllegalArgumentException If this is not possible with the received parameters 
   */
  public Integer getValue() throws IllegalArgumentException {
      return mCurrentPagesPerSheet; 
  }
  
  public Integer getSavedValue () {
      return mSavedPagesPerSheet;
  }      
  
  public void setSavedValue () {
      mSavedPagesPerSheet = mCurrentPagesPerSheet;
  }      
  
  public Integer getIndex () {
      Integer i = 0;
      while ( i <= pagesPerSheet.size()-1 ) {
          // Integer identity comparison; it works for 1, 4 and 8 because small Integer values are
          // cached by autoboxing.
          if (pagesPerSheet.get(i) == mCurrentPagesPerSheet)  return i;
          i++;
      }
      // Fall back to the second entry when the current value is not in the list
      return 1;
      
  }
}
