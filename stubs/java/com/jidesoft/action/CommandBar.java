/*
 * Stand-in for com.jidesoft.action.CommandBar of the commercial JIDE action library, which no
 * registry serves: a bar of menus and buttons (a JMenuBar, as in the library) that stays where its
 * container puts it; this stand-in never floats, hides or rearranges it.
 */
package com.jidesoft.action;

import java.awt.Component;

import javax.swing.Box;
import javax.swing.JMenuBar;

public class CommandBar extends JMenuBar {

    private static final long serialVersionUID = 1L;

    private String key;
    private boolean rearrangable = true;
    private boolean floatable = true;
    private boolean hidable = true;
    private boolean chevronAlwaysVisible = true;
    private boolean stretch;

    public CommandBar() {
        this("CommandBar");
    }

    public CommandBar(String key) {
        this.key = key;
        setName(key);
    }

    public String getKey() {
        return key;
    }

    /** Adds a glue that takes up the room left over, pushing what follows to the far end. */
    public Component addExpansion() {
        return add(Box.createHorizontalGlue());
    }

    /**
     * The components moved off the bar into its chevron menu. This stand-in keeps every component
     * in the bar, so there are none.
     */
    public Component[] getHiddenComponents() {
        return new Component[0];
    }

    public boolean isStretch() {
        return stretch;
    }

    /** Whether the bar should fill its row; this bar always fills what its container gives it. */
    public void setStretch(boolean stretch) {
        this.stretch = stretch;
        revalidate();
    }

    public boolean isRearrangable() {
        return rearrangable;
    }

    public void setRearrangable(boolean rearrangable) {
        this.rearrangable = rearrangable;
    }

    public boolean isFloatable() {
        return floatable;
    }

    public void setFloatable(boolean floatable) {
        this.floatable = floatable;
    }

    public boolean isHidable() {
        return hidable;
    }

    public void setHidable(boolean hidable) {
        this.hidable = hidable;
    }

    public boolean isChevronAlwaysVisible() {
        return chevronAlwaysVisible;
    }

    public void setChevronAlwaysVisible(boolean chevronAlwaysVisible) {
        this.chevronAlwaysVisible = chevronAlwaysVisible;
    }
}
