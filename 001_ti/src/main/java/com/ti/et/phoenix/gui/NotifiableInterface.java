package com.ti.et.phoenix.gui;

/**
 * A container told when one of its components changed.
 */
public interface NotifiableInterface
{
    /**
     * This is called with the notification, which carries the changed component and the data of
     * the change.
     */
    void notifyChange(NotifiableComponent component);
}
