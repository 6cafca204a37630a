package com.ti.et.phoenix.app.controller;

/**
 * Lets a listener override only the callbacks it needs.
 */
public class DocumentViewerListenerAdapter implements
		DocumentViewerListenerInterface {
	/**
     * Called when the document viewer changes; does nothing by default
     */
    public void documentViewerChanged(DocumentViewerChangedEvent e){}

}
