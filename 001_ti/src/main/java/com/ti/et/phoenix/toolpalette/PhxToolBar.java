package com.ti.et.phoenix.toolpalette;

import com.jidesoft.action.CommandBar;
import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.JideSplitButton;

import java.awt.Dimension;

import javax.swing.Action;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

/**
 * A tool bar of the program: icon buttons made from actions, and split buttons.
 */
public class PhxToolBar extends CommandBar
{
    private static final long serialVersionUID = 1L;

    /** preferred size of the workspace tool bars (outside Mac OS) */
    public static Dimension defualtToolBarDimension = new Dimension(600, 36);

    public PhxToolBar(String title)
    {
        super(title);
        // The component name is the title as well.
        setName(title);
    }

    /**
     * Makes an icon button for the action and adds it to the tool bar.
     */
    public JideButton createToolBarButton(Action action)
    {
        JideButton button = createToolBarButtonNotAdd(action);
        add(button);
        return button;
    }

    /**
     * Makes an icon button for the action; the action's name shows as its tool tip only.
     */
    public JideButton createToolBarButtonNotAdd(Action action)
    {
        JideButton button = new JideButton(action);
        button.setHideActionText(true);
        // Not focusable, so clicking a tool button leaves keyboard focus where it was.
        button.setFocusable(false);
        return button;
    }

    public void addToolBarSplitButton(JideSplitButton button)
    {
        add(button);
    }

    /**
     * Adds a vertical line between groups of buttons.
     */
    public void addSeparator()
    {
        JSeparator separator = new JSeparator(SwingConstants.VERTICAL);
        // Width is capped at 8 pixels and height is left unbounded, so a stretching layout can
        // make the line taller but never wider than 8.
        separator.setMaximumSize(new Dimension(8, Integer.MAX_VALUE));
        add(separator);
    }
}
