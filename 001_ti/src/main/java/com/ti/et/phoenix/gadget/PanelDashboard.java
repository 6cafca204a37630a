package com.ti.et.phoenix.gadget;

import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.Component;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * A column of gadgets (titled sections) in a workspace panel. Gadgets are made once, by key, and
 * shown or hidden at a place in the column; their titles come from the resources ("key.title").
 */
public class PanelDashboard extends JPanel
{
    private static final long serialVersionUID = 1L;
    private final IResourceManagement resources;
    private final boolean collapsibleGadgets;
    private final List<PanelGadget> gadgets = new ArrayList<PanelGadget>();

    public PanelDashboard(IResourceManagement resources, String key, String name)
    {
        this(resources, key, name, false);
    }

    /**
     * @param collapsibleGadgets whether a click on a gadget's title folds it
     */
    public PanelDashboard(IResourceManagement resources, String key, String name, boolean collapsibleGadgets)
    {
        this.resources = resources;
        this.collapsibleGadgets = collapsibleGadgets;
        setName(name);
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    }

    /**
     * With resizable rows the gadgets share the height of the panel equally.
     */
    public void setRowResizable(boolean resizable)
    {
        // Switching the layout keeps the gadgets. GridLayout(0, 1) gives one column with as many
        // equal rows as there are gadgets.
        setLayout(resizable ? new GridLayout(0, 1) : new BoxLayout(this, BoxLayout.Y_AXIS));
    }

    /**
     * Makes a gadget for the content.
     * 
     * @param visible whether it is shown at once, at the end of the column
     * @param collapsed whether it starts folded
     */
    public PanelGadget createGadget(String key, Component content, boolean visible, boolean collapsed)
    {
        // The title comes from the resource "<key>.title".
        PanelGadget gadget = new PanelGadget(key, resources.lookupMessage(key + ".title"), content,
                collapsibleGadgets, collapsed);
        // The gadget is listed even when it is not shown, so showMyGadget can show it later.
        gadgets.add(gadget);
        if (visible)
        {
            add(gadget);
        }
        return gadget;
    }

    /**
     * Makes a gadget for the content and shows it at the end of the column.
     */
    public PanelGadget addGadget(String key, Component content)
    {
        return createGadget(key, content, true, false);
    }

    private PanelGadget getGadget(String key)
    {
        // This returns the first gadget with the key, or null when there is none. Keys are not
        // checked on create, so a later gadget with a duplicate key is never found.
        for (PanelGadget gadget : gadgets)
        {
            if (gadget.getKey().equals(key))
            {
                return gadget;
            }
        }
        return null;
    }

    /**
     * @return whether the gadget of the key is shown
     */
    public boolean containsGadgetComponent(String key)
    {
        PanelGadget gadget = getGadget(key);
        // A gadget that was made but is hidden has no parent here. That is how shown is told from
        // hidden.
        return gadget != null && gadget.getParent() == this;
    }

    /**
     * Shows the gadget of the key at the given row of the column (or at the end when there are
     * fewer rows), or hides it.
     */
    public void showMyGadget(String key, boolean show, int column, int row)
    {
        PanelGadget gadget = getGadget(key);
        if (gadget == null)
        {
            return;
        }
        // Removing first lets the same call move a shown gadget or show a hidden one. Removing a
        // component that is not a child does nothing.
        remove(gadget);
        if (show)
        {
            // The row is clamped after the removal, so a row past the end appends. Only the upper
            // end is clamped, so the row must not be negative.
            add(gadget, Math.min(row, getComponentCount()));
        }
        revalidate();
        repaint();
    }
}
