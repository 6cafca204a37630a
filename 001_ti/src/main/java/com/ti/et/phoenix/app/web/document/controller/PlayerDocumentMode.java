/*
 * Player variant of the document mode that never reports device mode and turns scaling and
 * handheld view updates into no-ops. A view mode switch is skipped while the desktop view is in
 * mode 1. Otherwise it sets the mode, resizes the card, hides any popup, notifies document mode
 * listeners and marks the document dirty.
 */
package com.ti.et.phoenix.app.web.document.controller;

import com.ti.et.phoenix.app.IDocumentApplication;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.controller.DocumentMode;
import com.ti.et.phoenix.document.controller.DocumentModeChangedEvent;
import com.ti.et.phoenix.gui.PopupWindow;

public class PlayerDocumentMode extends DocumentMode {

	/**
	 * Static, so it is shared by all instances. Only the first switchViewMode call in the process
	 * can send the switch view event.
	 */
	private static boolean isFirstLaunch = true;

	public PlayerDocumentMode(IDocumentApplication mApp, DocController wnd) {
		super(mApp, wnd);
	}

	@Override
	protected void updateScaling() {
	    //do nothing
	}

	@Override
	public boolean isDeviceMode() {
		return false;
	}

	@Override
	public void updateHandheldViewActions () {
	    //do nothing
	}

	private boolean isHandheldOnly() {
		return false;
	}
	
	/**
	 * Switches the device mode unless the desktop view is in mode 1.
	 * 
	 * @param mode the new device mode.
	 */
	@Override
	public void switchViewMode(boolean mode) {
		if (mWnd.getDocumentDesktopView().getCurrentDocDesktopView() != 1) {
			setDeviceMode(mode);
			if (isFirstLaunch) {
				mWnd.sendSwitchViewEvent();
			}
			mWnd.getCardViewer().resizeCard();
			PopupWindow.hidePopup();
			// fire an event
			DocumentModeChangedEvent event = new DocumentModeChangedEvent(
					mWnd.getCardViewer(), 0, mWnd,
					mFocusManager.getLastDocController(), this);
			mFocusManager.getDocumentModeListenerIterator()
					.fireDocumentModeChanged(event);
			if (mWnd.getDocument() != null) {
				// update dirty flag
				mWnd.getDocument().setDirty(true);
			}
		}
		// Cleared even when the mode-1 check skipped the switch, so a later successful switch
		// never sends the switch view event.
		isFirstLaunch = false;
	}

}
