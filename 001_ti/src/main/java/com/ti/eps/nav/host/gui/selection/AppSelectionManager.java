/*
 * Tracks the selected class period and the teacher's current selection. Every accessor is
 * synchronized on the instance, so threads read and replace the two values one at a time. The
 * person and student getters derive their arrays from whatever selection is current.
 */
package com.ti.eps.nav.host.gui.selection;

import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.Person;
import com.ti.eps.nav.host.model.roster.Student;

/** The class the teacher works with and what is selected in it. */
public class AppSelectionManager {

    private ClassPeriod selectedClassPeriod;
    /**
     * Starts as an empty selection rather than null; the person getters also give empty arrays if
     * null is set, since instanceof is false for null.
     */
    private Selection selection = new EmptySelection();

    public synchronized ClassPeriod getSelectedClassPeriod() {
        return selectedClassPeriod;
    }

    public synchronized void setSelectedClassPeriod(ClassPeriod classPeriod) {
        selectedClassPeriod = classPeriod;
    }

    public synchronized Selection getSelection() {
        return selection;
    }

    public synchronized void setSelection(Selection selection) {
        this.selection = selection;
    }

    /**
     * Any selection that is not a PersonSelection yields an empty array; a PersonSelection gives a
     * fresh copy of its persons.
     */
    public synchronized Person[] getSelectedPersons() {
        return (selection instanceof PersonSelection) ? ((PersonSelection) selection).getPersons() : new Person[0];
    }

    public synchronized Student[] getSelectedStudents() {
        return (selection instanceof PersonSelection) ? ((PersonSelection) selection).getStudents() : new Student[0];
    }
}
