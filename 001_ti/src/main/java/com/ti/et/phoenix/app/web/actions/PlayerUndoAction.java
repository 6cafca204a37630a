/*
 * Runs the undo command on the focused document's execution context, but only when a document is
 * open and the native layer reports the command available. In device mode it sends a native event
 * instead of calling the command. Otherwise it hides any popup and runs the command between begin
 * and end processing calls on the card stack viewer. Either way it then repaints the card viewer
 * and may refresh the scroll bar.
 */
package com.ti.et.phoenix.app.web.actions;

import com.ti.et.phoenix.app.web.PlayerApplet;
import com.ti.et.phoenix.app.web.nspirews.PlayerNspireApplication;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.model.Document;
import com.ti.et.phoenix.gui.PopupWindow;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.jni.EventClass;

import java.awt.event.ActionEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;

public class PlayerUndoAction extends AbstractAction {

    private static final long serialVersionUID = 1L;
    private static final Logger LOG = Logger.getLogger(PlayerUndoAction.class.getSimpleName());

    public void actionPerformed(ActionEvent theACtionEvent) {
        execute();
    }

    public void execute() {
        if (PlayerApplet.getDocument() != null) {
            DocController dc = PlayerApplet.getPlayer().getDocumentApp().focusManager().getCurrentDocController();
            // doc may be null, so each card stack viewer use below checks it, while dc is used
            // without a check.
            Document doc = dc.getDocument();
            // 2010: undo command id
            if (ApplWrapper.IsCommandAvailable(dc.getExecContext().getId(), 2010, 0) != 0) {
                if (dc.getDocumentMode().isDeviceMode()) {
                    // The cast keeps only the low 32 bits of the millisecond clock as the event
                    // time.
                    ApplWrapper.ProcessEvent(dc.getExecContext().getId(), new EventClass(703, 0, 2, (int)System.currentTimeMillis()));
                } else {
                    if (doc != null && doc.getCardStackViewer() != null) {
                        doc.getCardStackViewer().beginProcessing();
                    }
                    // A RuntimeException from DoCommand is logged and swallowed, so endProcessing
                    // below still runs and stays paired with beginProcessing.
                    try {
                        PopupWindow.hidePopup();
                        ApplWrapper.DoCommand(dc.getExecContext().getId(), 2010, 0);
                    } catch (RuntimeException e) {
                        LOG.log(Level.SEVERE, "DoCommand:", e);
                    }
                    if (doc != null && doc.getCardStackViewer() != null) {
                        doc.getCardStackViewer().endProcessing();
                    }
                }
                dc.getCardViewer().repaint();

                // The cast throws ClassCastException if the player's document app is not a
                // PlayerNspireApplication.
                PlayerNspireApplication documentApp = (PlayerNspireApplication) PlayerApplet.getPlayer().getDocumentApp();
                if (documentApp.focusManager().getCurrentDocController().getDocumentDesktopView().getCurrentDocDesktopView()
                        != 1 && !PlayerApplet.isCardIdSet()) {
                    documentApp.updateScrollBar();
                }
            }

        }
    }

}
