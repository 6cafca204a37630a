/*
 * A view that sends its files into a handheld folder, then refreshes.
 */
package com.ti.eps.pxconnect.gui.deviceExplorer;

import com.ti.eps.pxconnect.app.IPXFile;

public interface ISendToHandheld
{
    public boolean canSendToHandheld();

    public void sendToHandheld(IPXFile file, IRefreshable refreshable);
}
