/*
 * Logs connected devices in as the selected students by driving each device's login screen
 * remotely. logInDevices pairs students with the comm proxy's connected nodes and starts one
 * LoginDevice thread per pair. Each thread registers itself in the shared autoLoginThreads map
 * under its node ID, where isAutoLoginThreadAlive looks it up.
 */
package com.ti.et.app.nav.debug;

import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.et.education.commproxy.INodeID;
import com.ti.et.education.commproxy.exceptions.NodeCommException;
import com.ti.et.education.commproxy.exceptions.NodeNotResponsiveException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;

import javax.swing.JOptionPane;

/**
 * Force Log In of connected Phoenix devices based on Student selection in current Class Session 
 *
 */
class AutoLoginRealPhoenixDeviceAction extends AutoLoginPhoenixDeviceAction {


	private static final long serialVersionUID = 1L;

	protected AutoLoginRealPhoenixDeviceAction() {
		super("Auto Login connected phoenix devices");	
	}

	@Override
	protected void logInDevices() {
		/* Get Connected Devices */
		INodeID[] connectedDevices = NavCompLocator.getInstance().getCommProxy().getConnectedNodes();
		// With no connected devices an error dialog is shown and no thread starts, so
		// autoLoginThreads keeps whatever map an earlier run left.
		if (connectedDevices.length == 0) {
			JOptionPane.showMessageDialog(this.frame,
					MessageUtils.lookupMessage("autologin.dialog.message.error"),
					MessageUtils.lookupMessage("autologin.dialog.title.error"),
					JOptionPane.ERROR_MESSAGE);			
			return;
		}		

		/* Assign students to devices */
		// students = students selected if number of students is less than number of devices
		// else students = devices
		int numToLogin = (studentSet.size() <= connectedDevices.length) ? studentSet.size() : connectedDevices.length;


		// Students come in the set's iteration order, not selection order, and are matched to
		// devices by array index; with 5 students and 3 devices numToLogin is 3, so only the first
		// three students get a device.
		Iterator<String> it = studentSet.iterator();
		// A fresh map on each run drops the threads of earlier runs, so isAutoLoginThreadAlive
		// returns false for a node not used again in this run.
		autoLoginThreads = new HashMap<String, Thread>();
		for (int i = 0; i < numToLogin; i++) {
			username = it.next();
			deviceID = connectedDevices[i];

			LOGGER.log(Level.INFO, " Loggin Student: "+username+"; Device ID: "+connectedDevices[i].getIDDisplayString());
			
			// The username is sent as the password too.
			new LoginDevice(deviceID, username, username).start();
		}
	}

	class LoginDevice extends Thread {

		private String username = null;
		private String password = null;
		private RemoteDeviceActions rda = null;

		public LoginDevice(INodeID nodeID, String username, String password) {
			this.username = username;
			this.password = password;
			RemoteDeviceActions rda = RemoteDeviceActions.getInstanceForDevice(deviceID);
			this.rda = rda;

			// Registering in the constructor puts the thread in the map before start; a second
			// login to the same node replaces the earlier entry.
			autoLoginThreads.put(nodeID.toString(),this);
		}

		@Override
		public void start() {
			super.start();
		}

		@Override
		public void run() {
			// Each step depends on the one before: open the login screen, type the username, tab
			// to the next field, type the password, press enter. Any exception stops the remaining
			// steps and is shown in an error dialog naming the student.
			try {
				rda.goToLoginScreen();
				rda.sendStringToDevice(username);
				rda.doTab();
				rda.sendStringToDevice(password);
				rda.doEnter(); 

			} catch (Exception e) {
				if (e instanceof NodeNotResponsiveException) {
					String message = 
						MessageUtils.formatMessage("autologin.dialog.message.noresponseerror", new Object[]{username.toString()});
					JOptionPane.showMessageDialog(NavCompLocator.getInstance().getAppUtils().getAppFrame(),
							message,
							MessageUtils.lookupMessage("autologin.dialog.title.noresponseerror"), JOptionPane.ERROR_MESSAGE);

				} else if (e instanceof NodeCommException) {

					String message = 
						MessageUtils.formatMessage("autologin.dialog.message.nocommerror", new Object[]{username.toString(), e.getMessage().toString()});	

					JOptionPane.showMessageDialog(NavCompLocator.getInstance().getAppUtils().getAppFrame(),
							message,
							MessageUtils.lookupMessage("autologin.dialog.title.nocommerror"), JOptionPane.ERROR_MESSAGE);

				} else {

					String message = 
						MessageUtils.formatMessage("autologin.dialog.message.unabletologerror", new Object[]{username.toString(), e.getMessage().toString()});	

					JOptionPane.showMessageDialog(NavCompLocator.getInstance().getAppUtils().getAppFrame(),
							message,
							MessageUtils.lookupMessage("autologin.dialog.title.unabletologerror"), JOptionPane.ERROR_MESSAGE);
				}
			}
		}

	}
}
