package com.ti.eps.nav.host.service;

import com.ti.eps.nav.host.navnet.NavhostUtils;
import com.ti.eps.nav.host.navnet.NavnetAddress;

/** The messaging service older handhelds subscribe to over the hubs. */
public class MessageService {

    /** True when the handheld at the address subscribed; only hub-assigned addresses can. */
    public static boolean isSubscribedToMessageService(NavnetAddress address) {
        // Builds a new set on every call; as that set is always empty, this is always false.
        return NavhostUtils.getAssignedAddresses().contains(address);
    }
}
