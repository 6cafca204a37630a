/*
 * Event for hiding an IDE tool panel; fireEvent passes itself to an ApplicationListener registered
 * for this exact class.
 */
package com.ti.et.phoenix.nsdk.events;

public final class HideIdeToolPanelEvent extends ApplicationEvent<ApplicationListener<HideIdeToolPanelEvent>> {

    public HideIdeToolPanelEvent(Object component, ApplicationEvents event) {
        super(component, event);
    }

    @Override
    void fireEvent(ApplicationListener<HideIdeToolPanelEvent> listener) {
        listener.applicationEvent(this);
    }

}
