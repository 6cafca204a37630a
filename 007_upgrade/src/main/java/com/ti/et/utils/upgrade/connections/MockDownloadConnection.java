/*
 * Download connection whose open, send and read steps do nothing, so run reaches done and progress
 * 101 without any network traffic, and no response is parsed.
 */
package com.ti.et.utils.upgrade.connections;

import com.ti.et.utils.upgrade.software.TIDesktopSoftware;
import com.ti.et.utils.upgrade.software.TISoftware;

class MockDownloadConnection extends DownloadConnection
{

    protected MockDownloadConnection(TIDesktopSoftware desktopSoftware, TISoftware cloudSoftware)
    {
        super(desktopSoftware, cloudSoftware);
    }

    @Override
    protected void open() throws Exception
    {
    }

    @Override
    protected void sendRequest() throws Exception
    {
    }

    @Override
    protected void readResponse() throws Exception
    {
    }

}
