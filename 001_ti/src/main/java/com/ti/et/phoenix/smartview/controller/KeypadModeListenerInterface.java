package com.ti.et.phoenix.smartview.controller;

/**
 * Told when the on-screen keypad changes type or faceplate colour.
 */
public interface KeypadModeListenerInterface
{
    /**
     * Called in the order the listeners were added, on the thread that fires the event.
     */
    void keypadModeChanged(KeypadModeChangedEvent e);
}
