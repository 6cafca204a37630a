package com.ti.et.app.nav.actions;

import com.ti.et.app.nav.NavigatorBaseAbstractAction;
import com.ti.et.resourceManagement.exports.IResourceManagement;

/**
 * The Capture Page action, created disabled
 */
public class CapturePageAction extends NavigatorBaseAbstractAction {

    private static final long serialVersionUID = 1L;

    /**
     * Constructor
     * @param rm The resource manager for this action
     * @param actionKey The resource name for this action
     */
    public CapturePageAction(IResourceManagement rm, String actionKey) {
    	super(rm, actionKey);
        // Created disabled and nothing here enables it again.
        setEnabled(false);
    }

}
