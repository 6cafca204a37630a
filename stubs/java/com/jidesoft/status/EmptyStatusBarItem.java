/*
 * Stand-in for com.jidesoft.status.EmptyStatusBarItem of the commercial JIDE library, which no
 * registry serves: a status bar cell that only takes room.
 */
package com.jidesoft.status;

public class EmptyStatusBarItem extends StatusBarItem {

    private static final long serialVersionUID = 1L;

    public EmptyStatusBarItem() {
        setBorder(null);
    }

    public String getItemName() {
        return "Empty";
    }
}
