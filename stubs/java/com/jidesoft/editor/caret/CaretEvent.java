/*
 * Stand-in for com.jidesoft.editor.caret.CaretEvent of the commercial JIDE code editor, which no
 * registry serves: the caret of a CodeEditor moved.
 */
package com.jidesoft.editor.caret;

import com.jidesoft.editor.CodeEditor;

import java.util.EventObject;

public class CaretEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    public CaretEvent(CodeEditor source) {
        super(source);
    }

    public CodeEditor getCodeEditor() {
        return (CodeEditor) getSource();
    }
}
