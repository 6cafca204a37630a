package com.ti.et.phoenix.document.controller;

import java.util.EventListener;

/**
 * Listener of a document's view mode (computer or handheld) changes.
 */
public interface DocumentModeListenerInterface extends EventListener {
    /**
     * Called on each change of a document's view mode.
     */
    void documentModeChanged(DocumentModeChangedEvent event);
}
