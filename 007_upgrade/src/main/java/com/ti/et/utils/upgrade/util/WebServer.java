package com.ti.et.utils.upgrade.util;

/**
 * The upgrade servers a connection can be pointed at. Only CUSTOM gets an address, from the
 * webUpdateServer=custom:&lt;url&gt; setting read by WebConnection.
 */
public enum WebServer
{
    PRODUCTION, TEST, DEVELOPMENT, PRE_PRODUCTION, CUSTOM;

    /**
     * Enum constants are shared singletons, so a URL set here is seen by every user of that
     * constant; it is null until set.
     */
    private String serverURL;

    public String getServerURL()
    {
        return serverURL;
    }

    public void setServerURL(String serverURL)
    {
        this.serverURL = serverURL;
    }
}
