package com.ti.et.nspirews.actions.controller;

import com.ti.et.nspirews.NspireApplication;
import com.ti.et.phoenix.app.controller.EditableInterface;
import com.ti.et.phoenix.jni.ApplWrapper;

import java.awt.event.ActionEvent;

import javax.swing.JComponent;

/**
 * The paste action
 * 
 *
 */
public class PasteAction extends NspireAbstractAction {

    private static final long serialVersionUID = -5948120997556699304L;

    /**
     * paste action
     * 
     * @param application
     *            reference to the active application
     * @param strKey
     *            the action name
     */
    public PasteAction(NspireApplication application, final String strKey) {
        super(application, strKey);
    }

    /**
     * paste action synchronous action handling
     * 
     * @param e
     *            default java action event
     */
    public void actionPerformed(ActionEvent e) {
        
        // Handheld popups are dismissed even when paste turns out to be disabled.
        ApplWrapper.dismissPopupsInHandheld(mWnd.getExecContext().getId());        
        
        if (isPasteEnabled())
            ((EditableInterface) mApp.getFocusManager().getCurrentFocusedComponent())
                    .doPaste();
    }

    /**
     * Paste is enabled only when the focused component implements EditableInterface and reports
     * paste as enabled.
     */
    public boolean isPasteEnabled() {

        JComponent c = mApp.getFocusManager().getCurrentFocusedComponent();
        if ((null != c) && c instanceof EditableInterface)
            return ((EditableInterface) c).isPasteEnabled();
        return false;
    }

}
