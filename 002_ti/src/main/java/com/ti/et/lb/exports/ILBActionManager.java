package com.ti.et.lb.exports;

import java.util.Map;

import javax.swing.Action;

/**
 * The host program's bundle actions (create, open file, delete, send to connected), by name.
 */
public interface ILBActionManager
{
    /** A bundle action of the host program. */
    public interface ILBAction
    {
        public Action getSwingAction();
    }

    public ILBAction getLBAction(String name);

    /**
     * Replaces all actions, keyed by names such as LB_SEND_TO_CONNECTED and LB_DELETE_ACTION.
     */
    public void setActions(Map<String, ? extends ILBAction> actions);
}
