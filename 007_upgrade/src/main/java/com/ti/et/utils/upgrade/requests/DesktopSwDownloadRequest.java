/*
 * Builds the download request for desktop software, which adds no description element between
 * WebUpdateID and ProductInfo.
 */
package com.ti.et.utils.upgrade.requests;

import com.ti.et.utils.upgrade.software.TIDesktopSoftware;

public class DesktopSwDownloadRequest extends DownloadRequest
{
	public DesktopSwDownloadRequest(TIDesktopSoftware webUpdateClient,
									TIDesktopSoftware upgradeableSoftware)
	{
		super(webUpdateClient, upgradeableSoftware);
	}

	@Override
	protected void addDescription()
	{
		// Do nothing
	}
}
