/*
 * Menu action that asks the screenshot window to save under a new name.
 */
package com.ti.et.phoenix.screenCapture.actions;

import com.ti.et.app.actions.view.ACAction;
import com.ti.et.phoenix.screenCapture.ScreenShotWindow;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;

public class SaveScreenAsAction extends ACAction {
    protected static final String ACTIONID = "SaveScreenCaptureAs";
    protected ScreenShotWindow screenCaptureWnd;

    public SaveScreenAsAction(IResourceManagement resourceManagement, ScreenShotWindow screenCaptureWnd) {
        // The window is dereferenced here for its main frame, so it must be non-null when the
        // action is built.
        super(resourceManagement, ACTIONID, screenCaptureWnd.mMainFrame);
        this.screenCaptureWnd = screenCaptureWnd;
    }

    @Override // com.ti.et.app.actions.view.ACAction
    public void action(ActionEvent event) {
        if (this.screenCaptureWnd != null) {
            // All file selection and writing happen inside the window's saveAs method.
            this.screenCaptureWnd.saveAs();
        }
    }
}
