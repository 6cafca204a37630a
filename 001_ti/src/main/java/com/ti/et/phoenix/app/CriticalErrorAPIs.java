package com.ti.et.phoenix.app;

import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.GraphicsEnvironment;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

/**
 * Tells the user of an error the program cannot recover from (a missing installed file, a failure
 * of the native engine) before it exits.
 */
public class CriticalErrorAPIs
{
    private static final Logger LOG = Logger.getLogger(CriticalErrorAPIs.class.getSimpleName());

    public static void displayMissingFilesError()
    {
        showError(MessageUtils.lookupMessage("app.run.error.missingFiles"));
    }

    /**
     * @param ec the execution context in which the engine failed
     * @param errorCode the engine's error code
     */
    public static void displayCriticalError(long ec, int errorCode)
    {
        // Context 5 and code 12 add " [5:12]" to the message.
        showError(MessageUtils.lookupMessage("app.run.error.critical") + " [" + ec + ":" + errorCode + "]");
    }

    private static void showError(String msg)
    {
        // Logged first, so the error is recorded even with no dialog.
        LOG.severe(msg);
        // With no display only the log entry is made, since a dialog would throw
        // HeadlessException.
        if (!GraphicsEnvironment.isHeadless())
        {
            JOptionPane.showMessageDialog(null, MessageUtils.wordWrap(msg), MessageUtils.lookupMessage("app.error"),
                    JOptionPane.ERROR_MESSAGE);
        }
    }
}
