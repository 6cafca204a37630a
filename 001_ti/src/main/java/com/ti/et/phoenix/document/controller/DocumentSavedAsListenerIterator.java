package com.ti.et.phoenix.document.controller;

import java.util.Vector;

/**
 * This class is used to fire events of {@link DocumentSavedAsListenerInterface}
 */

public class DocumentSavedAsListenerIterator {

	/**
	 * The Vector containing the listeners to fire
	 */

	public Vector<DocumentSavedAsListenerInterface> documentSavedAsListeners = new Vector<DocumentSavedAsListenerInterface>();

	/*
	* Appends the document listener to the Vector
	*/
	public void addDocumentSavedAsListenerInterface(DocumentSavedAsListenerInterface documentSavedAsListener) {
		documentSavedAsListeners.add(documentSavedAsListener);
	}

	/*
	* Removes the first occurrence of the listener from the Vector
	*/
	public void removeDocumentSavedAsListenerInterface(DocumentSavedAsListenerInterface documentSavedAsListener) {
		// Removes only the first occurrence, so a listener added twice stays registered once and
		// keeps being notified.
		documentSavedAsListeners.remove(documentSavedAsListener);
	}

	/**
	 * Inform all your document listener that a document has been saved as
	 *
	@param event : {@link DocumentSavedAsEvent} of the saved {@link Document}
	 */
	public void fireDocumentSavedAs(DocumentSavedAsEvent event)	{

		// Firing on a snapshot lets a listener add or remove listeners during the callback without
		// affecting this round.
		Object[] param = documentSavedAsListeners.toArray();

		if(param != null)
		{
			for (int i = 0; i < param.length; i++) {

				// Null entries, which the Vector accepts, are skipped by the instanceof test.
				if (param[i] instanceof DocumentSavedAsListenerInterface) {
					((DocumentSavedAsListenerInterface) param[i]).documentSavedAs(event);
				}
			}
		}
	}
}
