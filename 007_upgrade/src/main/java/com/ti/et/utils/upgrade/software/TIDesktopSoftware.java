/*
 * Software entry of type "CS" that also records the platform it belongs to. The constructors all
 * funnel into the first one, taking the platform from the caller, from the running host via
 * PlatformManagement, or from a TISoftwareItem together with its name and web key.
 */
package com.ti.et.utils.upgrade.software;

import com.ti.et.utils.upgrade.TISoftwareItem;
import com.ti.et.utils.upgrade.util.Platform;
import com.ti.et.utils.upgrade.util.PlatformManagement;

import javax.swing.ImageIcon;

public class TIDesktopSoftware extends TISoftware {
    private static final String SW_TYPE = "CS";
    private Platform platform;
    
    public TIDesktopSoftware(Platform platform, String softwareName, String swWebKey, SoftwareVersion version, ImageIcon icon) {
        super(softwareName, swWebKey, version, icon);
        this.platform = platform;
    }
    
    public TIDesktopSoftware(String softwareName, String swWebKey, SoftwareVersion version, ImageIcon icon) {
        this(PlatformManagement.getPlatform(),softwareName,swWebKey,version,icon);
    }
    
    public TIDesktopSoftware(TISoftwareItem tiSwItem,SoftwareVersion version, ImageIcon icon) {
        this(tiSwItem.getPlatform(),tiSwItem.getName(), tiSwItem.getWebKey(), version,icon);
    }

    @Override
    public String getType() {
        return SW_TYPE;
    }

    public Platform getPlatform() {
        return platform;
    }
}
