package com.ti.et.phoenix.app.controller;

import com.ti.et.app.actions.controller.MasterBaseAbstractAction;

import java.util.Hashtable;

/**
 * The actions of an application, by their command names, and their enabled states.
 */
public interface IActionManager
{
    void initActions();

    void addActionsToVector();

    MasterBaseAbstractAction getAction(String command);

    void disableActions(String[] actionIds);

    void enableActions(String[] actionIds);

    /**
     * Maps command names to their new enabled states.
     */
    void updateActions(Hashtable<String, Boolean> table);

    /**
     * The arrays are paired by index: isEnabled[i] applies to actionIds[i].
     */
    void updateActions(String[] actionIds, boolean[] isEnabled);

    void updatePropertiesActions(String[] actionIds);
}
