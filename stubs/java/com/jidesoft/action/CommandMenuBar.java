/*
 * Stand-in for com.jidesoft.action.CommandMenuBar of the commercial JIDE action library, which no
 * registry serves: the CommandBar that serves as a window's menu bar.
 */
package com.jidesoft.action;

public class CommandMenuBar extends CommandBar {

    private static final long serialVersionUID = 1L;

    public CommandMenuBar() {
        super("MenuBar");
    }

    public CommandMenuBar(String key) {
        super(key);
    }
}
