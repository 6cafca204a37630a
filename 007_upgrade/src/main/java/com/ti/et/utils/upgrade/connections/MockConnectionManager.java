package com.ti.et.utils.upgrade.connections;

import com.ti.et.utils.upgrade.software.TIDesktopSoftware;
import com.ti.et.utils.upgrade.software.TISoftware;

import java.io.File;

public class MockConnectionManager implements IConnectionManager
{
    /**
     * Holder idiom: INSTANCE is built when getInstance first touches this class, with thread
     * safety given by class initialization.
     */
    private static class SingletonHolderHelper
    {

        private static final IConnectionManager INSTANCE = new MockConnectionManager();

    }

    public static IConnectionManager getInstance()
    {
        return SingletonHolderHelper.INSTANCE;
    }

    private MockUpdateConection mockUpdateConection;
    private MockDownloadConnection mockDownloadConnection;
    private MockSoftwareDownloadConnection mockSoftwareDownloadConnection;

    private MockConnectionManager()
    {
    }

    /**
     * Creates a connection that queries the server for update information
     *
     * @see com.ti.et.utils.upgrade.connections.UpdateConnection#UpdateConnection(TIDesktopSoftware, TISoftware)
     */
    public UpdateConnection getUpdateConnection(TIDesktopSoftware desktopSoftware, TISoftware cloudSoftware)
    {
        // Only the arguments of the first call are used; later calls get the cached connection,
        // whatever software they pass, until resetConnections runs.
        if (null == mockUpdateConection)
        {
            mockUpdateConection = new MockUpdateConection(desktopSoftware,
                    cloudSoftware);
        }

        return mockUpdateConection;
    }

    /**
     * Retrieves the download information of a product
     *
     * @see com.ti.et.utils.upgrade.connections.DownloadConnection#DownloadConnection(TIDesktopSoftware, TISoftware)
     */
    public DownloadConnection getDownloadConnection(TIDesktopSoftware desktopSoftware, TISoftware cloudSoftware)
    {
        if (null == mockDownloadConnection)
        {
            mockDownloadConnection = new MockDownloadConnection(desktopSoftware,
                    cloudSoftware);
        }
        return mockDownloadConnection;
    }

    /**
     * downloads the upgrade file for the given product
     *
     * @see com.ti.et.utils.upgrade.connections.SoftwareDownloadConnection#SoftwareDownloadConnection(TISoftware, File)
     */
    public SoftwareDownloadConnection getSoftwareDownloadConnection(TISoftware cloudSoftware, File tmpFile)
    {

        // As with the other getters, the first cloudSoftware and tmpFile are kept; later arguments
        // are ignored until a reset.
        if (null == mockSoftwareDownloadConnection)
        {
            mockSoftwareDownloadConnection = new MockSoftwareDownloadConnection(cloudSoftware,
                    tmpFile);
        }

        return mockSoftwareDownloadConnection;
    }

    /**
     * Resets cached instances for tests.
     */
    public void resetConnections()
    {
        // Clearing all three makes each getter build a new instance on its next call.
        mockSoftwareDownloadConnection = null;
        mockDownloadConnection = null;
        mockUpdateConection = null;
    }

}
