/*
 * Holds a fixed array of persons, cloned when built and when read, so callers can't change its
 * contents. getStudents filters that array down to students, keeping their order.
 */
package com.ti.eps.nav.host.gui.selection;

import com.ti.eps.nav.host.model.roster.Person;
import com.ti.eps.nav.host.model.roster.Student;

import java.util.ArrayList;
import java.util.List;

/** A selection of students (and maybe the teacher). */
public class PersonSelection implements Selection {

    private final Person[] persons;

    public PersonSelection(Person[] persons) {
        // A shallow copy: later changes to the caller's array don't show here, but the Person
        // objects are shared. A null array throws NullPointerException.
        this.persons = persons.clone();
    }

    public Person[] getPersons() {
        return persons.clone();
    }

    /** The selected students, without the teacher. */
    public Student[] getStudents() {
        // Students keep the order they have in the selection; the result is empty when only the
        // teacher is selected.
        List<Student> students = new ArrayList<Student>();
        for (Person p : persons) {
            if (p instanceof Student) {
                students.add((Student) p);
            }
        }
        return students.toArray(new Student[students.size()]);
    }
}
