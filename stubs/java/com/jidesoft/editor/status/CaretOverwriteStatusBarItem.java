/*
 * Stand-in for com.jidesoft.editor.status.CaretOverwriteStatusBarItem of the commercial JIDE code
 * editor, which no registry serves: shows whether a CodeEditor types in insert or overwrite mode.
 */
package com.jidesoft.editor.status;

import com.jidesoft.editor.CodeEditor;
import com.jidesoft.status.StatusBarItem;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JLabel;

public class CaretOverwriteStatusBarItem extends StatusBarItem {

    private static final long serialVersionUID = 1L;

    private final JLabel label = new JLabel("INS");

    private final PropertyChangeListener listener = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent evt) {
            label.setText(Boolean.TRUE.equals(evt.getNewValue()) ? "OVR" : "INS");
        }
    };

    public CaretOverwriteStatusBarItem() {
        setLayout(new BorderLayout());
        add(label, BorderLayout.CENTER);
    }

    public String getItemName() {
        return "Overwrite";
    }

    /** Shows the mode of this editor and follows it. */
    public void registerListener(CodeEditor codeEditor) {
        if (codeEditor != null) {
            codeEditor.addPropertyChangeListener("overwriteEnabled", listener);
            label.setText(codeEditor.isOverwriteEnabled() ? "OVR" : "INS");
        }
    }

    public void unregisterListener(CodeEditor codeEditor) {
        if (codeEditor != null) {
            codeEditor.removePropertyChangeListener("overwriteEnabled", listener);
        }
    }
}
