/*
 * Keeps the registered document listeners and calls each of them in turn for an opened, changed or
 * closed event. The fire methods all share this same pattern.
 */
package com.ti.et.phoenix.document.controller;

import java.util.Vector;

/**
 * This class is used to fire events of {@link DocumentListenerInterface}
 */
public class DocumentListenerIterator {

	/**
	 * A Vector, so each add and remove is synchronized on its own. Duplicates are kept, so a
	 * listener added twice is called twice, and remove takes out only its first occurrence.
	 */
	public Vector<DocumentListenerInterface> documentListeners = new Vector<DocumentListenerInterface>();

	public void addDocumentListenerInterface(DocumentListenerInterface documentListener) {
		documentListeners.add(documentListener);
	}

	public void removeDocumentListenerInterface(DocumentListenerInterface documentListener) {
		documentListeners.remove(documentListener);
	}

	public void fireDocumentOpened(DocumentOpenedEvent event) {
		// Loops over a snapshot array, so a listener that removes itself or adds another during
		// the call does not disturb this loop. The change applies from the next event.
		for (Object l : documentListeners.toArray()) {
			((DocumentListenerInterface) l).documentOpened(event);
		}
	}

	public void fireDocumentChanged(DocumentChangedEvent event) {
		for (Object l : documentListeners.toArray()) {
			((DocumentListenerInterface) l).documentChanged(event);
		}
	}

	public void fireDocumentClosed(DocumentClosedEvent event) {
		for (Object l : documentListeners.toArray()) {
			((DocumentListenerInterface) l).documentClosed(event);
		}
	}
}
