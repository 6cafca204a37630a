/*
 * Kinds of application event, each carrying a fixed int id, consecutive from 32768 to 32779, that
 * ApplicationEvent passes to AWTEvent as the event id.
 */
package com.ti.et.phoenix.nsdk.events;

public enum ApplicationEvents {

    StateChange(32768),
    Closed(32769),
    Opened(32770),
    Hidden(32771),
    Shown(32772),
    Activated(32773),
    Deactivated(32774),
    Reset(32775),
    FocusGained(32776),
    FocusLost(32777),
    PropertiesChanged(32778),
    PermissionsChanged(32779);

    private final int eventId;

    private ApplicationEvents(int eventId) {
        this.eventId = eventId;
    }

    public int getEventId() {
        return eventId;
    }

}
