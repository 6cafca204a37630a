package com.ti.et.utils.upgrade.connections;

import com.ti.et.utils.upgrade.software.TIDesktopSoftware;
import com.ti.et.utils.upgrade.software.TISoftware;

/**
 * Update connection with no-op open, send and read steps; if nothing creates the response,
 * getProductInfoFromServer looks up an empty map and returns null.
 */
class MockUpdateConection extends UpdateConnection
{

    protected MockUpdateConection(TIDesktopSoftware desktopSoftware, TISoftware cloudSoftware)
    {
        super(desktopSoftware, cloudSoftware);
    }

    @Override
    protected void open() throws Exception
    {
        // Do nothing.
    }

    @Override
    protected void sendRequest() throws Exception
    {
        // Do nothing
    }

    @Override
    protected void readResponse() throws Exception
    {
        // Do nothing
    }

}
