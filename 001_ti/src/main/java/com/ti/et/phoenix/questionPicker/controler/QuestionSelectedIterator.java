package com.ti.et.phoenix.questionPicker.controler;

import java.util.Vector;

/**
 * The question selection iterator.
 */
public class QuestionSelectedIterator {

	/**
	 * The list of question selection listeners
	 */
	private Vector<QuestionSelectedListener> questionSelectedIterator = new Vector<QuestionSelectedListener>();

	/**
	 * Adds a listener.
	 * 
	 * @param listener
	 *            the listeners to add
	 */
	public void addQuestionSelectionListener(QuestionSelectedListener listener) {
		questionSelectedIterator.add(listener);
	}

	/**
	 * Removes a listener.
	 * 
	 * @param listener
	 *            The listener to remove
	 */
	public void removeQuestionSelectionListener(
			QuestionSelectedListener listener) {
		questionSelectedIterator.remove(listener);
	}

	/**
	 * Fires an event to all registered listeners.
	 * 
	 * @param e
	 *            The Event to fire
	 */
	public void fireQuestionSelectedEvent(QuestionSelectedEvent e) {
		// Copies the listeners first, so a listener may add or remove listeners while being
		// notified without disturbing this loop.
		Object[] objs = questionSelectedIterator.toArray();
		if (objs != null) {
			// Listeners are called in the order they were added; one added twice is notified
			// twice.
			for (int i = 0; i < objs.length; i++)
				if (objs[i] instanceof QuestionSelectedListener)
					((QuestionSelectedListener) objs[i]).update(e);
		}
	}
}
