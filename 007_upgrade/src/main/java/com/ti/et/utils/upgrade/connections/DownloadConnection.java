/*
 * Connection that posts a download request, built from the client and the upgradeable software, to
 * the server's download path and parses the XML reply into a DownloadResponse, from which
 * getDownloadInfo reads the product download details.
 */
package com.ti.et.utils.upgrade.connections;

import com.ti.et.utils.upgrade.ProductDownloadInfo;
import com.ti.et.utils.upgrade.requests.DownloadRequest;
import com.ti.et.utils.upgrade.responses.DownloadResponse;
import com.ti.et.utils.upgrade.responses.WebResponse;
import com.ti.et.utils.upgrade.software.TIDesktopSoftware;
import com.ti.et.utils.upgrade.software.TISoftware;
import com.ti.et.utils.upgrade.util.ResourceManagement;

/**
 * This is the definition of how the http connection is made for download information
 *
 *
 */
public class DownloadConnection extends WebConnection
{
    /**
     * Computed once, when this class is initialized, from whatever server WebConnection holds at
     * that moment; a later setServer call does not change this address.
     */
    private static final String WEB_ADDRESS = ResourceManagement.formatMessageNoHTML("WebUpdate.downloadPath",
            server.getServerURL());

    protected DownloadConnection(TIDesktopSoftware desktopSoftware, TISoftware cloudSoftware)
    {
        super(WEB_ADDRESS, desktopSoftware, cloudSoftware);
    }

    /**
     *
     * @return the data collected from the server about the download
     */
    public ProductDownloadInfo getDownloadInfo()
    {
        // Only meaningful after readResponse has run, because that is where getResponse creates
        // the response object; before then the field is null.
        return ((DownloadResponse) response).getDownloadInfo();
    }

    @Override
    protected String getRequest()
    {
        return DownloadRequest.getDownloadRequest(webUpdateClient, upgradeableSoftware).getRequest();
    }

    @Override
    public WebResponse getResponse()
    {
        // Created lazily so the SAX parser in readResponse and getDownloadInfo work on the same
        // response object.
        if (null == response)
        {
            response = new DownloadResponse();
        }
        return response;
    }

}
