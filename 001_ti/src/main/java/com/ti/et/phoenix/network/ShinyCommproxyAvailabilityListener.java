/*
 * Reacts to network interfaces becoming ready or failing. The first ShinyCommProxy reported gets a
 * logging process listener, and each failure report whose byte array holds the value 1 queues a
 * localized error dialog on the Swing event thread.
 */
package com.ti.et.phoenix.network;

import com.ti.education.nav.shiny.ShinyCommProxy;
import com.ti.education.nav.shiny.lp.IProcessListener;
import com.ti.et.app.nav.utilities.ShinyLPListenerLogger;
import com.ti.et.education.commproxy.ICommProxy;
import com.ti.et.education.commproxy.NspireNetworkInterfaceAvailabilityListener;
import com.ti.et.phoenix.utils.MessageUtils;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Listens for an available ShinyCommproxy so we can set its loggers and listeners.
 *
 */
public class ShinyCommproxyAvailabilityListener implements
		NspireNetworkInterfaceAvailabilityListener {

	/**
	 * Static, so it is shared by all instances; once set it stays set, and later proxies get no
	 * listener.
	 */
	private static IProcessListener lpProcessListenerLogger;
	
	@Override
	public void nspireNetworkInterfaceAvailable(final ICommProxy comm) {
		// attach a single logging process listener to the first Shiny proxy
		if (null==lpProcessListenerLogger
				&& comm instanceof ShinyCommProxy) {
			lpProcessListenerLogger  = new ShinyLPListenerLogger();
			ShinyCommProxy shinyProxy = (ShinyCommProxy)comm;
			shinyProxy.addIProcessListener(lpProcessListenerLogger);
		}
	}

	@Override
	public void nspireNetworkInterfaceInitException(byte[] networkInterface, Throwable t) {
		// One dialog is queued per matching byte, so an array holding 1 twice shows two dialogs,
		// and other values show none.
		for (byte type:networkInterface) {
			if (type==1) {
				// Deferred to the event thread because Swing dialogs must be built there, whatever
				// thread reports the failure.
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						String title = MessageUtils.lookupMessage("dialog.shiny.init.failure.title");
						String msg   = MessageUtils.lookupMessage("dialog.shiny.init.failure.text");
						JOptionPane.showConfirmDialog(null, msg, title, JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
					}
				});
			}
		}
	}
}
