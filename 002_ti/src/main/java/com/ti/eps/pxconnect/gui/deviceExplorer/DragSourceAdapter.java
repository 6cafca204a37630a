package com.ti.eps.pxconnect.gui.deviceExplorer;

import com.ti.eps.pxconnect.gui.MainFrame;
import com.ti.eps.pxconnect.util.PlatformManagement;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSourceContext;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;

/**
 * A generic DragSourceListener for handling the event of starting a drag/drop operation.
 * This also serves up a utility routine that the callbacks can use to tie into the common handling.
 */
public abstract class DragSourceAdapter implements DragSourceListener, DragGestureListener {

	@Override
	public void dragGestureRecognized(DragGestureEvent dge) {
	}

	/**
	 * Checks whether a recognized drag gesture was triggered by the left mouse button.
	 * @param e the DragEvent.
	 * @return true if the trigger was a left mouse button event, false otherwise.
	 */

	protected boolean isLeftMouseDrag(DragGestureEvent e) {
		// Only mouse triggers count; a keyboard-triggered gesture returns false.
		InputEvent event = e.getTriggerEvent();
		if (event instanceof MouseEvent && ((MouseEvent) event).getButton() == MouseEvent.BUTTON1) {
			return true;
		}
		return false;
	}

	/**
	 * Called when the mouse enters the drag source target.
	 * Nothing is done here.
	 */
	@Override
	public void dragEnter(DragSourceDragEvent e) {}

	/**
	 * Called when the mouse leaves the drop target.
	 * On Mac the default cursor is restored when the mouse is outside the main frame.
	 */
	@Override
	public void dragExit(DragSourceEvent e) {
		Point pt = e.getLocation();
		JFrame mFrame = MainFrame.getJFrame();
		Point rl = mFrame.getLocation();
		Dimension rs = mFrame.getSize();
		int booleanX = rl.x + rs.width;
		int booleanY = rl.y + rs.height;

		DragSourceContext dsc = e.getDragSourceContext();
		// The point counts as outside when it is on or beyond any edge of the main frame; with the
		// frame at x 100 and width 800, x 100 and x 900 both count as outside.
		if (pt.x >= booleanX || pt.x <= rl.x || pt.y <= rl.y || pt.y >= booleanY) {
			if (PlatformManagement.isMac()) {
				dsc.setCursor(Cursor.getDefaultCursor());
			}
		}
	}

	/**
	 * Called when the mouse is moved in the DropSourceTarget.
	 * Nothing is done here.
	 */
	@Override
	public void dragOver(DragSourceDragEvent e) {
	}

	/**
	 * Called if the user has modified the current drop gesture.
	 * Nothing is done here.
	 */
	@Override
	public void dropActionChanged(DragSourceDragEvent event) {
	}

	/**
	 * Callback after the drag/drop operation completes.
	 */
	@Override
	public void dragDropEnd(DragSourceDropEvent arg0) {
	}
}
