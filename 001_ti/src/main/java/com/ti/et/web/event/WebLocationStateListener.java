package com.ti.et.web.event;

import java.util.EventListener;

/**
 * Told when a web content model changes its state.
 */
public interface WebLocationStateListener extends EventListener {

    /**
     * The event's source is the model whose state changed.
     */
    public void stateChanged(WebLocationStateEvent event);
}
