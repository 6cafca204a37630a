/*
 * Stand-in for com.jidesoft.action.CommandBar of the commercial JIDE action library, which no
 * registry serves: a bar of menus and buttons (a JMenuBar, as in the library) that stays where its
 * container puts it; this stand-in never floats, hides or rearranges it. What does not fit its width
 * is hidden (left in the bar with no size) and reached through a Chevron menu at the bar's end, whose
 * items press the hidden buttons.
 */
package com.jidesoft.action;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

public class CommandBar extends JMenuBar {

    private static final long serialVersionUID = 1L;

    private String key;
    private boolean rearrangable = true;
    private boolean floatable = true;
    private boolean hidable = true;
    private boolean chevronAlwaysVisible = true;
    private boolean stretch;
    private final Chevron chevron = new Chevron();
    private final List<Component> hidden = new ArrayList<Component>();

    public CommandBar() {
        this("CommandBar");
    }

    public CommandBar(String key) {
        this.key = key;
        setName(key);
        chevron.addMenuListener(new MenuListener() {
            public void menuSelected(MenuEvent e) {
                chevron.removeAll();
                for (Component c : getHiddenComponents()) {
                    if (c instanceof AbstractButton && c.isVisible()) {
                        final AbstractButton button = (AbstractButton) c;
                        JMenuItem item = chevron.add(new JMenuItem(button.getToolTipText() != null ? button.getToolTipText() : button.getText(), button.getIcon()));
                        item.setEnabled(button.isEnabled());
                        item.addActionListener(new ActionListener() {
                            public void actionPerformed(ActionEvent event) {
                                button.doClick(0);
                            }
                        });
                    }
                }
            }

            public void menuDeselected(MenuEvent e) {
            }

            public void menuCanceled(MenuEvent e) {
            }
        });
    }

    /** Lays the bar out as a menu bar; when its components overflow, those past the chevron are hidden. */
    @Override
    public void doLayout() {
        if (chevron.getParent() == this) {
            remove(chevron);
        }
        super.doLayout();
        hidden.clear();
        Insets insets = getInsets();
        int end = getWidth() - insets.right;
        int count = getComponentCount();
        if (count == 0 || getComponent(count - 1).getX() + getComponent(count - 1).getWidth() <= end) {
            return;
        }
        Dimension size = chevron.getPreferredSize();
        for (Component c : getComponents()) {
            if (c.getX() + c.getWidth() > end - size.width) {
                hidden.add(c);
                c.setBounds(0, 0, 0, 0);
            }
        }
        add(chevron);
        chevron.setBounds(end - size.width, insets.top, size.width, getHeight() - insets.top - insets.bottom);
    }

    public String getKey() {
        return key;
    }

    /** Adds a glue that takes up the room left over, pushing what follows to the far end. */
    public Component addExpansion() {
        return add(Box.createHorizontalGlue());
    }

    /** The components that did not fit at the last layout and are reached through the chevron menu. */
    public Component[] getHiddenComponents() {
        List<Component> inBar = new ArrayList<Component>();
        for (Component c : hidden) {
            if (c.getParent() == this) {
                inBar.add(c);
            }
        }
        return inBar.toArray(new Component[0]);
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

    /**
     * This is only stored: here the chevron shows only on overflow, whereas in JIDE true keeps it
     * shown always.
     */
    public void setChevronAlwaysVisible(boolean chevronAlwaysVisible) {
        this.chevronAlwaysVisible = chevronAlwaysVisible;
    }
}
