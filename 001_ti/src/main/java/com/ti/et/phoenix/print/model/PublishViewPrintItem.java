package com.ti.et.phoenix.print.model;

/**
 * Ordered by page number alone, for ranges of published view pages.
 */
public class PublishViewPrintItem implements IPrintItem {

  private int pageNumber = 0;
  
  public PublishViewPrintItem (int page) {
    this.pageNumber = page;
  }
  
  /**
   * Return the page  number
   * @return The page number
   */
  public int getPageNumber() {
    return this.pageNumber;
  }

  /**
   * Set the page number
   * @param i New page number
   */
  public void setPageNumber(int i) {
    this.pageNumber = i;
  }

  /**
   * Is this an item of greater value than the provided one?
   * @param item The item to compare against
   * @return True is the current item is greater, false if not
   */
  @Override
  public boolean isGreaterThan(IPrintItem item) {
    // Comparing with another IPrintItem type throws ClassCastException; null throws
    // NullPointerException.
    PublishViewPrintItem otherItem = (PublishViewPrintItem) item ;
    // Equal page numbers are neither greater nor lesser.
    if (pageNumber > otherItem.getPageNumber()) return true ;
    return false ;
  }
  
  /**
   * Is this an item of lesser value than the provided one?
   * @param item The item to compare against
   * @return True is the current item is lesser, false if not
   */
  @Override
  public boolean isLessThan(IPrintItem item) {
    // Same cast rule as isGreaterThan: only another PublishViewPrintItem can be compared.
    PublishViewPrintItem otherItem = (PublishViewPrintItem) item ;
    if (pageNumber < otherItem.getPageNumber()) return true ;
    return false ;
  }
  
  @Override
  public String toString() {
    // Prints the bare page number, e.g. 5 gives "5".
    return "" + this.pageNumber;
  }

}
