package com.ti.et.phoenix.document.controller;

/**
 * No-op base class for listeners of mode changes.
 */
public class DocumentModeListenerAdapter implements DocumentModeListenerInterface {
    public void documentModeChanged(DocumentModeChangedEvent event) {
        // Do nothing
    }
}
