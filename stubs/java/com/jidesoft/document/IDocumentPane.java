/*
 * Stand-in for com.jidesoft.document.IDocumentPane of the commercial JIDE library, which no
 * registry serves: a pane of documents in groups of tabs.
 */
package com.jidesoft.document;

public interface IDocumentPane {

    void openDocument(DocumentComponent document);

    void closeDocument(String name);

    DocumentComponent getDocument(String name);

    boolean isDocumentOpened(String name);

    void setActiveDocument(String name);

    String getActiveDocumentName();

    int getDocumentCount();

    int getDocumentGroupCount();

    IDocumentGroup getDocumentGroupAt(int index);
}
