/*
 * Menu action that asks the screenshot window to zoom in and shows a message if that runs out of
 * memory.
 */
package com.ti.et.phoenix.screenCapture.actions;

import com.ti.et.app.actions.view.ACAction;
import com.ti.et.phoenix.screenCapture.ScreenShotWindow;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;

public class ZoomInAction extends ACAction {
    protected static final String ACTIONID = "ZoomIn";
    protected ScreenShotWindow screenCaptureWnd;

    public ZoomInAction(IResourceManagement resourceManagement, ScreenShotWindow screenCaptureWnd) {
        // The window is dereferenced here for its main frame, so it must be non-null when the
        // action is built.
        super(resourceManagement, ACTIONID, screenCaptureWnd.mMainFrame);
        this.screenCaptureWnd = screenCaptureWnd;
    }

    @Override // com.ti.et.app.actions.view.ACAction
    public void action(ActionEvent event) {
        if (this.screenCaptureWnd != null) {
            try {
                this.screenCaptureWnd.zoomIn();
            } catch (OutOfMemoryError e) {
                displayErrorMessage();
            }
        }
    }

    /**
     * Only called after the null check in action has passed, so the window is non-null here.
     */
    private void displayErrorMessage() {
        this.screenCaptureWnd.displayZoomInOutOfMemoryMessage();
    }
}
