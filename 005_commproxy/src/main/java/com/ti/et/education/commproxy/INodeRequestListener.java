package com.ti.et.education.commproxy;

import com.ti.et.education.commproxy.events.NodeRequestEvent;

/**
 * Told of requests a node makes on its own, such as an unprompted file send.
 */
public interface INodeRequestListener {

	void requestFromDevice(NodeRequestEvent e);
}
