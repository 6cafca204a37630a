package com.ti.et.phoenix.print.model;

/**
 * Configure the number of copies for the Phoenix's print operation
 * 
 *
 */
public class CopiesSettings {

  /**
   * Starts at one copy; reset restores the same value, so both places must change together to move
   * the default.
   */
  private Integer mCopies = 1 ;
  
  /**
   * Reset this setting to its default value
   * @throws IllegalStateException If the implementing class is not ready to be reset
   */
  public void reset() throws IllegalStateException {
      setValue(1) ;
  }
  
  /**
   * Set a new value for this setting
   * @param newValue The new value for this setting
   * @throws IllegalArgumentException If invalid parameters are received
   */
  public void setValue(Integer newValue)  throws IllegalArgumentException {
      // No range check is made here, so null, zero or negative counts are stored as given.
      mCopies = newValue;
  }
  
  
  /**
   * Returns the setting value
   * @return The actual value of this setting
   * @throws IllegalArgumentException If this is not possible with the received parameters 
   */
  public Integer getValue() throws IllegalArgumentException {
      return mCopies ; 
  }
}
