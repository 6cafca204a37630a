/*
 * Checks that CouldTakeAwhile.start, called on the Swing event thread, returns only after its job
 * has finished, and that the event thread keeps running posted tasks in the meantime.
 */
package com.ti.eps.pxconnect.gui.util;

import static org.junit.Assert.*;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class CouldTakeAwhileTest {

    /** On the event thread the job has finished when start returns, and events were dispatched meanwhile. */
    @Test
    public void startReturnsAfterTheJobWhileEventsGoOn() throws Exception {
        final AtomicBoolean done = new AtomicBoolean();
        final AtomicBoolean dispatched = new AtomicBoolean();
        // Written inside the event-thread block and read after invokeAndWait returns, which
        // happens only once that block has run.
        final boolean[] seen = new boolean[2];
        SwingUtilities.invokeAndWait(() -> {
            new CouldTakeAwhile(() -> {
                try {
                    // The job waits here until the event thread runs this task, so the job can
                    // finish only if events are dispatched while start is still waiting.
                    SwingUtilities.invokeAndWait(() -> dispatched.set(true));
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                done.set(true);
            }).start();
            seen[0] = done.get();
            seen[1] = dispatched.get();
        });
        assertTrue(seen[0]);
        assertTrue(seen[1]);
    }
}
