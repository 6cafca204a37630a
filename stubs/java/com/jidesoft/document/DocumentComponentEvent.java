/*
 * Stand-in for com.jidesoft.document.DocumentComponentEvent of the commercial JIDE library, which
 * no registry serves: what happened to a document of a DocumentPane.
 */
package com.jidesoft.document;

import java.util.EventObject;

public class DocumentComponentEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    public static final int DOCUMENT_COMPONENT_OPENED = 5099;
    public static final int DOCUMENT_COMPONENT_CLOSING = 5100;
    public static final int DOCUMENT_COMPONENT_CLOSED = 5101;
    public static final int DOCUMENT_COMPONENT_ACTIVATED = 5102;
    public static final int DOCUMENT_COMPONENT_DEACTIVATED = 5103;
    public static final int DOCUMENT_COMPONENT_MOVING = 5104;
    public static final int DOCUMENT_COMPONENT_MOVED = 5105;

    private final int id;

    public DocumentComponentEvent(DocumentComponent source, int id) {
        super(source);
        this.id = id;
    }

    public int getID() {
        return id;
    }

    public DocumentComponent getDocumentComponent() {
        return (DocumentComponent) getSource();
    }
}
