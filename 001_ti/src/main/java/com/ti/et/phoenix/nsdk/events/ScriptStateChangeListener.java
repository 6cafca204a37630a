/*
 * Receives a state-change event and the set of ScriptState flags it carries.
 */
package com.ti.et.phoenix.nsdk.events;

import com.ti.et.phoenix.nsdk.ScriptState;

import java.util.EnumSet;
import java.util.EventListener;

public interface ScriptStateChangeListener<E extends ApplicationEvent> extends EventListener {

    public void scriptStateChanged(E onScriptStateChangeEvent, EnumSet<ScriptState> state);

}
