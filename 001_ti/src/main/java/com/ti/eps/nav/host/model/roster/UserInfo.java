package com.ti.eps.nav.host.model.roster;

import com.ti.eps.nav.host.model.database.NavNSpireDatabase;

/**
 * A person's sign-in: user name and stored password cipher text. An empty cipher text means no
 * password is set yet; the next login sets it.
 */
public class UserInfo {

    private final String userName;
    private String passwordCipherText;
    /**
     * Both set in this package: person by the Person constructor, db once the person is stored or
     * read.
     */
    Person person;
    NavNSpireDatabase db;

    public UserInfo(String userName) {
        this(userName, "");
    }

    UserInfo(String userName, String passwordCipherText) {
        this.userName = userName;
        this.passwordCipherText = passwordCipherText;
    }

    public String getUserName() {
        return userName;
    }

    public String getPasswordCipherText() {
        return passwordCipherText;
    }

    public void setPasswordCipherText(String cipherText) {
        passwordCipherText = cipherText;
        // Without a database only this copy changes; store() later inserts the current value.
        if (db != null) {
            db.update("UPDATE PERSON SET PASSWORD = ? WHERE ID = ?", cipherText, person.getUserID());
        }
    }
}
