package com.ti.et.phoenix.smartview.controller;

/**
 * Told when the on-screen handheld switches view (handheld only, keypad or handheld beside the
 * screen).
 */
public interface EmulatorViewListenerInterface
{
    /**
     * Called in the order the listeners were added, on the thread that fires the event.
     */
    void emulatorViewChanged(EmulatorViewChangedEvent e);
}
