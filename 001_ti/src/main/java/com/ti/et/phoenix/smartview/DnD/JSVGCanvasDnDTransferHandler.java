package com.ti.et.phoenix.smartview.DnD;

import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

/**
 * Drag handle of the on-screen handheld: a drag that starts on a drag area of the keypad skin
 * (or anywhere on a component set to always count as one) moves the window that holds it.
 */
public class JSVGCanvasDnDTransferHandler extends TransferHandler implements MouseMotionListener {

	private static final long serialVersionUID = 1L;

	private JComponent mComponent;
	private boolean isClickFirstAlwaysTrue;
	private boolean isFirstClickOnDragArea;
	/** Pointer position on the screen at the last mouse event. */
	private Point lastPoint;

	public JSVGCanvasDnDTransferHandler(JComponent component) {
		mComponent = component;
	}

	public void setIsClickFirstAlwaysTrue(boolean alwaysTrue) {
		isClickFirstAlwaysTrue = alwaysTrue;
	}

	public void setIsFirstClickOnDragArea(boolean onDragArea) {
		isFirstClickOnDragArea = onDragArea;
	}

	public boolean isFirstClickOnDragArea() {
		// A component set to always count as a drag area moves the window wherever the drag
		// starts.
		return isClickFirstAlwaysTrue || isFirstClickOnDragArea;
	}

	public void mouseDragged(MouseEvent e) {
		Point p = e.getLocationOnScreen();
		Window window = SwingUtilities.getWindowAncestor(mComponent);
		// Moves the window by the pointer's change since the last event. A drag event with no
		// earlier point only records it.
		if (isFirstClickOnDragArea() && lastPoint != null && window != null) {
			window.setLocation(window.getX() + p.x - lastPoint.x, window.getY() + p.y - lastPoint.y);
		}
		// Updated even when the window does not move, so a later move does not jump.
		lastPoint = p;
	}

	public void mouseMoved(MouseEvent e) {
		// Tracked on plain moves, so the first drag step measures from where the pointer was.
		lastPoint = e.getLocationOnScreen();
	}
}
