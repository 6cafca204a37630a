/*
 * Base for actions that stay disabled until the network layer reports a comm proxy whose supported
 * node codes include code 1. The constructor switches the action off and registers it as an
 * availability listener. An availability event for a matching proxy sets the shouldBeEnabled latch
 * and enables the action, while an init failure for a matching proxy disables it. The overridden
 * setEnabled lets true through only once the latch is set, so callers cannot enable the action
 * early.
 */
package com.ti.et.app.actions.controller;

import com.ti.et.education.commproxy.ICommProxy;
import com.ti.et.education.commproxy.NspireNetworkInterfaceAvailabilityListener;
import com.ti.et.phoenix.network.Network;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.util.Arrays;

/**
 * Specific CommProxy base abstract class.
 */

@SuppressWarnings("boxing")
public abstract class AbstractShinyCommProxyDependantAction extends MasterBaseAbstractAction implements NspireNetworkInterfaceAvailabilityListener
{
	private static final long serialVersionUID = 1L;

	private volatile boolean shouldBeEnabled = false;

	private static final byte SUPPORTED_NODE = 1;

	public AbstractShinyCommProxyDependantAction(IResourceManagement rm, String name)
	{
		super(rm, name);

		super.setEnabled(false);

		Network.getInstance().addNspireNetworkInterfaceAvailabilityListener(this);
	}

	@Override
	public void setEnabled(boolean newValue)
	{
		if ( ! newValue || ! shouldBeEnabled )
		{
			super.setEnabled(false);
			return;
		}

		super.setEnabled(newValue);
	}

	@Override
	public void nspireNetworkInterfaceAvailable(ICommProxy commProxy)
	{
		if ( ! validateCommProxySupportedNodes(commProxy.getSupportedNodesTypeCodes()) )
		{
			return;
		}

		shouldBeEnabled = true;

		setEnabled(true);
	}

	@Override
	public void nspireNetworkInterfaceInitException(byte[] commProxySupportedNodes, Throwable t)
	{
		if ( ! validateCommProxySupportedNodes( commProxySupportedNodes ) )
		{
			return;
		}

		super.setEnabled(false);
	}

	private boolean validateCommProxySupportedNodes(byte[] commProxySupportedNodes)
	{
		// binarySearch assumes the code array is sorted in ascending order, and on an unsorted
		// array its result is undefined.
		return Arrays.binarySearch(commProxySupportedNodes, SUPPORTED_NODE) >= 0;
	}
}
