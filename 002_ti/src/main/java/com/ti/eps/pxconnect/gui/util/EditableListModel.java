package com.ti.eps.pxconnect.gui.util;

import javax.swing.ListModel;

/**
 * The model of a JEditableList: which cells can be edited, and where an edited value goes.
 */
public interface EditableListModel extends ListModel
{
    public boolean isCellEditable(int index);

    /**
     * JEditableList calls this with the editor's value when editing stops.
     */
    public void setValueAt(Object value, int index);
}
