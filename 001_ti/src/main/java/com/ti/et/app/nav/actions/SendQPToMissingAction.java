/*
 * Action that calls the quick poll controller's sendQPToMissing. It is enabled only in the Review
 * perspective, while a class session is open, no quick poll is active and an active quick poll
 * question is in the page. The constructor subscribes to active-question and start/stop events
 * from the quick poll controller and to class session changes.
 * registerListenersToSendQPToMissingAction adds the Review focus manager's question-in-page
 * events. Every event funnels into updateEnableState, except session close, which disables the
 * action directly.
 */
package com.ti.et.app.nav.actions;

import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.host.session.UserSession;
import com.ti.et.app.nav.NavigatorApplication;
import com.ti.et.app.nav.NavigatorBaseAbstractAction;
import com.ti.et.app.nav.quickpoll.QuickPollStartStopEvent;
import com.ti.et.app.nav.quickpoll.QuickPollStartStopListenerInterface;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.controller.QuestionInPageEvent;
import com.ti.et.phoenix.app.controller.QuestionInPageListener;
import com.ti.et.reviewws.QuickPollManager;
import com.ti.et.reviewws.ReviewApplication;
import com.ti.et.reviewws.controller.ActiveQPInPageEvent;
import com.ti.et.reviewws.controller.ActiveQPInPageListener;
import com.ti.et.reviewws.view.ReviewFocusManager;

import java.awt.event.ActionEvent;

public class SendQPToMissingAction extends NavigatorBaseAbstractAction
		implements QuestionInPageListener,
		QuickPollStartStopListenerInterface, ActiveQPInPageListener {

	private static final long serialVersionUID = -7884354254134101671L;

	private NavigatorApplication navApp;

	/**
	 * Active-question events can set this either way; question-in-page events can only clear it.
	 */
	private boolean activeQPinPage;

	public SendQPToMissingAction(NavigatorApplication app, String propName) {

		// navApp must be assigned before updateEnableState runs, because that method reads
		// navApp's main frame whenever a session is open.
		super(app.getResourceManager(), propName);
		navApp = app;
		updateEnableState();
		navApp.getQuickPollController().getActiveQPInPageIterator()
				.addActiveQPInPageListener(this);
		navApp.getQuickPollController().getQuickPollStartStopIterator()
		.addQuickPollListenerInterface(this);
		ClassSession.addListener(new ClassSessionListener());
		this.updateEnableState();
	}

	/**
	 * Must register listener to work with review workspace
	 */
	public void registerListenersToSendQPToMissingAction() {
		// Must be called once the Review delegate exists; the casts assume the delegate and its
		// focus manager are the Review types.
		ReviewApplication reviewApplication = (ReviewApplication) navApp
				.getParentApp().getAppDelegateManager().getDelegate(
						Application.REVIEW_APP);
		ReviewFocusManager focusManager = (ReviewFocusManager) reviewApplication
				.getFocusManager();
		focusManager.getQuestionInPageIterator()
				.addQuestionInPageListener(this);

	}

	/**
	 * Pass through action
	 */
	public void actionPerformed(ActionEvent e) {
		navApp.getQuickPollController().sendQPToMissing();
	}

	public void quickPollStarted(QuickPollStartStopEvent qpsse) {
		updateEnableState();
	}

	public void quickPollStoped(QuickPollStartStopEvent qpsse) {
		updateEnableState();
	}


	/**
	 * In the review perspective we are enabled if there is no active quick
	 * poll AND there is an active quick poll question in page; in other
	 * perspectives the state is left unchanged
	 */
	public void updateEnableState() {
		// Example: session open, Review perspective, no active poll and activeQPinPage true gives
		// enabled; an active poll disables it.
		if (ClassSession.getCurrent() == null) {
			this.setEnabled(false);
		} else {
			String perspectiveKey = navApp.getMainFrame()
							.getPerspectiveManager()
							.getCurrentPerspectiveKey();
			boolean isPerspectiveReview = perspectiveKey
					.equals(Application.REVIEW_PERSPECTIVE);
			if (isPerspectiveReview) {
				this.setEnabled(!QuickPollManager.getInstance().isActiveQuickPoll()
						&& activeQPinPage);
			}
		}
	}

	public void activeQPInPage(ActiveQPInPageEvent qpe) {
		activeQPinPage = qpe.isQuestionInPage();
		updateEnableState();
	}

	public void questionInPage(QuestionInPageEvent qpe) {
		// Need to listen to inPage changes b/c of fast switching between quick polls
		if (!qpe.isQuestionInPage()) {
			activeQPinPage = false;
			updateEnableState();	
		}
	}
	
	/**
	 * Session close and closed disable without recomputing; open recomputes from the current
	 * perspective and poll state.
	 */
	class ClassSessionListener implements ClassSession.Listener {
		public void open(ClassPeriod period) {
			updateEnableState();
		}

		public void close() {
			setEnabled(false);
		}

		public void closed() {
			setEnabled(false);
		}

		public void addUserSession(UserSession userSession) {
		}

		public void removeUserSession(UserSession userSession) {
		}
	}
}
