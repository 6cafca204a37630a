package com.ti.et.app.nav.quickpoll;

import java.util.Vector;

/**
 * Maintains the list of quick poll start/stop listeners and notifies them.
 */
public class QuickPollStartStopListenerIterator {

	/**
	 * A Vector, so adding and removing are synchronized. A listener added twice is told twice.
	 */
	private Vector<QuickPollStartStopListenerInterface> listeners = new Vector<QuickPollStartStopListenerInterface>();

	public void addQuickPollListenerInterface(QuickPollStartStopListenerInterface listener) {
		listeners.add(listener);
	}

	public void removeQuickPollListenerInterface(QuickPollStartStopListenerInterface listener) {
		listeners.remove(listener);
	}

	public void fireQuickPollStarted(QuickPollStartStopEvent e) {
		// A copy, so listeners may add or remove themselves while being notified.
		for (Object l : listeners.toArray()) {
			((QuickPollStartStopListenerInterface) l).quickPollStarted(e);
		}
	}

	public void fireQuickPollStopped(QuickPollStartStopEvent e) {
		// Same snapshot loop as fireQuickPollStarted.
		for (Object l : listeners.toArray()) {
			((QuickPollStartStopListenerInterface) l).quickPollStoped(e);
		}
	}
}
