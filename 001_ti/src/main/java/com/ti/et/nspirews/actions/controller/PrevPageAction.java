package com.ti.et.nspirews.actions.controller;

import com.ti.et.nspirews.NspireApplication;
import com.ti.et.nspirews.controller.NspireActionManager;
import com.ti.et.phoenix.jni.ApplWrapper;

import java.awt.event.ActionEvent;

/**
 * The previous page action
 * 
 *
 */
public class PrevPageAction extends NspireAbstractAction {

    private static final long serialVersionUID = 1L;

    /**
     * previous page action
     * 
     * @param application
     *            reference to the active application
     * @param strKey
     *            the action name
     */
    public PrevPageAction(NspireApplication application, final String strKey) {
        super(application, strKey);
    }

    /**
     * previous page action synchronous action handling
     * 
     * @param e
     *            default java action event
     */
    public void actionPerformed(ActionEvent e) {

        // mDoc must be non-null here, unlike in DoCommand, which checks it.
        ApplWrapper.dismissPopupsInHandheld(mWnd.getExecContext().getId());
        // The prev/next page actions are refreshed only when a card stack exists to move through.
        if (null != mDoc.getCardStackViewer()) {
            mDoc.getCardStackViewer().previousCard();
            ((NspireActionManager)mApp.getActionManager()).updatePrevNextPageActions();
        }
    }
}
