/*
 * Stand-in for com.jidesoft.dashboard.AbstractGadget of the commercial JIDE library, which no
 * registry serves: a named gadget that makes (and lets go of) the component showing it.
 */
package com.jidesoft.dashboard;

public abstract class AbstractGadget {

    private final String key;
    GadgetComponent gadgetComponent;

    public AbstractGadget(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return key;
    }

    public abstract GadgetComponent createGadgetComponent();

    public abstract void disposeGadgetComponent(GadgetComponent component);
}
