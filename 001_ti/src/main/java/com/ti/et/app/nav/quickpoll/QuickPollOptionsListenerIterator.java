/*
 * Keeps quick poll options listeners in a Vector and calls each one with a new document access
 * state or resubmit state.
 */
package com.ti.et.app.nav.quickpoll;

import java.util.Vector;

/**
 * Maintains the list of quick poll options listeners and hands them the options' new states.
 */
public class QuickPollOptionsListenerIterator {

	private Vector<QuickPollOptionsListenerInterface> listeners = new Vector<QuickPollOptionsListenerInterface>();

	public void addQuickPollOptionsListenerInterface(QuickPollOptionsListenerInterface listener) {
		listeners.add(listener);
	}

	public void removeQuickPollOptionsListenerInterface(QuickPollOptionsListenerInterface listener) {
		listeners.remove(listener);
	}

	public void fireAllowDocumentAccessState(AllowDocumentAccessState state) {
		// Iterates over a copy, so listeners may add or remove themselves while being called; a
		// listener added twice is called twice.
		for (Object l : listeners.toArray()) {
			((QuickPollOptionsListenerInterface) l).statusAllowDocumentAccessState(state);
		}
	}

	public void fireAllowResubmitState(AllowResubmitState state) {
		for (Object l : listeners.toArray()) {
			((QuickPollOptionsListenerInterface) l).statusAllowResubmit(state);
		}
	}
}
