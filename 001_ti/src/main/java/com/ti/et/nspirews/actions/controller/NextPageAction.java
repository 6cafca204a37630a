/*
 * Advances the document's card stack viewer by one card, then refreshes the previous and next page
 * actions so their enabled state matches the new position.
 */
package com.ti.et.nspirews.actions.controller;

import com.ti.et.nspirews.NspireApplication;
import com.ti.et.nspirews.controller.NspireActionManager;
import com.ti.et.phoenix.jni.ApplWrapper;

import java.awt.event.ActionEvent;

public class NextPageAction extends NspireAbstractAction {

    private static final long serialVersionUID = 1L;

    public NextPageAction(NspireApplication app, String actionName) {
        super(app, actionName);
    }

    public void actionPerformed(ActionEvent e) {
        ApplWrapper.dismissPopupsInHandheld(mWnd.getExecContext().getId());
        // With no card stack viewer, nothing moves, although popups have already been dismissed.
        if (mDoc.getCardStackViewer() != null) {
            mDoc.getCardStackViewer().nextCard();
            ((NspireActionManager)mApp.getActionManager()).updatePrevNextPageActions();
        }
    }
}
