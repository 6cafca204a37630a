package com.ti.et.phoenix.app.controller;

/**
 * Told whether the page now shown holds a question.
 */
public interface QuestionInPageListener
{
    /**
     * Called when the shown page changes; the event tells whether it holds a question.
     */
    void questionInPage(QuestionInPageEvent e);
}
