/*
 * Sends fixed event codes for repeatable keys on each timer tick instead of moving the pointer by
 * coordinates. handleTimer maps a key id prefix to one or two event codes and sends each of them
 * in order, then starts the timer if it is stopped. Flag 32 is set only on the repeats of
 * navigation-pad keys, so the first press goes out with flags 0. A key that does not repeat stops
 * the timer. The continuous controller also calls handleTimer directly for tab keys.
 */
package com.ti.et.phoenix.smartview.controller.pointer;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.jni.EventClass;
import com.ti.et.phoenix.smartview.KeysHandling;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

public class EmulatorDiscreteController extends EmulatorTimerGeneric {
	private static final Logger	LOG	= Logger.getLogger("EmulatorDiscreteController");
	public EmulatorDiscreteController(KeysHandling currentKeyId, int initDelay, int interval) {
		super(currentKeyId, initDelay, interval);
	}

	public void actionPerformed(ActionEvent e) {
		// The exec context is read from the focused document on every tick.
		handleTimer(Application.getINSTANCE().getDocumentApp().focusManager().getCurrentDocController().getExecContext().getId(),
		        		        mKeysHandler.getCurrentKeyId());
	}

	public void handleTimer(long execContext, String keyId) {
		if (execContext != 0) {

			// Only keys that isRepeatKey accepts send events. Any other key stops a running timer.
			if ((keyId != null) && (mKeysHandler.isRepeatKey(keyId))) {
				// If no prefix below matches, the list stays empty. No events are sent, but
				// InvalPointer still runs and the timer is still started.
				List<Integer> eventsList = new ArrayList<Integer>();

				// Navigation pad
				if (keyId.startsWith("KEY-RIGHT-SHIFTRIGHT-NEXTPAGE")) {
					eventsList.add(Integer.valueOf(125));
				} else if (keyId.startsWith("KEY-LEFT-SHIFTLEFT-PREVPAGE")) {
					eventsList.add(Integer.valueOf(124));
				} else if (keyId.startsWith("KEY-UP-SHIFTUP-VIEWUP")) {
					eventsList.add(Integer.valueOf(126));
				} else if (keyId.startsWith("KEY-DOWN-SHIFTDOWN-VIEWDOWN")) {
					eventsList.add(Integer.valueOf(127));
				} else if (keyId.startsWith("KEY-NE-SHIFTNE-NONE")) {
					// Each diagonal sends the codes of its two straight directions one after the
					// other. For example, NE sends 125 (as for right) and then 126 (as for up).
					eventsList.add(Integer.valueOf(125));
					eventsList.add(Integer.valueOf(126));
				} else if (keyId.startsWith("KEY-NW-SHIFTNW-NONE")) {
					eventsList.add(Integer.valueOf(124));
					eventsList.add(Integer.valueOf(126));
				} else if (keyId.startsWith("KEY-SE-SHIFTSE-NONE")) {
					eventsList.add(Integer.valueOf(127));
					eventsList.add(Integer.valueOf(125));
				} else if (keyId.startsWith("KEY-SW-SHIFTSW-NONE")) {
					eventsList.add(Integer.valueOf(124));
					eventsList.add(Integer.valueOf(127));
				}

				// Alphanumeric pad
				else if (keyId.startsWith("KEY-BACKSPACE-NONE-CLEAR")) {
					eventsList.add(Integer.valueOf(128));
				} else if (keyId.startsWith("KEY-PUNCTUATIONPOPUP-NONE-HINTS") || keyId.startsWith("KEY-PUNCTUATIONPOPUP-SHIFTPUNCTUATIONPOPUP-CTRLPUNCTUATIONPOPUP")) {
					eventsList.add(Integer.valueOf(708));
				} else if (keyId.startsWith("KEY-PIPOPUP")) {
					eventsList.add(Integer.valueOf(709));
				} else if (keyId.startsWith("KEY-FLAGPOPUP-NONE-TEMPLATEPALETTE")) {
					// This key and KEY-FLAG-NONE-SYMBOLPALETTE send the same code, 131.
					eventsList.add(Integer.valueOf(131));
				} else if (keyId.startsWith("KEY-EQUAL-NONE-INEQUALITYPOPUP")) {
					eventsList.add(Integer.valueOf(707));
				} else if (keyId.startsWith("KEY-TRIGPOPUP-NONE-HINTS")) {
					eventsList.add(Integer.valueOf(706));
				} else if (keyId.startsWith("KEY-RETURN-COLUMNTEMPLATE")) {
					eventsList.add(Integer.valueOf(167));
				} else if (keyId.startsWith("KEY-FLAG-NONE-SYMBOLPALETTE")) {
					eventsList.add(Integer.valueOf(131));
				}

				// Navigation pad: Tab
				else if (keyId.startsWith("KEY-TAB-SHIFTTAB-ZONECHANGE")) {
					eventsList.add(Integer.valueOf(123));
				}

				int flags = 0;
				// Set the event flag if navpad keys repeat while the timer is running
				if ( (mTimer.isRunning()) &&  (mKeysHandler.isNavPadKey(keyId)) ) {
					flags = 32;
				}

				for (int currentEvent : eventsList) {
					// Every code in the list gets its own event with the same flags and a fresh
					// timestamp.
					ApplWrapper.ProcessEvent(execContext, new EventClass(currentEvent, 0, flags, (int) System.currentTimeMillis()));
				}
				ApplWrapper.InvalPointer(execContext);

				// resume timer only if not done by previous button
				if (!mTimer.isRunning()) {
					mTimer.start();
				}
				LOG.finest("Moving discrete pointer.   Arrow: " + keyId);
			} else if (mTimer.isRunning()) {
				mTimer.stop();
			}
		}
	}
}
