package com.ti.et.phoenix.app.web;

import com.ti.et.phoenix.app.PhxEventQueue;

import java.awt.AWTEvent;
import java.awt.event.MouseEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PlayerPhxEventQueue extends PhxEventQueue
{
    private static final Logger LOG = Logger.getLogger("PhxPlayerEventQueue");

    @Override
    //dispatch non mouse press/release events without filtering
    //for mouse press/release events, only forward the left button or no-button events
    protected void dispatchEvent(AWTEvent event)
    {
        // A RuntimeException in dispatch is caught and logged here, so the event dispatch thread
        // keeps running.
        try
            {
            // A mouse press or release from any button other than the left one is dropped. This
            // applies only to press and release; clicks, moves and drags always pass through.
            if (!(event instanceof MouseEvent) || (event.getID() != MouseEvent.MOUSE_PRESSED && event.getID() != MouseEvent.MOUSE_RELEASED) ||  (((MouseEvent)event).getButton() == MouseEvent.BUTTON1 || ((MouseEvent)event).getButton() == MouseEvent.NOBUTTON ))
                {
                super.dispatchEvent(event);
                }
            }
        catch(RuntimeException re)
            {
            // This is to try to prevent the event dispatch thread from dying due to exceptions
           LOG.log(Level.SEVERE, "Exception in event thread...", re);
            }
    }
}
