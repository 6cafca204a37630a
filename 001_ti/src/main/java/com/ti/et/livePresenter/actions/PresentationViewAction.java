package com.ti.et.livePresenter.actions;

import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.host.session.UserSession;
import com.ti.et.livePresenter.gui.screenCapture.ScreenCaptureFrame;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Makes the student picked in the screen capture frame the presenter: with a handler set (the
 * laptop configuration) the live presenter starts on the student's device, otherwise the frame
 * shows the student's screen in its presentation view.
 */
public class PresentationViewAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	/**
	 * Static: one handler serves every frame. A null handler means only the frame's own view
	 * starts.
	 */
	private static IPresentationViewActionHandler handler;

	private final ScreenCaptureFrame frame;
	private boolean classStarted;

	public PresentationViewAction(ScreenCaptureFrame frame) {
		super(MessageUtils.lookupMessage("screenCapture.present.text"));
		this.frame = frame;
		// The action stays disabled until a class has started and updateEnableState runs.
		setEnabled(false);
	}

	public static void setPresentationViewActionHandler(IPresentationViewActionHandler h) {
		handler = h;
	}

	public void setClassStarted(boolean classStarted) {
		this.classStarted = classStarted;
	}

	public void updateEnableState() {
		// Enabled only while a class runs and nobody presents; the frame's stop action covers the
		// other case.
		setEnabled(classStarted && !frame.isPresentationActive());
	}

	public void actionPerformed(ActionEvent e) {
		UserSession presenter = frame.getSelectedUserSession();
		// With no picked, logged-in student, nothing happens.
		if (presenter == null) {
			return;
		}
		if (handler != null) {
			handler.setUserID(presenter.getPerson().getUserID());
			handler.startPresenter(presenter.getNodeID());
		}
		// The frame's presentation view starts whether or not a handler was told.
		frame.startPresentation(presenter);
		updateEnableState();
	}
}
