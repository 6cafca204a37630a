package com.ti.et.assessment;

/**
 * Associates a results id with a student name. Two StudentNames are equal
 * when their results ids are equal.
 */
public class StudentName {
  private final String resultsId;
  private final String studentName;
  
  public StudentName(String resultsId, String studentName) {
    this.resultsId = resultsId;
    this.studentName = studentName;
  }

  public String getResultsId() {
    return resultsId;
  }

  public String getStudentName() {
    return studentName;
  }

  public String toString() {
    return studentName;
  }

  public boolean equals(Object obj) {
    // Equality depends on the results id alone; a null results id is never equal to anything, not
    // even itself. hashCode is derived from the results id as well.
    return obj instanceof StudentName && equals((StudentName) obj);
  }

  public int hashCode() {
    return resultsId == null ? 0 : resultsId.hashCode();
  }

  public boolean equals(StudentName other) {
    boolean isEqual = false;
    if (other != null) {
      String r1 = this.getResultsId();
      String r2 = other.getResultsId();
      if (r1 != null && r1.equals(r2)) {
        isEqual = true;
      }
    }
    return isEqual;
  }
}
// end StudentName
