/*
 * Logs the selected students in on connected SE nodes that are not yet authenticated, using the
 * student set that the base class's validation fills. For each student and node pair, a LoginSE
 * thread sends the node an autologin event carrying the current class period's name, the username
 * and, as password, the username again.
 */
package com.ti.et.app.nav.debug;

import com.ti.education.nav.shiny.ShinyCommProxy;
import com.ti.education.nav.shiny.events.AutologinEvent;
import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.et.education.commproxy.INodeID;

import java.util.Iterator;
import java.util.logging.Level;

import javax.swing.JOptionPane;

class AutoLoginSEAction extends AutoLoginPhoenixDeviceAction {

	private static final long serialVersionUID = 1L;

	protected AutoLoginSEAction() {
		super("Attempt to Login Available SE");
	}

	/**
	 * Assigns the selected students to the available (not yet authenticated) SE
	 */
	@Override
	protected void logInDevices() {
		/* Get connected SE that are not authenticated */
		INodeID[] unAuthenticatedNodes = ShinyCommProxy.getInstance().getUnAuthenticatedNodes();
		// With no unauthenticated node, a fixed error message is shown and nothing is sent.
		if(unAuthenticatedNodes.length == 0){
			JOptionPane.showMessageDialog(this.frame,
					"No Available SE for this operation...",
					MessageUtils.lookupMessage("autologin.dialog.title.error"),
					JOptionPane.ERROR_MESSAGE);			
			return;
			
		}


		// Takes the smaller of the two counts: with 2 students and 4 free nodes, two events go to
		// the first two nodes; any extra students are not sent.
		int numToLogin = (studentSet.size() <= unAuthenticatedNodes.length) ? studentSet.size() : unAuthenticatedNodes.length;

		
		Iterator<String> it = studentSet.iterator();
		for(int i =0; i<numToLogin; i++){
			username = it.next();
			deviceID = unAuthenticatedNodes[i];
			LOGGER.log(Level.INFO, " Loggin Student: "+username+"; Device ID: " +
					unAuthenticatedNodes[i].getIDDisplayString());
			
			// The period name is read from the current class session on each pass.
			String period = ClassSession.getCurrent().getPeriod().getNameString();
			new LoginSE(deviceID,period,username, username).start();
		
		}

	}


	private class LoginSE extends Thread {

		private final INodeID nodeID;
		private final String className;
		private final String username;
		private final String password;
		

		/**
		 * Sends an autologin event for the given student to the given SE
		 * @param nodeID
		 * @param className
		 * @param username
		 * @param password
		 */
		public LoginSE(INodeID nodeID, String className, String username, String password){
			
			this.nodeID = nodeID;
			this.className = className;   
			this.username  = username ;
			this.password  = password ;
		}

		@Override
		public void run() {
			AutologinEvent event = new AutologinEvent(className, username, password);
			try {
				ShinyCommProxy.getInstance().sendEventToNode(this.nodeID, event);
			} catch (Exception e) {
				// A failed send is only logged; the user sees no dialog.
				LOGGER.log(Level.SEVERE, "Exception while sending autologinEvent to Node "+ nodeID);
			}
		}

	}

}
