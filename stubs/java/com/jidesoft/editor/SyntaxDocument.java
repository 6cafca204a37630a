/*
 * Stand-in for com.jidesoft.editor.SyntaxDocument of the commercial JIDE code editor, which no
 * registry serves: the plain text document of a CodeEditor, read by lines, with its undo manager
 * and its token marker, which it tells about lines inserted and deleted.
 */
package com.jidesoft.editor;

import com.jidesoft.editor.tokenmarker.TokenMarker;

import javax.swing.event.DocumentEvent;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.PlainDocument;
import javax.swing.undo.UndoManager;

public class SyntaxDocument extends PlainDocument {

    private static final long serialVersionUID = 1L;

    private UndoManager undoManager;
    private TokenMarker tokenMarker;

    public SyntaxDocument() {
        setUndoManager(new UndoManager());
    }

    public UndoManager getUndoManager() {
        return undoManager;
    }

    public void setUndoManager(UndoManager undoManager) {
        if (this.undoManager != null) {
            removeUndoableEditListener(this.undoManager);
        }
        this.undoManager = undoManager;
        if (undoManager != null) {
            addUndoableEditListener(undoManager);
        }
    }

    public TokenMarker getTokenMarker() {
        return tokenMarker;
    }

    public void setTokenMarker(TokenMarker tokenMarker) {
        this.tokenMarker = tokenMarker;
    }

    public int getLineCount() {
        return getDefaultRootElement().getElementCount();
    }

    /** The line (from 0) holding the offset. */
    public int getLineNumber(int offset) {
        return getDefaultRootElement().getElementIndex(offset);
    }

    public int getLineStartOffset(int line) {
        return getDefaultRootElement().getElement(line).getStartOffset();
    }

    /** The text of the line (from 0), without its line break. */
    public String getLineText(int line) throws BadLocationException {
        Element e = getDefaultRootElement().getElement(line);
        if (e == null) {
            throw new BadLocationException("No line " + line, line);
        }
        int end = Math.min(e.getEndOffset(), getLength() + 1) - 1;
        return getText(e.getStartOffset(), Math.max(0, end - e.getStartOffset()));
    }

    protected void fireInsertUpdate(DocumentEvent e) {
        DocumentEvent.ElementChange ch = e.getChange(getDefaultRootElement());
        if (tokenMarker != null && ch != null) {
            int added = ch.getChildrenAdded().length - ch.getChildrenRemoved().length;
            if (added > 0) {
                tokenMarker.insertLines(ch.getIndex() + 1, added);
            }
        }
        super.fireInsertUpdate(e);
    }

    protected void fireRemoveUpdate(DocumentEvent e) {
        DocumentEvent.ElementChange ch = e.getChange(getDefaultRootElement());
        if (tokenMarker != null && ch != null) {
            int removed = ch.getChildrenRemoved().length - ch.getChildrenAdded().length;
            if (removed > 0) {
                tokenMarker.deleteLines(ch.getIndex() + 1, removed);
            }
        }
        super.fireRemoveUpdate(e);
    }
}
