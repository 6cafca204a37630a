/*
 * Stand-in for com.jidesoft.dashboard.GadgetEvent of the commercial JIDE library, which no
 * registry serves: what a GadgetManager did to one of its gadgets.
 */
package com.jidesoft.dashboard;

import java.awt.AWTEvent;

public class GadgetEvent extends AWTEvent {

    private static final long serialVersionUID = 1L;

    public static final int GADGET_ADDED = 13199;
    public static final int GADGET_REMOVED = 13200;
    public static final int GADGET_COMPONENT_SHOWN = 13201;
    public static final int GADGET_COMPONENT_HIDDEN = 13202;
    public static final int GADGET_COMPONENT_DISPOSED = 13204;
    public static final int GADGET_COMPONENT_RESIZED = 13207;

    private final AbstractGadget gadget;

    public GadgetEvent(Object source, int id, AbstractGadget gadget) {
        super(source, id);
        this.gadget = gadget;
    }

    public AbstractGadget getGadget() {
        return gadget;
    }
}
