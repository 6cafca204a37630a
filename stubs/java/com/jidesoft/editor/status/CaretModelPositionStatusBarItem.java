/*
 * Stand-in for com.jidesoft.editor.status.CaretModelPositionStatusBarItem of the commercial JIDE
 * code editor, which no registry serves: shows "line:column" (from 1) of a CodeEditor's caret.
 */
package com.jidesoft.editor.status;

import com.jidesoft.editor.CodeEditor;
import com.jidesoft.editor.caret.CaretEvent;
import com.jidesoft.editor.caret.CaretListener;
import com.jidesoft.status.StatusBarItem;

import java.awt.BorderLayout;

import javax.swing.JLabel;

public class CaretModelPositionStatusBarItem extends StatusBarItem {

    private static final long serialVersionUID = 1L;

    private final JLabel label = new JLabel(" ");
    private CodeEditor codeEditor;

    private final CaretListener caretListener = new CaretListener() {
        public void caretUpdated(CaretEvent e) {
            update();
        }
    };

    public CaretModelPositionStatusBarItem() {
        initialize();
    }

    public String getItemName() {
        return "Position";
    }

    /** Lays out the item (again). */
    public void initialize() {
        setLayout(new BorderLayout());
        if (label.getParent() != this) {
            add(label, BorderLayout.CENTER);
        }
        update();
    }

    public CodeEditor getCodeEditor() {
        return codeEditor;
    }

    /** Follows the caret of this editor from now on. */
    public void setCodeEditor(CodeEditor codeEditor) {
        if (this.codeEditor == codeEditor) {
            return;
        }
        if (this.codeEditor != null) {
            this.codeEditor.getCaretModel().removeCaretListener(caretListener);
        }
        this.codeEditor = codeEditor;
        if (codeEditor != null) {
            codeEditor.getCaretModel().addCaretListener(caretListener);
        }
        update();
    }

    private void update() {
        if (codeEditor == null) {
            label.setText(" ");
            return;
        }
        int caret = codeEditor.getCaretPosition();
        int line = codeEditor.getLineNumber(caret);
        int column = caret - codeEditor.getDocument().getLineStartOffset(line);
        label.setText((line + 1) + ":" + (column + 1));
    }
}
