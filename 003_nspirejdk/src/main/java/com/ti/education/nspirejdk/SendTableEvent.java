/*
 * Carries the table cells, whether to target a new document, and the column count;
 * fireSendTableListener passes these events to listeners, and getSource returns the stored array
 * itself.
 */
package com.ti.education.nspirejdk;

public class SendTableEvent {

    private String[] source;
    private boolean inNewDocuemnt;
    private int numCol;

    public SendTableEvent(String[] source, boolean inNewDocument, int numberColumns) {
        this.source = source;
        this.inNewDocuemnt = inNewDocument;
        this.numCol = numberColumns;
    }

    public String[] getSource() {
        return this.source;
    }

    public boolean getIsNewDocument() {
        return this.inNewDocuemnt;
    }

    public int getNumberColumns() {
        return this.numCol;
    }
}
