package com.ti.et.phoenix.questionPicker.controler;

import java.awt.AWTEvent;

/**
 * The question selection event.
 */
public class QuestionSelectedEvent extends AWTEvent {
	/**
	 * Serial version
	 */
	private static final long serialVersionUID = -3852565123394319903L;
	/**
	 * The template chosen in the picker; its command is what gets inserted.
	 */
	private TemplateInfoProvider mSelectedTemplate;

	/**
	 * Constructor
	 * 
	 * @param source
	 *            The source
	 * @param id
	 *            The id
	 * @param selectedTemplate
	 *            The question type
	 */
	public QuestionSelectedEvent(Object source, int id,
			TemplateInfoProvider selectedTemplate) {
		super(source, id);
		mSelectedTemplate = selectedTemplate;
	}

	/**
	 * @return the selected template
	 */
	public TemplateInfoProvider getSelectedTemplate() {
		return mSelectedTemplate;
	}

}
