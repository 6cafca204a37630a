/*
 * Stand-in for com.jidesoft.action.Chevron of the commercial JIDE action library, which no registry
 * serves: the menu at the end of a CommandBar that lists what does not fit.
 */
package com.jidesoft.action;

import javax.swing.JMenu;

public class Chevron extends JMenu {

    private static final long serialVersionUID = 1L;

    public Chevron() {
        super("\u00bb");
    }
}
