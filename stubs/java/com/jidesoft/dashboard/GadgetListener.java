/*
 * Stand-in for com.jidesoft.dashboard.GadgetListener of the commercial JIDE library, which no
 * registry serves.
 */
package com.jidesoft.dashboard;

import java.util.EventListener;

public interface GadgetListener extends EventListener {

    void eventHappened(GadgetEvent event);
}
