package com.ti.et.phoenix.document.controller;

import java.util.EventListener;

/**
 * Listener of a document that has been saved under a new name.
 */
public interface DocumentSavedAsListenerInterface extends EventListener {
    /**
     * Called when a document is saved under a new name.
     */
    void documentSavedAs(DocumentSavedAsEvent documentEvent);
}
