package com.ti.eps.navnet;

/**
 * Stand-in for the native USB handheld binding (NavNet). No USB handheld is found here, so no
 * operation runs on one; this keeps only the progress and cancel of operation handles.
 */
public class NavNet {

    private NavNet() {
    }

    /** Puts the operation's progress, 0 to 10000, into progress. */
    public static void getOperationProgress(OpHandle handle, IntegerBox progress) {
        progress.setValue(handle.progress);
    }

    public static void cancelOperation(OpHandle handle) {
        handle.cancelled = true;
    }
}
