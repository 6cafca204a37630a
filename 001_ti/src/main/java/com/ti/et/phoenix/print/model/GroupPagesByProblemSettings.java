/*
 * Holds the group-pages-by-problem flag, which is true by default and after reset. setSavedValue
 * copies it into a static field that every instance shares, and getSavedValue reads that field.
 */
package com.ti.et.phoenix.print.model;

public class GroupPagesByProblemSettings implements Settings {

  private static Object mSavedGroupPages = null;
  private Boolean mGroupPages = true;
  
  public GroupPagesByProblemSettings() {
      reset() ;
  }
  
  public void reset() {
      mGroupPages = true;
  }
  public void setValue(Object newValue) {
      mGroupPages =  (Boolean) newValue;
  }
  public Boolean getValue() {
      return mGroupPages;
  }
  public Object getSavedValue() {
      return mSavedGroupPages ; 
  }
  public void setSavedValue() {
      mSavedGroupPages = mGroupPages ;
  }
}
