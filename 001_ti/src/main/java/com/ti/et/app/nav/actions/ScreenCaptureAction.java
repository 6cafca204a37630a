/*
 * Wraps the live presenter's screen capture action, looked up once by key and reused for every
 * trigger. A trigger configures the presenter on the event dispatch thread and then delegates to
 * the wrapped action; the working-area flag and the presentation view handler are set only in
 * laptop mode. The action is enabled only while a class session exists and no presentation runs.
 * Class open and close, capture window closing and shouldUpdateState all recompute that state.
 */
package com.ti.et.app.nav.actions;

import com.ti.education.nav.shiny.ShinyCommProxy;
import com.ti.eps.nav.host.actionSupport.NameFormatManager;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.Roster;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.host.session.UserSession;
import com.ti.et.app.nav.NavigatorBaseAbstractAction;
import com.ti.et.classws.gui.dialogs.ParticipantPickerPanel;
import com.ti.et.education.commproxy.INodeID;
import com.ti.et.livePresenter.LivePresenterApplication;
import com.ti.et.livePresenter.actions.IPresentationViewActionHandler;
import com.ti.et.livePresenter.actions.PresentationViewAction;
import com.ti.et.livePresenter.gui.screenCapture.ScreenCaptureFrame;
import com.ti.et.livePresenter.gui.utilities.IWindowListener;
import com.ti.et.livePresenter.gui.utilities.ScreenCaptureFrameManager;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.util.logging.Level;

/***
 * An action that starts screen capture through the live presenter.
 * NOTE: call updateEnableState() in order for enable-disable event to be fired.
 *
 */
public class ScreenCaptureAction extends NavigatorBaseAbstractAction implements ClassSession.Listener, IWindowListener {

	private static final long serialVersionUID = 1L;
	/**
	 * Created once per action and installed only in laptop mode; its userID stays 0 until
	 * setUserID is called.
	 */
	private final ShinyPresentationViewActionHandler shinyPresentationViewActionHandler;
	/**
	 * Fetched in the constructor from the live presenter's action manager and cast to the
	 * presenter's own ScreenCaptureAction type.
	 */
	private com.ti.et.livePresenter.actions.ScreenCaptureAction screenCaptureAction;
	
	public ScreenCaptureAction(IResourceManagement resources, String actionKey) {
		super(resources, actionKey);
		
		screenCaptureAction = ((com.ti.et.livePresenter.actions.ScreenCaptureAction) LivePresenterApplication.getInstance().getActionManager()
        .getAction("action.screencapture"));
		
		shinyPresentationViewActionHandler = new ShinyPresentationViewActionHandler();

		/* to maintain enable state appropriately on class close */
		ClassSession.addListener(this);
		
		/* because we need to know when last screen capture frame is closed*/
		ScreenCaptureFrameManager.addWindowListener(this);
	}
	
	/**
	 * Passes the stacks save folder on to the live presenter screen capture action.
	 */
	public void setStacksSaveFolder(String stacksSaveFolder) {
		
		 screenCaptureAction.setStacksSaveFolder(stacksSaveFolder);
	}
	
	@Override
	public void actionPerformed(final ActionEvent actionEvent) {
		
		/* start the screen capture on the event dispatch thread */
		EventQueue.invokeLater(new Runnable() {

			public void run() {
				boolean isWorkingArea = false;
				ShinyPresentationViewActionHandler shinyPresentationViewActionHandler = null;
				
				// Without laptop mode the local handler stays null and isWorkingArea stays false,
				// so null and false are what get passed on below.
				if(ProductConfig.isLaptopEnabled()) {
					isWorkingArea = true;
					shinyPresentationViewActionHandler = ScreenCaptureAction.this.shinyPresentationViewActionHandler;
				}
				PresentationViewAction.setPresentationViewActionHandler(shinyPresentationViewActionHandler);
				LivePresenterApplication.getInstance().setIsWorkingArea(isWorkingArea);
				// A new participant picker panel is built on every trigger, matching the current
				// working-area flag.
				LivePresenterApplication.getInstance().setParticipantPickerPanel(new ParticipantPickerPanel(isWorkingArea));
				screenCaptureAction.actionPerformed(actionEvent);
			}
		});
		
		// Runs on the calling thread right after the capture is queued, not after the capture
		// starts.
		updateEnableState();
		
	}
	
	
	public com.ti.et.livePresenter.actions.ScreenCaptureAction getScreenCaptureAction() {
		return screenCaptureAction;
	}

	/* 
	 * disables this action if class session is not in progress or screen capture presentation is running
	 */
	@Override
	public void updateEnableState() {
		// For example, with no current class session this is false whatever the presenter state;
		// with a session it is the inverse of isRunning.
		boolean shouldEnable = (ClassSession.getCurrent() != null)?(!LivePresenterApplication.getInstance().isRunning()):(false);
		setEnabled(shouldEnable);
	}

	private class ShinyPresentationViewActionHandler implements IPresentationViewActionHandler {

		private int userID;
		public void setUserID(int userID) {
			this.userID = userID;
		}
		
		/**
		 * Any exception while resolving the student's name leaves user empty and the viewer still
		 * starts; only an IOException from the proxy is logged.
		 */
		public void startPresenter(INodeID viewerID) {
				try {
					String user = "";
					try {
						// The name is formatted with the format type currently selected in
						// NameFormatManager.
						user = Roster.getInstance().getStudentByUserId(userID).getFormattedIdentifier(NameFormatManager.getCurrenNameFormat().getFormatType());
					}catch(Exception e){
						user = "";
						e.printStackTrace();						
					}
								
					ShinyCommProxy.getInstance().startLivePresenterViewer(viewerID, user);
				} catch (IOException e) {
					LOG.log(Level.SEVERE, "DocFramework ScreenCaptureAction - Exception while starting live presenter for node " + viewerID, e);
				}
		}
		
	}

	/**
	 * Listener callbacks this action ignores; only open and close change its state.
	 */
	public void addUserSession(UserSession userSession) {
		
	}

	/**
	 * Refreshes this action's enable state, then either stops an active presentation through its
	 * stop action with a null event, or marks the presentation action as not class-started and
	 * refreshes it.
	 */
	public void close() {
		updateEnableState();
		ScreenCaptureFrame screenCaptureFrame = LivePresenterApplication.getInstance().getScreenCaptureFrame();
		if(null != screenCaptureFrame) {
			if(screenCaptureFrame.isPresentationActive() && null != screenCaptureFrame.getStopPresentation()) {
				screenCaptureFrame.getStopPresentation().actionPerformed((ActionEvent)null);	
			} else if(null != screenCaptureFrame.getPresentationAction()) {
				screenCaptureFrame.getPresentationAction().setClassStarted(false);
				screenCaptureFrame.getPresentationAction().updateEnableState();
			}
		}
		
	}

	public void closed() {
		
	}

	/**
	 * Unlike close, this never stops a presentation; it only sets the class-started flag to false
	 * and refreshes the presentation action.
	 */
	public void open(ClassPeriod arg0) {
		updateEnableState();
		ScreenCaptureFrame screenCaptureFrame = LivePresenterApplication.getInstance().getScreenCaptureFrame();
		if(null != screenCaptureFrame && null != screenCaptureFrame.getPresentationAction()) {
			screenCaptureFrame.getPresentationAction().setClassStarted(false);	
			screenCaptureFrame.getPresentationAction().updateEnableState();
		}
	}

	public void removeUserSession(UserSession arg0) {
		
	}
	
	/**
	 * While the last frame is dismissed, we need to update the enable state of the action
	 * to relax the action if class session is still on.
	 */
	public void windowClosing(WindowEvent event) {
		// Reached through the listener registered with ScreenCaptureFrameManager in the
		// constructor.
		updateEnableState();
	}

	public void shouldUpdateState() {
		updateEnableState();
	}
}
