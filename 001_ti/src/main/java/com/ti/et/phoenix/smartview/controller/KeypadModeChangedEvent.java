package com.ti.et.phoenix.smartview.controller;

/**
 * Carries the keypad mode that was chosen.
 */
public class KeypadModeChangedEvent {

	private KeypadMode mKeypadMode;

	public KeypadModeChangedEvent(KeypadMode keypadMode) {
		// Keeps the mode object itself, so every listener sees the same instance.
		mKeypadMode = keypadMode;
	}

	public KeypadMode getKeypadMode() {
		return mKeypadMode;
	}
}
