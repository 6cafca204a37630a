package com.ti.eps.nav.host.session;

import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.Person;
import com.ti.et.logManagement.SessionLogger;

import java.util.HashSet;
import java.util.Set;

/**
 * Holds the class session listener that writes classes and their attendance to the session logs.
 */
public class ClassSessionLoggerHolder {

    /**
     * One listener shared by every class session, so its attendance set always belongs to the
     * class opened last.
     */
    public static final ClassSessionLogger classSessionListener = new ClassSessionLogger();

    /** Logs the class's start, each person who logs in (once per class), and its end. */
    public static class ClassSessionLogger implements ClassSession.Listener {

        /**
         * User names already logged for the current class; the set's size becomes the attendance
         * written at the end.
         */
        private final Set<String> attended = new HashSet<String>();

        private static SessionLogger logger() {
            return (SessionLogger) SessionLogger.getInstance();
        }

        public void open(ClassPeriod classPeriod) {
            // Attendance restarts with each class, so names from the previous class must not stop
            // this class's logins from being logged.
            attended.clear();
            logger().logBeginClass(classPeriod.getNameString());
        }

        public void addUserSession(UserSession userSession) {
            Person p = userSession.getPerson();
            // Set.add is false for a name already present, so a student who logs in twice is
            // logged once.
            if (attended.add(userSession.getUserName())) {
                logger().logAttendance(p.getLastName(), p.getFirstName(), userSession.getUserName());
            }
        }

        public void removeUserSession(UserSession userSession) {
        }

        public void close() {
        }

        public void closed() {
            // Counts distinct user names, not logins: three logins by two students log 2.
            logger().logEndClass(attended.size());
        }
    }
}
