/*
 * Follows keypad mode changes to drive the system color switch. The constructor registers the
 * object with the focus manager's keypad-mode listeners. On each event it sets the switch on for
 * mode types 3, 4 and 5 and off for any other type, then pushes the system settings to the native
 * layer. Finally it invalidates the pointer of the focused document, if there is one.
 */
package com.ti.et.phoenix.document.view;

import com.ti.et.nspirews.NspireApplication;
import com.ti.et.nspirews.view.NspireFocusManager;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.jni.HostApplication;
import com.ti.et.phoenix.settings.Settings;
import com.ti.et.phoenix.smartview.controller.KeypadModeChangedEvent;
import com.ti.et.phoenix.smartview.controller.KeypadModeListenerInterface;

import java.util.logging.Logger;

public class EmulatorColorSwitch implements KeypadModeListenerInterface {
    private static final Logger LOG = Logger.getLogger("EmulatorColorSwitch");

    private final int COLOR_OFF = 0;
    private final int COLOR_ON = 1;

    private NspireFocusManager mFocusManager;
    private Settings settings;

    public EmulatorColorSwitch(NspireApplication nspireApp){
        mFocusManager = (NspireFocusManager) nspireApp.getFocusManager();
        mFocusManager.getKeypadModeListenerIterator().addKeypadModeListenerInterface(this);
    }

    public void keypadModeChanged(KeypadModeChangedEvent docEvent) {
        // The system settings are fetched again on each event, so the change lands on the current
        // system settings object.
        settings = Settings.getSystemSettings();
        // keypad mode types 3, 4 and 5 switch the color on
        if(docEvent.getKeypadMode().getType() == 3 ||
           docEvent.getKeypadMode().getType() == 4 ||
           docEvent.getKeypadMode().getType() == 5) {
            settings.setColorSwitch(COLOR_ON);
            LOG.fine("Color Switch ON");
        } else {
            settings.setColorSwitch(COLOR_OFF);
            LOG.fine("Color Switch OFF");
        }

        ApplWrapper.SetSystemSettings(settings);
        // With no focused document, only the settings update takes effect.
        DocController dc = mFocusManager.getCurrentDocController();
        if(dc!= null){
            HostApplication.invalPointer(dc.getExecContext().getId());
        }
    }

    /**
     * Returns null until the first keypad mode event arrives; after that it returns the settings
     * changed by the latest event.
     */
    public Settings getSettings(){
        return this.settings;
    }
}
