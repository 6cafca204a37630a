package com.ti.eps.nav.host.session;

import com.ti.eps.nav.host.model.queue.QueueManager;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.Person;
import com.ti.eps.nav.host.model.roster.Roster;
import com.ti.eps.nav.host.model.roster.Teacher;
import com.ti.eps.nav.host.model.roster.UserInfo;
import com.ti.et.education.commproxy.CommProxyMux;
import com.ti.et.education.commproxy.IAuthenticator;
import com.ti.et.education.commproxy.INodeID;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * The running class: at most one at a time. It is the network's authenticator while it runs, so
 * the class's students (and the teacher) log in to it from their handhelds; each login is a user
 * session. A student with no password yet sets it by logging in.
 */
public class ClassSession implements IAuthenticator {

    public static interface Listener {
        void open(ClassPeriod classPeriod);

        void addUserSession(UserSession userSession);

        void removeUserSession(UserSession userSession);

        /** The class is about to end. */
        void close();

        /** The class has ended. */
        void closed();
    }

    private static final Logger LOG = Logger.getLogger(ClassSession.class.getName());
    private static final List<Listener> listeners = new CopyOnWriteArrayList<Listener>();
    private static ClassSession current;
    private static final SecureRandom RANDOM = new SecureRandom();

    private final ClassPeriod period;
    private final int seats;
    private final QueueManager queueManager;
    private final List<UserSession> userSessions = new CopyOnWriteArrayList<UserSession>();
    private volatile boolean active = true;

    private ClassSession(ClassPeriod period, int seats) {
        this.period = period;
        this.seats = seats;
        this.queueManager = new QueueManager(this);
    }

    public static ClassSession getCurrent() {
        return current;
    }

    public static void addListener(Listener l) {
        listeners.add(l);
    }

    public static void removeListener(Listener l) {
        listeners.remove(l);
    }

    /** Starts a class with the given number of seats; null while another class runs. */
    public static ClassSession open(ClassPeriod period, int seats) {
        ClassSession session;
        synchronized (ClassSession.class) {
            if (current != null) {
                return null;
            }
            session = new ClassSession(period, seats);
            current = session;
        }
        CommProxyMux.getInstance().addNodeRequestListener(session.queueManager);
        CommProxyMux.getInstance().startClassSession(session);
        for (Listener l : listeners) {
            l.open(period);
        }
        return session;
    }

    /** Ends this class: everyone is logged out, the queue stops, the network session ends. */
    public void end() {
        for (Listener l : listeners) {
            l.close();
        }
        active = false;
        CommProxyMux.getInstance().endClassSession();
        CommProxyMux.getInstance().removeNodeRequestListener(queueManager);
        for (UserSession user : userSessions) {
            try {
                CommProxyMux.getInstance().sendSessionEndMessage(user.getNodeID());
            } catch (Exception e) {
                LOG.log(Level.FINE, "session end not delivered to " + user.getUserName(), e);
            }
            removeUserSession(user);
        }
        queueManager.stop();
        PauseManager.getInstance().reset();
        synchronized (ClassSession.class) {
            current = null;
        }
        for (Listener l : listeners) {
            l.closed();
        }
    }

    public ClassPeriod getPeriod() {
        return period;
    }

    public QueueManager getQueueManager() {
        return queueManager;
    }

    public List<UserSession> getUserSessions() {
        return new ArrayList<UserSession>(userSessions);
    }

    public UserSession findUserSessionByUserName(String userName) {
        for (UserSession user : userSessions) {
            if (user.getUserName().equals(userName)) {
                return user;
            }
        }
        return null;
    }

    public UserSession findUserSessionByDeviceID(INodeID nodeID) {
        for (UserSession user : userSessions) {
            if (user.getNodeID().equals(nodeID)) {
                return user;
            }
        }
        return null;
    }

    public UserSession findUserSession(UserInfo userInfo) {
        return findUserSessionByUserName(userInfo.getUserName());
    }

    /** Prints who is logged in from which handheld. */
    public void printMaps() {
        System.out.println("Class session " + getName() + ", " + userSessions.size() + " of " + seats + " seats taken:");
        for (UserSession user : userSessions) {
            System.out.println("  " + user.getUserName() + " -> " + user.getNodeID().getIDDisplayString());
        }
    }

    private void removeUserSession(UserSession user) {
        if (userSessions.remove(user)) {
            for (Listener l : listeners) {
                l.removeUserSession(user);
            }
        }
    }

    /** A member of this class (a student of it, or the teacher) with that user name, or null. */
    private Person findMember(String userName) {
        for (Person p : period.getPeople()) {
            if (p.getUserInfo().getUserName().equals(userName)) {
                return p;
            }
        }
        Teacher teacher = Roster.getInstance().getTeacher();
        return teacher.getUserInfo().getUserName().equals(userName) ? teacher : null;
    }

    /**
     * The password's salted PBKDF2 hash, as hex salt ':' hex hash, with the salt of the stored
     * hash given (a new random one where that is empty); against a stored hash without a salt, the
     * plain SHA-256 in hex that earlier versions stored.
     */
    static String cipher(String password, String stored) {
        try {
            if (stored.length() > 0 && stored.indexOf(':') < 0) {
                return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8)));
            }
            byte[] salt = new byte[16];
            if (stored.length() == 0) {
                RANDOM.nextBytes(salt);
            } else {
                salt = HexFormat.of().parseHex(stored, 0, stored.indexOf(':'));
            }
            byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
                    .generateSecret(new PBEKeySpec(password.toCharArray(), salt, 600000, 256)).getEncoded();
            return HexFormat.of().formatHex(salt) + ":" + HexFormat.of().formatHex(hash);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- IAuthenticator: the network's questions about this class

    public String getName() {
        return period.getNameString();
    }

    /**
     * A member's password must match; a member with none sets it here, and one whose stored hash
     * is an earlier version's unsalted one gets it stored salted.
     */
    public boolean authenticate(String user, String pass) {
        Person p = findMember(user);
        if (p == null || pass == null || pass.length() == 0) {
            return false;
        }
        String stored = p.getUserInfo().getPasswordCipherText();
        if (stored == null || stored.length() == 0) {
            p.getUserInfo().setPasswordCipherText(cipher(pass, ""));
            return true;
        }
        if (!stored.equals(cipher(pass, stored))) {
            return false;
        }
        if (stored.indexOf(':') < 0) {
            p.getUserInfo().setPasswordCipherText(cipher(pass, ""));
        }
        return true;
    }

    /** Adds the user's session; 0 when logged in, -1 when refused (not a member, or no seat). */
    public int login(String user, INodeID nid) {
        Person p = findMember(user);
        if (!active || p == null || (findUserSessionByUserName(user) == null && getSeatsAvailable() <= 0)) {
            return -1;
        }
        UserSession old = findUserSessionByUserName(user);
        if (old != null) {
            removeUserSession(old);
        }
        UserSession session = new UserSession(p, nid);
        userSessions.add(session);
        for (Listener l : listeners) {
            l.addUserSession(session);
        }
        if (PauseManager.getInstance().getState() == PauseManager.PAUSED) {
            try {
                CommProxyMux.getInstance().pauseNodes(nid);
            } catch (Exception e) {
                LOG.log(Level.WARNING, "can't pause " + user, e);
            }
        }
        queueManager.userLoggedIn(session);
        return 0;
    }

    public void logout(String user, INodeID nid) {
        UserSession session = findUserSessionByUserName(user);
        if (session != null && session.getNodeID().equals(nid)) {
            removeUserSession(session);
        }
    }

    public boolean validateSession(String user, int zoneid, INodeID nid) {
        UserSession session = findUserSessionByUserName(user);
        return active && session != null && session.getNodeID().equals(nid);
    }

    public boolean isTeacher(String user) {
        return findMember(user) instanceof Teacher;
    }

    public boolean isNodeInSession(INodeID nid) {
        return findUserSessionByDeviceID(nid) != null;
    }

    public boolean isSessionActive() {
        return active;
    }

    public int getSeatsAvailable() {
        return Math.max(0, seats - userSessions.size());
    }
}
