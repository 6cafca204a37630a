package com.ti.et.phoenix.app.controller;

import java.awt.AWTEvent;

/**
 * Tells listeners whether the current page holds a question.
 */
public class QuestionInPageEvent extends AWTEvent
{

	private static final long serialVersionUID = 1L;
	private boolean questionInPage;


	/**
	   * Constructs a prototypical event.
	   *
	   * @param source The object on which the Event initially occurred.
	   * @param id     The id of the event.
	   */
	  public QuestionInPageEvent( Object source, int id, boolean questionInPage)
	  {
		super( source, id );
		// Kept only for reading back through isQuestionInPage.
		this.questionInPage=questionInPage;
	  }

	  public boolean isQuestionInPage() {
		return questionInPage;
	  }
}
