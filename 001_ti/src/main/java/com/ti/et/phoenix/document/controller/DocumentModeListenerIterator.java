/*
 * Keeps document-mode listeners in a Vector and dispatches DocumentModeChangedEvent to each
 * listener in the order they were added. The same listener can be added twice and is then called
 * twice.
 */
package com.ti.et.phoenix.document.controller;

import java.util.Vector;

public class DocumentModeListenerIterator {
	public Vector<DocumentModeListenerInterface> documentModeListeners =
        new Vector<DocumentModeListenerInterface>();

	public void addDocumentModeListenerInterface(
			DocumentModeListenerInterface dmli) {
        documentModeListeners.add(dmli);
	}

	public void removeDocumentModeListenerInterface(
			DocumentModeListenerInterface dmli) {
        documentModeListeners.remove(dmli);
	}

	public void fireDocumentModeChanged(DocumentModeChangedEvent dmce) {
        // Dispatch iterates a snapshot array, so a listener that adds or removes listeners during
        // the callback does not disturb the loop; such changes apply from the next fire.
        Object[] array = documentModeListeners.toArray();
        if (array != null)
        {
            for (int i = 0; i < array.length; i++)
            {
                if (array[i] instanceof DocumentModeListenerInterface)
                {
                    ((DocumentModeListenerInterface)array[i]).documentModeChanged(dmce);
                }
            }
        }
	}
}
