package com.ti.eps.sda.exception;

import com.ti.eps.sda.SDAMessages;

/**
 * Stand-in for the licence manager client's exception handler (the licence server can't be had
 * here): the message to show the user for a failure, with its code.
 */
public final class SDAExceptionHandler {

    private SDAExceptionHandler() {
    }

    public static String getMessage(SDAException e) {
        return SDAMessages.getMessage(e.getMsgCode()) + " [" + e.getMsgCode() + "]";
    }
}
