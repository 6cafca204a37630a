/*
 * Menu action that asks the screenshot window to zoom out and shows a message if that runs out of
 * memory.
 */
package com.ti.et.phoenix.screenCapture.actions;

import com.ti.et.app.actions.view.ACAction;
import com.ti.et.phoenix.screenCapture.ScreenShotWindow;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;

public class ZoomOutAction extends ACAction {
    protected static final String ACTIONID = "ZoomOut";
    protected ScreenShotWindow screenCaptureWnd;

    public ZoomOutAction(IResourceManagement resourceManagement, ScreenShotWindow screenCaptureWnd) {
        // The window is dereferenced here for its main frame, so it must be non-null when the
        // action is built.
        super(resourceManagement, ACTIONID, screenCaptureWnd.mMainFrame);
        this.screenCaptureWnd = screenCaptureWnd;
    }

    @Override // com.ti.et.app.actions.view.ACAction
    public void action(ActionEvent event) {
        if (this.screenCaptureWnd != null) {
            try {
                // Passes null as the argument to zoomOut; its meaning is decided by the window.
                this.screenCaptureWnd.zoomOut(null);
            } catch (OutOfMemoryError e) {
                displayErrorMessage();
            }
        }
    }

    /**
     * Shows the same out-of-memory message that ZoomInAction uses.
     */
    private void displayErrorMessage() {
        this.screenCaptureWnd.displayZoomInOutOfMemoryMessage();
    }
}
