package com.ti.et.phoenix.app.controller;

import java.util.Vector;

/**
 * Maintains the list of QuestionInPageListener instances and notifies them
 * whether the page contains a question.
 */

public class QuestionInPageIterator {

	/** The list of listeners. */
	public Vector<QuestionInPageListener> QuestionInPageListeners = new Vector<QuestionInPageListener>();

	/**
	 * Adds the specified listener to this iterator's listener list.
	 * 
	 * @param listener
	 *            The listener to add.
	 */
	public void addQuestionInPageListener(QuestionInPageListener listener) {
		QuestionInPageListeners.add(listener);
	}

	/**
	 * Removes the specified listener from this iterator's listener list.
	 * 
	 * @param listener
	 *            The listener to remove.
	 */
	public void removeQuestionInPageListener(QuestionInPageListener listener) {
		QuestionInPageListeners.remove(listener);
	}

	/**
	 * This method causes a message consisting of <code>e</code> to be sent to
	 * each member of the listeners list.
	 * 
	 * @param e
	 *            The message to send.
	 */
	private void fireQuestionInPageListener(QuestionInPageEvent e) {

		// Iterates over a copy so listeners may add or remove themselves while being notified.
		Object[] listeners = QuestionInPageListeners.toArray();
		if (listeners != null)
			for (int i = 0; i < listeners.length; i++) {
				// Elements that are not QuestionInPageListener are skipped rather than cast.
				if (listeners[i] instanceof QuestionInPageListener) {
					((QuestionInPageListener) listeners[i]).questionInPage(e);
				}
			}
	}

	public void fireQuestionInPageEvent(boolean isQuestionInPage) {
		// The source is a fixed string and the id is always 0, so listeners can only use the flag.
		fireQuestionInPageListener(new QuestionInPageEvent("Question Event",
				0, isQuestionInPage));
	}
}
