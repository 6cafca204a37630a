package com.ti.et.phoenix.app;

import com.ti.eps.pxconnect.ext.ISaveableFactory;
import com.ti.eps.pxconnect.ext.Saveable;
import com.ti.et.phoenix.app.controller.ADocumentActionManager;
import com.ti.et.phoenix.app.controller.IActionManager;
import com.ti.et.phoenix.clink.NspireSaveable;

import java.awt.event.ActionEvent;

import javax.swing.Action;

/**
 * The program's side of the handheld link library: the current document as a Saveable, and the
 * send-to-class of the documents workspace.
 */
public class MySaveableFactory implements ISaveableFactory
{
    private static final String SEND_TO_CLASS_ACTION = "action.navigatorws.tools.sendToClass";

    /**
     * @return the handheld side of the current document, bound to that document (whose save it
     *         writes), or null when no document is open
     */
    public Saveable getSaveableForCurrentDocument()
    {
        return NspireSaveable.getInstanceForCurrentDocument();
    }

    /**
     * Runs the documents workspace's send-to-class action, when the edition has one.
     */
    public void doSendToClass()
    {
        IActionManager manager = Application.getINSTANCE().getDocumentApp().getActionManager();
        // When the action manager is not an ADocumentActionManager, the edition has no
        // send-to-class action and nothing runs.
        Action action = manager instanceof ADocumentActionManager ? ((ADocumentActionManager) manager).getSendToClassAction() : null;
        // A disabled action is skipped, not run.
        if (action != null && action.isEnabled())
        {
            // The event carries the action's command name, with this factory as its source.
            action.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, SEND_TO_CLASS_ACTION));
        }
    }
}
