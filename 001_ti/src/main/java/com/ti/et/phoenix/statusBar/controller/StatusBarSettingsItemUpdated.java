/*
 * Carries the document whose settings changed; the field is final, so each event names one
 * document for its whole life.
 */
package com.ti.et.phoenix.statusBar.controller;

import com.ti.et.phoenix.document.model.Document;

/**
 * The settings of a document changed.
 */
public class StatusBarSettingsItemUpdated
{
    private final Document document;

    public StatusBarSettingsItemUpdated(Document document)
    {
        this.document = document;
    }

    public Document getDocument()
    {
        return document;
    }
}
