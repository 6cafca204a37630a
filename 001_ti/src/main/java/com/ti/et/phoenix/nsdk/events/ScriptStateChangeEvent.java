/*
 * Script state event carrying an EnumSet of ScriptState values that fireEvent passes to
 * scriptStateChanged along with the event.
 */
package com.ti.et.phoenix.nsdk.events;

import com.ti.et.phoenix.nsdk.ScriptState;

import java.util.EnumSet;

public class ScriptStateChangeEvent extends ScriptEditorEvent<ScriptStateChangeListener<ScriptStateChangeEvent>> {

    /**
     * Holds the same value the superclass receives; getScriptReference below returns this field
     * rather than the inherited one.
     */
    private long scriptReference;
    private EnumSet<ScriptState> state;

    public ScriptStateChangeEvent(Object component, ApplicationEvents event, long scriptReference, EnumSet<ScriptState> state) {
        super(component, event, scriptReference);
        this.scriptReference = scriptReference;
        this.state = state;
    }

    @Override
    void fireEvent(ScriptStateChangeListener<ScriptStateChangeEvent> listener) {
        listener.scriptStateChanged(this, state);
    }

    @Override
    public long getScriptReference() {
        return scriptReference;
    }

    public EnumSet<ScriptState> getState() {
        return state;
    }

}
