package com.ti.et.phoenix.smartview.controller;

/**
 * Carries the emulator view that was chosen.
 */
public class EmulatorViewChangedEvent {

	private EmulatorView mEmulatorView;

	public EmulatorViewChangedEvent(EmulatorView emulatorView) {
		// Keeps the view object itself, so later changes to it show through.
		mEmulatorView = emulatorView;
	}

	public EmulatorView getEmulatorView() {
		return mEmulatorView;
	}
}
