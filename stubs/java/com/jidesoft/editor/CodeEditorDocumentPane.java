/*
 * Stand-in for com.jidesoft.editor.CodeEditorDocumentPane of the commercial JIDE code editor,
 * which no registry serves: a DocumentPane for CodeEditorDocumentComponents.
 */
package com.jidesoft.editor;

import com.jidesoft.document.DocumentPane;

public class CodeEditorDocumentPane extends DocumentPane {

    private static final long serialVersionUID = 1L;
}
