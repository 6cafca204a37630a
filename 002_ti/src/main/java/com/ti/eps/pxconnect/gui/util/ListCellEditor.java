package com.ti.eps.pxconnect.gui.util;

import java.awt.Component;

import javax.swing.CellEditor;
import javax.swing.JList;

/**
 * Edits a cell of a JEditableList in place.
 */
public interface ListCellEditor extends CellEditor
{
    /**
     * Returns the component placed over the cell at index while it is edited.
     */
    public Component getListCellEditorComponent(JList list, Object value, boolean isSelected, int index);
}
