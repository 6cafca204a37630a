package com.ti.et.phoenix.screenCapture;

import java.awt.dnd.DragGestureEvent;

/**
 * Receives what the user does with one screen shot of the capture window: a click, a ctrl-click,
 * a shift-click or a drag. The capture window keeps the selection and the current shot.
 */
public interface ScreenShotObserver {

	/**
	 * A plain click. Ctrl-clicks and shift-clicks come through their own methods below.
	 */
	void selected(ScreenShot shot);

	void ctrlSelected(ScreenShot shot);

	void shiftSelected(ScreenShot shot);

	boolean isScreenShotInSelectedRange(ScreenShot shot);

	ScreenShot FindNextSelectedScreenShot(ScreenShot shot);

	void dragGestureRecognized(DragGestureEvent dge);
}
