package com.ti.et.phoenix.app.controller;

import java.util.Vector;

/**
 * Holds document viewer listeners and sends each change event to them in the order they were
 * added.
 */
public class DocumentViewerListenerIterator {

	/**
	 * A Vector, so adding and removing from other threads is synchronized per call.
	 */
	public Vector<DocumentViewerListenerInterface> documentViewerListeners = new Vector<DocumentViewerListenerInterface> ();
	
	/**
	 * add a listener to the iterator
	 * @param l
	 */
	public void addDocumentViewerListenerInterface(DocumentViewerListenerInterface l)
	{
		documentViewerListeners.add(l);
	}
	
	/**
	 * remove a listener from the iterator
	 * @param l
	 */
	public void removeDocumentViewerListenerInterface(DocumentViewerListenerInterface l)
	{
		documentViewerListeners.remove(l);
	}
	
	//Notify all the listeners that the document viewer changed.
    public void fireDocumentViewerChanged(DocumentViewerChangedEvent e) {
            // Works on a copy so listeners can add or remove themselves while the event is being
            // sent.
            Object listeners[] = documentViewerListeners.toArray();
            if (listeners != null) {
                for (int i = 0; i < listeners.length; i++) {
                    if (listeners[i] instanceof DocumentViewerListenerInterface) {
                        ((DocumentViewerListenerInterface) listeners[i])
                                        .documentViewerChanged(e);
                    }
                }
            }
    }
	
}
