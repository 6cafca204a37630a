package com.ti.et.phoenix.print.model;

/**This class is meant to hold the value of the print 
* problem option.<BR>
*/
public class ProblemPageSettings implements Settings {

  /**
   * Static, so all instances share it; null until setSavedValue runs.
   */
  private static Object mSavedShowProblem = null;
  private Boolean mShowProblem = true;
  
  public ProblemPageSettings() {
      reset() ;
  }
  
  public void reset() {
      mShowProblem = true;
  }
  public void setValue(Object newValue) {
      // Non-Boolean input throws ClassCastException; null is stored as given.
      mShowProblem =  (Boolean) newValue;
  }
  public Boolean getValue() {
      return mShowProblem;
  }
  public Object getSavedValue() {
      return mSavedShowProblem ; 
  }
  public void setSavedValue() {
      mSavedShowProblem = mShowProblem ;
  }
}
