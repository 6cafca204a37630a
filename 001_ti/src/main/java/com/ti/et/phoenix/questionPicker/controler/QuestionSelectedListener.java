package com.ti.et.phoenix.questionPicker.controler;

/**
 * Told when another question type is selected in the question picker.
 */
public interface QuestionSelectedListener {

	/**
	 * Called with the event that carries the newly selected question type.
	 */
	void update(QuestionSelectedEvent e);
}
