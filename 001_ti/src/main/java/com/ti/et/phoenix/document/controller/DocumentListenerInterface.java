package com.ti.et.phoenix.document.controller;

import java.util.EventListener;

/**
 * Listener of a document's life: opened, changed, closed.
 */
public interface DocumentListenerInterface extends EventListener {
    /**
     * DocumentListenerIterator calls each method on every listener registered with it.
     */
    void documentChanged(DocumentChangedEvent event);

    void documentClosed(DocumentClosedEvent event);

    void documentOpened(DocumentOpenedEvent event);
}
