/*
 * Base class that holds a Swing timer whose ticks call this instance's actionPerformed. The
 * subclasses override actionPerformed to act on each tick. The constructor sets the initial delay
 * and the interval, and startTimer and stopTimer do nothing when the timer is already in the
 * requested state.
 */
package com.ti.et.phoenix.smartview.controller.pointer;

import com.ti.et.phoenix.smartview.KeysHandling;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Logger;

import javax.swing.Timer;

public class EmulatorTimerGeneric implements ActionListener {
	private static final Logger	LOG			= Logger.getLogger("EmulatorTimerGeneric");
	/**
	 * The timer object
	 */
	public Timer			 		mTimer;
	/**
	 * The Keys resource handling 
	 */
	public KeysHandling    			mKeysHandler;
	
	/**
	 * Constructor for EmulatorTimerGeneric
	 */
	public EmulatorTimerGeneric(KeysHandling currentKeyId, int initDelay, int interval) {
		// A Swing timer runs its listener on the event dispatch thread, so subclass callbacks run
		// there.
		mTimer = new Timer(interval, this);
		mTimer.setInitialDelay(initDelay);
		mKeysHandler = currentKeyId;
	}

	/**
	 * 
	 * Do nothing
	 * @param event
	 */
	public void actionPerformed(ActionEvent event) {
		// Do nothing
	}


	public Timer getTimer() {
		return mTimer;
	}

	/**
	 * Calling this when the timer is already stopped is harmless, and it is still logged.
	 */
	public void stopTimer() {
		if (mTimer.isRunning()) {
			mTimer.stop();
		}
		LOG.finest("Stopping timer: " + this.toString());
	}

	public void startTimer() {
		if (!mTimer.isRunning()) {
			mTimer.start();
		}
		LOG.finest("Starting timer: " + this.toString());
	}

	public boolean isTimerRunning() {
		return mTimer.isRunning();
	}

}
