package com.ti.eps.nav.host.session;

import java.util.HashSet;
import java.util.Set;

/** Questions about the running class session. */
public class SessionUtils {

    /** The user names logged in to the current class; none when no class runs. */
    public static Set<String> getSessionUserNames() {
        Set<String> names = new HashSet<String>();
        ClassSession session = ClassSession.getCurrent();
        if (session != null) {
            for (UserSession user : session.getUserSessions()) {
                names.add(user.getUserName());
            }
        }
        return names;
    }
}
