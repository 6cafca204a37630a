/*
 * Builds the query-updates request for desktop software, adding the software's web key as a
 * ShortName element after the request type.
 */
package com.ti.et.utils.upgrade.requests;

import com.ti.et.utils.upgrade.software.TIDesktopSoftware;

public class DesktopSWUpdateRequest extends UpdateRequest
{
	public DesktopSWUpdateRequest(TIDesktopSoftware webUpdateClient,
								  TIDesktopSoftware upgradeableSoftware)
	{
		super(webUpdateClient, upgradeableSoftware);
	}

	@Override
	protected void addDescription()
	{
		request += "<ShortName>" + upgradeableSoftware.getSoftwareWebKey() +
				"</ShortName>\n";
	}
}
