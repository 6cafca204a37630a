package com.ti.et.phoenix.smartview.controller;

import com.ti.et.nspirews.NspireApplication;

/**
 * Keeps the main frame, which shows only the handheld in the handheld only view, in front of
 * other windows.
 */
public class AlwaysOnTopController {

	private NspireApplication mApp;
	private boolean alwaysOnTop;

	public AlwaysOnTopController(NspireApplication app) {
		mApp = app;
	}

	public boolean isAlwaysOnTop() {
		return alwaysOnTop;
	}

	public void setAlwaysOnTop(boolean alwaysOnTop) {
		this.alwaysOnTop = alwaysOnTop;
		// isAlwaysOnTop returns the value asked for, not whatever the frame ends up doing.
		mApp.getMainFrame().setAlwaysOnTop(alwaysOnTop);
	}
}
