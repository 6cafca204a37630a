package com.ti.eps.sda;

import java.util.logging.Logger;

import javax.swing.JOptionPane;

/**
 * Stand-in for the licence manager client's launcher of its diagnostics tool (the licence server
 * and its tools can't be had here): the tool is not there, and the user is told so.
 */
public final class SDADiagnosticToolAccess {

    private static final Logger LOG = Logger.getLogger(SDADiagnosticToolAccess.class.getName());

    private SDADiagnosticToolAccess() {
    }

    public static void executeTool(SDAClientIdentifier client) {
        String msg = SDAMessages.getMessage("c07");
        LOG.warning(msg + " " + client);
        JOptionPane.showMessageDialog(null, msg, SDAMessages.getMessage("title"), JOptionPane.ERROR_MESSAGE);
    }
}
