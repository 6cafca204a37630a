/*
 * Implements every DocumentListenerInterface callback as a no-op, so a subclass overrides only the
 * events it needs.
 */
package com.ti.et.phoenix.document.controller;

public class DocumentListenerAdapter implements DocumentListenerInterface {
    public void documentChanged(DocumentChangedEvent event) {
        // Do nothing
    }

    public void documentClosed(DocumentClosedEvent event) {
        // Do nothing
    }

    public void documentOpened(DocumentOpenedEvent event) {
        // Do nothing
    }
}
