package com.ti.eps.sda.gui;

import com.ti.eps.sda.SDAMessages;

import javax.swing.JOptionPane;

/**
 * Stand-in for the licence manager client's expiration reminder (the licence server can't be had
 * here): tells the user the subscription is about to expire.
 */
public final class SDAReminderDialog {

    private SDAReminderDialog() {
    }

    public static void showDialog() {
        JOptionPane.showMessageDialog(null, SDAMessages.getMessage("c04"), SDAMessages.getMessage("title"),
                JOptionPane.WARNING_MESSAGE);
    }
}
