/*
 * Moves the emulated pointer continuously while a navigation-pad key is held, speeding up on each
 * timer tick. Every tick of the inherited Swing timer reads the focused document's exec context
 * and the current key id, and handleTimer then picks a path. Backspace sends event code 128
 * directly, and keys starting with KEY-TAB are handed to the discrete controller. Navigation-pad
 * keys shift the pointer by mSpeed pixels, update the card viewer and send event code 102 with the
 * new position. mSpeed is shared between calculateSpeed and handleTimer and drops back to 1
 * whenever the timer is stopped, so each new press starts slowly.
 */
package com.ti.et.phoenix.smartview.controller.pointer;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.view.TIDocumentDesktopViewer;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.jni.EventClass;
import com.ti.et.phoenix.smartview.KeysHandling;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.util.logging.Logger;

public class EmulatorContinuosController extends EmulatorTimerGeneric {
	private static final Logger		LOG			= Logger.getLogger("EmulatorContinuosController");
	/**
	 * The speed of the pointer movement
	 */
	public double						mSpeed		= 0;
	/**
	 * The cap is multiplied by the document scale, so zoomed documents allow larger steps.
	 */
	private final int					TOP_SPEED		= 6;
	private final double				ACCELERATION	= 2;

	/**
	 * Constructor for EmulatorContinuosController
	 */
	public EmulatorContinuosController(KeysHandling currentKeyId, int initDelay, int interval) {
		super(currentKeyId, initDelay, interval);
	}

	/**
	 * 
	 * Performs a continuous movement of the pointer for keys which
	 * can be hold pushed
	 */
	public void actionPerformed(ActionEvent e) {
		// Both ids are read again on every tick, so the movement follows whichever document has
		// focus at that moment.
		handleTimer(Application.getINSTANCE().getDocumentApp().focusManager().getCurrentDocController().getExecContext().getId(),
		        mKeysHandler.getCurrentKeyId());
	}

	public void handleTimer(long execContext, String keyId) {
		// A zero exec context does nothing, and the timer is left as it was.
		if (execContext != 0) {
			Point mousePosition = mKeysHandler.getMousePosition(execContext);

			// Alphanumeric pad: backSpace
			if ((keyId != null) && (keyId.startsWith("KEY-BACKSPACE-NONE-CLEAR"))) {
				// Backspace sends one event with zero coordinates and leaves the timer alone.
				ApplWrapper.ProcessEvent(execContext, new EventClass(128, 0, 0, 0, (int) System.currentTimeMillis()));
				ApplWrapper.InvalPointer(execContext);
			}
			/** Navigation pad: Tab */
			else if ((keyId != null) && (keyId.startsWith("KEY-TAB"))) {
				// Tab keys repeat as discrete events instead of pointer moves. If there is no
				// discrete controller, nothing happens.
				EmulatorDiscreteController etd = mKeysHandler.getDiscreteTimer();
				if (etd != null) {
					etd.handleTimer(execContext, keyId);
				}
			} else {

				// The speed is updated before the key kind is checked, so any key reaching this
				// branch also advances or resets mSpeed.
				calculateSpeed();
				if ((keyId != null) && (mKeysHandler.isNavPadKey(keyId))) {
					// Screen y grows downward, so up subtracts from y and down adds to it.
					if (keyId.startsWith("KEY-RIGHT-SHIFTRIGHT-NEXTPAGE")) {
						mousePosition.x = ((int) mousePosition.getX()) + ((int) mSpeed);
					}
					else if (keyId.startsWith("KEY-LEFT-SHIFTLEFT-PREVPAGE")) {
						mousePosition.x = ((int) mousePosition.getX()) - ((int) mSpeed);
					}
					else if (keyId.startsWith("KEY-UP-SHIFTUP-VIEWUP")) {
						mousePosition.y = ((int) mousePosition.getY()) - ((int) mSpeed);
					}
					else if (keyId.startsWith("KEY-DOWN-SHIFTDOWN-VIEWDOWN")) {
						mousePosition.y = ((int) mousePosition.getY()) + ((int) mSpeed);
					}
					else if (keyId.startsWith("KEY-NE-SHIFTNE-NONE")) {
						// Each diagonal adds the full speed on both axes. At speed 3, NE moves
						// (+3, -3), about 1.4 times farther than a straight move.
						mousePosition.x = ((int) mousePosition.getX()) + ((int) mSpeed);
						mousePosition.y = ((int) mousePosition.getY()) - ((int) mSpeed);
					}
					else if (keyId.startsWith("KEY-NW-SHIFTNW-NONE")) {
						mousePosition.x = ((int) mousePosition.getX()) - ((int) mSpeed);
						mousePosition.y = ((int) mousePosition.getY()) - ((int) mSpeed);
					}
					else if (keyId.startsWith("KEY-SE-SHIFTSE-NONE")) {
						mousePosition.x = ((int) mousePosition.getX()) + ((int) mSpeed);
						mousePosition.y = ((int) mousePosition.getY()) + ((int) mSpeed);
					}
					else if (keyId.startsWith("KEY-SW-SHIFTSW-NONE")) {
						mousePosition.x = ((int) mousePosition.getX()) - ((int) mSpeed);
						mousePosition.y = ((int) mousePosition.getY()) + ((int) mSpeed);
					}

					// The viewer's pointer follows the new position. This is skipped when there is
					// no focused controller or no viewer.
					DocController dc = Application.getINSTANCE().getDocumentApp().focusManager().getCurrentDocController();

					if (dc != null) {
						TIDocumentDesktopViewer cardViewer = dc.getCardViewer();
						if (cardViewer != null) {
							cardViewer.setMousePosition(mousePosition);
						}
					}

					// The new coordinates are sent as event code 102, and the timestamp is
					// truncated to int.
					ApplWrapper.ProcessEvent(execContext, 
							new EventClass(102, 
											(int) mousePosition.getX(), 
											(int) mousePosition.getY(),
											0, 
											(int) System.currentTimeMillis()
							               )
					);
					ApplWrapper.InvalPointer(execContext);

					// resume timer only if not done by previous button
					if (!mTimer.isRunning()) {
						mTimer.start();
					}
					LOG.finest("Moving continuos pointer x: " + ((int) mousePosition.getX()) + ", y: " + ((int) mousePosition.getY()));
				} else if (mTimer.isRunning()) {
					mTimer.stop();
				}
			}
		}
	}

	/**
	 * Adds ACCELERATION while the timer runs, until mSpeed reaches TOP_SPEED times scale. At scale
	 * 1 the speeds go 1, 3, 5, 7, then stop at 7, because the check 5 < 6 still passes and so the
	 * cap can be overshot by up to ACCELERATION.
	 */
	private void calculateSpeed() {
		// If pointer movement event occurring then increase speed
		if (mTimer.isRunning()) {
			double scale = Application.getINSTANCE().getDocumentApp().focusManager().getCurrentDocController().getDocumentMode().getScaleValue();

			if (mSpeed < (TOP_SPEED * scale)) {
				mSpeed+=ACCELERATION;
			}
		} else {
			mSpeed = 1;
		}

		LOG.finest("Calculating speed.   New speed: " + mSpeed);
	}
}
