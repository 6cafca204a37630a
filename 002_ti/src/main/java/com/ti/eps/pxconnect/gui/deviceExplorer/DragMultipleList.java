/*
 * Keeps a multi-row selection intact when the user presses on a row that is already selected, so
 * that the rows can be dragged together. Presses with Shift or Meta on a Mac (except button 3), or
 * with Shift or Ctrl elsewhere, go straight to the superclass for normal extend and toggle
 * selection. A plain press on a selected row is consumed before the superclass dispatches it. A
 * right press outside the selection selects only the row under the pointer.
 */
package com.ti.eps.pxconnect.gui.deviceExplorer;

import com.ti.eps.pxconnect.gui.util.JEditableList;
import com.ti.eps.pxconnect.util.PlatformManagement;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

public class DragMultipleList extends JEditableList {

	public DragMultipleList(ListModel model) {
		super(model);
	}

	@Override
	protected void processMouseEvent(MouseEvent mouseEvent) {
		System.out.println("DragMultipleList.processMouseEvent(" + mouseEvent + ")");
		switch (mouseEvent.getID()) {
		case MouseEvent.MOUSE_PRESSED:
			boolean isMac = PlatformManagement.isMac();
			if (isMac == true && mouseEvent.getButton() != MouseEvent.BUTTON3
					&& (mouseEvent.getModifiers() & (InputEvent.SHIFT_MASK | InputEvent.META_MASK)) != 0) {
				super.processMouseEvent(mouseEvent);
				return;
			} else if (isMac == false && (mouseEvent.getModifiers() & (InputEvent.SHIFT_MASK | InputEvent.CTRL_MASK)) != 0) {
				super.processMouseEvent(mouseEvent);
				return;
			}

			// locationToIndex gives the nearest row, or -1 for an empty list; -1 never matches a
			// selected index.
			int row = getUI().locationToIndex(this, mouseEvent.getPoint());
			int rows[] = getSelectedIndices();
			boolean inSelection = false;
			for (int t = 0; t < rows.length; t++) {
				if (rows[t] == row) {
					inSelection = true;
				}
			}

			// Focus is requested here because the press may be consumed below.
			if (!hasFocus())
				requestFocus();

			// If this is a multiple selection of items and we are trying to de-select
			// then consume the event here.
			if (inSelection) {
				// Consumed before dispatch, so listeners that honour consumed events leave the
				// selection unchanged.
				mouseEvent.consume();
			} else if (SwingUtilities.isRightMouseButton(mouseEvent)) {
				ListSelectionModel selModel = getSelectionModel();
				selModel.clearSelection();
				selModel.addSelectionInterval(row, row);
			}
			super.processMouseEvent(mouseEvent);
			break;
		default:
			super.processMouseEvent(mouseEvent);
			break;
		}
	}

	@Override
	protected void processMouseMotionEvent(MouseEvent mouseEvent) {

		switch (mouseEvent.getID()) {
		case MouseEvent.MOUSE_DRAGGED:

			// Drag events are consumed before being passed on.
			mouseEvent.consume();

			// The consumed drag is still passed on, so listeners that ignore the consumed flag
			// keep receiving motion.
			super.processMouseMotionEvent(mouseEvent);
			break;
		default:
			super.processMouseMotionEvent(mouseEvent);
			break;
		}
	}
}
