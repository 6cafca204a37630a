/*
 * Sends one fixed key event to the native layer for the current document, whether it is triggered
 * as an action or through a direct sendCommand call.
 */
package com.ti.et.nspirews.actions.controller;

import com.ti.et.nspirews.NspireApplication;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.IDocumentApplication;
import com.ti.et.phoenix.app.view.IDocFocusManager;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.jni.EventClass;

import java.awt.event.ActionEvent;

public class ExponentMathAction extends NspireAbstractAction {

    private static final long serialVersionUID = 1L;

    public ExponentMathAction(NspireApplication app, String actionName) {
        super(app, actionName);
    }

    public void actionPerformed(ActionEvent e) {
        sendCommand();
    }

    /**
     * The document application and its controller come from the Application singleton, not from
     * mApp.
     */
    public void sendCommand() {
        int keyClass = 4;
        int numKey = 37;
        int modifiers = 0;
        EventClass event;
        IDocumentApplication app = null;
        DocController currentDocCtrl = null;
        app = Application.getINSTANCE().getDocumentApp();
        currentDocCtrl = ((IDocFocusManager)app.getFocusManager()).getCurrentDocController();
        // Nothing is sent when no window is open and the controller has no document.
        if ((0 == app.getWindowCount()) && (null == currentDocCtrl.getDocument()))
            return;
        
        // The method also returns unless the document is in page view or its view accepts inserts.
        if (!currentDocCtrl.getDocumentMode().isInPageView() && !currentDocCtrl.isDocumentViewInsertable())
            return;
        event = new EventClass(800, 0, 0, keyClass, numKey, modifiers);
        ApplWrapper.ProcessEvent(currentDocCtrl.getExecContext().getId(), event);
    }

}
