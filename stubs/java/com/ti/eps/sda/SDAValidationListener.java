package com.ti.eps.sda;

import java.util.EventListener;

/**
 * Stand-in for the licence manager client's listener of licence validations (the licence server
 * can't be had here).
 */
public interface SDAValidationListener extends EventListener {

    public void validationPerformed(SDAValidationEvent evt);
}
