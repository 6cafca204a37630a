package com.ti.et.phoenix.app.view;

import com.jidesoft.action.CommandMenuBar;

import java.util.Hashtable;

/**
 * A workspace menu bar whose menus and check items are switched by their names.
 */
public interface IPhxMenuBar
{
    /**
     * Keys are menu names; each value switches that menu on or off.
     */
    void updateMenus(Hashtable<String, Boolean> mappings);

    /**
     * Each value sets whether the named check item is selected.
     */
    void updateMenuItemsSelection(Hashtable<String, Boolean> mappings);

    CommandMenuBar init();

    void setActiveColor(String active);

    String getActiveColor();
}
