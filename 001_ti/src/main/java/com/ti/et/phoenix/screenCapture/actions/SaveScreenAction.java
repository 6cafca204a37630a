/*
 * Menu action that asks the screenshot window to save.
 */
package com.ti.et.phoenix.screenCapture.actions;

import com.ti.et.app.actions.view.ACAction;
import com.ti.et.phoenix.screenCapture.ScreenShotWindow;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;

public class SaveScreenAction extends ACAction {
    private static final long serialVersionUID = 9141680208899251540L;
    protected static final String ACTIONID = "SaveScreenCapture";
    protected ScreenShotWindow screenCaptureWnd;

    public SaveScreenAction(IResourceManagement resourceManagement, ScreenShotWindow screenCaptureWnd) {
        // The window is dereferenced here for its main frame, so it must be non-null when the
        // action is built.
        super(resourceManagement, ACTIONID, screenCaptureWnd.mMainFrame);
        this.screenCaptureWnd = screenCaptureWnd;
    }

    @Override // com.ti.et.app.actions.view.ACAction
    public void action(ActionEvent event) {
        if (this.screenCaptureWnd != null) {
            // The choice of file, and whether the user is prompted, is left to the window's save
            // method.
            this.screenCaptureWnd.save();
        }
    }
}
