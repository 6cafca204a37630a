package com.ti.eps.nav.host;

import com.ti.eps.nav.integration.ResUtilsConfigurator;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.text.MessageFormat;

/**
 * Looks up the classroom model's messages: the classroom strings first, then the navigator
 * application's; a key found in neither comes back as itself.
 */
public class MessageUtils {

    public static String lookupMessage(String key) {
        IResourceManagement[] sources = { ResUtilsConfigurator.getClassroomRes(), ResUtilsConfigurator.getNavAppRes() };
        for (IResourceManagement res : sources) {
            if (res != null) {
                String msg = res.lookupMessage(key);
                if (msg != null && !msg.equals(key) && msg.length() > 0) {
                    return msg;
                }
            }
        }
        return key;
    }

    public static String formatMessage(String key, Object... args) {
        return MessageFormat.format(lookupMessage(key), args);
    }

    public static int lookupMnemonic(String key) {
        return Character.toUpperCase(lookupMessage(key).charAt(0));
    }
}
