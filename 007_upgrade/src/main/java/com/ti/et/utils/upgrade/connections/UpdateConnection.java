package com.ti.et.utils.upgrade.connections;

import com.ti.et.utils.upgrade.ProductUpdateInfo;
import com.ti.et.utils.upgrade.requests.UpdateRequest;
import com.ti.et.utils.upgrade.responses.UpdateResponse;
import com.ti.et.utils.upgrade.responses.WebResponse;
import com.ti.et.utils.upgrade.software.TIDesktopSoftware;
import com.ti.et.utils.upgrade.software.TISoftware;
import com.ti.et.utils.upgrade.util.ResourceManagement;

import java.util.HashMap;

/**
 * This is the definition of how the http connection is made for Upgrade check
 *
 *
 */
public class UpdateConnection extends WebConnection
{

    /**
     * Computed once, when this class is initialized, from the server chosen at that time. Later
     * setServer calls do not change it.
     */
    private static final String WEB_ADDRESS = ResourceManagement.formatMessageNoHTML("WebUpdate.queryPath", server.getServerURL());

    protected UpdateConnection(TIDesktopSoftware desktopSoftware, TISoftware cloudSoftware)
    {
        super(WEB_ADDRESS, desktopSoftware, cloudSoftware);
    }

    /**
     * This method takes the products info collected from the upgrade server and picks the one matching the
     * web key of the upgradeable software.
     *
     * @return the ProductUpdateInfo that matches the upgradeable software, or null if none
     * @throws Exception
     */
    public ProductUpdateInfo getProductInfoFromServer() throws Exception
    {
        // Before a response exists, the empty map makes this method return null instead of
        // failing.
        HashMap<String, ProductUpdateInfo> newProductInfo = new HashMap<String, ProductUpdateInfo>();

        if (null != response)
        {
            newProductInfo = ((UpdateResponse) response).getProductsInfo();
        }
        // Matched by the software web key; null when the server listed no entry for it.
        return newProductInfo.get(upgradeableSoftware.getSoftwareWebKey());
    }

    @Override
    protected String getRequest()
    {
        return UpdateRequest.getUpdateRequest(webUpdateClient, upgradeableSoftware).getRequest();
    }

    @Override
    public WebResponse getResponse()
    {
        if (null == response)
        {
            // Created lazily; readResponse fills this same object through the SAX parser.
            response = new UpdateResponse();
        }
        return response;
    }
}
