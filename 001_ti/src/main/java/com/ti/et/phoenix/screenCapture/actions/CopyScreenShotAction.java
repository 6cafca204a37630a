/*
 * Menu action that asks the screenshot window to copy to the clipboard.
 */
package com.ti.et.phoenix.screenCapture.actions;

import com.ti.et.app.actions.view.ACAction;
import com.ti.et.phoenix.screenCapture.ScreenShotWindow;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;

public class CopyScreenShotAction extends ACAction {

    private static final long serialVersionUID = -4036295952740466288L;
    protected static final String ACTIONID = "CopyScreenShot";
    protected ScreenShotWindow screenCaptureWnd;

    public CopyScreenShotAction(IResourceManagement resourceManagement, ScreenShotWindow screenCaptureWnd) {
        // The window is dereferenced here for its main frame, so it must be non-null when the
        // action is built.
        super(resourceManagement, ACTIONID, screenCaptureWnd.mMainFrame);
        this.screenCaptureWnd = screenCaptureWnd;
    }

    @Override // com.ti.et.app.actions.view.ACAction
    public void action(ActionEvent event) {
        if (this.screenCaptureWnd != null) {
            // What gets copied, and in which format, is decided by the window's CopyToClipboard.
            this.screenCaptureWnd.CopyToClipboard();
        }
    }
}
