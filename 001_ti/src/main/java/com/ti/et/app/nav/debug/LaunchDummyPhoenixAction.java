/*
 * Starts a simulated device, but only when the running comm proxy is the dummy one; otherwise it
 * shows an error dialog.
 */
package com.ti.et.app.nav.debug;

import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.et.education.commproxy.dummy.DummyNodeCommProxy;
import com.ti.et.education.commproxy.dummy.DummyPhoenixDevice;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

public class LaunchDummyPhoenixAction extends AbstractAction
{
	/**
	 * Default serial version ID
	 */
	private static final long serialVersionUID = 1L;

	public LaunchDummyPhoenixAction()
	{
		super("Launch Dummy TI-Nspire CAS/non-CAS");
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		// The comparison is by exact class, so a subclass of DummyNodeCommProxy is rejected too.
		if (NavCompLocator.getInstance().getCommProxy().getClass() != DummyNodeCommProxy.class)
		{
			JOptionPane.showMessageDialog(
			    NavCompLocator.getInstance().getAppUtils().getAppFrame(),
			    MessageUtils.lookupMessage("error.dummy.andCommProxy"), "Error", JOptionPane.ERROR_MESSAGE);

			return;
		}
		// The action keeps no reference to the new instance.
		new DummyPhoenixDevice();
	}

}
