package com.ti.et.livePresenter.gui.utilities;

import java.awt.event.WindowEvent;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the registered window listeners when the screen capture frame closes and when the live
 * presenter's state changes.
 */
public class ScreenCaptureFrameManager {

	/**
	 * Static and copy-on-write, so a listener may be added while an event is being delivered.
	 */
	private static final List<IWindowListener> listeners = new CopyOnWriteArrayList<IWindowListener>();

	public static void addWindowListener(IWindowListener listener) {
		listeners.add(listener);
	}

	public static void fireWindowClosing(WindowEvent event) {
		for (IWindowListener l : listeners) {
			l.windowClosing(event);
		}
	}

	public static void fireShouldUpdateState() {
		// Sent after the frame opens, after a presentation starts or stops, and after a capture
		// run.
		for (IWindowListener l : listeners) {
			l.shouldUpdateState();
		}
	}
}
