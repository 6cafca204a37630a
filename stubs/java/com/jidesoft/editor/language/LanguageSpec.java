/*
 * Stand-in for com.jidesoft.editor.language.LanguageSpec of the commercial JIDE code editor, which
 * no registry serves: a language an editor can be set to, its token marker, the characters that
 * belong to words besides letters and digits, and its comment marks.
 */
package com.jidesoft.editor.language;

import com.jidesoft.editor.tokenmarker.TokenMarker;

public class LanguageSpec {

    private final String name;
    private final String fileExtensions;
    private final TokenMarker tokenMarker;
    private final String wordChars;
    private final String lineComment;
    private final String blockCommentStart;
    private final String blockCommentEnd;

    public LanguageSpec(String name, String fileExtensions, TokenMarker tokenMarker, String wordChars,
                        String lineComment, String blockCommentStart, String blockCommentEnd) {
        this.name = name;
        this.fileExtensions = fileExtensions;
        this.tokenMarker = tokenMarker;
        this.wordChars = wordChars;
        this.lineComment = lineComment;
        this.blockCommentStart = blockCommentStart;
        this.blockCommentEnd = blockCommentEnd;
    }

    public String getName() {
        return name;
    }

    public String getFileExtensions() {
        return fileExtensions;
    }

    public TokenMarker getTokenMarker() {
        return tokenMarker;
    }

    public String getWordChars() {
        return wordChars;
    }

    public String getLineComment() {
        return lineComment;
    }

    public String getBlockCommentStart() {
        return blockCommentStart;
    }

    public String getBlockCommentEnd() {
        return blockCommentEnd;
    }
}
