/*
 * Event for resetting the IDE layout; fireEvent passes itself to an ApplicationListener registered
 * for this exact class.
 */
package com.ti.et.phoenix.nsdk.events;

public final class ResetIdeLayoutEvent extends ApplicationEvent<ApplicationListener<ResetIdeLayoutEvent>> {

    public ResetIdeLayoutEvent(Object component, ApplicationEvents event) {
        super(component, event);
    }

    @Override
    void fireEvent(ApplicationListener<ResetIdeLayoutEvent> listener) {
        listener.applicationEvent(this);
    }

}
