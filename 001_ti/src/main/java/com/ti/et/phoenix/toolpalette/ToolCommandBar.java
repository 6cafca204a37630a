package com.ti.et.phoenix.toolpalette;

import com.jidesoft.action.CommandBar;

import java.awt.Component;

import javax.swing.JMenu;

/**
 * A command bar of menus (the tool palette of a document application).
 */
public class ToolCommandBar extends CommandBar
{
    private static final long serialVersionUID = 1L;

    /**
     * @return the index-th menu of the bar, or null when there are fewer menus
     */
    public JMenu getMenu(int index)
    {
        int i = 0;
        for (Component c : getComponents())
        {
            if (c instanceof JMenu)
            {
                if (i == index)
                {
                    return (JMenu) c;
                }
                i++;
            }
        }
        return null;
    }
}
