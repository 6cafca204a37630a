/*
 * Shows one collapsible section: a flat, left-aligned title button sits above a content component
 * in a BorderLayout. Clicking the enabled title flips the collapsed flag through setCollapsed,
 * which hides or shows the content. getName and setName act on the title text once the button
 * exists; before that they fall back to the component name.
 */
package com.ti.et.phoenix.gadget;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * A section of a PanelDashboard: a title bar over a content component; a click on the title folds
 * the content away when the dashboard allows it.
 */
public class PanelGadget extends JPanel
{
    private static final long serialVersionUID = 1L;
    private final String key;
    private final Component content;
    private final JButton title;
    private boolean collapsed;

    PanelGadget(String key, String titleText, Component content, boolean collapsible, boolean collapsed)
    {
        super(new BorderLayout());
        this.key = key;
        this.content = content;
        // Runs while title is still null, so the key becomes the component name. Calls to setName
        // after the constructor change the title text instead.
        setName(key);
        title = new JButton(titleText);
        title.setHorizontalAlignment(JButton.LEFT);
        title.setFocusable(false);
        title.setBorder(BorderFactory.createEmptyBorder(3, 6, 3, 6));
        title.setBackground(UIManager.getColor("Panel.background"));
        // A disabled button fires no action events, so a non-collapsible gadget ignores clicks and
        // keeps its starting state.
        title.setEnabled(collapsible);
        title.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                setCollapsed(!isCollapsed());
            }
        });
        add(title, BorderLayout.NORTH);
        add(content, BorderLayout.CENTER);
        setCollapsed(collapsed);
    }

    public String getKey()
    {
        return key;
    }

    /**
     * @return the title shown on the gadget
     */
    public String getName()
    {
        // The null check matters during construction, when Swing may call getName before the title
        // field is assigned.
        return title == null ? super.getName() : title.getText();
    }

    /**
     * Sets the title shown on the gadget.
     */
    public void setName(String name)
    {
        if (title == null)
        {
            super.setName(name);
        }
        else
        {
            title.setText(name);
        }
    }

    public boolean isCollapsed()
    {
        return collapsed;
    }

    public void setCollapsed(boolean collapsed)
    {
        this.collapsed = collapsed;
        // BorderLayout skips invisible children, so after revalidate a collapsed gadget lays out
        // as the title bar alone.
        content.setVisible(!collapsed);
        revalidate();
    }
}
