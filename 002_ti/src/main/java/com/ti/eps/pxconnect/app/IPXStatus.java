package com.ti.eps.pxconnect.app;

/**
 * Status of a running operation: progress, error and cancel.
 */
public interface IPXStatus {

    boolean inProgress();

    int progressPercentage();

    boolean errorOccured();

    /**
     * Meaningful once errorOccured is true; setError stores the message.
     */
    String getError();

    void setError(String errorString);

    void cancel();

    boolean hasBeenCancelled();
}
