package com.ti.et.phoenix.print.model;

/**
 * Specify the range to print
 * 
 *
 */
public class RangeSettings implements Settings {

  /**
   * The mode starts as null; neither the constructor nor reset sets it.
   */
  public enum MODE{ ALL_PAGES, RANGE, CURRENT }; 
  
  private MODE mode;
  
  /**
   * Return the value of the mode 
   * @return The current mode
   */
  public MODE getMode() {
    return this.mode;
  }
  
  /**
   * Set the mode to be used
   * @param mode New mode
   */
  public void setMode(MODE mode) {
    this.mode = mode ;
  }
  
  private IPrintItem mStartCard;
  private IPrintItem mEndCard;

  public RangeSettings() {
      reset();
  }
  public void setFirst(IPrintItem card) {this.mStartCard = card;}
  public void setLast(IPrintItem card) {this.mEndCard = card;}
  public IPrintItem getFirst() {return this.mStartCard;}
  public IPrintItem getLast() {return this.mEndCard;}

@Override
public void reset() throws IllegalStateException {
  // Reset selects the single card at position one for both ends of the range.
  setFirst(new TICard(1,1));
  setLast(new TICard(1,1));
}

/**
 * Range values are set only through setFirst, setLast and setMode; the generic accessors do
 * nothing.
 */
@Override
public void setValue(Object newValue) throws IllegalArgumentException {
}

@Override
public Object getValue() throws IllegalArgumentException {
  return null;
}
@Override
public Object getSavedValue() {
  return null;
}
@Override
public void setSavedValue() {
}

}
