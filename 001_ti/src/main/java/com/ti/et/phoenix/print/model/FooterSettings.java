package com.ti.et.phoenix.print.model;

/**This class is meant to hold the value of the print 
* footer option.<BR>
*/
public class FooterSettings implements Settings {

  /**
   * Static, so the saved value is shared by every instance; null until setSavedValue is first
   * called.
   */
  private static Object mSavedShowFooter = null;
  private Boolean mShowFooter = true;
  
  public FooterSettings() {
      reset() ;
  }
  
  public void reset() {
      mShowFooter = true;
  }
  public void setValue(Object newValue) {
      // A non-Boolean argument throws ClassCastException; null is stored and later unboxing may
      // fail.
      mShowFooter =  (Boolean) newValue;
  }
  public Boolean getValue() {
      return mShowFooter;
  }
  public Object getSavedValue() {
      return mSavedShowFooter ; 
  }
  public void setSavedValue() {
      mSavedShowFooter = mShowFooter ;
  }
}
