package com.ti.et.phoenix.document.view;

import com.ti.et.phoenix.document.controller.DocController;

import java.awt.Component;

/**
 * The working area that shows the open documents, as tabs or as tiles.
 */
public interface DocumentViewer {
    Component getViewerComponent();

    int getInsetSize();

    void addDocWnd(DocController wnd);

    void removeDocWnd(DocController wnd);

    void removeDocComponent(DocController wnd);

    void setActiveDocument(String keyName);

    boolean isDocumentOpened(String keyName);

    void showNextDocument();

    void showPrevDocument();

    /**
     * Unlike setActiveDocument and isDocumentOpened, which go by key name, this one goes by the
     * document's title.
     */
    void setDocumentEnabled(String docTitle, boolean enabled);

    void unregisterListeners();
}
