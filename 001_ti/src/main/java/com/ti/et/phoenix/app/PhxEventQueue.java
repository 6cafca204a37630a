package com.ti.et.phoenix.app;

import java.awt.AWTEvent;
import java.awt.EventQueue;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The application's event queue. The native engine takes events from it one at a time
 * (ApplWrapper.GetNextEvent) and hands back those it does not translate, through processEvent.
 */
public class PhxEventQueue extends EventQueue
{
    private static final Logger LOG = Logger.getLogger("PhxEventQueue");

    @Override
    protected void dispatchEvent(AWTEvent event)
    {
        try
        {
            super.dispatchEvent(event);
        }
        catch (RuntimeException re)
        {
            // keeps the event dispatch thread alive
            LOG.log(Level.SEVERE, "Exception in event thread...", re);
        }
    }

    /**
     * Dispatches an event taken from this queue.
     */
    public void processEvent(AWTEvent event)
    {
        // Goes through the overriding dispatchEvent, so a runtime exception from an event the
        // engine hands back is logged rather than thrown to the engine.
        dispatchEvent(event);
    }
}
