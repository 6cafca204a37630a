/*
 * Holds one discovered class session as a node ID, class name and display name. Two instances are
 * equal only when all three match, and toString shows the display name. The constructor rejects a
 * null node ID or class name.
 */
package com.ti.et.phoenix.network.support;

import com.ti.education.nav.shiny.ShinyNodeID;
import com.ti.et.education.commproxy.INodeID;

/**
 * A class session with an associated NodeID.
 * 
 */
public class DiscoveredClass {

	private final INodeID nodeID;
	private final String className;
	private final String classDisplayName;
	
	public DiscoveredClass(INodeID id, String className, String classDisplayName) {
		if (null==id || null==className)
			throw new IllegalArgumentException("nodeID and classname cannot be null !!!");
		this.nodeID = id;
		this.className=className;
		// A null display name falls back to the class name, e.g. (id, "math", null) gives display
		// "math", so no field is ever null.
		this.classDisplayName = null==classDisplayName ? className : classDisplayName;
	}
	
	public String toString() {
		return classDisplayName;
	}
	
	public INodeID getNodeID() {
		return nodeID;
	}
	
	public String getClassName() {
		return className;
	}
	
	public String getClassDisplayName() {
		return classDisplayName;
	}
	 
	public boolean wasAutoDiscovered() {
		boolean discovered = true;
		if (nodeID instanceof ShinyNodeID) {// assume others autodiscovered
			discovered = ((ShinyNodeID)nodeID).autoDiscovered();
		}
		return discovered;
	}
	
	@Override
	public boolean equals(Object o) {
		boolean result = false;
		if (o instanceof DiscoveredClass) {
			DiscoveredClass dc = (DiscoveredClass)o;
			// Cannot throw on null, because the constructor keeps all three fields non-null on
			// both objects.
			result = getNodeID().equals(dc.getNodeID()) &&
					getClassName().equals(dc.getClassName()) &&
					getClassDisplayName().equals(dc.getClassDisplayName());
		}
		return result;
	}
	
}
