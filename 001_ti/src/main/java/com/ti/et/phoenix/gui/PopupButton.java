package com.ti.et.phoenix.gui;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * A JButton that pops up a menu when clicked.
 */
public class PopupButton extends JButton
{

    private static final long serialVersionUID = -8459321192469956321L;

    /**
     * The JPopupMenu associated with this button.
     */
    private JPopupMenu mPopupMenu = null;

    /**
     * Constructor
     */
    public PopupButton(JPopupMenu pPopupMenu)
    {
        // Shared by both constructors, so the button properties and the mouse listener are set the
        // same way each time.
        init(pPopupMenu);
    }

    /**
     * Constructor with an icon
     */
    public PopupButton(JPopupMenu pPopupMenu, Icon icon)
    {
        super(icon);

        init(pPopupMenu);
    }

    /**
     * Set the JPopupMenu associated with this button.
     *
     * @param pPopupMenu The JPopupMenu associated with this button.
     */
    public void setPopupMenu(JPopupMenu pPopupMenu)
    {
        mPopupMenu = pPopupMenu;
    }

    /**
     * Returns the JPopupMenu associated with this button.
     */
    public JPopupMenu getPopupMenu()
    {
        return mPopupMenu;
    }

    /**
     * Initialize this JButton.
     */
    private void init(JPopupMenu pPopupMenu)
    {
        // Properties are set before the menu is stored; neither step depends on the other.
        setButtonProperties();

        mPopupMenu = pPopupMenu;

        addMouseListener(new MouseAdapter()
        {
            @Override
            public void mousePressed(MouseEvent e)
            {
                // The first enabled menu item is armed, and the menu below is shown, only when the
                // button is enabled.
                if (isEnabled())
                {
                    // Disabled items and non-menu components such as separators are skipped. The
                    // loop stops at the first match, so only one item is armed.
                    for (int i = 0; i < mPopupMenu.getComponentCount(); ++i)
                    {
                        Component c = mPopupMenu.getComponent(i);
                        if ((c instanceof JMenuItem) && (c.isEnabled()))
                        {
                            ((JMenuItem) c).setArmed(true);
                            break;
                        }
                    }
                }

                // Shown in the parent's coordinates, directly below the button. A null menu throws
                // here.
                if (isEnabled())
                    mPopupMenu.show(e.getComponent().getParent(),
                		e.getComponent().getLocation().x,
                		e.getComponent().getLocation().y + e.getComponent().getHeight());
            }
        });
    }

    /**
     * Paint a down arrow for this button.
     */
    @Override
    public void paintComponent(Graphics g)
    {
        super.paintComponent(g);

        Graphics2D g2 = (Graphics2D) g;

        g2.setPaint(Color.BLACK);
        g2.setStroke(new BasicStroke(2.0f));

        Rectangle bounds = getBounds();
        // Takes the arrow's top edge to just above the vertical middle. For example, a height of
        // 24 gives h = 11, so the top is at y = 13.
        int h = bounds.height / 2 - 1;
        int margin = 5;

        // With margin 5 and width 36, the points are x = 21, 31 and 26: a downward triangle 10
        // pixels wide near the right edge.
        int[] xpos = new int[] { bounds.width - 3 * margin, bounds.width - margin, bounds.width - 2 * margin };
        int[] ypos = new int[] { bounds.height - h, bounds.height - h, bounds.height - h + margin };

        g2.fillPolygon(xpos, ypos, 3);
    }

    /**
     * Set the properties of this JButton.
     */
    private void setButtonProperties()
    {
        setHorizontalAlignment(JButton.LEFT);
        // The preferred size of 36 by 24 lies between the minimum and the maximum.
        setMaximumSize(new Dimension(48, 32));
        setMinimumSize(new Dimension(24, 16));
        setPreferredSize(new Dimension(36, 24));
        setFont(new Font("Tahoma", Font.PLAIN, 9));
        setMargin(new Insets(0, 0, 0, 0));
    }
}
