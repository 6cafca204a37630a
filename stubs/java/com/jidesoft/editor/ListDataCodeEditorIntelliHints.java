/*
 * Stand-in for com.jidesoft.editor.ListDataCodeEditorIntelliHints of the commercial JIDE code
 * editor, which no registry serves: completion for a CodeEditor from a fixed list of words.
 * Ctrl+Space completes the word before the caret, or offers the words it may become.
 */
package com.jidesoft.editor;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;

public class ListDataCodeEditorIntelliHints {

    private static final int MAX_HINTS = 30;

    private final CodeEditor codeEditor;
    private final String[] data;

    public ListDataCodeEditorIntelliHints(CodeEditor codeEditor, String[] data) {
        this.codeEditor = codeEditor;
        this.data = data.clone();
        codeEditor.getTextComponent().addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_SPACE && e.getModifiersEx() == InputEvent.CTRL_DOWN_MASK) {
                    e.consume();
                    showHints();
                }
            }
        });
    }

    /** The words that begin with the text before the caret. */
    public List<String> getHints() {
        int caret = codeEditor.getCaretPosition();
        String prefix = codeEditor.getText().substring(codeEditor.getWordStart(caret), caret);
        List<String> hints = new ArrayList<String>();
        for (String word : data) {
            if (word.startsWith(prefix) && hints.size() < MAX_HINTS) {
                hints.add(word);
            }
        }
        return hints;
    }

    private void accept(String word) {
        if (!codeEditor.isEditable()) {
            return;
        }
        JTextComponent text = codeEditor.getTextComponent();
        int caret = codeEditor.getCaretPosition();
        text.select(codeEditor.getWordStart(caret), caret);
        text.replaceSelection(word);
    }

    private void showHints() {
        List<String> hints = getHints();
        if (hints.size() == 1) {
            accept(hints.get(0));
            return;
        }
        if (hints.isEmpty()) {
            return;
        }
        JPopupMenu popup = new JPopupMenu();
        for (final String word : hints) {
            popup.add(new JMenuItem(new AbstractAction(word) {
                private static final long serialVersionUID = 1L;

                public void actionPerformed(ActionEvent e) {
                    accept(word);
                }
            }));
        }
        JTextComponent text = codeEditor.getTextComponent();
        try {
            Rectangle r = text.modelToView2D(codeEditor.getCaretPosition()).getBounds();
            popup.show(text, r.x, r.y + r.height);
        } catch (BadLocationException e) {
            popup.show(text, 0, 0);
        }
    }
}
