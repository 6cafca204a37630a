/*
 * Lets a JList edit one cell at a time by laying the editor's component over that cell as a child
 * of the list. editCellAt checks the model, any edit in progress and the editor, then installs the
 * component and registers the list as the editor's listener. The editor's stop or cancel reaches
 * editingStopped or editingCanceled, which take the component away; on stop the value goes to the
 * model when it is an EditableListModel. mEditorComp and mEditingIndex describe the current edit
 * and are reset together.
 */
package com.ti.eps.pxconnect.gui.util;

import java.awt.Component;
import java.awt.Rectangle;
import java.util.EventObject;

import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

/**
 * A list whose cells can be edited in place by a ListCellEditor, like the cells of a table.
 */
public class JEditableList extends JList implements CellEditorListener
{
    private static final long serialVersionUID = 1L;

    private ListCellEditor mEditor = null;
    private Component mEditorComp = null;
    /**
     * -1 whenever no cell is being edited.
     */
    private int mEditingIndex = -1;

    public JEditableList(ListModel model)
    {
        super(model);
        // With no layout manager the editor component keeps the bounds set in editCellAt.
        setLayout(null);
    }

    public void setCellEditor(ListCellEditor editor)
    {
        mEditor = editor;
    }

    public ListCellEditor getCellEditor()
    {
        return mEditor;
    }

    public boolean isEditing()
    {
        return mEditorComp != null;
    }

    public int getEditingIndex()
    {
        return mEditingIndex;
    }

    /**
     * Starts editing the cell at index when the model and the editor allow it for this event.
     */
    public boolean editCellAt(int index, EventObject event)
    {
        if (mEditor == null || index < 0 || index >= getModel().getSize())
            return false;
        if (getModel() instanceof EditableListModel && !((EditableListModel) getModel()).isCellEditable(index))
            return false;
        // An edit in progress is committed first; if the editor refuses to stop, the new edit does
        // not start.
        if (isEditing() && !mEditor.stopCellEditing())
            return false;
        if (!mEditor.isCellEditable(event))
            return false;
        mEditingIndex = index;
        mEditorComp = mEditor.getListCellEditorComponent(this, getModel().getElementAt(index), isSelectedIndex(index), index);
        Rectangle bounds = getCellBounds(index, index);
        mEditorComp.setBounds(bounds);
        add(mEditorComp);
        mEditorComp.validate();
        // The list registers only after the component is in place, so the editor's stop or cancel
        // event finds a component to remove.
        mEditor.addCellEditorListener(this);
        repaint(bounds);
        return true;
    }

    public void editingStopped(ChangeEvent e)
    {
        Object value = mEditor.getCellEditorValue();
        // The value and index are read before removeEditor resets the index to -1.
        int index = mEditingIndex;
        removeEditor();
        if (getModel() instanceof EditableListModel)
            ((EditableListModel) getModel()).setValueAt(value, index);
    }

    public void editingCanceled(ChangeEvent e)
    {
        removeEditor();
    }

    private void removeEditor()
    {
        if (mEditor != null)
            mEditor.removeCellEditorListener(this);
        if (mEditorComp != null) {
            remove(mEditorComp);
            // The repaint is skipped if the model has shrunk during the edit and the index no
            // longer has a cell.
            if (mEditingIndex >= 0 && mEditingIndex < getModel().getSize())
                repaint(getCellBounds(mEditingIndex, mEditingIndex));
        }
        mEditorComp = null;
        mEditingIndex = -1;
        // Focus returns to the list once the editor component is gone.
        requestFocusInWindow();
    }
}
