package com.ti.eps.activation.wizard;

import com.ti.eps.activation.ActivationUI;
import com.ti.eps.activation.client.ClientActivationUI;
import com.ti.eps.sda.SDAClientIdentifier;

import java.util.Locale;

/**
 * Stand-in for the activation wizard factory (the licence server it activates against can't be
 * had here): its wizards always fail to activate.
 */
public final class ActivationWizardFactory {

    private ActivationWizardFactory() {
    }

    public static ActivationUI createWizard(SDAClientIdentifier client, Locale locale, String featureName,
            String logFolder, boolean silent) {
        return new ClientActivationUI(silent);
    }

    public static ActivationUI createUpdateWizard(SDAClientIdentifier client, Locale locale, String featureName,
            String logFolder) {
        return new ClientActivationUI(false);
    }
}
