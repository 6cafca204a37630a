package com.ti.eps.pxconnect.ext.gui;

import com.ti.eps.pxconnect.app.DeviceException;
import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.gui.deviceExplorer.FileTable;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Listens on the FileTables list selection model change events and sets the
 * textfield with its file name on value changed.
 * 
 * Also, listens on textfields focus events, and clears the FileTable's
 * selection on focus gained.
 */
public class TextFieldFileTableSyncer implements ListSelectionListener, FocusListener {
    private JTextField textField;
    private FileTable fileTable;
    public static final Logger logger = Logger.getLogger(TextFieldFileTableSyncer.class.getName());

    public TextFieldFileTableSyncer(JTextField textField, FileTable fileTable) {
        this.textField = textField;
        this.fileTable = fileTable;
    }

    /**
     * Listeners are attached here rather than in the constructor, so nothing is synced until init
     * is called.
     */
    public void init() {
        fileTable.addSelectionChangedListener(this);
        this.textField.addFocusListener(this);
    }

    /**
     * On file table selection change, sets out text field with its FIRST
     * selected file.
     */
    public void valueChanged(ListSelectionEvent e) {
        IPXFile selectedFiles[] = fileTable.getSelectedFiles();
        // A null or empty selection, such as after focusGained clears the table, leaves the text
        // field unchanged.
        if (null != selectedFiles && selectedFiles.length != 0) {            
            try {
                // Only the first selected entry is used, and only if it is a file; selecting a
                // folder keeps the previous text.
                if (selectedFiles[0].isFile())
                    textField.setText(selectedFiles[0].getDisplayName());
            } catch (DeviceException e1) {
                logger.log(Level.SEVERE, "Device Exception", e1);
            }
        }

    }

    /**
     * On focus of textField, we clear selection of FileTable
     */
    public void focusGained(FocusEvent e) {
        // An empty row array clears the selection. If that fires valueChanged, the empty selection
        // leaves the typed text alone.
        fileTable.setSelectedRows(new int[0]);
    }

    public void focusLost(FocusEvent arg0) {

    }

}
