package com.ti.eps.activation;

import java.awt.Frame;

/**
 * Stand-in for the activation wizard's interface (the licence server it activates against can't
 * be had here).
 */
public interface ActivationUI {

    /**
     * Runs the wizard over the parent frame and answers how activation ended.
     */
    public int createActivationWizard(Frame parent, boolean modal);
}
