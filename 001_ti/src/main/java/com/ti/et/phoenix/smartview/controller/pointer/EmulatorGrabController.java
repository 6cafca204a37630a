/*
 * Fires once after the hold delay and sends a pair of events at the current pointer position,
 * followed by a pointer redraw. In mouse mode the pair is codes 616 then 617; in any other mode it
 * is 607 then 612.
 */
package com.ti.et.phoenix.smartview.controller.pointer;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.jni.EventClass;
import com.ti.et.phoenix.smartview.KeysHandling;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.util.logging.Logger;

/**
 * This class is activated once after a long-press (hold) delay.
 * 
 */
public class EmulatorGrabController extends EmulatorTimerGeneric {
	private static final Logger	LOG	= Logger.getLogger("EmulatorGrabController");

	public EmulatorGrabController(KeysHandling currentKeyId, int initDelay, int interval) {
		super(currentKeyId, initDelay, interval);
		// With repeats turned off, each start fires once after initDelay, and the interval is
		// never used.
		mTimer.setRepeats(false);
	}

	public void actionPerformed(ActionEvent e) {
		// This class is activated once after a long-press (hold) delay
		long execContext = Application.getINSTANCE().getDocumentApp().focusManager().getCurrentDocController().getExecContext().getId();
		// A zero exec context sends nothing.
		if (execContext != 0) {
			Point mousePosition = mKeysHandler.getMousePosition(execContext);
			// The mouse mode is global to ApplWrapper, not tied to this exec context.
			if (ApplWrapper.getCurrentMouseMode() == ApplWrapper.MOUSE_MODE_MOUSE) {
				ApplWrapper.ProcessEvent(execContext, new EventClass(616, mousePosition.x, mousePosition.y, 0, (int) System.currentTimeMillis()));
				ApplWrapper.ProcessEvent(execContext, new EventClass(617, mousePosition.x, mousePosition.y, 0, (int) System.currentTimeMillis()));
			} else {
				ApplWrapper.ProcessEvent(execContext, new EventClass(607, mousePosition.x, mousePosition.y, 0, (int) System.currentTimeMillis()));
				ApplWrapper.ProcessEvent(execContext, new EventClass(612, mousePosition.x, mousePosition.y, 0, (int) System.currentTimeMillis()));
			}
			ApplWrapper.InvalPointer(execContext);
			LOG.finer("Activating grabbing mode");
		}
	}
}
