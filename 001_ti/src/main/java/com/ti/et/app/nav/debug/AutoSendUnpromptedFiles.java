package com.ti.et.app.nav.debug;

import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.Person;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.host.session.UserSession;
import com.ti.eps.nav.integration.NavCompLocator;

import java.awt.event.ActionEvent;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Makes the devices of the logged in Students selected in the
 * SelectParticipantsDialog send unprompted files
 *
 */
public class AutoSendUnpromptedFiles extends AbstractAction {

	private static final long serialVersionUID = 1L;

	private ClassSession classSession;

	private List<Person> studentSet;

	protected final JFrame frame = NavCompLocator.getInstance().getAppUtils().getAppFrame();


	public AutoSendUnpromptedFiles() {
		super("Send Unprompted Files");
	}

	/**
	 * Validate that a class session is active
	 * 
	 * @return true if class session is active
	 */
	private boolean isClassSessionActive() {

		classSession = ClassSession.getCurrent();

		if(classSession == null){
			JOptionPane.showMessageDialog(this.frame,"No class session started");
			return false;
		} 

		return true;
	}

	/**
	 * Validate that at least one student was selected from the class session
	 * 
	 * @return true if at least one student was selected
	 */
	private boolean areStudentsSelected() {
		/* Get Students found in current session*/
		studentSet = Arrays.asList(selectStudents(classSession));

		// A cancelled dialog returns no students.
		if(studentSet.isEmpty()) return false;

		return true;
	}


	/**
	 * Creates a new SelectParticipantsDialog and returns the selected Participants
	 * @param classSession
	 * @return Array of selected Persons
	 */
	private Person[] selectStudents(ClassSession classSession) {
		// Select students in multiple roster views but biasing the selection to the session selection and return
		// the selected items.
		Person[] persons = NavCompLocator.getInstance().getAppSelectionManager().getSelectedStudents();
		ClassPeriod period = classSession.getPeriod();

		SelectParticipantsDialog dlg = new SelectParticipantsDialog(NavCompLocator.getInstance().getAppUtils().getAppFrame(), period, persons);
		dlg.setTitle("Students to send unprompted [Only Logged in will be targeted]");
		if (dlg.showDialog()) {
			persons = dlg.getBiasedStudentSelection(ClassSession.getCurrent());
		} else {
			persons = new Person[0];
		}

		return persons;

	}

	public void actionPerformed(ActionEvent e) {
		if(isClassSessionActive() && areStudentsSelected()){
			List<UserSession> sessionSet = new LinkedList<UserSession>();
			for (Person s: studentSet){
				
				// Students without a user session are silently skipped; only logged-in students
				// are targeted.
				UserSession us = classSession.findUserSessionByUserName(s.getUserInfo().getUserName());
				if(null!= us){
					sessionSet.add(us);
				}
			}
			if(!sessionSet.isEmpty()){
				
				String timeout = JOptionPane.showInputDialog(frame, "Please make sure the devices do not have \u00ecunsaved\u00ee documents. \n" +
						" Please provide the time in ms you want to see \n" +
						"between devices sending unprompted files", "0");
				if(null != timeout){
					Integer milliseconds = null;
					try {
						// Non-numeric input, zero or negatives mean no delay between devices;
						// values above 10000 are capped, e.g. 25000 becomes 10000.
						milliseconds = new Integer(timeout);
						if(milliseconds <= 0 ) milliseconds = null;
						if( (null != milliseconds) && milliseconds > 10000){
							milliseconds = new Integer(10000);
						}
					} catch (Exception ex) {
						milliseconds = null;
					}
					// Cancelling the input dialog (null) sends nothing.
					new AutoSendUnpromptedThread(sessionSet, milliseconds).start();
				}

			} else {
				
				JOptionPane.showMessageDialog(frame,"No Logged in Students Selected");
			}

		}

	}

	private class AutoSendUnpromptedThread extends Thread{

		List<UserSession> sessionSet;
		Integer delay;

		AutoSendUnpromptedThread(List<UserSession> sessionSet, 
				Integer delay){
			this.sessionSet = sessionSet;
			this.delay = delay;
		}

		@Override
		public void run() {

			try {
				// Disables the action for the whole run so it cannot be started twice
				// concurrently; setEnabled runs on the event thread.
				SwingUtilities.invokeAndWait(new Runnable() {

					public void run() {
						AutoSendUnpromptedFiles.this.setEnabled(false);

					}
				});
			} catch (Exception e) {

			}

			Thread sendUnprompted = null;
			Iterator<UserSession> i = sessionSet.iterator();
			while(i.hasNext()){
				sendUnprompted =
					new Thread( new SendUnprompted(i.next()));
				sendUnprompted.start();

				// Delay is between starting sends, not between completions, so sends may overlap.
				if(null != delay){
					try {
						Thread.sleep(delay);
					} catch (InterruptedException e) {
						//ignore
					}
				}
			}

			// Only the last started send is awaited; earlier sends may still be running when the
			// action is re-enabled.
			if(null != sendUnprompted){
				//wait for the last send to finish
				while(sendUnprompted.isAlive()){
					try {
						this.sleep(100);
					} catch (InterruptedException e) {
						//ignore
					}
				}
			}

			try {
				SwingUtilities.invokeAndWait(new Runnable() {

					public void run() {
						AutoSendUnpromptedFiles.this.setEnabled(true);

					}
				});
			} catch (Exception e) {

			}

		}

	}

	private class SendUnprompted implements Runnable{

		private UserSession userSession;

		SendUnprompted(UserSession userSession){
			this.userSession = userSession;
		}

		void sleep(int milliseconds){
			try {
				Thread.sleep(milliseconds);
			} catch (InterruptedException e) {
				//ignore 
			}
		}

		public void run() {
			try {
				RemoteDeviceActions actions = RemoteDeviceActions.getInstanceForDevice(userSession.getNodeID());

				// check to see if we are Iris
				String toolsOption = "5" ;
				// Devices at or above this major version use tools menu option 6 instead of 5.
				if(NavCompLocator.getInstance().getCommProxy().getNodeInfoCached(userSession.getNodeID()).getVersion().
						getMajor()>= IRIS_DEVICE_MAJOR_BUILD_NUMBER){
					toolsOption = "6";
				}
				actions.goToNewDocScreen();				
				// Short pauses between key steps give the device time to react before the next
				// input.
				sleep(50);				
				actions.doEnter();
				sleep(50);
				actions.sendStringToDevice(userSession.getUserName());
				sleep(50);
				actions.goToTools();
				sleep(50);
				actions.sendStringToDevice("1");
				sleep(50);
				actions.sendStringToDevice(toolsOption);
				actions.doEnter();
			} catch (Exception e) {
				String s = "Exception " + e.getMessage();
				JOptionPane.showMessageDialog(frame, s, "Error", 0);
			}

		}

	}
	/**
	 * Devices with this major version or higher take the alternate tools option.
	 */
	private static int IRIS_DEVICE_MAJOR_BUILD_NUMBER = 2;
}
