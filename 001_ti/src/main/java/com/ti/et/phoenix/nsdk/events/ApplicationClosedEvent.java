/*
 * Application-closed event whose fireEvent hands itself to an ApplicationListener typed for this
 * class; the publisher calls fireEvent once for each registered listener.
 */
package com.ti.et.phoenix.nsdk.events;

public final class ApplicationClosedEvent extends ApplicationEvent<ApplicationListener<ApplicationClosedEvent>> {

    public ApplicationClosedEvent(Object component, ApplicationEvents event) {
        super(component, event);
    }

    @Override
    void fireEvent(ApplicationListener<ApplicationClosedEvent> listener) {
        listener.applicationEvent(this);
    }

}
