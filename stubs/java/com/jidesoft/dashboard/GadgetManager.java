/*
 * Stand-in for com.jidesoft.dashboard.GadgetManager of the commercial JIDE library, which no
 * registry serves: keeps the gadgets and dashboards, shows a gadget's component at a column and
 * row of a dashboard, hides and removes it again, and tells its listeners each time.
 */
package com.jidesoft.dashboard;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.event.EventListenerList;

public class GadgetManager {

    private final Map<String, AbstractGadget> gadgets = new LinkedHashMap<String, AbstractGadget>();
    private final List<Dashboard> dashboards = new ArrayList<Dashboard>();
    private final EventListenerList listeners = new EventListenerList();

    public void addDashboard(Dashboard dashboard) {
        dashboards.add(dashboard);
        dashboard.setGadgetManager(this);
    }

    public Dashboard getDashboard(int index) {
        return dashboards.get(index);
    }

    public int getDashboardCount() {
        return dashboards.size();
    }

    public void addGadget(AbstractGadget gadget) {
        gadgets.put(gadget.getName(), gadget);
        fire(GadgetEvent.GADGET_ADDED, gadget);
    }

    public AbstractGadget getGadget(String name) {
        return gadgets.get(name);
    }

    public List<String> getAllGadgetKeys() {
        return new ArrayList<String>(gadgets.keySet());
    }

    /** Shows the gadget's component (made on first show) in the column of the dashboard, at the row given. */
    public void showGadget(AbstractGadget gadget, Dashboard dashboard, int column, int row) {
        if (!gadgets.containsKey(gadget.getName())) {
            addGadget(gadget);
        }
        if (gadget.gadgetComponent == null) {
            gadget.gadgetComponent = gadget.createGadgetComponent();
        }
        Component c = (Component) gadget.gadgetComponent;
        Container parent = c.getParent();
        if (parent != null) {
            parent.remove(c);
        }
        GadgetContainer container = dashboard.getGadgetContainer(Math.max(0, Math.min(column, dashboard.getColumnCount() - 1)));
        container.add(c, Math.max(0, Math.min(row, container.getComponentCount())));
        container.revalidate();
        container.repaint();
        fire(GadgetEvent.GADGET_COMPONENT_SHOWN, gadget);
    }

    /** Takes the gadget's component off its dashboard. */
    public void hideGadget(AbstractGadget gadget) {
        if (gadget.gadgetComponent != null) {
            Component c = (Component) gadget.gadgetComponent;
            Container parent = c.getParent();
            if (parent != null) {
                parent.remove(c);
                parent.revalidate();
                parent.repaint();
                fire(GadgetEvent.GADGET_COMPONENT_HIDDEN, gadget);
            }
        }
    }

    /** Hides the gadget, lets go of its component and forgets it. */
    public void removeGadget(String name) {
        AbstractGadget gadget = gadgets.remove(name);
        if (gadget == null) {
            return;
        }
        hideGadget(gadget);
        if (gadget.gadgetComponent != null) {
            gadget.disposeGadgetComponent(gadget.gadgetComponent);
            gadget.gadgetComponent = null;
            fire(GadgetEvent.GADGET_COMPONENT_DISPOSED, gadget);
        }
        fire(GadgetEvent.GADGET_REMOVED, gadget);
    }

    public void addGadgetListener(GadgetListener l) {
        listeners.add(GadgetListener.class, l);
    }

    public void removeGadgetListener(GadgetListener l) {
        listeners.remove(GadgetListener.class, l);
    }

    private void fire(int id, AbstractGadget gadget) {
        GadgetEvent e = new GadgetEvent(this, id, gadget);
        for (GadgetListener l : listeners.getListeners(GadgetListener.class)) {
            l.eventHappened(e);
        }
    }
}
