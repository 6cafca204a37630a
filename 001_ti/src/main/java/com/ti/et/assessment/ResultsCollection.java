/*
 * An ArrayList of StudentResultsModel whose add and get methods only delegate to the list, so
 * ArrayList rules hold: nulls and duplicates are kept, and a bad index throws.
 */
package com.ti.et.assessment;

import java.util.ArrayList;

/**
 * Collection used to hold StudentResultsModels.
 */
public class ResultsCollection extends ArrayList<StudentResultsModel> {
  private static final long serialVersionUID = 1L;
  
  public ResultsCollection() {
    
  }

  public ResultsCollection(int initialSize) {
    super(initialSize);
  }
  
  public void addStudentResultsModel(StudentResultsModel stuResults) {
    add(stuResults);
  }
  
  public StudentResultsModel getStudentResultsModel(int index) {
    return get(index);
  }
}
// end ResultsCollection
