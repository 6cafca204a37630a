/*
 * Stand-in for com.jidesoft.dashboard.Dashboard of the commercial JIDE library, which no registry
 * serves: a panel of columns side by side, each a GadgetContainer (in a subpanel) that holds the
 * components of the gadgets its GadgetManager shows there.
 */
package com.jidesoft.dashboard;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

public class Dashboard extends JPanel {

    private static final long serialVersionUID = 1L;

    private final String key;
    private final List<GadgetContainer> containers = new ArrayList<GadgetContainer>();
    private GadgetManager gadgetManager;

    public Dashboard(String key) {
        this.key = key;
        setName(key);
        setColumnCount(1);
    }

    public String getKey() {
        return key;
    }

    /** The manager of the gadgets shown here; one is made on first use if none was set. */
    public GadgetManager getGadgetManager() {
        if (gadgetManager == null) {
            new GadgetManager().addDashboard(this);
        }
        return gadgetManager;
    }

    void setGadgetManager(GadgetManager gadgetManager) {
        this.gadgetManager = gadgetManager;
    }

    public int getColumnCount() {
        return containers.size();
    }

    /** Sets the number of columns; gadgets of columns dropped move to the last one kept. */
    public void setColumnCount(int count) {
        count = Math.max(1, count);
        List<Component> moved = new ArrayList<Component>();
        while (containers.size() > count) {
            GadgetContainer c = containers.remove(containers.size() - 1);
            for (Component g : c.getComponents()) {
                moved.add(g);
            }
            c.removeAll();
        }
        while (containers.size() < count) {
            containers.add(new GadgetContainer(this));
        }
        for (Component g : moved) {
            containers.get(count - 1).add(g);
        }
        removeAll();
        setLayout(new GridLayout(1, count));
        for (GadgetContainer c : containers) {
            JPanel sub = createSubpanel();
            sub.add(c, BorderLayout.CENTER);
            add(sub);
        }
        revalidate();
        repaint();
    }

    /** Makes the panel that holds one column. */
    protected JPanel createSubpanel() {
        JPanel panel = new JPanel(new BorderLayout());
        panel.setOpaque(false);
        return panel;
    }

    public GadgetContainer getGadgetContainer(int column) {
        return containers.get(column);
    }

    /** The gadget components shown, column by column, top to bottom. */
    public GadgetComponent[] getGadgetComponents() {
        List<GadgetComponent> list = new ArrayList<GadgetComponent>();
        for (GadgetContainer c : containers) {
            for (Component g : c.getComponents()) {
                if (g instanceof GadgetComponent) {
                    list.add((GadgetComponent) g);
                }
            }
        }
        return list.toArray(new GadgetComponent[list.size()]);
    }
}
