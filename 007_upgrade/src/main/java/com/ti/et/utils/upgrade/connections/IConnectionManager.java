package com.ti.et.utils.upgrade.connections;

import com.ti.et.utils.upgrade.software.TIDesktopSoftware;
import com.ti.et.utils.upgrade.software.TISoftware;

import java.io.File;

/**
 * Factory for the three connection kinds. ConnectionManager and MockConnectionManager both
 * implement it.
 */
public interface IConnectionManager
{
        /**
         * Creates a connection that queries the server for update information
         *
         * @see com.ti.et.utils.upgrade.connections.UpdateConnection#UpdateConnection(TIDesktopSoftware, TISoftware)
         */
        public UpdateConnection getUpdateConnection(TIDesktopSoftware desktopSoftware, TISoftware cloudSoftware);

        /**
         * Retrieves the download information of a product
         *
         * @see com.ti.et.utils.upgrade.connections.DownloadConnection#DownloadConnection(TIDesktopSoftware, TISoftware)
         */
        public DownloadConnection getDownloadConnection(TIDesktopSoftware desktopSoftware, TISoftware cloudSoftware);

        /**
         * downloads the upgrade file for the given product
         *
         * @see com.ti.et.utils.upgrade.connections.SoftwareDownloadConnection#SoftwareDownloadConnection(TISoftware, File)
         */
        public SoftwareDownloadConnection getSoftwareDownloadConnection(TISoftware cloudSoftware, File tmpFile);
}
