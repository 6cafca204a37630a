/*
 * Moves a device to a given screen by going home first and then sending numeric keystrokes through
 * the inherited rcp to the inherited deviceID. Each override calls goToHomeScreen before its keys,
 * and any exception from a send propagates to the caller.
 */
package com.ti.et.app.nav.debug;

import com.ti.et.education.commproxy.INodeID;
import com.ti.et.education.commproxy.NspireVirtualKeyStroke;
import com.ti.et.education.commproxy.exceptions.NodeCommException;
import com.ti.et.education.commproxy.exceptions.NodeNotResponsiveException;

class IrisAndPostIrisDevicesRemoteDeviceActions extends RemoteDeviceActions
{
	IrisAndPostIrisDevicesRemoteDeviceActions(INodeID deviceID)
	{
		super(deviceID);
	}

	@Override
	public void goToLoginScreen() throws NodeNotResponsiveException, NodeCommException
	{
		// If goToHomeScreen throws, no key is sent.
		goToHomeScreen();

		NspireVirtualKeyStroke ksLogin = new NspireVirtualKeyStroke("5");
		// The same "5" keystroke is sent twice. If the first send throws, the second is not
		// attempted.
		rcp.sendEventToNode(deviceID, ksLogin);

		rcp.sendEventToNode(deviceID, ksLogin);

	}
	
	@Override
	public void goToDocumentBrowserScreen() throws NodeNotResponsiveException, NodeCommException
	{
		goToHomeScreen();

		NspireVirtualKeyStroke open = new NspireVirtualKeyStroke("2");
		rcp.sendEventToNode(deviceID, open);
	}

	@Override
	public void goToNewDocScreen() throws NodeNotResponsiveException, NodeCommException
	{
		goToHomeScreen();

		NspireVirtualKeyStroke ksMyDocuments = new NspireVirtualKeyStroke("1");
		rcp.sendEventToNode(deviceID, ksMyDocuments);
	}

}
