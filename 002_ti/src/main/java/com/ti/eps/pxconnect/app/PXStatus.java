package com.ti.eps.pxconnect.app;

import com.ti.eps.navnet.IntegerBox;
import com.ti.eps.navnet.NavNet;
import com.ti.eps.navnet.OpHandle;

/**
 * Base class that provides operation status information.
 */
public class PXStatus implements IPXStatus {

  private boolean mErrorOccured = false;
  private String mErrorString="";
  private int mProgressPercentage=0; //Range 0 to 100; 100 == Finished
  private boolean mHasBeenCancelled = false;
  private OpHandle opHandle=null;
  private Object mErrorDetail = null;
  /**
   * Starts true, so a status with no handle stays in progress until setOpInProgress(false),
   * setError or cancel is called.
   */
  private boolean mOperationInProgress = true; // used if we don't have a handle

  public static final int MAX_OPERATION_PROGRESS = 100;
    
  //Constructor
  public PXStatus() {
    //Empty constructor
  }  

  //Constructor
  public PXStatus(String error) {
     // Sets the error string and marks the operation finished with an error at construction.
     setError(error);
  }  

  
  /**
   * Additional (optional) error status information
   * 
   * Normally access to mErrorDetail is protected with the getter/setter methods.
   * CHECKSTYLE:OFF
   */
  public synchronized Object getErrorDetail(){
    return this.mErrorDetail;
  }
  
  /**
   * @param errorDetail Sets error detail
   */
  public synchronized void setErrorDetail(Object errorDetail) {
    mErrorDetail = errorDetail;
  }
  //CHECKSTYLE:ON
  
  /**
   * Sets error occured status.
   */
  public synchronized void setErrorOccured(){
      this.mErrorOccured = true;
      // An error forces progress to 100 and clears the in-progress flag, so inProgress() returns
      // false once an error is recorded.
      setProgressPercentage(MAX_OPERATION_PROGRESS);
      mOperationInProgress =false;
  }
  
  /**
   * @return true if error occured.
   */
  public synchronized boolean errorOccured(){
      return this.mErrorOccured;
  }

   /**
   * @param errorString Sets errorOccured to true and error string
   */
  public synchronized void setError(String errorString){
    this.mErrorString = errorString;
    setErrorOccured();
  }

   /**
   * @return error string.
   */
  public synchronized String getError(){
      return this.mErrorString;
  }
  

  /**
   * Updates the progress percentage from the NavNet operation handle.
   */
  protected void updateProgressFromOpHandle() { //called by synchronized functions
    //double fraction firstNumber/secondNumber     
    IntegerBox firstNumber = new IntegerBox(0); //Warning:  IntegerBox used!  2nd arg OUT
    NavNet.getOperationProgress(this.opHandle,   //You provide operation handle!  IN
                                firstNumber);    
    int secondNumber = 10000; //full-scale NavNet progress value
    
    // Scales the handle's progress to 0..100 with integer division, e.g. 5000*100/10000 = 50; the
    // multiply comes first so fractions below 1/100 are not lost to zero.
    setProgressPercentage(firstNumber.getValue()*MAX_OPERATION_PROGRESS / secondNumber);

  }

  
  /**
   * True if operation is in progress, false otherwise
   */
  public synchronized boolean inProgress() {                 
    if (this.opHandle != null) { //Get progress from operation handle
      // Refreshes the stored percentage from the handle before comparing, so a status tied to a
      // handle always reflects the latest handle value.
      updateProgressFromOpHandle();
    }
             
    // With a handle the handle's percentage tells whether it is in progress; without one the flag,
    // which the operation clears when it ends.
    return (this.opHandle != null) ? progressPercentage() < MAX_OPERATION_PROGRESS : mOperationInProgress;
  }
  

  /**
   * @param operationProgress Sets the progress percentage
   */
  public synchronized void setProgressPercentage(int operationProgress){
    this.mProgressPercentage = operationProgress;
  }
  
  /**
   * @return Current progress percentage. 
   * 100 if finished (even if error or cancel occured)
   * Value range is between 0 to 100.
   */
  public synchronized int progressPercentage(){
    if (this.opHandle != null) { //Get progress from operation handle
      updateProgressFromOpHandle();
    }
    return this.mProgressPercentage;
  }

   /**
   * Cancels the operation
   */
  public synchronized void cancel(){
    mHasBeenCancelled = true;
    // Cancelling also forces progress to 100 and clears the flag so pollers stop; the handle is
    // cancelled only when one has been set.
    setProgressPercentage(MAX_OPERATION_PROGRESS);
    if (this.opHandle != null) {
      NavNet.cancelOperation(this.opHandle);
    }
    mOperationInProgress = false;
 }
  
  /**
   * @return True if the operation has been cancelled
   */
  public synchronized boolean hasBeenCancelled(){
    return mHasBeenCancelled;
  }

  /**
   * @param operationHandle  Sets the operationHandle (for NavNet runtime)
   */
  public synchronized void setOpHandle(OpHandle operationHandle) {
    this.opHandle = operationHandle;
  }

  /**
   * @return operationHandle 
   */
  public synchronized OpHandle getOpHandle() {
    return this.opHandle;
  }

  /**
   * @param inProgress  Sets whether operation is in progress 
   */
  public synchronized void setOpInProgress(boolean inProgress) {
    this.mOperationInProgress = inProgress;
  }

}
