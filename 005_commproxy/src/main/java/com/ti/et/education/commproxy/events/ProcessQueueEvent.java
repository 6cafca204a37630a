package com.ti.et.education.commproxy.events;

import com.ti.et.education.commproxy.INodeID;

/**
 * This is an event class that indicates a subscribed process has had its
 * event queue filled and needs to be notified to process those pending events.
 * 
 */
public class ProcessQueueEvent extends NodeRequestEvent {

    /**
     * Constructor that gets pass as a parameter the unique node ID of the
     * subscribed process that needs to process its events queue.
     * 
     * @param nodeID Unique identifier of the subscribed process.
     */
    public ProcessQueueEvent(INodeID nodeID) {
        // The node ID is the only data this event carries. It names the subscribed process whose
        // queued events are now waiting to be handled.
        super(nodeID);
    }
}
