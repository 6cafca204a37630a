package com.ti.eps.sda;

import com.ti.eps.sda.flow.messages.SDAResults;

import java.util.logging.Logger;

/**
 * Stand-in for the licence manager client's borrow and return commands (the licence server can't
 * be had here): with no licence server to borrow from or return to, each command fails.
 */
public final class SDAManager {

    private static final Logger LOG = Logger.getLogger(SDAManager.class.getName());

    private SDAManager() {
    }

    public static SDAResults executeBorrowCommand() {
        LOG.warning(SDAMessages.getMessage("c05"));
        return SDAResults.FAILURE;
    }

    public static SDAResults executeReturnCommand() {
        LOG.warning(SDAMessages.getMessage("c06"));
        return SDAResults.FAILURE;
    }

    public static SDAResults executeReturnCommandShowingGUI() {
        return executeReturnCommand();
    }
}
