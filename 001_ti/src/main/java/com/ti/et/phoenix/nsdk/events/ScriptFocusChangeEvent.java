/*
 * Script focus event that routes to one of three ScriptFocusListener methods according to its
 * ApplicationEvents kind.
 */
package com.ti.et.phoenix.nsdk.events;

public class ScriptFocusChangeEvent extends ScriptEditorEvent<ScriptFocusListener<ScriptFocusChangeEvent>> {

    public ScriptFocusChangeEvent(Object component, ApplicationEvents event, long scriptRef) {
        super(component, event, scriptRef);
    }

    @Override
    void fireEvent(ScriptFocusListener<ScriptFocusChangeEvent> listener) {

        // Closed and Opened map to their own callbacks, while Hidden, Shown, Activated,
        // FocusGained and FocusLost all map to scriptFocusChanged. Any other kind, for example
        // Deactivated or StateChange, reaches default, so no listener method is called.
        switch (event) {

            case Closed:
                listener.scriptClosed(this);
                break;

            case Opened:
                listener.scriptOpened(this);
                break;

            case Hidden:
                listener.scriptFocusChanged(this);
                break;

            case Shown:
                listener.scriptFocusChanged(this);
                break;

            case Activated:
                listener.scriptFocusChanged(this);
                break;

            case FocusGained:
                listener.scriptFocusChanged(this);
                break;

            case FocusLost:
                listener.scriptFocusChanged(this);
                break;

            default:
                break;

        }

    }

}
