package com.ti.et.education.commproxy;

/**
 * An event the host sends to a node (see ICommProxy.sendEventToNode).
 */
public interface IEvent {
}
