/*
 * Part of the stand-in for the commercial JIDE document pane (no registry serves it): one group of
 * a DocumentPane, a jide-oss JideTabbedPane with a tab per document.
 */
package com.jidesoft.document;

import com.jidesoft.swing.JideTabbedPane;

import java.util.ArrayList;
import java.util.List;

class DocumentGroup extends JideTabbedPane implements IDocumentGroup {

    private static final long serialVersionUID = 1L;

    final List<DocumentComponent> documents = new ArrayList<DocumentComponent>();

    DocumentGroup(int tabPlacement) {
        super(tabPlacement);
    }

    public int getDocumentCount() {
        return documents.size();
    }

    public DocumentComponent getDocumentAt(int index) {
        return documents.get(index);
    }

    public int indexOfDocument(String name) {
        for (int i = 0; i < documents.size(); i++) {
            if (documents.get(i).getName().equals(name)) {
                return i;
            }
        }
        return -1;
    }

    public String getSelectedDocumentName() {
        int i = getSelectedIndex();
        return i < 0 || i >= documents.size() ? null : documents.get(i).getName();
    }

    void insertDocument(DocumentComponent dc, int index) {
        documents.add(index, dc);
        insertTab(dc.getTitle(), dc.getIcon(), dc.getComponent(), dc.getTooltip(), index);
    }

    void removeDocument(DocumentComponent dc) {
        int i = documents.indexOf(dc);
        if (i >= 0) {
            documents.remove(i);
            removeTabAt(i);
        }
    }

    void updateDocument(DocumentComponent dc) {
        int i = documents.indexOf(dc);
        if (i >= 0) {
            setTitleAt(i, dc.getTitle());
            setIconAt(i, dc.getIcon());
            setToolTipTextAt(i, dc.getTooltip());
        }
    }

    DocumentComponent documentOf(Object component) {
        for (DocumentComponent dc : documents) {
            if (dc.getComponent() == component) {
                return dc;
            }
        }
        return null;
    }
}
