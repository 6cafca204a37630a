package com.ti.et.app.nav.actions;

import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.host.session.PauseManager;
import com.ti.eps.nav.host.session.UserSession;
import com.ti.et.app.nav.NavigatorApplication;
import com.ti.et.app.nav.NavigatorBaseAbstractAction;
import com.ti.et.app.nav.view.ClassActionsButton;
import com.ti.et.phoenix.app.Application;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;
import java.util.logging.Logger;

import javax.swing.AbstractAction;

/**
 * Toggle action that pauses or resumes the class; its label and mnemonic follow the pause events
 * it receives.
 */
public class PauseResumeClassAction extends NavigatorBaseAbstractAction implements ClassSession.Listener, PauseManager.Listener {

	private static final long serialVersionUID = 4935956654842508015L;

	private static final Logger logger = Logger.getLogger(PauseResumeClassAction.class.getName());
	
	/**
     * The states of the pause/resume toggle
     */
    public static enum ActionState{PAUSE_CLASS, RESUME_CLASS}
    
	
	/** The index of the PAUSE mnemonic in the array of mnemonics */
	private static final int PAUSE_MNEMONIC = 0;
	
	/** The index of the RESUME mnemonic in the array of mnemonics */
	private static final int RESUME_MNEMONIC = 1;
	
	/** Contains mnemonic literals */
	private int[] mnemonicValues;
	
	/** The current action, which can be PAUSE_CLASS or RESUME_CLASS */
	private static ActionState actionStatus = ActionState.PAUSE_CLASS;
			
	
	 /**
     * Sets whether the action is to pause or to resume the class
     *
     * @param actionStatus one of the two enumeration values {ActionState.PAUSE_CLASS, ActionState.RESUME_CLASS}
     */
    public static void setActionStatus(ActionState actionStatus)
    {
        PauseResumeClassAction.actionStatus = actionStatus;
    }
	
	/**
	 * Reference to the resource manager
	 */
	private static IResourceManagement mResourceManager;
	
	/**  
	 * Constructor 
	 */
	public PauseResumeClassAction(IResourceManagement resourceManager, String actionKey) {
		super(resourceManager, actionKey);
		// This must be assigned before getMnemonicValues, which reads the static field.
		mResourceManager = resourceManager;
		mnemonicValues = getMnemonicValues();
        putValue(AbstractAction.NAME,mResourceManager.lookupMessage("action.navigatorws.classroom.pauseResumeClass.pause.text"));
        putValue(AbstractAction.MNEMONIC_KEY,mnemonicValues[PAUSE_MNEMONIC]);
        // register this as a class session listener to determine when the class is closed
        ClassSession.addListener(this);
        PauseManager.addListener(this);
       
        // The action starts disabled and is enabled only when open is called for a class.
        setEnabled(false);
	}
	
	/** 
	 * Returns the localized mnemonics
	 * @return int[] array of mnemonics
	 */
	public int[] getMnemonicValues() {
		int[] mnemonicValues = new int[2];
		// Only the first character of each localized string is used, and an empty string would
		// throw StringIndexOutOfBoundsException.
		mnemonicValues[PAUSE_MNEMONIC] =mResourceManager.lookupMessage("action.navigatorws.classroom.pauseResumeClass.pause.mnemonic").charAt(0);
		mnemonicValues[RESUME_MNEMONIC] =mResourceManager.lookupMessage("action.navigatorws.classroom.pauseResumeClass.resume.mnemonic").charAt(0);
		
		return mnemonicValues;
	}
	
	/**
	 * Executes the action. 
	 * Pauses or Resumes depending on toggle state.
	 */
	@Override
	public void actionPerformed(ActionEvent arg0) {
		
		// nothing to do while the class is idle
		if(((NavigatorApplication) Application.getINSTANCE().getAppDelegateManager().getDelegate(Application.NAV_APP)).getGlobalToolBar().getClassActionsButton().getClassState() == ClassActionsButton.ClassState.CLASS_IDLE)
			return; 
		/* pause if the toggle says PAUSE and the class is not paused (state 0) */
		if (ActionState.PAUSE_CLASS == actionStatus &&  PauseManager.getInstance().getState()==0) {
			logger.finer("The class is about to be paused...");
			((NavigatorApplication) Application.getINSTANCE().getAppDelegateManager().getDelegate(Application.NAV_APP)).getGlobalToolBar().getClassActionsButton().classActionPause();
			
		}
		/* resume if the toggle says RESUME and the class is paused (state 1) */			
		else if(ActionState.RESUME_CLASS == actionStatus && PauseManager.getInstance().getState()==1) {
			logger.finer("The class is about to be resumed...");
			((NavigatorApplication) Application.getINSTANCE().getAppDelegateManager().getDelegate(Application.NAV_APP)).getGlobalToolBar().getClassActionsButton().classActionResume();

		}
			
		
	}
	
	/**
	 * Handles the event where a user session is added to the class session
	 * Implements method from com.ti.eps.nav.host.session.ClassSession.Listener
	 */
	public void addUserSession(UserSession userSession) {
		// do nothing - not interested in this event
	}

	/**
	 * Handles class close event. 
	 */
	public void close() {
		// do nothing on close yet. 
		// instead we will wait for close notification
	}
	
	/**
	 * Handles class closed notification event.  
	 * Implements method from com.ti.eps.nav.host.session.ClassSession.Listener
	 */
	public void closed() {
		// need to disable to pause/resume action
		setEnabled(false);
	}
	
	/**
	 * Handles class open event. 
	 * Implements method from com.ti.eps.nav.host.session.ClassSession.Listener
	 */
	public void open(ClassPeriod arg0) {
		// enable the pause/resume action
		setEnabled(true);
	}
	
	
	/**
	 * Handles the event where a user session is removed from the class session
	 * Implements method from com.ti.eps.nav.host.session.ClassSession.Listener
	 */
	public void removeUserSession(UserSession userSession) {
		// do nothing - not interested in this event
	}

	/**
	 * Handles the event where the class has been paused or resumed
	 */
	public void classPaused(boolean pause) {
		// A paused class shows the resume label and mnemonic, and a running class shows the pause
		// ones.
		if (true == pause) {
			actionStatus = ActionState.RESUME_CLASS;
			putValue(AbstractAction.NAME,mResourceManager.lookupMessage("action.navigatorws.classroom.pauseResumeClass.resume.text"));
			putValue(AbstractAction.MNEMONIC_KEY,mnemonicValues[RESUME_MNEMONIC]);
		}
		else {
			actionStatus = ActionState.PAUSE_CLASS;
			putValue(AbstractAction.NAME,mResourceManager.lookupMessage("action.navigatorws.classroom.pauseResumeClass.pause.text"));
			putValue(AbstractAction.MNEMONIC_KEY,mnemonicValues[PAUSE_MNEMONIC]);
		}
		
	}
		
		
}
