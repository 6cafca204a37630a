package com.ti.et.nspirews.actions.controller;

import com.ti.et.nspirews.NspireApplication;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.jni.EventClass;
import com.ti.et.phoenix.jni.PublishViewWrapper;
import com.ti.et.phoenix.publisher.utils.PublishViewUtilities;

import java.awt.event.ActionEvent;

/**
 * The redo action
 * 
 *
 */
public class RedoAction extends NspireAbstractAction {

    private static final long serialVersionUID = -1754625337205682405L;

    /**
     * redo action
     * 
     * @param application
     *            reference to the active application
     * @param strKey
     *            the action name
     */
    public RedoAction(NspireApplication application, final String strKey) {
        super(application, strKey);
    }

    /**
     * redo action synchronous action handling
     * 
     * @param e
     *            default java action event
     */
    public void actionPerformed(ActionEvent e) {

        ApplWrapper.dismissPopupsInHandheld(mWnd.getExecContext().getId());
        // The same command id, 2011, is used for the availability check and for the non-device
        // DoCommand below. A non-zero result means redo is available.
        int redoResult = ApplWrapper.IsCommandAvailable(mWnd.getExecContext().getId(), 2011, 0);

        if (redoResult != 0) {

            // In device mode redo is sent as a key-style event with a millisecond timestamp
            // truncated to int, not as a command.
            if (mWnd.getDocumentMode().isDeviceMode())
                ApplWrapper.ProcessEvent(mWnd.getExecContext().getId(),
                        new EventClass(704, 0, 2, (int) (System.currentTimeMillis())));
            else
                DoCommand(2011, 0);

            // update the TreeSelection
            if (null != mDoc.getCardStackViewer()) {
                // The tree selection is cleared so it does not point at a node the redo may have
                // changed.
                mDoc.getCardStackViewer().getCardStackTree().setSelectionPath(null);

                // Enable/Disable MenuItem
                mDoc.getCardStackViewer().updateMenuState();
            }
        }
        // The publish view is refreshed even when redo was not available.
        if (mWnd.isPublishView()) {
            mWnd.getPublishViewPanel().getPagePanel().repaint();
            mWnd.getPublishViewPanel().getPagePanel().revalidate();
            PublishViewWrapper.enableUndoRedoCmds();           
            PublishViewUtilities.setAllowUpdateToolBarFlag(false);
        }

        // Give the card viewer the focus unless desktop view 1 is shown
        if(mWnd.getDocumentDesktopView().getCurrentDocDesktopView() != 1)
            mDoc.getCardViewer().requestFocusInWindow();
    }
}
