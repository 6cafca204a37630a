/*
 * Stand-in for com.jidesoft.editor.status.LineBreakStatusBarItem of the commercial JIDE code
 * editor, which no registry serves: shows the line break a CodeEditor's document was read with.
 */
package com.jidesoft.editor.status;

import com.jidesoft.editor.CodeEditor;
import com.jidesoft.status.StatusBarItem;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.text.DefaultEditorKit;

public class LineBreakStatusBarItem extends StatusBarItem {

    private static final long serialVersionUID = 1L;

    private final JLabel label = new JLabel();

    public LineBreakStatusBarItem() {
        setLayout(new BorderLayout());
        add(label, BorderLayout.CENTER);
    }

    public String getItemName() {
        return "LineBreak";
    }

    public void setCodeEditor(CodeEditor codeEditor) {
        Object eol = codeEditor == null ? null : codeEditor.getDocument().getProperty(DefaultEditorKit.EndOfLineStringProperty);
        String text = "\r\n".equals(eol) ? "CRLF" : "\r".equals(eol) ? "CR" : "LF";
        label.setText(codeEditor == null ? "" : text);
    }
}
