package com.ti.eps.sda;

import java.util.EventObject;

/**
 * Stand-in for the licence manager client's validation event (the licence server can't be had
 * here): tells whether the licence held is still valid.
 */
public class SDAValidationEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    private final boolean valid;

    public SDAValidationEvent(Object source, boolean valid) {
        super(source);
        this.valid = valid;
    }

    public boolean isValid() {
        return valid;
    }
}
