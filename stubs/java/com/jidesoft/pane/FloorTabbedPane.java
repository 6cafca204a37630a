/*
 * Stand-in for com.jidesoft.pane.FloorTabbedPane of the commercial JIDE library, which no registry
 * serves: pages under title buttons stacked like floors; the button of the page shown sits above
 * it, the others below. Takes pages like a JTabbedPane.
 */
package com.jidesoft.pane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class FloorTabbedPane extends JPanel {

    private static final long serialVersionUID = 1L;

    private final List<JButton> buttons = new ArrayList<JButton>();
    private final List<Component> pages = new ArrayList<Component>();
    private int selectedIndex = -1;

    public FloorTabbedPane() {
        super(new BorderLayout());
    }

    public void addTab(String title, Icon icon, Component page, String tip) {
        final JButton button = new JButton(title, icon);
        button.setToolTipText(tip);
        button.setHorizontalAlignment(SwingConstants.LEADING);
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setSelectedIndex(buttons.indexOf(button));
            }
        });
        buttons.add(button);
        pages.add(page);
        setSelectedIndex(selectedIndex < 0 ? 0 : selectedIndex);
    }

    public int getTabCount() {
        return pages.size();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public Component getSelectedComponent() {
        return selectedIndex < 0 ? null : pages.get(selectedIndex);
    }

    public void setSelectedIndex(int index) {
        int old = selectedIndex;
        selectedIndex = index;
        removeAll();
        JPanel top = new JPanel(new GridLayout(0, 1));
        JPanel bottom = new JPanel(new GridLayout(0, 1));
        for (int i = 0; i < buttons.size(); i++) {
            (i <= index ? top : bottom).add(buttons.get(i));
        }
        add(top, BorderLayout.NORTH);
        if (index >= 0) {
            add(pages.get(index), BorderLayout.CENTER);
        }
        add(bottom, BorderLayout.SOUTH);
        revalidate();
        repaint();
        firePropertyChange("selectedIndex", old, index);
    }
}
