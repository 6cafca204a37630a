package com.ti.et.phoenix.statusBar.controller;

import com.ti.et.phoenix.document.model.Document;

/**
 * The problem or page shown in a document changed.
 */
public class StatusBarPageProbItemUpdated
{
    /**
     * May be null. ProblemAndPageNumberStatusBarItem then clears its label, while
     * SettingsStatusBarItem needs a document.
     */
    private final Document document;

    public StatusBarPageProbItemUpdated(Document document)
    {
        this.document = document;
    }

    public Document getDocument()
    {
        return document;
    }
}
