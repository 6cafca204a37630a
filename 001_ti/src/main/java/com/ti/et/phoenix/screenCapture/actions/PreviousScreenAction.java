/*
 * Menu action that moves the screenshot window to its previous screen.
 */
package com.ti.et.phoenix.screenCapture.actions;

import com.ti.et.app.actions.view.ACAction;
import com.ti.et.phoenix.screenCapture.ScreenShotWindow;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;

public class PreviousScreenAction extends ACAction {
    protected static final String ACTIONID = "PrevScreenCapture";
    protected ScreenShotWindow screenCaptureWnd;

    public PreviousScreenAction(IResourceManagement resourceManagement, ScreenShotWindow screenCaptureWnd) {
        // The window is dereferenced here for its main frame, so it must be non-null when the
        // action is built.
        super(resourceManagement, ACTIONID, screenCaptureWnd.mMainFrame);
        this.screenCaptureWnd = screenCaptureWnd;
    }

    @Override // com.ti.et.app.actions.view.ACAction
    public void action(ActionEvent event) {
        if (this.screenCaptureWnd != null) {
            // How the start of the list is handled is left to the window's prev method.
            this.screenCaptureWnd.prev();
        }
    }
}
