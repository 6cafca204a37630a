package com.ti.et.reviewws.controller;

import java.util.Vector;

/**
 * Maintains the list of ActiveQPInPageListener instances and notifies them
 * whether the page holds the active quick poll.
 */
public class ActiveQPInPageIterator {

	/**
	 * Vector synchronizes each add, remove and toArray.
	 */
	private Vector<ActiveQPInPageListener> listeners = new Vector<ActiveQPInPageListener>();

	public void addActiveQPInPageListener(ActiveQPInPageListener listener) {
		// Duplicates are kept: a listener added twice is told twice, and remove takes out one
		// occurrence.
		listeners.add(listener);
	}

	public void removeActiveQPInPageListener(ActiveQPInPageListener listener) {
		listeners.remove(listener);
	}

	public void fireActiveQPInPageEvent(boolean isQuestionInPage) {
		// The source is a fixed string with id 0, so listeners cannot find the page through
		// getSource().
		ActiveQPInPageEvent e = new ActiveQPInPageEvent("Active QP Event", 0, isQuestionInPage);
		// A copy, so listeners may add or remove themselves while being notified.
		for (Object l : listeners.toArray()) {
			((ActiveQPInPageListener) l).activeQPInPage(e);
		}
	}
}
