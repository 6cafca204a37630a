package com.ti.eps.nav.host.model.roster;

import com.ti.eps.calc.dbus.DBUSDeviceCode;
import com.ti.eps.nav.host.model.database.NavNSpireDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * A class of the roster: its name, type and students. It is stored when added to the roster; its
 * students are read from the database each time they are asked for.
 */
public class ClassPeriod {

    /**
     * 0 until stored; store() sets it from the insert, and equals and hashCode depend on it.
     */
    private int id;
    private final ClassPeriodName name;
    private final int classType;
    private final NavNSpireDatabase db;

    public ClassPeriod(ClassPeriodName name, int classType, NavNSpireDatabase db) {
        this.name = name;
        this.classType = classType;
        this.db = db;
    }

    /**
     * For rows already in the database: the id marks the class as stored, so store() inserts
     * nothing.
     */
    ClassPeriod(int id, ClassPeriodName name, int classType, NavNSpireDatabase db) {
        this(name, classType, db);
        this.id = id;
    }

    void store() {
        // Inserts only once, so storing twice adds no second row.
        if (id == 0) {
            id = db.update("INSERT INTO CLASS_PERIOD (NAME, CLASS_TYPE) VALUES (?, ?)", name.getName(), classType);
        }
    }

    public int getID() {
        return id;
    }

    /** The handheld the class is taught with: class type 4 is TI-Nspire CAS. */
    public DBUSDeviceCode getDeviceCode() {
        // Any other class type, 0 included, gives the plain TI-Nspire.
        return (classType == 4) ? DBUSDeviceCode.UNIT_NSPIRE_CAS : DBUSDeviceCode.UNIT_NSPIRE;
    }

    public ClassPeriodName getName() {
        return name;
    }

    public String getNameString() {
        return name.getName();
    }

    /** Enrols a student in this stored class, storing the student first if new. */
    public void add(Student student) {
        // The student needs a user id before the member row can name it.
        student.store(db);
        db.update("INSERT INTO CLASS_MEMBER (CLASS_ID, PERSON_ID) VALUES (?, ?)", id, student.getUserID());
    }

    public List<Student> getStudents() {
        List<Student> students = new ArrayList<Student>();
        for (Person p : getPeople()) {
            // Teachers enrolled in the class are left out.
            if (p instanceof Student) {
                students.add((Student) p);
            }
        }
        return students;
    }

    /** The class's students in name order. */
    public List<Person> getPeople() {
        List<Person> people = new ArrayList<Person>();
        for (Object[] row : db.query("SELECT " + Person.COLUMNS + " FROM PERSON P JOIN CLASS_MEMBER M ON M.PERSON_ID = P.ID"
                + " WHERE M.CLASS_ID = ? ORDER BY P.LAST_NAME, P.FIRST_NAME", id)) {
            people.add(Person.fromRow(row, db));
        }
        return people;
    }

    public boolean equals(Object o) {
        // An unstored class (id 0) equals only itself, so two new classes never compare equal.
        return (o == this) || (id != 0 && o instanceof ClassPeriod && ((ClassPeriod) o).id == id);
    }

    public int hashCode() {
        // Matches equals: unstored classes hash by identity.
        return (id != 0) ? id : System.identityHashCode(this);
    }

    /** The class picker shows the class by this. */
    public String toString() {
        return getNameString();
    }
}
