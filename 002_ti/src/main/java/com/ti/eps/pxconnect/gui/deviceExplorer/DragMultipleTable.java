/*
 * Table version of the list behaviour: a press on an already selected row is consumed so the
 * selection survives a drag. The pressed row is remembered, and a release on that same row, which
 * means a click without a drag, then selects that row alone. The state lives in two fields. popUp
 * is set on every press. rowThatWouldHaveBeenSelected is set only by a consumed press and is reset
 * to -1 after every release.
 */
package com.ti.eps.pxconnect.gui.deviceExplorer;

import com.ti.eps.pxconnect.util.PlatformManagement;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

public class DragMultipleTable extends JTable {

	private static final long serialVersionUID = 1L;
	/**
	 * Whether the last press was the platform popup trigger; the release branch reads it.
	 */
	private boolean popUp = false;
	/**
	 * Row of a consumed press on the selection, or -1 when there is none.
	 */
	private int rowThatWouldHaveBeenSelected = -1;

	public DragMultipleTable(TableModel dm) {
		super(dm);
	}

	@Override
	protected void processMouseEvent(MouseEvent mouseEvent) {
		boolean isMac = PlatformManagement.isMac();
		// Computed before the switch so that press and release compare the same kind of index; it
		// is -1 outside any row.
		int row = rowAtPoint(mouseEvent.getPoint());

		switch (mouseEvent.getID()) {
		case MouseEvent.MOUSE_PRESSED:
			// Recorded before the modifier early returns, so even a modified press updates it.
			popUp = mouseEvent.isPopupTrigger();

			if (isMac == true && mouseEvent.getButton() != MouseEvent.BUTTON3
					&& (mouseEvent.getModifiers() & (InputEvent.SHIFT_MASK | InputEvent.META_MASK)) != 0) {
				super.processMouseEvent(mouseEvent);
				return;
			} else if (isMac == false && (mouseEvent.getModifiers() & (InputEvent.SHIFT_MASK | InputEvent.CTRL_MASK)) != 0) {
				super.processMouseEvent(mouseEvent);
				return;
			}

			int rows[] = getSelectedRows();
			boolean inSelection = false;
			for (int t = 0; t < rows.length; t++) {
				if (rows[t] == row) {
					inSelection = true;
				}
			}

			if (!hasFocus())
				requestFocus();

			// If this is a multiple selection of items and we are trying to de-select
			// then consume the event here.
			if (inSelection) {
				rowThatWouldHaveBeenSelected = row;
				mouseEvent.consume();
			} else if (SwingUtilities.isRightMouseButton(mouseEvent) || (PlatformManagement.isMac() && (mouseEvent.getModifiers() & InputEvent.CTRL_MASK) != 0)) {
				ListSelectionModel selModel = getSelectionModel();
				selModel.clearSelection();
				selModel.addSelectionInterval(row, row);
			}
			super.processMouseEvent(mouseEvent);
			break;

		case MouseEvent.MOUSE_RELEASED:
			// After a popup press on a Mac, the release is consumed and not passed to the
			// superclass at all.
			if (isMac == true && popUp) {
				mouseEvent.consume();
			} else if (!mouseEvent.isPopupTrigger() && rowThatWouldHaveBeenSelected >= 0 && rowThatWouldHaveBeenSelected == row) {
				// The press on an already selected row was consumed, so the
				// release selects that row alone and deselects all others.
				ListSelectionModel selModel = getSelectionModel();
				selModel.clearSelection();
				selModel.addSelectionInterval(row, row);
			} else
				super.processMouseEvent(mouseEvent);
			// Cleared on every release, so a later release cannot reuse a stale row.
			rowThatWouldHaveBeenSelected = -1;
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

			super.processMouseMotionEvent(mouseEvent);
			break;
		default:
			super.processMouseMotionEvent(mouseEvent);
			break;
		}
	}

	/**
	 * Valid between a consumed press and its release; otherwise -1.
	 */
	public int getRowThatWouldHaveBeenSelected() {
		return rowThatWouldHaveBeenSelected;
	}
}
