/*
 * Menu action that closes the screenshot window by hiding its main frame.
 */
package com.ti.et.phoenix.screenCapture.actions;

import com.ti.et.app.actions.view.ACAction;
import com.ti.et.phoenix.screenCapture.ScreenShotWindow;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;

public class ExitScreenCaptureWndAction extends ACAction {
    protected static final String ACTIONID = "ExitScreenCapture";
    protected ScreenShotWindow screenCaptureWnd;

    public ExitScreenCaptureWndAction(IResourceManagement resourceManagement, ScreenShotWindow screenCaptureWnd) {
        // The window is dereferenced here for its main frame, so it must be non-null when the
        // action is built.
        super(resourceManagement, ACTIONID, screenCaptureWnd.mMainFrame);
        this.screenCaptureWnd = screenCaptureWnd;
    }

    @Override // com.ti.et.app.actions.view.ACAction
    public void action(ActionEvent event) {
        if (this.screenCaptureWnd != null) {
            // setVisible(false) hides the frame without disposing it, so the frame and its
            // contents remain and can be shown again.
            this.screenCaptureWnd.mMainFrame.setVisible(false);
        }
    }
}
