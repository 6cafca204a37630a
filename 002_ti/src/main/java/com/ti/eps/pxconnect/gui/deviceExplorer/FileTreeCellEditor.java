/*
 * Lets a tree node's file be renamed in place with a text field. A triple click starts editing,
 * and getTreeCellEditorComponent loads the node's renameable name into the field and preselects
 * it. Enter stops editing, and getCellEditorValue then starts the rename if the text changed and
 * hands back the same node. The node and original name are kept in fields between those calls.
 */
package com.ti.eps.pxconnect.gui.deviceExplorer;

import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.gui.util.CouldTakeAwhile;
import com.ti.eps.pxconnect.util.ResourceManagement;
import com.ti.et.navnetcommproxy.ProgressStatus;

import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeCellEditor;

class FileTreeCellEditor extends AbstractCellEditor implements TreeCellEditor {
    JTextField mComponent = new JTextField();
    FileNode mCurrentFile = null;
    String mOrigFilename = "";

    public FileTreeCellEditor() {
        mComponent.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                super.keyPressed(e);
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    stopCellEditing();
                }
            }
        });
    }

    protected Component getCommonCellEditorComponent(Object value) {
        if (value instanceof FileNode) {
            // A value that is not a FileNode leaves the previously edited node in place.
            mCurrentFile = (FileNode) value;
        }

        mOrigFilename = mCurrentFile.getFile().getRenameablePortionOfName();
        mComponent.setText(mOrigFilename);

        // Focus and selection are deferred until after the editor component is placed in the tree,
        // so the whole editable name is highlighted; for example, a 7-character name gets
        // select(0, 7).
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                mComponent.requestFocus();
                mComponent.select(0, mOrigFilename.length());
            }
        });

        return mComponent;
    }

    public Component getTreeCellEditorComponent(JTree tree, Object value, boolean isSelected, boolean expanded, boolean leaf, int row) {
        return getCommonCellEditorComponent(value);
    }

    @Override
    public boolean isCellEditable(EventObject anEvent) {
        if (anEvent instanceof MouseEvent) {
            // Only a triple click starts editing; single and double clicks and non-mouse events
            // return false.
            return ((MouseEvent) anEvent).getClickCount() == 3;
        } else {
            return false;
        }
    }

    @Override
    public Object getCellEditorValue() {
        String mNewFilename = mComponent.getText();

        // An unchanged name skips the rename; unlike the table editor, no browser refresh follows
        // here.
        if (!mOrigFilename.equals(mNewFilename)) {
            final ProgressStatus status = new ProgressStatus();
            new CouldTakeAwhile(new Runnable() {
                public void run() {
                    PXConnectApp.getInstance().renameFile(mCurrentFile.getFile(), mNewFilename, status);
                }
            }).start();
            if (status.errorOccured()) {
                PXConnectApp.getInstance().getUserInfoAndPrompt().displayError(ResourceManagement.getRes().getString(status.getError()));
            }
        }

        // The node, not the typed text, is returned as the edited value.
        return mCurrentFile;
    }

}
