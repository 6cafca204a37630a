package com.ti.eps.nav.host.session;

import com.ti.eps.nav.host.model.roster.Person;
import com.ti.et.education.commproxy.INodeID;

/** A person logged in to the class session from a handheld or computer. */
public class UserSession {

    /**
     * Both fixed at construction. A user on another node needs a new UserSession.
     */
    private final Person person;
    private final INodeID nodeID;

    public UserSession(Person person, INodeID nodeID) {
        this.person = person;
        this.nodeID = nodeID;
    }

    public Person getPerson() {
        return person;
    }

    /**
     * Read through the person on each call, so it follows changes to the user info.
     */
    public String getUserName() {
        return person.getUserInfo().getUserName();
    }

    public INodeID getNodeID() {
        return nodeID;
    }
}
