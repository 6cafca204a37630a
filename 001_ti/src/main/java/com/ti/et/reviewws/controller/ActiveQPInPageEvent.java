package com.ti.et.reviewws.controller;

import java.awt.AWTEvent;

/**
 * Tells listeners whether the current review page holds the active quick poll's question.
 */
public class ActiveQPInPageEvent extends AWTEvent
{

	private static final long serialVersionUID = 1L;
	private boolean questionInPage;

	public ActiveQPInPageEvent(Object source, int id, boolean questionInPage)
	{
		super(source, id);
		// The flag is fixed at construction; the event carries no document or page.
		this.questionInPage = questionInPage;
	}

	public boolean isQuestionInPage() {
		return questionInPage;
	}
}
