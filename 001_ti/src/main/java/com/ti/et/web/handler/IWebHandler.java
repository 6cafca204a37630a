package com.ti.et.web.handler;

import com.ti.et.web.file.IWebLocation;

/**
 * The web content sub system as file management sees it.
 */
public interface IWebHandler {

    /**
     * One entry per web location; each is shown as a device.
     */
    public IWebLocation[] enumerateWebLocations();
}
