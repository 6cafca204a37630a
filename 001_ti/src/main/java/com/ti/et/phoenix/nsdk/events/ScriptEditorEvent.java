/*
 * Base for script editor events that adds a long script reference, fixed at construction, next to
 * the event kind and source.
 */
package com.ti.et.phoenix.nsdk.events;

import java.util.EventListener;

public abstract class ScriptEditorEvent<E extends EventListener> extends ApplicationEvent<E> {

    long scriptReference = 0;

    public ScriptEditorEvent(Object component, ApplicationEvents event, long scriptRef) {
        super(component, event);
        this.scriptReference = scriptRef;
    }

    public long getScriptReference() {
        return scriptReference;
    }

}
