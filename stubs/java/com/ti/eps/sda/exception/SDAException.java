package com.ti.eps.sda.exception;

import com.ti.eps.sda.SDAMessages;

/**
 * Stand-in for the licence manager client's exception (the licence server can't be had here):
 * a failure named by its message code.
 */
public class SDAException extends Exception {

    private static final long serialVersionUID = 1L;

    private final String msgCode;

    public SDAException(String msgCode) {
        this(msgCode, null);
    }

    public SDAException(String msgCode, Throwable cause) {
        super(SDAMessages.getMessage(msgCode), cause);
        this.msgCode = msgCode;
    }

    public String getMsgCode() {
        return msgCode;
    }
}
