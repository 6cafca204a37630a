package com.ti.et.app.nav.debug;

import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.Person;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.host.session.SessionUtils;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.et.education.commproxy.INodeID;
import com.ti.et.education.commproxy.dummy.DummyNodeCommProxy;
import com.ti.et.phoenix.app.ProductConfig;

import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Force Log In of connected Phoenix devices based on Student selection in
 * current Class Session
 * 
 */
public abstract class AutoLoginPhoenixDeviceAction extends BaseAbstractAction {

	private static final long serialVersionUID = -4210838232478626218L;

	public static final Logger LOGGER = Logger
			.getLogger(AutoLoginPhoenixDeviceAction.class.getSimpleName());

	/**
	 * Username of the current student
	 */
	protected String username = null;

	/**
	 * Device's ID for the current username
	 */
	protected INodeID deviceID = null;

	/**
	 * Current Application Window, used for dialogs
	 */
	protected final JFrame frame = NavCompLocator.getInstance().getAppUtils()
			.getAppFrame();

	/**
	 * Placeholder for the current class session
	 */
	private ClassSession classSession = null;

	/**
	 * Students selected in the class session
	 */
	protected Set<String> studentSet = null;

	/**
	 * Keyed by INodeID.toString(); replaced with a fresh map on every real-device login run, so
	 * entries from earlier runs are dropped. Null until the first such run.
	 */
	protected static HashMap<String, Thread> autoLoginThreads = null;

	/**
	 * @return a concrete instance of AutoLogin action based on the product
	 *         configuration and the comm proxy type
	 */
	public static AutoLoginPhoenixDeviceAction getAction() {
		// The dummy action is the default; laptop configuration takes precedence over the comm
		// proxy check, so a laptop build never uses the real device action even with a real proxy.
		AutoLoginPhoenixDeviceAction action = new AutoLoginDummyPhoenixDeviceAction();
		if (ProductConfig.isLaptopEnabled()) {
			action = new AutoLoginSEAction();
		} else if (NavCompLocator.getInstance().getCommProxy().getClass() != DummyNodeCommProxy.class) {
			action = new AutoLoginRealPhoenixDeviceAction();
		}
		return action;
	}

	protected AutoLoginPhoenixDeviceAction(String name) {
		super(name);
	}

	/**
	 * @param nodeID
	 * @return true if thread for corresponding nodeID is alive else false
	 */
	public static boolean isAutoLoginThreadAlive(INodeID nodeID) {
		if (nodeID != null) {

			if (autoLoginThreads != null) {
				// Lookup uses the node's string form, matching the key written when a login thread
				// registers itself.
				Thread t = autoLoginThreads.get(nodeID.toString());
				if (t != null)
					return t.isAlive();
				else
					return false;
			} else {
				return false;
			}

		} else {
			return false;
		}

	}

	/**
	 * Logs in the selected students once the attempt has been validated
	 * 
	 */
	public void actionPerformed(ActionEvent e) {
		// Validation stores classSession and studentSet as side effects; logInDevices relies on
		// both being set.
		if (validateAttemptToLogIn())
			logInDevices();
	}

	/**
	 * Force login SE or connected devices
	 */
	protected abstract void logInDevices();

	/**
	 * Validate that a class session is active
	 * 
	 * @return true if class session is active
	 */
	private boolean isClassSessionActive() {

		// Re-read on every attempt so a session ended since the last run is detected.
		classSession = ClassSession.getCurrent();

		if (classSession == null) {
			String msg = MessageUtils.lookupMessage("error.noClassSession");
			String title = MessageUtils
					.lookupMessage("action.autoLogin.noSession.title");

			JOptionPane.showMessageDialog(this.frame, msg, title,
					JOptionPane.INFORMATION_MESSAGE);

			return false;
		}
		return true;
	}

	/**
	 * Validate that at least one student not yet logged in was selected from
	 * the class session
	 * 
	 * @return true if at least one students was selected
	 */
	private boolean areStudentsSelected() {
		/* Select students in the class session */
		Person[] personArray = selectStudents(classSession);
		if (null == personArray) {
			return false;
		} else {

			studentSet = this.getUsernameSet(personArray);
			if (studentSet.isEmpty()) {
				return false;
			} else {
				// Students who already have a session are dropped; if all selected students are
				// logged in, nothing is attempted.
				studentSet.removeAll(SessionUtils.getSessionUserNames());
				if (studentSet.isEmpty()) {
					return false;
				}
			}
		}

		return true;
	}

	/**
	 * Validate attempt to log in
	 * 
	 * @return true if the session is active and students are selected
	 */
	protected boolean validateAttemptToLogIn() {
		// Order matters: areStudentsSelected reads classSession, which isClassSessionActive
		// assigns, and the short-circuit skips the dialog when there is no session.
		return (isClassSessionActive() && areStudentsSelected());
	}

	/**
	 * Creates a new SelectParticipantsDialog and returns the selected
	 * Participants
	 * 
	 * @param classSession
	 * @return Array of selected Persons
	 */
	private Person[] selectStudents(ClassSession classSession) {
		// Select students in multiple roster views but biasing the selection to
		// the session selection and return the selected items.
		Person[] persons = NavCompLocator.getInstance()
				.getAppSelectionManager().getSelectedStudents();
		ClassPeriod period = classSession.getPeriod();

		SelectParticipantsDialog dlg = new SelectParticipantsDialog(
				NavCompLocator.getInstance().getAppUtils().getAppFrame(),
				period, persons);
		dlg.setTitle(MessageUtils
				.lookupMessage("action.autoLogin.selectStundets.title"));
		// If the dialog is cancelled, null is returned.
		if (dlg.showDialog()) {
			persons = dlg.getBiasedStudentSelection(ClassSession.getCurrent());
		} else {
			persons = null;
		}

		return persons;

	}

	/**
	 * Returns the usernames from the array of persons
	 * 
	 * @param personArray
	 * @return Set of usernames of the array of persons
	 */
	private Set<String> getUsernameSet(Person[] personArray) {
		// A set collapses duplicate usernames, so two persons sharing a username count once.
		Set<String> studentSet = new HashSet<String>();
		for (Person p : personArray) {
			studentSet.add(p.getUserInfo().getUserName());
		}
		return studentSet;
	}

}
