package com.ti.et.utils.upgrade.connections;

import com.ti.et.utils.upgrade.software.TISoftware;

import java.io.File;

/**
 * Software download connection whose network steps do nothing, so no file is written; the
 * constructor still reads the download URL and file size from the software.
 */
class MockSoftwareDownloadConnection extends SoftwareDownloadConnection
{

    protected MockSoftwareDownloadConnection(TISoftware cloudSoftware, File output)
    {
        super(cloudSoftware, output);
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
