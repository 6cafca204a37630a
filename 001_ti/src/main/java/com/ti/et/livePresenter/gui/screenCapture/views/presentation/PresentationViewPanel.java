/*
 * Shows the presenting student's name above their screen. The constructor reports a start to the
 * static listeners and stop reports the end. The owner must call stop before dropping the panel,
 * or listeners see a start with no end.
 */
package com.ti.et.livePresenter.gui.screenCapture.views.presentation;

import com.ti.eps.nav.host.actionSupport.NameFormatManager;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.host.session.UserSession;
import com.ti.et.logManagement.SessionLogger;

import java.awt.BorderLayout;
import java.awt.Image;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The screen capture frame's view of the presenting student: the student's name and screen.
 * Tells its listeners when a presentation starts and stops.
 */
public class PresentationViewPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	/** Told when a student starts and stops presenting. */
	public interface PresentationListener {
		void presentationStarted(String presenter);

		void presentationStopped(String presenter);
	}

	/** Writes each presentation to the session activity log when it ends. */
	public static class LivePresenterLogger implements PresentationListener {
		/**
		 * One field per logger instance, so it follows one presentation at a time; a second start
		 * before a stop overwrites the time. ScreenCaptureFrame always stops the old panel before
		 * building a new one, so starts and stops alternate.
		 */
		private long startTime;

		public void presentationStarted(String presenter) {
			startTime = System.currentTimeMillis();
		}

		public void presentationStopped(String presenter) {
			ClassSession session = ClassSession.getCurrent();
			((SessionLogger) SessionLogger.getInstance()).logActivity(SessionLogger.ACTIVITY_TYPE.LP, presenter, startTime,
					session == null ? -1 : session.getUserSessions().size());
		}
	}

	private static final List<PresentationListener> listeners = new CopyOnWriteArrayList<PresentationListener>();

	private final String presenter;

	public PresentationViewPanel(UserSession session, Image screen) {
		super(new BorderLayout());
		presenter = session.getPerson().getFormattedIdentifier(NameFormatManager.getCurrenNameFormat().getFormatType());
		add(new JLabel(presenter), BorderLayout.NORTH);
		add(new JLabel(screen == null ? null : new ImageIcon(screen)), BorderLayout.CENTER);
		// Listeners are told inside the constructor, before the frame adds the panel.
		for (PresentationListener l : listeners) {
			l.presentationStarted(presenter);
		}
	}

	public void stop() {
		for (PresentationListener l : listeners) {
			l.presentationStopped(presenter);
		}
	}

	public static void addPresentationListener(PresentationListener l) {
		listeners.add(l);
	}

	public static void removePresentationListener(PresentationListener l) {
		listeners.remove(l);
	}
}
