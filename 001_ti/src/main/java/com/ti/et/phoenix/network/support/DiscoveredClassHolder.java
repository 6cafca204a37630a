package com.ti.et.phoenix.network.support;

import com.ti.et.education.commproxy.ICommClassSessionListener;
import com.ti.et.education.commproxy.INodeID;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Allows discovery of currently available class sessions. Thread safe.
 * <p>The singleton is implemented as the initialization on demand holder - a lazy-loaded solution which 
 * is thread safe without the need of wrapping the lazy accessor method in a synchronized block.
 * 
 *
 */
public class DiscoveredClassHolder implements ICommClassSessionListener {

	private static class SingletonInstanceHolder {
		private static final DiscoveredClassHolder INSTANCE = new DiscoveredClassHolder();
	}
	
	public static DiscoveredClassHolder getInstance() {
		return SingletonInstanceHolder.INSTANCE;
	}
	
	/**
	 * Static even though reached through the singleton; all reads and writes go through
	 * addRemoveLock as well as the list's own lock.
	 */
	private static final List<DiscoveredClass> discoveredClasses = Collections.synchronizedList(new LinkedList<DiscoveredClass>());
	private final Object addRemoveLock = new Object();
	
	private DiscoveredClassHolder() {
	
	}
	
	/**
	 * @return list of currently discovered classes
	 */
	public List<DiscoveredClass> getAvailablesClassesNow() {
		// Returns a snapshot, so callers may iterate or modify it without holding any lock.
		LinkedList<DiscoveredClass> copy = new LinkedList<DiscoveredClass>();
		synchronized (addRemoveLock) {
			copy.addAll(discoveredClasses);
		}
		return copy;
	}

	@Override
	public void classSessionFound(String className, String classDisplayName,
			INodeID nodeID) {
		// Throws IllegalArgumentException if nodeID or className is null.
		DiscoveredClass dc = new DiscoveredClass(nodeID, className, classDisplayName);
		synchronized (addRemoveLock) {
			// The check and the add share one lock, so the same session is never listed twice.
			if (!isAlreadyInList(dc)) {
				discoveredClasses.add(dc);
			}
		}
	}
	
	@Override
	public void classSessionLost(String className, String classDisplayName,
			INodeID nodeID) {
		DiscoveredClass dc = new DiscoveredClass(nodeID, className, classDisplayName);
		synchronized (addRemoveLock) {
			if (isAlreadyInList(dc)) {
				// remove relies on DiscoveredClass.equals, so any entry with the same id and names
				// is removed.
				discoveredClasses.remove(dc);
			}
		}
	}

	/**
	 * Iterates the list directly; callers must hold addRemoveLock.
	 */
	private boolean isAlreadyInList(DiscoveredClass dc) {
		boolean found = false;
		for (DiscoveredClass dc0:discoveredClasses) {
			if (dc0.equals(dc)) {
				found = true;
				break;
			}
		}
		return found;
	}
	
}
