package com.ti.et.phoenix.app.controller;

/**
 * Told when the documents are shown in another kind of viewer (tabbed, tiled).
 */
public interface DocumentViewerListenerInterface
{
    /**
     * Called when the documents move to another kind of viewer; the event carries the change.
     */
    void documentViewerChanged(DocumentViewerChangedEvent e);
}
