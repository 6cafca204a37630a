/*
 * Action that asks the quick poll controller to toggle the poll, and flips its own label and icons
 * between start and stop on each quick poll start or stop event. It can be enabled only with an
 * open class session and a current document that is not a publish view. It then also needs either
 * an active quick poll or a question in the page, and a handheld-only emulator view event disables
 * it. The constructor wires perspective and class session events.
 * registerListenersToStartStopPollAction wires question-in-page events from both the Nspire and
 * Review focus managers, plus document, emulator-view and poll start/stop events, so it must run
 * once both delegates exist.
 */
package com.ti.et.app.nav.actions;

import com.jidesoft.utils.ActionSupportForJDK5;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.host.session.UserSession;
import com.ti.et.app.nav.NavigatorApplication;
import com.ti.et.app.nav.NavigatorBaseAbstractAction;
import com.ti.et.app.nav.quickpoll.QuickPollStartStopEvent;
import com.ti.et.app.nav.quickpoll.QuickPollStartStopListenerInterface;
import com.ti.et.framework.PerspectiveChangeListener;
import com.ti.et.nspirews.NspireApplication;
import com.ti.et.nspirews.view.NspireFocusManager;
import com.ti.et.nspirews.view.NspireModalManager;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.controller.QuestionInPageEvent;
import com.ti.et.phoenix.app.controller.QuestionInPageListener;
import com.ti.et.phoenix.document.controller.DocumentChangedEvent;
import com.ti.et.phoenix.document.controller.DocumentClosedEvent;
import com.ti.et.phoenix.document.controller.DocumentListenerInterface;
import com.ti.et.phoenix.document.controller.DocumentOpenedEvent;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.publisher.utils.PublishViewUtilities;
import com.ti.et.phoenix.smartview.controller.EmulatorViewChangedEvent;
import com.ti.et.phoenix.smartview.controller.EmulatorViewListenerInterface;
import com.ti.et.resourceManagement.exports.IResourceManagement;
import com.ti.et.reviewws.QuickPollManager;
import com.ti.et.reviewws.ReviewApplication;
import com.ti.et.reviewws.view.ReviewFocusManager;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

public class StartStopPollAction extends NavigatorBaseAbstractAction
		implements
			QuickPollStartStopListenerInterface,
			QuestionInPageListener,
			PerspectiveChangeListener,
			DocumentListenerInterface,
			EmulatorViewListenerInterface {
	private static final long serialVersionUID = 1L;
	private NavigatorApplication mApp;
	/**
	 * Kept so updateIcon can look up icon names and text when the state flips.
	 */
	private IResourceManagement resourceMgt;
	private NspireApplication nApp;
	/**
	 * Boxed but unboxed in the enable checks; set by question-in-page events and reset to false
	 * when a document closes or a window is left without a document.
	 */
	private Boolean questionInPage = false;

	public StartStopPollAction(IResourceManagement resourceMgt,
			String commandKey, NavigatorApplication mApp) {
		super(resourceMgt, commandKey);
		this.mApp = mApp;
		this.resourceMgt = resourceMgt;
		this.mApp.getMainFrame().getPerspectiveManager()
				.addPerspectiveChangeListener(this);
		ClassSession.addListener(new ClassSessionListener());
		// At construction nApp is still null, so outside Review the handheld-only check is
		// skipped.
		this.updateEnableState();
	}

	/**
	 * nApp is only set here; until then updateEnableState's non-review branch takes the view as
	 * not handheld-only.
	 */
	public void registerListenersToStartStopPollAction() {
		nApp = (NspireApplication) mApp
				.getParentApp()
				.getAppDelegateManager()
				.getDelegate(Application.NSPIRE_APP);
		NspireFocusManager focusManager = ((NspireFocusManager) nApp
				.getFocusManager());
		focusManager.getQuestionInPageIterator()
				.addQuestionInPageListener(
						(QuestionInPageListener) StartStopPollAction.this);
		// Listen to documents being opened/closed to keep the enable state up to date
		focusManager.getDocumentListenerIterator().addDocumentListenerInterface(this);
		
		focusManager.getEmulatorViewListenerIterator().addEmulatorViewInterface(this);
		
		ReviewApplication reviewApplication = (ReviewApplication) mApp
				.getParentApp().getAppDelegateManager().getDelegate(
						Application.REVIEW_APP);
		ReviewFocusManager focusManager1 = (ReviewFocusManager) reviewApplication
				.getFocusManager();
		focusManager1.getQuestionInPageIterator().addQuestionInPageListener(
				(QuestionInPageListener) StartStopPollAction.this);
		mApp.getQuickPollController().getQuickPollStartStopIterator()
				.addQuickPollListenerInterface(
						(QuickPollStartStopListenerInterface) StartStopPollAction.this);
		ClassSession.addListener(new ClassSessionListener());
	}
	
	@Override
	public void updateEnableState() {
		if (ClassSession.getCurrent() == null) {
			this.setEnabled(false);
		} else {
			if (PublishViewUtilities.isCurrentDocPublishView()) {
				this.setEnabled(false);
			} else {
				String perspectiveKey = mApp.getMainFrame()
						.getPerspectiveManager().getCurrentPerspectiveKey();
				// Example: session open, Review perspective, no active poll and questionInPage
				// false gives disabled; either condition becoming true enables the action.
				if (perspectiveKey.equals(Application.REVIEW_PERSPECTIVE)) {
					this
							.setEnabled(QuickPollManager.getInstance()
									.isActiveQuickPoll()
									|| questionInPage);
				} else if(nApp == null || !nApp.isHandheldOnly()){
					// Reached only when nApp is unset or the view is not handheld-only; in the
					// remaining case the current enabled state is kept as it is.
					this.setEnabled(QuickPollManager.getInstance()
							.isActiveQuickPoll()
							|| questionInPage);
				}

			}
		}
	}

	public void actionPerformed(ActionEvent e) {
		// Ignore the action while a modal dialog consumes it
		if (NspireModalManager.consumeAction()) {
			return;
		}
		// Checking if the emulator is capturing any data.
		// If yes , issue a popup to notify the user that no operation is
		// possible at this time.
		if (ApplWrapper.isCollectingData()) {
			String title = Application.getINSTANCE().getResourceManager()
					.lookupMessage("action.startstoppollaction.error.title");
			String content = Application.getINSTANCE().getResourceManager()
					.lookupMessage("action.startstoppollaction.error.text");
			javax.swing.JOptionPane.showMessageDialog(Application
					.getINSTANCE().getMainFrame(), content, title,
					JOptionPane.ERROR_MESSAGE);
			return;
		}
		// Call the parent logic to handle the default stuff
		super.actionPerformed(e);
		// Label and icon are not changed here; they change in quickPollStartedStoped when a start
		// or stop event arrives.
		mApp.getQuickPollController().toggleStartPollState();
	}

	// QuickPollStartStopListener methods
	public void quickPollStarted(QuickPollStartStopEvent qpsse) {
		quickPollStartedStoped();
	}

	public void quickPollStoped(QuickPollStartStopEvent qpsse) {
		quickPollStartedStoped();
	}

	/**
	 * Synchronized so two events cannot interleave the read and write of state; either event flips
	 * START to STOP or STOP to START, then refreshes the icons before the enable state.
	 */
	public synchronized void quickPollStartedStoped() {
		if (state == PollState.START) {
			state = PollState.STOP;
		} else {
			state = PollState.START;
		}
		updateIcon(state);
		updateEnableState();
	}

	private void updateIcon(PollState state) {
		// Keys are built by suffixing: START leads to lookups of
		// action.navigatorws.file.startStopPoll.start.mediumIcon, .smallIcon and .text, and STOP
		// uses .stop in place of .start.
		String actionKey = "action.navigatorws.file.startStopPoll";
		switch (state) {
			case START :
				actionKey += ".start";
				break;
			case STOP :
				actionKey += ".stop";
				break;
		}
		String mediumIconName = resourceMgt.lookupMessage(actionKey
				+ ".mediumIcon");
		ImageIcon icon = resourceMgt.createImageIcon(mediumIconName);
		// The medium icon is stored under the custom MediumIcon key and also forced in as the
		// large icon below.
		this.putValue("MediumIcon", icon);
		String smallIconName = resourceMgt.lookupMessage(actionKey
				+ ".smallIcon");
		this.putValue(SMALL_ICON, resourceMgt.createImageIcon(smallIconName));
		// force this over-ride
		ActionSupportForJDK5.setLargeIcon(this, icon);
		String temp = resourceMgt.lookupMessage(actionKey + ".text");
		// The same text serves as both the name and the tooltip.
		this.putValue(javax.swing.Action.NAME, temp);
		this.putValue(SHORT_DESCRIPTION, temp);
	}

	// QuestionInPageListener methods

	public void questionInPage(QuestionInPageEvent qpe) {
		questionInPage = qpe.isQuestionInPage();
		updateEnableState();
	}

	// PerspectiveChangeListener methods

	public void perspectiveChanged(String prevPerspective, String currPerspecitve) {
		updateEnableState();
	}

	// Document Listener methods
	public void documentChanged(DocumentChangedEvent event) {
		// Acts only when a window is reported and it has no document left; changes that leave a
		// document in place are ignored.
		if(event.getCurrentNspireWindow()!=null && event.getCurrentNspireWindow().getDocument() == null){
			/* No document is left in the window; since there is no event for
			 * a closed question, reset the question state here.
			 */
			questionInPage = false;
			// While a poll is active the enabled state is left alone, matching updateEnableState,
			// where an active poll enables the action.
			if (!QuickPollManager.getInstance().isActiveQuickPoll()) {
				this.setEnabled(false);
			}
		}
		
	}
	public void documentOpened(DocumentOpenedEvent event) {}

	public void documentClosed(DocumentClosedEvent event) {
		
		/* Since there is no event for a closed question, reset the question
		 * state when a document is closed.
		 */
		questionInPage = false;
		if (!QuickPollManager.getInstance().isActiveQuickPoll()) {
			this.setEnabled(false);
		}		
	}
	
	// EmulatorViewChangedEvent Listener methods
	
	public void emulatorViewChanged(EmulatorViewChangedEvent event) {
		// A handheld-only view disables the action immediately, in any perspective; other views
		// recompute the state.
		if (event.getEmulatorView().isHandhelOnly()) {
			this.setEnabled(false);
		} else {
			updateEnableState();
		}
	}

	// Initial State is a Start Poll Action
	private PollState state = PollState.START;

	/**
	 * Selects which label and icon set the action shows; the field starts at START.
	 */
	private enum PollState {
		START, STOP
	}

	/**
	 * Close and closed disable directly; open recomputes the state.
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
