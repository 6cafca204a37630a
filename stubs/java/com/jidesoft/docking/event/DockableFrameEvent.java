/*
 * Stand-in for com.jidesoft.docking.event.DockableFrameEvent of the commercial JIDE docking
 * library, which no registry serves: the event a DockableFrame sends to its listeners.
 */
package com.jidesoft.docking.event;

import com.jidesoft.docking.DockableFrame;

import java.awt.AWTEvent;

public class DockableFrameEvent extends AWTEvent {

    private static final long serialVersionUID = 1L;

    public static final int DOCKABLE_FRAME_ACTIVATED = 4099;
    public static final int DOCKABLE_FRAME_DEACTIVATED = 4100;
    public static final int DOCKABLE_FRAME_DOCKED = 4101;
    public static final int DOCKABLE_FRAME_AUTOHIDDEN = 4102;
    public static final int DOCKABLE_FRAME_AUTOHIDE_SHOWING = 4103;

    public DockableFrameEvent(DockableFrame source, int id) {
        super(source, id);
    }

    public DockableFrame getDockableFrame() {
        return (DockableFrame) getSource();
    }
}
