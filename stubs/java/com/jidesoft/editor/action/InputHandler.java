/*
 * Stand-in for com.jidesoft.editor.action.InputHandler of the commercial JIDE code editor, which
 * no registry serves: the editing actions of a CodeEditor (each finds its editor as the source of
 * the event) and how a key handler runs them.
 */
package com.jidesoft.editor.action;

import com.jidesoft.editor.CodeEditor;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

public abstract class InputHandler {

    /** The editor an action event comes from. */
    public static CodeEditor getCodeEditor(ActionEvent e) {
        Object o = e.getSource();
        while (o instanceof Component && !(o instanceof CodeEditor)) {
            o = ((Component) o).getParent();
        }
        return (CodeEditor) o;
    }

    private abstract static class EditorAction implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            CodeEditor editor = getCodeEditor(e);
            if (editor != null) {
                perform(editor);
            }
        }

        abstract void perform(CodeEditor editor);
    }

    public static final ActionListener UNDO = new EditorAction() {
        void perform(CodeEditor editor) {
            editor.undo();
        }
    };

    public static final ActionListener REDO = new EditorAction() {
        void perform(CodeEditor editor) {
            editor.redo();
        }
    };

    public static final ActionListener CLIP_COPY = new EditorAction() {
        void perform(CodeEditor editor) {
            editor.clipboardCopy();
        }
    };

    public static final ActionListener CLIP_CUT = new EditorAction() {
        void perform(CodeEditor editor) {
            editor.clipboardCut();
        }
    };

    public static final ActionListener CLIP_PASTE = new EditorAction() {
        void perform(CodeEditor editor) {
            editor.clipboardPaste();
        }
    };

    public static final ActionListener SELECT_WORD = new EditorAction() {
        void perform(CodeEditor editor) {
            editor.selectWord();
        }
    };

    public static final ActionListener SELECT_TO_MATCHING_BRACKET = new EditorAction() {
        void perform(CodeEditor editor) {
            editor.selectToMatchingBracket();
        }
    };

    /** Asks for a line number (from 1) and moves the caret there. */
    public static final ActionListener GOTO_LINE = new EditorAction() {
        void perform(CodeEditor editor) {
            String answer = JOptionPane.showInputDialog(editor, "Go to line (1 - " + editor.getLineCount() + "):");
            if (answer != null) {
                try {
                    int line = Integer.parseInt(answer.trim());
                    editor.gotoLine(Math.max(1, Math.min(line, editor.getLineCount())) - 1);
                } catch (NumberFormatException ex) {
                    // not a number: the caret stays
                }
            }
        }
    };

    /** Asks for a text and selects its next occurrence after the caret, wrapping around. */
    public static final ActionListener FIND = new EditorAction() {
        void perform(CodeEditor editor) {
            String selected = editor.getSelectedText();
            Object answer = JOptionPane.showInputDialog(editor, "Find:", "Find", JOptionPane.QUESTION_MESSAGE, null, null, selected);
            if (answer != null && answer.toString().length() > 0 && !editor.findNext(answer.toString())) {
                JOptionPane.showMessageDialog(editor, "\"" + answer + "\" was not found.");
            }
        }
    };

    /** Asks for a text and its replacement and replaces every occurrence. */
    public static final ActionListener REPLACE = new EditorAction() {
        void perform(CodeEditor editor) {
            javax.swing.JTextField find = new javax.swing.JTextField(editor.getSelectedText(), 20);
            javax.swing.JTextField with = new javax.swing.JTextField(20);
            Object[] fields = {"Find:", find, "Replace with:", with};
            if (JOptionPane.showConfirmDialog(editor, fields, "Replace", JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION
                    && find.getText().length() > 0) {
                int n = editor.replaceAll(find.getText(), with.getText());
                JOptionPane.showMessageDialog(editor, n + " occurrence(s) replaced.");
            }
        }
    };

    /** Runs the action with the source and command given. */
    public void executeAction(ActionListener listener, Object source, String actionCommand) {
        listener.actionPerformed(new ActionEvent(source, ActionEvent.ACTION_PERFORMED, actionCommand));
    }
}
