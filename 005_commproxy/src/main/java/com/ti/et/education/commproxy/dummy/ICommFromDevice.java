package com.ti.et.education.commproxy.dummy;

/**
 * What a simulated handheld asks of the comm proxy it is connected to.
 */
public interface ICommFromDevice {

    /** The device asks the host to send the items queued for it. */
    void processQueue(DummyNodeID nodeID);

    String getRoot();

    /**
     * File paths and folder paths have separate length limits.
     */
    int getMaxPathLength();

    int getFolderMaxPathLength();
}
