package com.ti.et.app.nav.actions;

import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.host.session.UserSession;
import com.ti.et.app.nav.NavigatorBaseAbstractAction;
import com.ti.et.livePresenter.LivePresenterApplication;
import com.ti.et.livePresenter.gui.screenCapture.ScreenCaptureFrame;
import com.ti.et.livePresenter.gui.utilities.IWindowListener;
import com.ti.et.livePresenter.gui.utilities.ScreenCaptureFrameManager;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

/**
 * The Capture Class Action brings up the screen capture window
 *
 */
public class CaptureClassAction extends NavigatorBaseAbstractAction implements ClassSession.Listener , IWindowListener {
    /**
     * Brings the screen capture frame forward and stays enabled only while the live presenter
     * application runs.
     */
    private static final long serialVersionUID = 1;
    
    /**
     * Constructor
     * @param rm The resource manager for this action
     * @param actionKey The resource name for this action
     */
    public CaptureClassAction(IResourceManagement rm, String actionKey) {
    	super(rm, actionKey);        
        // Lets the capture frame manager call shouldUpdateState and windowClosing so the enabled
        // flag tracks the window.
        ScreenCaptureFrameManager.addWindowListener(this);
        ClassSession.addListener(this);
        updateEnableState();
    }

    /**
     * Public method to pop up a screen capture window
     */
    public void actionPerformed(ActionEvent e) {
        ScreenCaptureFrame frame = LivePresenterApplication.getInstance().getScreenCaptureFrame();
        // Restores the frame from minimized before bringing it to the front.
        frame.setState(Frame.NORMAL); 
        frame.toFront();
        frame.validate();        
    }
    
    /**
     * Update the state of this action based on whether the
     * live presenter application is running
     */
    public void updateEnableState() {
    	setEnabled(LivePresenterApplication.getInstance().isRunning());
    }

	public void addUserSession(UserSession session) {
		
	}

	public void close() {
		// Enabled state is refreshed on session open, close and window events, each time asking
		// whether live presenter is running.
		updateEnableState();
	}

	public void closed() {
		
	}

	public void open(ClassPeriod classPeriod) {
		updateEnableState();
	}

	public void removeUserSession(UserSession session) {
		
	}

	public void windowClosing(WindowEvent e) {
		updateEnableState();
	}

	public void shouldUpdateState() {
		updateEnableState();
		
	}
    
}
