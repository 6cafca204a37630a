/*
 * Software entry of type "OS" tied to a device id, kept in calculatorID.
 */
package com.ti.et.utils.upgrade.software;

import com.ti.et.utils.upgrade.TISoftwareItem;

import javax.swing.ImageIcon;

public class TIDeviceOS extends TISoftware {
    private static final String OS_TYPE = "OS";

    private String calculatorID;


    /**
     * Uses the OS name as both the name and the web key.
     */
    public TIDeviceOS(String osName, SoftwareVersion version, String deviceId, ImageIcon icon) {
        super(osName, osName, version, icon);

        calculatorID = deviceId;
    }
    
    public TIDeviceOS(String osName, SoftwareVersion version, String deviceId) {
        this(osName,version,deviceId,null);
    }
    
    /**
     * Takes name and web key from the item and leaves the icon null.
     */
    public TIDeviceOS(TISoftwareItem tiSwItem, SoftwareVersion version, String deviceId) {
        super(tiSwItem.getName(),tiSwItem.getWebKey(),version);

        this.calculatorID = deviceId;
    }

    @Override
    public String getType() {
        return OS_TYPE;
    }

    public String getCalculatorID() {
        return calculatorID;
    }

}
