/*
 * Stand-in for com.jidesoft.docking.event.DockableFrameAdapter of the commercial JIDE docking
 * library, which no registry serves: empty DockableFrameListener to override in part.
 */
package com.jidesoft.docking.event;

public class DockableFrameAdapter implements DockableFrameListener {

    public void dockableFrameActivated(DockableFrameEvent e) {
    }

    public void dockableFrameDeactivated(DockableFrameEvent e) {
    }

    public void dockableFrameDocked(DockableFrameEvent e) {
    }

    public void dockableFrameAutohidden(DockableFrameEvent e) {
    }

    public void dockableFrameAutohideShowing(DockableFrameEvent e) {
    }
}
