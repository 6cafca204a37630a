package com.ti.et.phoenix.gui;

import javax.swing.JComponent;

/**
 * A change notification: the component that changed and the data of the change (an event id).
 */
public interface NotifiableComponent
{
    /**
     * The id of the change, read by NotifiableInterface.notifyChange.
     */
    Object getNotificationData();

    JComponent getComponent();
}
