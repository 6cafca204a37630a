/*
 * A roster person of the teacher kind; a new teacher uses its user name as both last name and
 * display name.
 */
package com.ti.eps.nav.host.model.roster;

public class Teacher extends Person {

    Teacher(String userName) {
        super(userName, "", userName, userName, "");
    }

    Teacher(int userID, UserInfo userInfo, String firstName, String lastName, String displayName, String schoolStudentID) {
        super(userID, userInfo, firstName, lastName, displayName, schoolStudentID);
    }
}
