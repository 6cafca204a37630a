/*
 * Listener for script focus events: ScriptFocusChangeEvent calls one of these three methods per
 * dispatch, depending on the event kind.
 */
package com.ti.et.phoenix.nsdk.events;

import java.util.EventListener;

public interface ScriptFocusListener<E extends ApplicationEvent> extends EventListener {

    public void scriptFocusChanged(E scriptEditorEvent);

    public void scriptOpened(E scriptEditorEvent);

    public void scriptClosed(E scriptEditorEvent);

}
