/*
 * Stand-in for com.jidesoft.docking.event.DockableFrameListener of the commercial JIDE docking
 * library, which no registry serves.
 */
package com.jidesoft.docking.event;

import java.util.EventListener;

/**
 * Declares five callbacks; JIDE's listener declares many more, such as shown and hidden.
 */
public interface DockableFrameListener extends EventListener {

    void dockableFrameActivated(DockableFrameEvent e);

    void dockableFrameDeactivated(DockableFrameEvent e);

    void dockableFrameDocked(DockableFrameEvent e);

    void dockableFrameAutohidden(DockableFrameEvent e);

    void dockableFrameAutohideShowing(DockableFrameEvent e);
}
