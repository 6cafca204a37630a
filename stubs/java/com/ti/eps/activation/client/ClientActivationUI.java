package com.ti.eps.activation.client;

import com.ti.eps.activation.ActivationUI;
import com.ti.eps.activation.wizard.CustomWizard;
import com.ti.eps.sda.SDAMessages;

import java.awt.Frame;
import java.util.logging.Logger;

/**
 * Stand-in for the client activation wizard (the licence server it activates against can't be
 * had here): activation always fails, and the user is told so unless the run is silent.
 */
public class ClientActivationUI implements ActivationUI {

    public static final int ACTIVATION_SUCCESSFUL = 0;
    public static final int ACTIVATION_FAILED = -1;

    private static final Logger LOG = Logger.getLogger(ClientActivationUI.class.getName());

    private final boolean silent;

    public ClientActivationUI(boolean silent) {
        this.silent = silent;
    }

    public int createActivationWizard(Frame parent, boolean modal) {
        String msg = SDAMessages.getMessage("c08");
        LOG.warning(msg);
        if (!silent) {
            CustomWizard.displayStandardErrorWithContactTI(parent, msg, SDAMessages.getMessage("title"), null);
        }
        return ACTIVATION_FAILED;
    }
}
