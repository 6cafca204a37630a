/*
 * Stand-in for com.jidesoft.document.IDocumentGroup of the commercial JIDE library, which no
 * registry serves: one group of document tabs in a DocumentPane.
 */
package com.jidesoft.document;

public interface IDocumentGroup {

    int getDocumentCount();

    DocumentComponent getDocumentAt(int index);

    int indexOfDocument(String name);

    String getSelectedDocumentName();
}
