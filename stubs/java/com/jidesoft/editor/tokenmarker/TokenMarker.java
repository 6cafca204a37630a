/*
 * Stand-in for com.jidesoft.editor.tokenmarker.TokenMarker of the commercial JIDE code editor,
 * which no registry serves: the language-specific part of a SyntaxDocument. The document tells it
 * when lines are inserted or deleted; a language overrides these to follow the edits.
 */
package com.jidesoft.editor.tokenmarker;

public abstract class TokenMarker {

    /** Lines were inserted; index is the first new line. */
    public void insertLines(int index, int lines) {
    }

    /** Lines were deleted; index is the first line removed. */
    public void deleteLines(int index, int lines) {
    }
}
