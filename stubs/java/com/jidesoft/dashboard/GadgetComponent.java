/*
 * Stand-in for com.jidesoft.dashboard.GadgetComponent of the commercial JIDE library, which no
 * registry serves: the component that shows a gadget on a dashboard.
 */
package com.jidesoft.dashboard;

public interface GadgetComponent {

    AbstractGadget getGadget();
}
