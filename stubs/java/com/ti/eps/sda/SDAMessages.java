package com.ti.eps.sda;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Stand-in for the licence manager client's messages (the licence server can't be had here):
 * the text of each message code, from com/ti/eps/sda/sdamessages.properties.
 */
public final class SDAMessages {

    private static final ResourceBundle MESSAGES = ResourceBundle.getBundle("com.ti.eps.sda.sdamessages");

    private SDAMessages() {
    }

    /**
     * An unknown code gives the code itself.
     */
    public static String getMessage(String msgCode) {
        try {
            return MESSAGES.getString(msgCode.toLowerCase());
        } catch (MissingResourceException e) {
            return msgCode;
        }
    }
}
