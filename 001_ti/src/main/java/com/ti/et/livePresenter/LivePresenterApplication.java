package com.ti.et.livePresenter;

import com.ti.et.classws.gui.dialogs.ParticipantPickerPanel;
import com.ti.et.livePresenter.actions.ScreenCaptureAction;
import com.ti.et.livePresenter.gui.screenCapture.ScreenCaptureFrame;
import com.ti.et.phoenix.app.controller.ActionManagerAdapter;

/**
 * The live presenter inside the classroom program: holds its actions, the screen capture frame
 * of the class and the student picker the next frame shows.
 */
public class LivePresenterApplication {

	/**
	 * Created on the first getInstance call; getInstance is synchronized so concurrent first calls
	 * share one object.
	 */
	private static LivePresenterApplication instance;

	private final ActionManagerAdapter actionManager = new ActionManagerAdapter();
	private ScreenCaptureFrame screenCaptureFrame;
	private ParticipantPickerPanel participantPickerPanel;
	/**
	 * False until setIsWorkingArea is called.
	 */
	private boolean workingArea;

	private LivePresenterApplication() {
		// The capture action holds this object and reads the frame and picker back from it on each
		// run.
		actionManager.actionsMap.put("action.screencapture", new ScreenCaptureAction(this));
	}

	public static synchronized LivePresenterApplication getInstance() {
		if (instance == null) {
			instance = new LivePresenterApplication();
		}
		return instance;
	}

	public ActionManagerAdapter getActionManager() {
		return actionManager;
	}

	/** In the working area (laptop configuration) the presenter shows on the student's device. */
	public void setIsWorkingArea(boolean workingArea) {
		this.workingArea = workingArea;
	}

	public boolean isWorkingArea() {
		return workingArea;
	}

	public void setParticipantPickerPanel(ParticipantPickerPanel participantPickerPanel) {
		this.participantPickerPanel = participantPickerPanel;
	}

	public ParticipantPickerPanel getParticipantPickerPanel() {
		return participantPickerPanel;
	}

	/** @return the screen capture frame last opened, or null */
	public ScreenCaptureFrame getScreenCaptureFrame() {
		return screenCaptureFrame;
	}

	public void setScreenCaptureFrame(ScreenCaptureFrame screenCaptureFrame) {
		this.screenCaptureFrame = screenCaptureFrame;
	}

	/** Running while its screen capture frame shows. */
	public boolean isRunning() {
		// A disposed frame stays referenced but is no longer displayable. Closing it ends the run,
		// and the next capture builds a new frame.
		return screenCaptureFrame != null && screenCaptureFrame.isDisplayable();
	}
}
