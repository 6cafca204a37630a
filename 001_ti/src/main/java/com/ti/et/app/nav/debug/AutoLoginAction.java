package com.ti.et.app.nav.debug;

import com.ti.eps.calc.dbus.DeviceString;
import com.ti.eps.calc.ti83Plus.Ti83PlusKeyCode;
import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.host.model.protocol.dbus.ExecuteProgramLink;
import com.ti.eps.nav.host.model.protocol.dbus.RequestDeviceInformation;
import com.ti.eps.nav.host.model.queue.ClassQueueHistoryElement;
import com.ti.eps.nav.host.model.queue.ClassQueueHistoryModel;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.Person;
import com.ti.eps.nav.host.navnet.NavhostUtils;
import com.ti.eps.nav.host.navnet.NavnetAddress;
import com.ti.eps.nav.host.navnet.NavnetSocket;
import com.ti.eps.nav.host.service.MessageService;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.host.session.SessionUtils;
import com.ti.eps.nav.integration.NavCompLocator;

import java.awt.event.ActionEvent;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/**
 * Debug action that logs chosen students in on free devices, one worker thread per address.
 */
public class AutoLoginAction extends AbstractAction
{
	private static final long serialVersionUID = 1L;
	public static final Logger LOGGER = Logger.getLogger(AutoLoginAction.class.getSimpleName());

	private int queueElementId;

	/** Constructor */
	public AutoLoginAction()
	{
		super(MessageUtils.lookupMessage("action.autoLogin.text"));
	}

	@Override
	public synchronized void actionPerformed(ActionEvent ae)
	{
		/*
		 * Get all the variables we need:
		 * set of TI-Navs and set of students.
		 */
		final ClassSession session = ClassSession.getCurrent();
		// If no session then warn user and fail.
		if (session == null)
		{
			JOptionPane.showMessageDialog(
					NavCompLocator.getInstance().getAppUtils().getAppFrame(),
					MessageUtils.lookupMessage("error.noClassSession"),
					MessageUtils.lookupMessage("action.autoLogin.noSession.title"),
					JOptionPane.INFORMATION_MESSAGE);
			return;
		}

		// Let the user choose the students to log in.
		final Person[] students = selectStudents(session);
		// An ordered list for the queue history.
		final List<String> studentNames = getUsernameList(students);
		// An unordered set for searches.
		final Set<String> studentNamesSet = getUsernameSet(students);
		// Give up if no students are selected.
		if (studentNamesSet.isEmpty())
		{
			// TODO: should we display a warning?
			LOGGER.log(Level.INFO, "No students selected -- exiting autologin");
			return;
		}
		else
		{
			// Subtract out the selected students that are already logged in.
			studentNamesSet.removeAll(SessionUtils.getSessionUserNames());
			// If all the students are already logged in then give up.
			if (studentNamesSet.isEmpty())
			{
				// TODO: should we display a warning?
				LOGGER.log(Level.INFO, "All selected students are already logged in -- exiting autologin");
				return;
			}
		}

		// Add the info to queue history.
		final String title = MessageUtils.lookupMessage("action.autoLogin.text");
		final ClassQueueHistoryElement queueElem = new ClassQueueHistoryElement(
				14,
				title, null, studentNames, 1,
				NavCompLocator.getInstance().getNavDataStoreService());
		final ClassQueueHistoryModel classQueueHistoryModel = NavCompLocator.getInstance().getHostModelManager().getClassQueueHistoryModel();
		classQueueHistoryModel.addRow(queueElem);
		// Workers report finished logins against this id; a second run overwrites it while older
		// workers may still be reporting.
		queueElementId = queueElem.getElementId();

		// Get the devices available for logging in.
		final Set<NavnetAddress> availableAddresses = NavhostUtils.getAssignedAddresses();
		// Give up if not devices are available.
		if (availableAddresses.isEmpty())
		{
			// TODO: should we display a warning?
			LOGGER.log(Level.INFO, "No available devices -- exiting autologin");
			return;
		}
		else
		{
			// Subtract out addresses that are already logged in.
			availableAddresses.removeAll(SessionUtils.getSessionAddresses());
			// If all the devices are already logged in then give up.
			if (availableAddresses.isEmpty())
			{
				// TODO: should we display a warning?
				LOGGER.log(Level.INFO, "All addresses have active sessions -- exiting autologin");
				return;
			}
		}

		// The loops only log; the controller starts the real work.
		for (String student : studentNamesSet)
		{
			LOGGER.log(Level.INFO, "Student: " + student);
		}
		for (NavnetAddress address : availableAddresses)
		{
			LOGGER.log(Level.INFO, "Address: " + address);
		}

		/* Create login controller. */
		final Controller controller = new Controller(studentNamesSet, availableAddresses);

		// Run the controller in a different thread so we don't wait for the
		// connect.
		Thread runner = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				while (controller.process())
				{
					// process() sleeps between checks
				}
			}
		});

		runner.start();
	}

	/**
	 * Returns no students when the dialog is cancelled.
	 */
	private Person[] selectStudents(ClassSession session)
	{
		// Default selected students to the all those that are selected now.
		Person[] studentSelection = NavCompLocator.getInstance().getAppSelectionManager().getSelectedStudents();
		final ClassPeriod cp = session.getPeriod();
		SelectParticipantsDialog studSelect = new SelectParticipantsDialog(
						NavCompLocator.getInstance().getAppUtils().getAppFrame(),
						cp, studentSelection);

		studSelect.setTitle(MessageUtils.lookupMessage("action.autoLogin.selectStundets.title"));
		if (studSelect.showDialog())
		{
			// Use the students chosen in the dialog.
			studentSelection = studSelect.getBiasedStudentSelection(ClassSession.getCurrent());
		}
		else
		{
			studentSelection = new Person[0];
		}
		return studentSelection;
	}

	/*
	 * Utility Methods, just for ease of typing.
	 */
	private Set<String> getUsernameSet(Person[] students)
	{
		final Set<String> userNamesSet = new HashSet<String>();
		for (final Person student : students)
		{
			userNamesSet.add(student.getUserInfo().getUserName());
		}

		return userNamesSet;
	}

	private List<String> getUsernameList(Person[] students)
	{
		final List<String> response = new ArrayList<String>();
		for (final Person student : students)
		{
			response.add(student.getUserInfo().getUserName());
		}

		return response;
	}

	/**
	 * Thread-safe pool of unused addresses from which workers can take.
	 */
	private class AddressPool
	{
		private final Set<NavnetAddress> addresses;

		public AddressPool(Set<NavnetAddress> addresses)
		{
			this.addresses = addresses;
		}

		public void add(NavnetAddress address)
		{
			synchronized (addresses)
			{
				addresses.add(address);
			}
		}

		public NavnetAddress getNext()
		{
			synchronized (addresses)
			{
				if (addresses.isEmpty())
				{
					return null;
				}

				Iterator<NavnetAddress> i = addresses.iterator();
				NavnetAddress address = i.next();
				i.remove();
				return address;
			}
		}
	}

	/**
	 * Thread-safe pool of students not yet logged in from which workers can take.
	 */
	private class StudentPool
	{
		private final Set<String> students;

		public StudentPool(Set<String> students)
		{
			this.students = students;
		}

		/**
		 * Reads without the lock, so another worker may take the last student right afterwards;
		 * callers must still handle a null from getNext.
		 */
		public boolean isEmpty()
		{
			return students.isEmpty();
		}

		public String getNext()
		{
			synchronized (students)
			{
				if (students.isEmpty())
				{
					return null;
				}

				Iterator<String> i = students.iterator();
				String student = i.next();
				i.remove();
				return student;
			}
		}
	}

	/**
	 * Starts one device worker per available address and waits until all
	 * workers have finished.
	 */
	private class Controller
	{

		private final StudentPool studentPool;
		private final AddressPool addressPool;
		private final Map<NavnetAddress, Thread> workers;

		/**
		 * Constructor.
		 * 
		 * @param students
		 * @param addresses
		 */
		public Controller(Set<String> students, Set<NavnetAddress> addresses)
		{
			studentPool = new StudentPool(students);
			addressPool = new AddressPool(addresses);
			workers = Collections.synchronizedMap(new HashMap<NavnetAddress, Thread>());

			NavnetAddress address;
			while ((address = addressPool.getNext()) != null)
			{
				LOGGER.log(Level.FINEST, "Starting new work thread for address: " + address);
				// Each thread is put in the map before it starts, so it cannot remove its entry
				// before that entry exists.
				Thread thread = new Thread(new DeviceWorker(address), "Login_Worker_" + address.toString());
				workers.put(address, thread);
				thread.start();
			}
		}

		/**
		 * Processes the queue and determines what action to take.
		 * 
		 * @return true if we should call this method again, false if there's
		 *         nothing left to do.
		 */
		public boolean process()
		{
			if (!workers.isEmpty())
			{
				// no work to be done until students have logged in.
				try
				{
					Thread.sleep(1000);
					return true;
				}
				catch (InterruptedException ex)
				{
					// interrupted: stop waiting and finish up
				}
			}
			// select history again to get updated "done" list
			ClassQueueHistoryModel classQueueHistoryModel = NavCompLocator.getInstance().getHostModelManager().getClassQueueHistoryModel();
			// Reselects the history entry so its done recipients are shown with the latest
			// results.
			classQueueHistoryModel.setHistory(classQueueHistoryModel.findByElementId(queueElementId));
			return false;
		}

		private class DeviceWorker implements Runnable
		{
			private final NavnetAddress address;

			DeviceWorker(NavnetAddress address)
			{
				this.address = address;
			}

			@Override
			public void run()
			{
				final DeviceString executeNavNetProgramName = SessionUtils.getExecuteNavNetProgramName();

				if (studentPool.isEmpty())
				{
					LOGGER.log(Level.FINEST, "No more students to log in; abandoning address: " + address);
					workers.remove(address);
					addressPool.add(address);
					return;
				}

				try
				{
					boolean success = false;

					// execute Phoenix Class NavNet Program Link
					if (RequestDeviceInformation.execute(address) == null)
					{
						NavnetSocket pingSocket = new NavnetSocket();
						for (int pingAttempt = 0; pingAttempt < 3; pingAttempt++)
						{
							try
							{
								// quit calculator program
								NavhostUtils.sendKey(address, Ti83PlusKeyCode.KQUIT, pingSocket, 250);
								LOGGER.log(Level.FINEST, "Navstack ping succeeded for address: " + address);
								// A reply means the navstack is still running, so another quit is
								// sent, up to three times in total.
								continue;
							}
							catch (SocketException ex)
							{
								LOGGER.log(Level.FINEST, "Navstack ping failed for address: " + address);
								// no response from Nav Stack so assume exited to Apps Menu
								if (RequestDeviceInformation.execute(address) != null)
								{
									LOGGER.log(Level.FINEST, "DBUS ping succeeded for address: " + address);
									// execute program link aka run nav net program.
									success = ExecuteProgramLink.execute(address, executeNavNetProgramName);
								}
							}
							// Reached only after a failed ping, since a successful one continues
							// the loop.
							break; // stop pinging once the navstack no longer answers
						}
						pingSocket.close();
					}
					else
					{
						LOGGER.log(Level.FINEST, "DBUS ping succeeded for address: " + address);
						// execute program link aka run nav net program.
						success = ExecuteProgramLink.execute(address, executeNavNetProgramName);
					}

					if (!success)
					{
						LOGGER.log(Level.FINEST, "No device detected; abandoning address: " + address);
						// no device detected at this address
						addressPool.add(address);
						workers.remove(address);
						return;
					}

					// Waits for the launched program to start before taking a student.
					Thread.sleep(5000);

					// A student is taken only after the device has answered, so no student is used
					// up by an address without a device.
					String student = studentPool.getNext();
					// check if we ran out of students while waiting on the helper device to exit to the Apps Menu
					if (student == null)
					{
						LOGGER.log(Level.FINEST, "No more students to log in; abandoning address: " + address);
						addressPool.add(address);
						workers.remove(address);
						return;
					}

					NavnetSocket socket = new NavnetSocket();

					try
					{
						login(socket, student);
					}
					catch (Exception x)
					{
						socket.close();
						LOGGER.log(Level.WARNING, "Exception during login for user " + student + " on address " + address, x);
						// Rethrown to the outer handler, which returns the address to the pool;
						// the student is not put back.
						throw x;
					}

					/*
					 * Poll the session list waiting for up to 10 seconds for
					 * student to log in to the device we sent him to (via the
					 * device where he entered his credentials).
					 */
					for (int attempt = 0; attempt < 20; attempt++)
					{
						if (SessionUtils.getSessionUserNames().contains(student))
						{
							NavCompLocator.getInstance().getHostModelManager().getClassQueueHistoryModel().updateDoneRecipients(queueElementId, student);
							LOGGER.log(Level.FINER, "Login succeeded for user: " + student + " on device at address: " + address);
							break;
						}

						Thread.sleep(500);
					}
					socket.close();

				}
				catch (Exception x)
				{
					LOGGER.log(Level.WARNING, "Socket Exception; abandoning address: " + address, x);
					addressPool.add(address);
					// removed from the workers list below.
				}
				workers.remove(address);
			}

			/**
			 * Clears the screen, waits up to 15 seconds for the messaging subscription, then types
			 * the name as both user name and password, each followed by a carriage return.
			 */
			void login(NavnetSocket socket, String student) throws Exception
			{
				LOGGER.log(Level.FINEST, "Attempting to log in student: " + student + " on device at address: " + address);

				NavhostUtils.sendKey(address, Ti83PlusKeyCode.KCLEAR, socket, 500);

				// give device up to 15 seconds to subscribe to Messaging Service
				for (int i = 0; i < 15; i++)
				{
					Thread.sleep(1000);
					if (MessageService.isSubscribedToMessageService(address))
					{
						break;
					}
				}
				if (!MessageService.isSubscribedToMessageService(address))
				{
					throw new IllegalStateException("Device at address: " + address + " is not subscribed to the Message Service");
				}

				Thread.sleep(5000);
				sendString(socket, address, student + "\r" + student + "\r");
			}

			/**
			 * Sends raw keycodes to the specified device address.
			 */
			private void sendString(NavnetSocket socket, NavnetAddress address, String str) throws SocketException
			{
				int i = 0;
				while (i < str.length())
				{
					int length = Math.min(4, str.length() - i);
					int keys[] = new int[length];
					for (int j = 0; j < length; j++)
					{
						char ch = Character.toUpperCase(str.charAt(i + j));
						Byte b = Ti83PlusKeyCode.MAP.get("" + ch);
						if (b == null)
						{
							throw new RuntimeException("Keycode not found for '" + ch + "'");
						}

						// The mask turns a negative byte into its unsigned 0..255 value.
						keys[j] = b.byteValue() & 0xFF;
					}
					int attempts = 0;
					// After ten failed sends the chunk is dropped quietly and the next chunk is
					// sent.
					while (attempts < 10)
					{
						try
						{
							NavhostUtils.sendKeys(address, keys, socket, 500);
							break;
						}
						catch (SocketException ex)
						{
							LOGGER.warning("Socket exception during sendKeys to " + address + ". Will retry " + (9 - attempts) + " more times.");
							attempts++;
						}
					}
					i += length;
				}
			}
		}

	}
}
