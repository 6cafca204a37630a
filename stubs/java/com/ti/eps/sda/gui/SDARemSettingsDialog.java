package com.ti.eps.sda.gui;

import com.ti.eps.sda.SDAMessages;

import javax.swing.JOptionPane;

/**
 * Stand-in for the licence manager client's reminder settings dialog (the licence server can't be
 * had here): with no licence, there is nothing to remind of, and the user is told so.
 */
public final class SDARemSettingsDialog {

    private SDARemSettingsDialog() {
    }

    public static void showDialog() {
        JOptionPane.showMessageDialog(null, SDAMessages.getMessage("c01"), SDAMessages.getMessage("title"),
                JOptionPane.INFORMATION_MESSAGE);
    }
}
