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
        // Counts JMenu children only. Buttons and other components are skipped, so index 0 is the
        // first menu even when something else comes before it. A negative or too large index gives
        // null.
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

    /**
     * Opens the first menu of the bar.
     */
    public void activateFirstToolMenuItem()
    {
        JMenu menu = getMenu(0);
        if (menu != null)
        {
            // A zero press time clicks the menu at once, which opens its popup.
            menu.doClick(0);
        }
    }

    /**
     * Opens the last menu of the bar.
     */
    public void activateLastToolMenuItem()
    {
        // Keeps the last JMenu found in the scan. With no menus nothing happens.
        JMenu last = null;
        for (Component c : getComponents())
        {
            if (c instanceof JMenu)
            {
                last = (JMenu) c;
            }
        }
        if (last != null)
        {
            last.doClick(0);
        }
    }
}
