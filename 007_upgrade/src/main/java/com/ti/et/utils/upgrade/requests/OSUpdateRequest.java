/*
 * Builds the query-updates request for a device OS, sending the software's web key as the
 * CalculatorModel element after the request type.
 */
package com.ti.et.utils.upgrade.requests;

import com.ti.et.utils.upgrade.software.TIDesktopSoftware;
import com.ti.et.utils.upgrade.software.TIDeviceOS;

public class OSUpdateRequest extends UpdateRequest
{
	public OSUpdateRequest(TIDesktopSoftware webUpdateClient, TIDeviceOS os)
	{
		super(webUpdateClient, os);
	}

	@Override
	protected void addDescription()
	{
		request += "<CalculatorModel>" +
				upgradeableSoftware.getSoftwareWebKey() + "</CalculatorModel>\n";
	}
}
