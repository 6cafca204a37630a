/*
 * Builds the download request for a device OS, whose description is a CustomerInfo block.
 */
package com.ti.et.utils.upgrade.requests;

import com.ti.et.utils.upgrade.software.TIDesktopSoftware;
import com.ti.et.utils.upgrade.software.TIDeviceOS;

public class OSDownloadRequest extends DownloadRequest
{
	public OSDownloadRequest(TIDesktopSoftware webUpdateClient, TIDeviceOS os)
	{
		super(webUpdateClient, os);
	}

	@Override
	protected void addDescription()
	{
		addCustomerInfo();
	}

	private void addCustomerInfo()
	{
		request += "<CustomerInfo>";
		addUserInfo();
		request += "</CustomerInfo>\n";
	}

	private void addUserInfo()
	{
		// User ID and password are always sent as empty elements.
		request += "<UserID></UserID>\n";
		request += "<Password></Password>\n";
	}
}
