/*
 * Menu action that asks the screenshot window to delete.
 */
package com.ti.et.phoenix.screenCapture.actions;

import com.ti.et.app.actions.view.ACAction;
import com.ti.et.phoenix.screenCapture.ScreenShotWindow;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;

public class DeleteScreenAction extends ACAction {
    protected static final String ACTIONID = "DeleteScreenCapture";
    protected ScreenShotWindow screenCaptureWnd;

    public DeleteScreenAction(IResourceManagement resourceManagement, ScreenShotWindow screenCaptureWnd) {
        // The window is dereferenced here for its main frame, so a null window fails at
        // construction rather than in action.
        super(resourceManagement, ACTIONID, screenCaptureWnd.mMainFrame);
        this.screenCaptureWnd = screenCaptureWnd;
    }

    @Override // com.ti.et.app.actions.view.ACAction
    public void action(ActionEvent event) {
        if (this.screenCaptureWnd != null) {
            this.screenCaptureWnd.delete();
        }
    }
}
