package com.ti.et.web.model;

import com.ti.et.web.event.WebLocationModel;
import com.ti.et.web.event.WebLocationStateEvent;
import com.ti.et.web.event.WebLocationStateListener;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Shared state machine for the web models: 0 uninitialized, 1 busy, 2 ready, 4 error. Readers use
 * state 2 to decide whether data may be read.
 */
public abstract class AbstractLocationModel implements WebLocationModel {

    private Logger LOG =
                    Logger.getLogger(AbstractLocationModel.class.getSimpleName());
    /**
     * Plain ArrayList guarded only by the synchronized add/remove/fire methods.
     */
    protected List<WebLocationStateListener> listeners = new ArrayList<WebLocationStateListener>();
    protected volatile int currentState = 0;
    protected List<String> errors = new ArrayList<String>();

    public AbstractLocationModel() {
        super();
        this.currentState = 0;
    }

    /**
     * Get the current state of this model.
     */
    protected int getCurrentState() {
        return currentState;
    }

    /**
     * Set the state of this model.
     *
     * @param currentState
     *            - the new state of this model
     */
    protected void setCurrentState(int currentState) {
        this.currentState = currentState;
    }
	

    public void addErrorMsg(String e){
    	errors.add(e);
    }
    
    /**
     * Get the error messages collected so far.
     */
    
    public List<String> getErrors (){
    	// Returns the live list, not a copy; errors accumulate across retries and are never
    	// cleared here.
    	return errors;
    }
    
    /**
     * Blocks until model readiness is detected, i.e. while the state is
     * 0 (uninitialized) or 1 (busy).
     */
    protected void blockForModelReadiness() {
        // Busy-waits with Thread.yield until state is neither 0 nor 1. State 4 ends the wait too,
        // so callers must recheck for 2 afterwards.
        LOG.finest("Checking if there is a need to block for Model Readiness");
        if ((getCurrentState() == 0)
                        || (getCurrentState() == 1)) {
            LOG.log(Level.FINE, "Waiting for the model to be populated.");
            // currentState is volatile, so the writer's change becomes visible to the
            // spinning thread.
            while ((getCurrentState() == 0)
                            || (getCurrentState() == 1)) {
                Thread.yield();
            }
        }
        LOG.finest("Model is ready " + this.getClass().getName());
    }

    
    
    /**
     * Adds an external listener to be notified for changes in this model .
     * @param listener
     */
    public synchronized void addWebListener(
                    WebLocationStateListener listener) {
        //fire state change if added listener later. As of moment, this only occurs for model ready (2)
        if (getCurrentState() == 2) {
            // A listener added after the model is ready gets one immediate event so it does not
            // miss the ready transition; earlier it waits for the next fire.
            fireStateChanged(listener);
        }
        listeners.add(listener);
    }

    /**
     * Removes an external listener notified for changes in this model, i.e data is
     * populated or error occured.
     * @param listener
     */
    public synchronized void removeWebListener(
                    WebLocationStateListener listener) {
        listeners.remove(listener);
    }

    /**
     * Notifies all the handlers for this change.
     */
    synchronized void fireStateChanged() {
        // Null selects broadcast to every registered listener.
        fireStateChanged(null);
    }


    /**
     * Notifies the given listener, or all the handlers if none is given, for this change.
     */
    private synchronized void fireStateChanged(WebLocationStateListener optionalListener) {
       LOG.fine("Firing state changed event...");
        // The event captures the state at fire time, not at delivery.
        WebLocationStateEvent event = new WebLocationStateEvent(this, getCurrentState());
        if (optionalListener != null) {
            optionalListener.stateChanged(event);
        } else {
            for (WebLocationStateListener each : listeners) {
                each.stateChanged(event);
            }
            LOG.fine("Firing state changed event. Listeners notified.");
        }
    }

}
