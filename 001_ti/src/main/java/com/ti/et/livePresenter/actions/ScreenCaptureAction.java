/*
 * Opens the class's screen capture frame, or reuses it, then brings it to the front with freshly
 * captured screens. The frame lives on LivePresenterApplication. A new frame is built only when
 * isRunning is false, using the picker panel and save folder last set. Each run ends by telling
 * the ScreenCaptureFrameManager listeners to update their state.
 */
package com.ti.et.livePresenter.actions;

import com.ti.et.app.nav.NavigatorBaseAbstractAction;
import com.ti.et.livePresenter.LivePresenterApplication;
import com.ti.et.livePresenter.gui.screenCapture.ScreenCaptureFrame;
import com.ti.et.livePresenter.gui.utilities.ScreenCaptureFrameManager;

import java.awt.event.ActionEvent;

/**
 * Opens the screen capture frame of the class with the student picker last set, and captures the
 * students' screens.
 */
public class ScreenCaptureAction extends NavigatorBaseAbstractAction {

	private static final long serialVersionUID = 1L;

	private final LivePresenterApplication application;
	private String stacksSaveFolder;

	public ScreenCaptureAction(LivePresenterApplication application) {
		this.application = application;
	}

	/**
	 * The folder is kept for frames built later and is also passed to the current frame, if there
	 * is one, so that frame's next save uses it.
	 */
	public void setStacksSaveFolder(String stacksSaveFolder) {
		this.stacksSaveFolder = stacksSaveFolder;
		if (application.getScreenCaptureFrame() != null) {
			application.getScreenCaptureFrame().setStacksSaveFolder(stacksSaveFolder);
		}
	}

	public void actionPerformed(ActionEvent e) {
		ScreenCaptureFrame frame = application.getScreenCaptureFrame();
		// isRunning is false when no frame exists or the last one was disposed, since a disposed
		// frame is no longer displayable. A closed frame is replaced here, never shown again.
		if (!application.isRunning()) {
			frame = new ScreenCaptureFrame(application.getParticipantPickerPanel());
			frame.setStacksSaveFolder(stacksSaveFolder);
			application.setScreenCaptureFrame(frame);
		}
		// Runs on every call, so a reused frame also shows current screens and the capture
		// listeners hear of it.
		frame.refresh();
		frame.setVisible(true);
		frame.toFront();
		ScreenCaptureFrameManager.fireShouldUpdateState();
	}
}
