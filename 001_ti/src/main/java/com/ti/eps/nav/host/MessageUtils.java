package com.ti.eps.nav.host;

import com.ti.eps.nav.integration.ResUtilsConfigurator;
import com.ti.et.resourceManagement.exports.IResourceManagement;
import com.ti.et.resourceManagement.factory.ResourceManagementFactory;

import java.text.MessageFormat;

/**
 * Looks up the classroom model's messages: the classroom strings first, then the navigator
 * application's; a key found in neither comes back as "###", as the resource bundles give a missing
 * key and as the callers test for it. Without a navigator (the teacher
 * edition's transfer tool) the classroom strings are read from their own bundle.
 */
public class MessageUtils {

    /**
     * A message equal to its key, "###" or empty counts as missing, so the next source is tried.
     */
    public static String lookupMessage(String key) {
        IResourceManagement classroom = ResUtilsConfigurator.getClassroomRes() != null ? ResUtilsConfigurator.getClassroomRes()
            : ResourceManagementFactory.getResourceManagement("classroomstrings", "/classroomicons/");
        IResourceManagement[] sources = { classroom, ResUtilsConfigurator.getNavAppRes() };
        for (IResourceManagement res : sources) {
            if (res != null) {
                String msg = res.lookupMessage(key);
                if (msg != null && !msg.equals(key) && !msg.equals("###") && msg.length() > 0) {
                    return msg;
                }
            }
        }
        return "###";
    }

    public static String formatMessage(String key, Object... args) {
        // MessageFormat treats single quotes as quoting, so texts need '' for a literal
        // apostrophe, and a missing key formats to "###".
        return MessageFormat.format(lookupMessage(key), args);
    }

    /** A missing text gives no mnemonic: charAt throws StringIndexOutOfBoundsException, as the callers expect. */
    public static int lookupMnemonic(String key) {
        String message = lookupMessage(key);
        // lookupMessage never returns "", so only a missing text reaches charAt(0) on an empty
        // string.
        return Character.toUpperCase(("###".equals(message) ? "" : message).charAt(0));
    }
}
