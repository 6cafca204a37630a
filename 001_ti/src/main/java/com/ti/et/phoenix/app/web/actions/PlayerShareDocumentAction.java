package com.ti.et.phoenix.app.web.actions;

import com.ti.et.phoenix.app.web.PlayerApplet;
import com.ti.et.phoenix.app.web.PlayerShareDoc;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;

/**
 *
 * This class describes Share Document Action and its behaviour for TI-Nspire Document Player App.
 */

public class PlayerShareDocumentAction extends AbstractAction {

    private static final long serialVersionUID = 1L;

    /**
     * Copies the opened document's path to the clipboard and shows the share dialog.
     *
     * @param theACtionEvent the triggering event
     */
    public void actionPerformed(ActionEvent theACtionEvent) {
        // Does nothing when no document is open.
        File f = PlayerApplet.getDocument();
        if (f != null) {
            Clipboard c = Toolkit.getDefaultToolkit().getSystemClipboard();
            // The clipboard receives the full path string of the file, not its contents. The
            // selection is also passed as its own clipboard owner.
            StringSelection ss = new StringSelection(f.toString());
            c.setContents(ss, ss);
            new PlayerShareDoc();
        }
    }
}
