package com.ti.eps.navnet;

/**
 * Stand-in for the native USB handheld binding (NavNet): the handle of a running transfer. The
 * binding here finds no handheld, so it starts no transfer; a handle keeps the progress and the
 * cancel request of one operation.
 */
public class OpHandle {
    int progress = 0;
    boolean cancelled = false;
}
