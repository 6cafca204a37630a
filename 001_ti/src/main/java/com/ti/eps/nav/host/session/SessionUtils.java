package com.ti.eps.nav.host.session;

import com.ti.eps.calc.TiCalc;
import com.ti.eps.calc.dbus.DBUSDeviceCode;
import com.ti.eps.calc.dbus.DeviceString;
import com.ti.eps.nav.host.navnet.NavnetAddress;

import java.util.HashSet;
import java.util.Set;

/** Questions about the running class session. */
public class SessionUtils {

    /** The user names logged in to the current class; none when no class runs. */
    public static Set<String> getSessionUserNames() {
        // A new set on every call, empty when no class runs, so callers may change it freely.
        Set<String> names = new HashSet<String>();
        ClassSession session = ClassSession.getCurrent();
        if (session != null) {
            for (UserSession user : session.getUserSessions()) {
                names.add(user.getUserName());
            }
        }
        return names;
    }

    /** The hub addresses of the handhelds logged in to the current class. */
    public static Set<NavnetAddress> getSessionAddresses() {
        Set<NavnetAddress> addresses = new HashSet<NavnetAddress>();
        ClassSession session = ClassSession.getCurrent();
        if (session != null) {
            for (UserSession user : session.getUserSessions()) {
                // Nodes whose ID is not a NavnetAddress are left out. Two users on one address
                // give one entry.
                if (user.getNodeID() instanceof NavnetAddress) {
                    addresses.add((NavnetAddress) user.getNodeID());
                }
            }
        }
        return addresses;
    }

    /** The handheld program that joins an older handheld to the class. */
    public static DeviceString getExecuteNavNetProgramName() {
        // Built as a token string for the TI-83 Plus device code.
        return TiCalc.newTokenString(DBUSDeviceCode.UNIT_TI83PLUS, "NAVNET");
    }
}
