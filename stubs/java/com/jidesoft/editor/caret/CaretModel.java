/*
 * Stand-in for com.jidesoft.editor.caret.CaretModel of the commercial JIDE code editor, which no
 * registry serves: the caret of a CodeEditor, telling its listeners each time it moves.
 */
package com.jidesoft.editor.caret;

import com.jidesoft.editor.CodeEditor;

import javax.swing.event.EventListenerList;

public class CaretModel {

    private final CodeEditor editor;
    private final EventListenerList listeners = new EventListenerList();

    public CaretModel(CodeEditor editor) {
        this.editor = editor;
    }

    public int getPosition() {
        return editor.getCaretPosition();
    }

    public void addCaretListener(CaretListener l) {
        listeners.add(CaretListener.class, l);
    }

    public void removeCaretListener(CaretListener l) {
        listeners.remove(CaretListener.class, l);
    }

    public void fireCaretUpdated() {
        CaretEvent e = new CaretEvent(editor);
        for (CaretListener l : listeners.getListeners(CaretListener.class)) {
            l.caretUpdated(e);
        }
    }
}
