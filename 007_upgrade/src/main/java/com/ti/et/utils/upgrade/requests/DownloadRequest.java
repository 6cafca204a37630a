/*
 * Builds the XML body of a DownloadUpdates request. WebRequest.getRequest writes the common
 * header, then addBodyDetails appends WebUpdateID, the subclass description and a ProductInfo
 * block holding product ID and type. A static factory picks the subclass from the runtime type of
 * the software. Product ID and web update ID are read from the software's upgrade server info, so
 * that info must be filled in before getRequest is called.
 */
package com.ti.et.utils.upgrade.requests;

import com.ti.et.utils.upgrade.software.TIDesktopSoftware;
import com.ti.et.utils.upgrade.software.TIDeviceOS;
import com.ti.et.utils.upgrade.software.TISoftware;

public abstract class DownloadRequest extends WebRequest
{
	/**
	 * Desktop software is checked first; null or any type that is neither desktop software nor a
	 * device OS throws IllegalArgumentException.
	 */
	public static DownloadRequest getDownloadRequest(TIDesktopSoftware webUpdateClient,
													 TISoftware upgradeableSoftware)
	{
		DownloadRequest request = null;
		if (upgradeableSoftware instanceof TIDesktopSoftware)
		{
			request = new DesktopSwDownloadRequest(webUpdateClient,
					(TIDesktopSoftware) upgradeableSoftware);
		}
		else if (upgradeableSoftware instanceof TIDeviceOS)
		{
			request = new OSDownloadRequest(webUpdateClient,
					(TIDeviceOS) upgradeableSoftware);
		}
		else
			throw new IllegalArgumentException("No supported");

		return request;
	}

	public DownloadRequest(TIDesktopSoftware webUpdateClient,
						   TISoftware upgradeableSoftware)
	{
		super(webUpdateClient, upgradeableSoftware);
	}

	@Override
	protected String getType()
	{
		return "DownloadUpdates";
	}

	private void addProductInfo()
	{
		request += "<ProductInfo>";
		addProductID();
		addProductType();
		request += "</ProductInfo>\n";
	}

	private void addProductID()
	{
		request += "<ProductID>";
		request += upgradeableSoftware.getUpgradeServerInfo().getProductInfo().
				getProductId();
		request += "</ProductID>\n";
	}

	private void addProductType()
	{
		request += "<ProductType>";
		request += upgradeableSoftware.getType();
		request += "</ProductType>\n";
	}

	@Override
	protected void addBodyDetails()
	{
		// This order fixes the element order in the XML: ID, then description, then product info.
		addWebUpdateID();
		addDescription();
		addProductInfo();
	}

	private void addWebUpdateID()
	{
		request += "<WebUpdateID>";
		request += upgradeableSoftware.getUpgradeServerInfo().getProductInfo().
				getWebUpdateID();
		request += "</WebUpdateID>\n";
	}

	protected abstract void addDescription();
}
