/*
 * Base for application events: an AWTEvent whose id comes from its ApplicationEvents constant,
 * with each subclass choosing in fireEvent which listener method receives it.
 */
package com.ti.et.phoenix.nsdk.events;

import java.awt.AWTEvent;
import java.util.EventListener;

public abstract class ApplicationEvent<L extends EventListener> extends AWTEvent {

    protected final ApplicationEvents event;

    ApplicationEvent(Object component, ApplicationEvents event) {
        super(component, event.getEventId());
        this.event = event;
    }

    public ApplicationEvents getEventType() {
        return event;
    }

    abstract void fireEvent(L listener);

}
