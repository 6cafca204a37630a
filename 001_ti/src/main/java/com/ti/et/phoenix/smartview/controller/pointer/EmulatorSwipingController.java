/*
 * Turns finger drags over the touchpad keys into pointer movement. handleSwipe records each new
 * screen position and calls swipePointer. swipePointer uses movePointer to scale the change since
 * the last sample, clamp it and store it, and notifyMovement then sends event code 102 on the
 * Swing event thread. highlightSwipe sets mSwiping and highlights the touchpad keys, and
 * stopSwiping resets the previous sample to (0, 0). handleSwipe reads mCurrentCoordinates, which
 * stopSwiping sets first, so stopSwiping must run before the first handleSwipe.
 */
package com.ti.et.phoenix.smartview.controller.pointer;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.jni.EventClass;
import com.ti.et.phoenix.smartview.KeysHandling;
import com.ti.et.phoenix.smartview.TINspireKey;
import com.ti.et.phoenix.smartview.controller.ACSVGButton;

import java.awt.Point;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

import org.w3c.dom.events.MouseEvent;

public class EmulatorSwipingController {
	private static final Logger LOG = Logger.getLogger("EmulatorSwipingController");

	private boolean				  mSwiping;

	/**
	 * The latest drag sample, in screen coordinates.
	 */
	private Point                 mNewCoordinates;

	/**
	 * The previous drag sample. A value of (0, 0) means no sample has been taken yet.
	 */
	private Point                 mCurrentCoordinates;

	private KeysHandling          mKeysHandler;

	/**
	 * The field is static, so every instance shares it, and each movePointer call rewrites it.
	 */
	private static double SPEED_FACTOR	= 1;

	/**
	 * Key ids whose buttons are highlighted together as one touchpad area.
	 */
	String[] touchpadArea = {
			"KEY-TOUCHPAD", "KEY-LEFT-SHIFTLEFT-PREVPAGE", "KEY-RIGHT-SHIFTRIGHT-NEXTPAGE", "KEY-UP-SHIFTUP-VIEWUP",
		   "KEY-DOWN-SHIFTDOWN-VIEWDOWN",  "KEY-CENTERCLICK", "KEY-BORDER_TOUCHPAD"
	};

	/**
	 * Constructor for EmulatorSwipingController
	 */
	public EmulatorSwipingController(KeysHandling currentKeyId) {
		mKeysHandler = currentKeyId;
	}

	public boolean isSwiping() {
		return mSwiping;
	}

	public void highlightTouchpadArea() {
		ACSVGButton button = null;
		for (String touchpad : touchpadArea) {
		   button = getButton(touchpad);
		   if (button != null) {
			   button.highlightButton("darkBLUE");
		   }
		}
		LOG.finest("Highlighting touchpad area");
	}

	public void updateActivateTouchpad() {
		ACSVGButton button = null;
		for (String touchpad : touchpadArea) {
		   button = getButton(touchpad);
		   if (button != null) {
			   button.updateActivateButton("darkBLUE");
		   }
		}
		LOG.finest("Activate touchpad area");

	}

	public ACSVGButton getButton(String keyId) {
		ACSVGButton button = null;
		// An unknown key id returns null, and the callers skip it.
		TINspireKey key = mKeysHandler.findTINspireKey(keyId);
		if (key != null) {
			button = mKeysHandler.getButton(key);
		}
		return button;
	}

	public Point movePointer(long execContext) {
		int deltaX = 0;
		int deltaY = 0;
		// Double the movement when the finger moved more than 5 pixels
		if ( ((int) Math.sqrt(Math.pow((mCurrentCoordinates.x - mNewCoordinates.x), 2) + Math.pow((mCurrentCoordinates.y - mNewCoordinates.y), 2))) > 5) {
			SPEED_FACTOR = 2;
		} else {
			SPEED_FACTOR = 1;
		}
		deltaX = (int) ((mNewCoordinates.x - mCurrentCoordinates.x) * SPEED_FACTOR);
		deltaY = (int) ((mNewCoordinates.y - mCurrentCoordinates.y) * SPEED_FACTOR);

		Point mousePosition = mKeysHandler.getMousePosition(execContext);
		if (mousePosition != null) {
			mousePosition.x = ((int) mousePosition.getX()) + deltaX;
			mousePosition.y = ((int) mousePosition.getY()) + deltaY;
			// Only the lower bound is clamped, so no coordinate goes below 0.
			if (mousePosition.x < 0) {
				mousePosition.x = 0;
			}
			if (mousePosition.y < 0) {
				mousePosition.y = 0;
			}
			mKeysHandler.setMousePosition(execContext, mousePosition);
			// Logged only when a mouse position is available; the caller checks for null before
			// reading its coordinates.
			LOG.finest("Moving pointer.   New position: " + mousePosition.toString());
		}
		// Returns null when there is no pointer position for this context.
		return mousePosition;
	}

	public void notifyMovement(final long fExecContext, final EventClass fEc) {
		// ProcessEvent always runs on the event thread. From another thread it is queued, while
		// InvalPointer still runs right away on the calling thread.
		if (SwingUtilities.isEventDispatchThread()) {
			ApplWrapper.ProcessEvent(fExecContext, fEc);
		} else {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					ApplWrapper.ProcessEvent(fExecContext, fEc);
				}
			});
		}
		ApplWrapper.InvalPointer(fExecContext);
		LOG.finest("Send event to common code: " + fEc.getWhat());
	}

	public void swipePointer() {
		long execContext = Application.getINSTANCE().getDocumentApp().focusManager().getCurrentDocController().getExecContext().getId();
		Point newMouse = movePointer(execContext);
		if (newMouse != null) {
			// Nothing is sent when movePointer finds no pointer position.
			notifyMovement(execContext, new EventClass(102, newMouse.x, newMouse.y, 0, (int) System.currentTimeMillis()));
		}
	}

	public void handleSwipe(String keyId, MouseEvent evt) {
		if (mKeysHandler.isSwipeKey(keyId)) {
			mNewCoordinates = new Point(evt.getScreenX(), evt.getScreenY());

		   // On the first sample after a reset, the anchor becomes the new point, so the first
		   // movement is zero.
		   if (mCurrentCoordinates.equals(new Point(0, 0))) {
			   mCurrentCoordinates = mNewCoordinates;
		   }
		   swipePointer();
		   // A separate Point is stored so the anchor and mNewCoordinates do not share one object.
		   mCurrentCoordinates = new Point(evt.getScreenX(), evt.getScreenY());
		}

	}

	public void highlightSwipe(String keyId, MouseEvent evt) {
		if (mKeysHandler.isSwipeKey(keyId)) {
		   // When a navigation-pad key starts a swipe, the last highlighted button is deactivated,
		   // unless that button is itself a swipe key.
		   if (   (mKeysHandler.isNavPadKey(keyId))
				   && (mKeysHandler.getLastButtonHighlighted() != null)
				   && !(mKeysHandler.isSwipeKey(mKeysHandler.getLastButtonHighlighted().getKeyId())) ) {
			   mKeysHandler.getLastButtonHighlighted().updateDeActivateButton();
		   }
		   highlightTouchpadArea();
		   mSwiping = true;
		} else {
			mSwiping = false;
		}
	}


   /**
    * Resetting to (0, 0) makes the next handleSwipe take its first sample as the new anchor.
    */
   public void stopSwiping() {
	   mCurrentCoordinates = new Point(0, 0);
	   mSwiping = false;
   }


}
