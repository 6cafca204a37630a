/*
 * NspireJDK.fireSendTableListener calls each registered listener with the same event.
 */
package com.ti.education.nspirejdk;

public interface SendTableListener {

    public void sendTable(SendTableEvent e);
}
