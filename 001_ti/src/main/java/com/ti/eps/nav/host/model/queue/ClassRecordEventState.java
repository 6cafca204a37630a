package com.ti.eps.nav.host.model.queue;

/** QUEUED (0), ACTIVE (1) while its transfers or poll run, HISTORY (2) when done. */
public enum ClassRecordEventState {
    /**
     * Stored by name, but elements report ordinals 0..2, so this order must stay.
     */
    QUEUED, ACTIVE, HISTORY
}
