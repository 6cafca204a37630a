package com.ti.eps.sda;

import java.awt.Image;

import javax.swing.Icon;

/**
 * Stand-in for the licence manager client's product identifier (the licence server can't be had
 * here): what the application tells the licence manager and the activation wizard about itself.
 */
public class SDAClientIdentifier {

    private final String buildInfo;
    private final String appApplet;
    private final String versionInfo;
    private final int productID;
    private final Icon licenseImage;
    private final Image sdaImage;

    public SDAClientIdentifier(String buildInfo, String appApplet, String versionInfo,
            int productID, Icon licenseImage, Image sdaImage) {
        this.buildInfo = buildInfo;
        this.appApplet = appApplet;
        this.versionInfo = versionInfo;
        this.productID = productID;
        this.licenseImage = licenseImage;
        this.sdaImage = sdaImage;
    }

    @Override
    public String toString() {
        return appApplet + " " + versionInfo + " (" + buildInfo + ", product " + productID + ")";
    }
}
