package com.ti.et.phoenix.smartview.controller;

/**
 * The view of the on-screen handheld: the handheld alone, the keypad beside the document
 * screen, or the handheld beside the document screen.
 */
public class EmulatorView {

	/**
	 * The three flags are set independently. Nothing here stops more than one from being true.
	 */
	private boolean handhelOnly;
	private boolean keypadSideScreen;
	private boolean hanheldSideScreen;

	public boolean isHandhelOnly() {
		return handhelOnly;
	}

	public void setHandhelOnly(boolean handhelOnly) {
		this.handhelOnly = handhelOnly;
	}

	public boolean isKeypadSideScreen() {
		return keypadSideScreen;
	}

	public void setKeypadSideScreen(boolean keypadSideScreen) {
		this.keypadSideScreen = keypadSideScreen;
	}

	public boolean isHanheldSideScreen() {
		return hanheldSideScreen;
	}

	public void setHanheldSideScreen(boolean hanheldSideScreen) {
		this.hanheldSideScreen = hanheldSideScreen;
	}
}
