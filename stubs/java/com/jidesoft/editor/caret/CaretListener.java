/*
 * Stand-in for com.jidesoft.editor.caret.CaretListener of the commercial JIDE code editor, which
 * no registry serves.
 */
package com.jidesoft.editor.caret;

import java.util.EventListener;

public interface CaretListener extends EventListener {

    void caretUpdated(CaretEvent e);
}
