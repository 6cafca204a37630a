package com.ti.eps.nav.host.model.roster;

import com.ti.eps.nav.host.model.database.NavNSpireDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * The classes, their students and the teacher, as stored in the classroom database. The one in
 * use is the last one made.
 */
public class Roster {

    /**
     * Set by every constructor; null until a roster is made.
     */
    private static Roster instance;

    private final NavNSpireDatabase db;
    private final List<ClassPeriod> classPeriods = new ArrayList<ClassPeriod>();

    public Roster(NavNSpireDatabase db) {
        this.db = db;
        instance = this;
    }

    public static Roster getInstance() {
        return instance;
    }

    /** Reads the active classes from the database. */
    public synchronized void load() {
        // Replaces the cached list rather than merging into it.
        classPeriods.clear();
        for (Object[] row : db.query("SELECT ID, NAME, CLASS_TYPE FROM CLASS_PERIOD WHERE ACTIVE = 1")) {
            classPeriods.add(new ClassPeriod(((Number) row[0]).intValue(), new ClassPeriodName((String) row[1]),
                    ((Number) row[2]).intValue(), db));
        }
    }

    /** A new list of the active classes, which the caller may sort. */
    public synchronized List<ClassPeriod> getActiveClassPeriods() {
        return new ArrayList<ClassPeriod>(classPeriods);
    }

    public synchronized void add(ClassPeriod classPeriod) {
        // Stored first so that the cached class has its id.
        classPeriod.store();
        classPeriods.add(classPeriod);
    }

    /** The teacher of this program, made from the system user the first time. */
    public synchronized Teacher getTeacher() {
        // Read again on every call; with several teacher rows, the first one returned is used.
        List<Object[]> rows = db.query("SELECT " + Person.COLUMNS + " FROM PERSON P WHERE P.IS_TEACHER = 1");
        if (rows.isEmpty()) {
            // No teacher row yet: one named after the system user is stored, so later calls find
            // it.
            Teacher teacher = new Teacher(System.getProperty("user.name"));
            teacher.store(db);
            return teacher;
        }
        return (Teacher) Person.fromRow(rows.get(0), db);
    }

    public Student getStudentByUserId(int userID) {
        // Null when no row matches; a teacher's id ends in ClassCastException.
        return (Student) findPerson("P.ID = ?", userID);
    }

    /** The person stored with the user name, or null. */
    public Person getPersonByUserName(String userName) {
        return findPerson("P.USER_NAME = ?", userName);
    }

    private Person findPerson(String condition, Object value) {
        // The condition is pasted into the SQL, so callers pass only fixed text; the value goes as
        // a parameter.
        List<Object[]> rows = db.query("SELECT " + Person.COLUMNS + " FROM PERSON P WHERE " + condition, value);
        return rows.isEmpty() ? null : Person.fromRow(rows.get(0), db);
    }
}
