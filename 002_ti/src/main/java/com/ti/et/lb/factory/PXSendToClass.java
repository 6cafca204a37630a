/*
 * Forwards a send-to-class request to the saveable factory of PXConnect's external API.
 */
package com.ti.et.lb.factory;

import com.ti.eps.pxconnect.ext.PXConnectExternalAPI;
import com.ti.et.lb.exports.ILBSendToClass;

class PXSendToClass implements ILBSendToClass {

    @Override
    public void sendToClass() {
        PXConnectExternalAPI.getInstance().getSaveableFactory().doSendToClass();
    }

}
