/*
 * Menu action that toggles a border on the screenshot window and switches its own action id
 * between the add and remove ids to match the state.
 */
package com.ti.et.phoenix.screenCapture.actions;

import com.ti.et.app.actions.view.ACAction;
import com.ti.et.phoenix.screenCapture.ScreenShotWindow;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;

public class AddRemoveBorderToScreenAction extends ACAction {
    private static final long serialVersionUID = 1;
    protected static final String ACTIONID_ADD_BORDER = "AddBorderToScreenCapture";
    protected static final String ACTIONID_REMOVE_BORDER = "RemoveBorderFromScreenCapture";
    protected ScreenShotWindow screenCaptureWnd;
    /**
     * Starts true, matching the add-border id passed to the constructor.
     */
    private boolean toggleState = true;

    public AddRemoveBorderToScreenAction(IResourceManagement resourceManagement, ScreenShotWindow screenCaptureWnd) {
        super(resourceManagement, ACTIONID_ADD_BORDER, screenCaptureWnd.mMainFrame);
        this.screenCaptureWnd = screenCaptureWnd;
    }

    @Override // com.ti.et.app.actions.view.ACAction
    public void action(ActionEvent event) {
        if (this.screenCaptureWnd != null) {
            // The state flips before the window is told. From the initial true, the first run sets
            // false, switches to the remove id and calls addRemoveBorder(false).
            setToggleState(!getToggleState());
            this.screenCaptureWnd.addRemoveBorder(getToggleState());
        }
    }

    public boolean getToggleState() {
        return this.toggleState;
    }

    public void setToggleState(boolean state) {
        // Keeps the action id in step with the state. Called on its own, it changes the id without
        // touching the window.
        this.toggleState = state;
        setActionId(this.toggleState ? ACTIONID_ADD_BORDER : ACTIONID_REMOVE_BORDER);
    }
}
