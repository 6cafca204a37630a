package com.ti.et.app.actions.view;

/**
 * An action with an on/off state, shown by a toggle menu item.
 */
public interface ToggleAbstractAction
{
    /**
     * Sets the on/off state the toggle menu item shows.
     */
    void setToggleState(boolean state);

    boolean getToggleState();
}
