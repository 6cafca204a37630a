/*
 * A person is made in one of two ways: new, with user id 0 and an empty password cipher text, or
 * rebuilt from a database row by fromRow. store inserts a new person once and keeps the id the
 * insert returns. It then links the person's UserInfo to the database, so later password changes
 * are written back to that person's row.
 */
package com.ti.eps.nav.host.model.roster;

import com.ti.eps.nav.host.model.database.NavNSpireDatabase;

/**
 * A student or teacher of the roster. The user id is the person's key in the database (0 until
 * stored); two persons with the same key are equal.
 */
public abstract class Person {

    /**
     * Returned for format type 0 in place of any name.
     */
    static final String HIDDEN_NAME = "********";
    /** The columns fromRow reads, in its order. */
    static final String COLUMNS = "P.ID, P.IS_TEACHER, P.USER_NAME, P.FIRST_NAME, P.LAST_NAME, P.DISPLAY_NAME, P.STUDENT_ID, P.PASSWORD";

    private int userID;
    private final UserInfo userInfo;
    private final String firstName;
    private final String lastName;
    private final String displayName;
    private final String schoolStudentID;

    protected Person(String userName, String firstName, String lastName, String displayName, String schoolStudentID) {
        this(0, new UserInfo(userName), firstName, lastName, displayName, schoolStudentID);
    }

    Person(int userID, UserInfo userInfo, String firstName, String lastName, String displayName, String schoolStudentID) {
        this.userID = userID;
        this.userInfo = userInfo;
        this.firstName = firstName;
        this.lastName = lastName;
        this.displayName = displayName;
        this.schoolStudentID = schoolStudentID;
        // The back-link lets UserInfo find this person's id when it writes a new password to the
        // database.
        userInfo.person = this;
    }

    /** Stores the person in the database unless stored already. */
    void store(NavNSpireDatabase db) {
        // Only an unstored person (id 0) is inserted, so calling store twice adds no second row;
        // IS_TEACHER gets 1 for a Teacher and 0 otherwise.
        if (userID == 0) {
            userID = db.update("INSERT INTO PERSON (IS_TEACHER, USER_NAME, FIRST_NAME, LAST_NAME, DISPLAY_NAME, STUDENT_ID, PASSWORD)"
                    + " VALUES (?, ?, ?, ?, ?, ?, ?)", (this instanceof Teacher) ? 1 : 0, userInfo.getUserName(), firstName,
                    lastName, displayName, schoolStudentID, userInfo.getPasswordCipherText());
        }
        // Set even when the person was already stored, so one built without a database gains it
        // here.
        userInfo.db = db;
    }

    static Person fromRow(Object[] row, NavNSpireDatabase db) {
        // Row indexes follow COLUMNS: 0 id, 1 teacher flag, 2 user name, 3 first name, 4 last
        // name, 5 display name, 6 student id, 7 password.
        UserInfo ui = new UserInfo((String) row[2], (String) row[7]);
        ui.db = db;
        int id = ((Number) row[0]).intValue();
        // A teacher flag of 1 makes a Teacher; any other value makes a Student.
        if (((Number) row[1]).intValue() == 1) {
            return new Teacher(id, ui, (String) row[3], (String) row[4], (String) row[5], (String) row[6]);
        }
        return new Student(id, ui, (String) row[3], (String) row[4], (String) row[5], (String) row[6]);
    }

    public int getUserID() {
        return userID;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getSchoolStudentID() {
        return schoolStudentID;
    }

    /** The person's name in the given NameFormat format type. */
    public String getFormattedIdentifier(int formatType) {
        // For first name A and last name B, type 2 gives "A B", while type 1 or any unlisted type
        // falls to the default "B, A".
        switch (formatType) {
        case 0:
            return HIDDEN_NAME;
        case 2:
            return firstName + " " + lastName;
        case 3:
            return userInfo.getUserName();
        case 4:
            return displayName;
        case 5:
            return schoolStudentID;
        default:
            return lastName + ", " + firstName;
        }
    }

    /**
     * Once stored, persons are equal by id alone; an unstored person equals only itself, and
     * hashCode follows the same rule.
     */
    public boolean equals(Object o) {
        return (o == this) || (userID != 0 && o instanceof Person && ((Person) o).userID == userID);
    }

    public int hashCode() {
        return (userID != 0) ? userID : System.identityHashCode(this);
    }

    public String toString() {
        return userInfo.getUserName();
    }
}
