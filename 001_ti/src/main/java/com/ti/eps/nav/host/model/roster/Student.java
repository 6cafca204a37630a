/*
 * A roster person of the student kind, made either new for storing or rebuilt from a database row;
 * it keeps no state of its own.
 */
package com.ti.eps.nav.host.model.roster;

public class Student extends Person {

    public Student(String userName, String firstName, String lastName, String displayName, String schoolStudentID) {
        super(userName, firstName, lastName, displayName, schoolStudentID);
    }

    Student(int userID, UserInfo userInfo, String firstName, String lastName, String displayName, String schoolStudentID) {
        super(userID, userInfo, firstName, lastName, displayName, schoolStudentID);
    }
}
