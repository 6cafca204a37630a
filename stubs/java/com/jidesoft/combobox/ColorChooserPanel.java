/*
 * Stand-in for com.jidesoft.combobox.ColorChooserPanel of the commercial JIDE library, which no
 * registry serves: a grid of colour buttons (named by the names given, as tooltips) and an
 * optional "None" button; a click selects that colour (null for None) and tells the item
 * listeners, with the panel as source.
 */
package com.jidesoft.combobox;

import com.jidesoft.swing.JideButton;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.ItemSelectable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.Icon;
import javax.swing.JPanel;

public class ColorChooserPanel extends JPanel implements ItemSelectable {

    private static final long serialVersionUID = 1L;

    /** One colour of the panel. */
    public static class ColorButton extends JideButton {

        private static final long serialVersionUID = 1L;

        private final Color color;

        public ColorButton(final Color color) {
            this.color = color;
            setIcon(new Icon() {
                public void paintIcon(Component c, Graphics g, int x, int y) {
                    g.setColor(color);
                    g.fillRect(x, y, 12, 12);
                    g.setColor(Color.GRAY);
                    g.drawRect(x, y, 12, 12);
                }

                public int getIconWidth() {
                    return 13;
                }

                public int getIconHeight() {
                    return 13;
                }
            });
        }

        public Color getColor() {
            return color;
        }
    }

    private final ColorButton[] colorButtons;
    private JideButton noneButton;
    private Color selectedColor;

    /**
     * allowMoreColors is ignored in this stub, so only the given colours and the optional None
     * button appear. In JIDE, a true value adds a button that opens a chooser for colours outside
     * the grid.
     */
    public ColorChooserPanel(Color[] colors, String[] colorNames, boolean allowMoreColors, boolean allowDefaultColor) {
        super(new BorderLayout());
        JPanel grid = new JPanel(new GridLayout(0, 8, 1, 1));
        colorButtons = new ColorButton[colors.length];
        for (int i = 0; i < colors.length; i++) {
            final ColorButton b = new ColorButton(colors[i]);
            if (colorNames != null && i < colorNames.length) {
                b.setToolTipText(colorNames[i]);
            }
            b.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    setSelectedColor(b.getColor());
                }
            });
            colorButtons[i] = b;
            grid.add(b);
        }
        add(grid, BorderLayout.CENTER);
        if (allowDefaultColor) {
            noneButton = new JideButton("None");
            noneButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    setSelectedColor(null);
                }
            });
            add(noneButton, BorderLayout.NORTH);
        }
    }

    public ColorButton[] getColorButtons() {
        return colorButtons;
    }

    /** The "None" button, or null when the panel has none. */
    public JideButton getNoneButton() {
        return noneButton;
    }

    public Color getSelectedColor() {
        return selectedColor;
    }

    /** Selects the colour (null for none) and tells the item listeners. */
    public void setSelectedColor(Color color) {
        Color old = selectedColor;
        selectedColor = color;
        if (old != null) {
            fireItemStateChanged(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, old, ItemEvent.DESELECTED));
        }
        fireItemStateChanged(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, color, ItemEvent.SELECTED));
    }

    public Object[] getSelectedObjects() {
        return selectedColor == null ? null : new Object[]{selectedColor};
    }

    public void addItemListener(ItemListener l) {
        listenerList.add(ItemListener.class, l);
    }

    public void removeItemListener(ItemListener l) {
        listenerList.remove(ItemListener.class, l);
    }

    protected void fireItemStateChanged(ItemEvent e) {
        for (ItemListener l : listenerList.getListeners(ItemListener.class)) {
            l.itemStateChanged(e);
        }
    }
}
