package com.ti.et.web.event;

import java.util.EventObject;

/**
 * Tells the new state of a web content model: 0 uninitialized, 1 busy, 2 ready, 4 error.
 */
public class WebLocationStateEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    /**
     * Any int is accepted; nothing checks it against the listed states.
     */
    private int state;

    public WebLocationStateEvent(WebLocationModel source, int state) {
        super(source);
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
