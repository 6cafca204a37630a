package com.ti.et.phoenix.gui;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Requests focus for a component once its window has been opened.
 */
class InitialFocusSetter {

    public static class FocusSetter extends WindowAdapter {
        Component initComp;

        FocusSetter(Component comp) {
            initComp = comp;
        }
        /**
         * The listener removes itself after the first open, so focus is requested only once per
         * window.
         */
        public void windowOpened(WindowEvent event) {
            initComp.requestFocus();
            // Remove now that it is used.
            event.getWindow().removeWindowListener(this);
        }
    }

    public static void setInitialFocus(Window window, Component component) {
        window.addWindowListener(new FocusSetter(component));
    }
}
