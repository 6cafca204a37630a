/*
 * Script properties event carrying a map keyed by ScriptProperties; fireEvent hands both the event
 * and that map to scriptPropertiesChanged.
 */
package com.ti.et.phoenix.nsdk.events;

import com.ti.et.phoenix.nsdk.ScriptProperties;

import java.util.Map;

public class ScriptPropertiesChangeEvent extends ScriptEditorEvent<ScriptPropertiesListener<ScriptPropertiesChangeEvent>> {

    /**
     * Stored as given by the constructor, so listeners see the same map instance the caller
     * supplied.
     */
    Map<ScriptProperties, ?> propertiesMap;

    public ScriptPropertiesChangeEvent(Object component, ApplicationEvents event, long scriptRef, Map<ScriptProperties, ?> propertiesMap) {
        super(component, event, scriptRef);
        this.propertiesMap = propertiesMap;
    }

    @Override
    void fireEvent(ScriptPropertiesListener<ScriptPropertiesChangeEvent> listener) {
        listener.scriptPropertiesChanged(this, propertiesMap);
    }

}
