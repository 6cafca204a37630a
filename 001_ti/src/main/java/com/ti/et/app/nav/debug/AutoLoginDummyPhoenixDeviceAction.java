/*
 * Overrides the login step of AutoLoginPhoenixDeviceAction. Instead of signing in existing
 * devices, it creates and signs in one dummy Phoenix device per student.
 */
package com.ti.et.app.nav.debug;

import com.ti.et.education.commproxy.dummy.DummyPhoenixDevice;

/**
 * Debugging action for creating and connecting DummyPhoenixDevices.
 */
class AutoLoginDummyPhoenixDeviceAction extends AutoLoginPhoenixDeviceAction
{
	private static final long serialVersionUID = 1L;

	/**
	 * Constructor
	 */
	protected AutoLoginDummyPhoenixDeviceAction()
	{
		super("Create and Login Dummy Phoenix Set");
	}

	@Override
	protected void logInDevices()
	{
		// A separate DummyPhoenixDevice is created for each username in studentSet, passing the
		// username as both login arguments.
		for (String username : studentSet)
		{
			DummyPhoenixDevice dpd = new DummyPhoenixDevice(true);
			dpd.connectAndLogin(username, username);
		}
	}
}
