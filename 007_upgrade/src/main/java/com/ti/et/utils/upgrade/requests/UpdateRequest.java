/*
 * Builds the XML body of a QueryUpdates request. After the common header from
 * WebRequest.getRequest, addBodyDetails appends RequestType, taken from the software's type, and
 * then the subclass description. The static factory chooses the subclass from the software's
 * runtime class.
 */
package com.ti.et.utils.upgrade.requests;

import com.ti.et.utils.upgrade.software.TIDesktopSoftware;
import com.ti.et.utils.upgrade.software.TIDeviceOS;
import com.ti.et.utils.upgrade.software.TISoftware;

public abstract class UpdateRequest extends WebRequest
{
	/**
	 * Null or any type other than desktop software or a device OS throws IllegalArgumentException.
	 */
	public static UpdateRequest getUpdateRequest(TIDesktopSoftware webUpdateClient,
												 TISoftware upgradeableSoftware)
	{
		UpdateRequest request = null;
		if (upgradeableSoftware instanceof TIDesktopSoftware)
		{
			request = new DesktopSWUpdateRequest(webUpdateClient,
					(TIDesktopSoftware) upgradeableSoftware);
		}
		else if (upgradeableSoftware instanceof TIDeviceOS)
		{
			request = new OSUpdateRequest(webUpdateClient,
					(TIDeviceOS) upgradeableSoftware);
		}
		else
			throw new IllegalArgumentException("No supported");

		return request;
	}

	public UpdateRequest(TIDesktopSoftware webUpdateClient,
						 TISoftware upgradeableSoftware)
	{
		super(webUpdateClient, upgradeableSoftware);
	}

	@Override
	protected String getType()
	{
		return "QueryUpdates";
	}

	@Override
	protected void addBodyDetails()
	{
		// RequestType is written before the subclass description, so it comes first in the body.
		addRequestType();
		addDescription();
	}

	private void addRequestType()
	{
		request += "<RequestType>";
		request += upgradeableSoftware.getType();
		request += "</RequestType>\n";
	}

	protected abstract void addDescription();
}
