package com.ti.et.phoenix.gadget;

import com.jidesoft.dashboard.Dashboard;

/**
 * A single dashboard whose gadgets the program adds and removes itself, through its gadget
 * manager.
 */
public class ProgrammableSingleDashboardHolder extends Dashboard
{
    private static final long serialVersionUID = 1L;

    public ProgrammableSingleDashboardHolder(String title, String key)
    {
        // The key goes to the Dashboard; the title only becomes the component name.
        super(key);
        setName(title);
    }
}
