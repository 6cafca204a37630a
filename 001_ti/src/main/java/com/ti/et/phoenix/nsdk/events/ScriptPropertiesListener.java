/*
 * Receives a properties-change event together with its map of ScriptProperties values, passed as a
 * separate argument.
 */
package com.ti.et.phoenix.nsdk.events;

import com.ti.et.phoenix.nsdk.ScriptProperties;

import java.util.EventListener;
import java.util.Map;

public interface ScriptPropertiesListener<E extends ApplicationEvent> extends EventListener {

    public void scriptPropertiesChanged(E scriptEditorEvent, Map<ScriptProperties, ?> map);

}
