/*
 * Runs a repeated send, collect, delete and re-collect cycle of a generated test document against
 * selected students and reports how many transfers fail. actionPerformed reads options from a
 * two-page wizard, builds the StatusDialog and a Task, then starts the Task on its own thread.
 * Each step of the Task's loop queues one command through the session's QueueManager and polls the
 * class queue history until that command finishes. Node connect and disconnect callbacks arrive on
 * other threads and go into synchronized lists, which the Task reads between iterations to drop or
 * re-add students. Each iteration's counts are appended as a row to a CSV file in the documents
 * directory.
 */
package com.ti.et.app.nav.debug;

import com.ti.eps.calc.TiCalc;
import com.ti.eps.calc.dbus.DBUSDataType;
import com.ti.eps.calc.dbus.DBUSDeviceCode;
import com.ti.eps.calc.dbus.DeviceFile;
import com.ti.eps.calc.dbus.DeviceString;
import com.ti.eps.calc.dbus.TokenString;
import com.ti.eps.nav.host.DeviceFileSelection;
import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.host.actionSupport.SendableToClassList;
import com.ti.eps.nav.host.model.queue.ClassQueueHistoryElement;
import com.ti.eps.nav.host.model.queue.ParticipantQueueItem;
import com.ti.eps.nav.host.model.queue.QueueManager;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.Person;
import com.ti.eps.nav.host.model.roster.Student;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.host.session.UserSession;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.et.classws.gui.dialogs.ParticipantPickerPanel;
import com.ti.et.classws.gui.wizards.HandheldFolderComboBox;
import com.ti.et.classws.gui.wizards.SimpleWizardDialog;
import com.ti.et.classws.gui.wizards.SimpleWizardPanel;
import com.ti.et.education.commproxy.CommProxyMux;
import com.ti.et.education.commproxy.INodeConnectionListener;
import com.ti.et.education.commproxy.INodeID;
import com.ti.et.io.CsvPrintWriter;
import com.ti.et.navnetcommproxy.NavNetCommProxy;
import com.ti.et.phoenix.app.ProductConfig;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;

/**
 * Network Reliability Test
 * 
 * This "Tool" is intended to help diagnose and report network reliability
 * issues. The "Tool" performs the following sequence of actions repeatedly:
 * <p>
 * <ul>
 * <li> Creates a new random test document
 * <li> Sends it to the selected students
 * <li> Collects it from the selected students
 * <li> Deletes it on the handhelds
 * <li> Re-collects the deleted file...The student should not contain it
 * </ul>
 * <p>
 * The user has the following configurable properties:
 * <p>
 * <ul>
 * <li> How many times to repeat the sequence
 * <li> Whether or not to save to portfolio
 * <li> Which handheld folder to use
 * <li> The size of the random documents
 * <li> The target memory (RAM, Archive or Random)
 * </ul>
 * <p>
 * The "Tool" displays the number of iterations completed. The test
 * will abort if all the handhelds get disconnected.
 * <p>
 * If a handheld gets disconnected during the test and reconnects before the
 * timeout, it is re-added to the test. If it doesn't, it won't be part of
 * subsequent iterations.
 * <p>
 * The results of each iteration are appended to the file
 * <tt> NetworkReliabilityTest_results.csv </tt> in the documents directory.
 */
public class NetworkReliabilityTestAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	/**
	 * Map keys shared by TestOptionsPanel.getResult, which writes them, and actionPerformed, which
	 * reads them back from the wizard's first result.
	 */
	private static final String NUM_IT = "NUM_IT";
	private static final String DATA_SIZE = "DATA_SIZE";
	private static final String MEM_TYPE = "MEM_TYPE";
	
	private static final String SAVE_TO_PORTFOLIO = "SAVE_TO_PORTFOLIO";
	private static final String DESTINATION_FOLDER = "DESTINATION_FOLDER";
	

	private static final Logger logger = Logger.getLogger(NetworkReliabilityTestAction.class.getName());

	/**
	 * Created in actionPerformed only when ProductConfig.isLaptopEnabled() is true, so every other
	 * use checks it for null first.
	 */
	private ShinyNetworkInfoDialog shinyNetworkInfoDialog;
	/**
	 * Set in actionPerformed and read later by the Task thread when it builds each
	 * SendableToClassList.
	 */
	private ClassPeriod period;

	public NetworkReliabilityTestAction() {
		super(MessageUtils.lookupMessage("action.networkReliabilityTest.text"));
	}

	/**
	 * Runs on the event dispatch thread, so the wizard blocks here; the long test itself runs on a
	 * separate thread.
	 */
	public void actionPerformed(ActionEvent ev) {
		JFrame frame = NavCompLocator.getInstance().getAppUtils().getAppFrame();

		ClassSession session = ClassSession.getCurrent();
		// Without an active class session there is neither a period nor a queue manager to test
		// against.
		if (session == null) {
			JOptionPane.showMessageDialog(NavCompLocator.getInstance().getAppUtils().getAppFrame(),
					MessageUtils.lookupMessage("action.networkReliabilityTest.noClassSession"));
			return;
		}
		period = session.getPeriod();
		Student selectedStudents[] = NavCompLocator.getInstance().getAppSelectionManager()
				.getSelectedStudents();

		ParticipantPickerPanel studentPickerPanel = new ParticipantPickerPanel(period, selectedStudents, false, false);
		studentPickerPanel.setTitle(MessageUtils.lookupMessage("sendWizard.selectStudents.title"));
		// Shows the options page first and then the student picker; the result array holds one
		// entry per completed page.
		Object[] results = SimpleWizardDialog.showWizard(frame,
				new SimpleWizardPanel[] { new TestOptionsPanel(), studentPickerPanel }, false);

		// If cancelled, return
		if (results.length < 2) {
			return;
		}

		// Only user names are passed to the Task, because the queue manager addresses students by
		// name.
		Person[] selectedPersonsUnbiased = studentPickerPanel.getBiasedPersonSelection(session);

		List<String> studentNames = new ArrayList<String>();
		for (Person person : selectedPersonsUnbiased) {
			studentNames.add(person.getUserInfo().getUserName());
		}
		
		int numIt = 0;
		Map testOptions = (Map) results[0];
		// A number is used as is. The word "Random" in any case becomes -1, and any other text
		// becomes 1, e.g. "abc" gives a single iteration.
		String numItText = (String) testOptions.get(NUM_IT);
		try {
			numIt = Integer.parseInt(numItText);
		} catch (NumberFormatException e) {
			if ("Random".equalsIgnoreCase(numItText)) {
				numIt = -1;
			} else {
				numIt = 1;
			}
		}
		
		// Same parsing as the iteration count: -1 from "Random" makes the Task pick a new size on
		// every iteration, and unparsable text gives 1.
		int dataSize = 0;
        String dataSizeText = (String) testOptions.get(DATA_SIZE);
        try {
            dataSize = Integer.parseInt(dataSizeText);
        } catch (NumberFormatException e) {
        	if ("Random".equalsIgnoreCase(dataSizeText)) {
        		dataSize = -1;
        	} else {
        		dataSize = 1;
        	}
        }
        
        // null means "choose per iteration": the Task then flips a coin each time between archive
        // and RAM.
        Boolean isArchived = null;
        String memTypeText = (String) testOptions.get(MEM_TYPE);
        if ("Archive".equalsIgnoreCase(memTypeText)) {
        	isArchived = Boolean.TRUE;
        } else if ("Random".equalsIgnoreCase(memTypeText)) {
        	isArchived = null;
        } else {
        	isArchived = Boolean.FALSE;
        }
        
        // Unboxing is safe because getResult always stores a Boolean under this key.
        boolean saveToPortFolio = ((Boolean) testOptions.get(SAVE_TO_PORTFOLIO)).booleanValue();
        String destinationFolder = (String)testOptions.get(DESTINATION_FOLDER);

		// The dialog must exist before the Task, because the Task constructor registers itself
		// with it through setTask.
		StatusDialog statusDialog = new StatusDialog(frame);
		if(ProductConfig.isLaptopEnabled())
		{
			// The data size is passed as text, so a random size shows up here as "-1".
			shinyNetworkInfoDialog = new ShinyNetworkInfoDialog(dataSize+"");
		}
		Task probeTask = new Task(statusDialog, studentNames, numIt, dataSize, isArchived, session, saveToPortFolio, destinationFolder);
		// A plain background thread keeps the 200 ms polling sleeps off the event dispatch thread.
		Thread probeThread = new Thread(probeTask, "NetworkReliabilityTest");
		probeThread.start();
	}

	/**
	 * Runs r inline when already on the event dispatch thread, otherwise queues it. Callers on the
	 * worker thread therefore return before the UI has actually changed.
	 */
	public static final void swing(Runnable r) {
		if (SwingUtilities.isEventDispatchThread()) {
			r.run();
		} else {
			SwingUtilities.invokeLater(r);
		}
	}

	/** Creates a new unformatted app var */
	public static final void createRandomAppVar(File file, DBUSDeviceCode destinationDeviceCode,
			DeviceString varName, int dataSize, boolean isArchived) throws IOException {
		// Generate variable datablock
		byte[] mpvar = new byte[dataSize];
		// The first two bytes hold dataSize - 2 in little-endian order, e.g. dataSize 300 gives
		// 298 = 0x012A, stored as 0x2A then 0x01. dataSize must be at least 2 or these writes go
		// past the array.
		mpvar[0] = (byte) ((mpvar.length - 2) & 0xFF);
		mpvar[1] = (byte) (((mpvar.length - 2) >> 8) & 0xFF);
		// Bytes 2 to 5 stay zero; from index 6 on, values in [-250, 750) are cast to byte and wrap
		// into the signed byte range.
		for (int i = 6; i < mpvar.length; i++) {
			mpvar[i] = (byte) (Math.random() * 1000.0 - 250.0);
		}

		// Save it out as a file
		DBUSDataType dataType = TiCalc
				.findDataType(destinationDeviceCode, "Application Variable");

		// The datablock, archive flag and name must all be set before saveAs writes the file.
		DeviceFile dest = TiCalc.newDeviceFile(dataType);
		dest.setDatablock(mpvar);
		dest.setArchived(isArchived);
		dest.setName(varName);
		dest.saveAs(file);
	}
	
	/**
	 * Writes dataSize characters cycling through the digits 0 to 9, e.g. dataSize 12 gives
	 * "012345678901"; the device code and variable name are not used to build the content.
	 */
	public static final void createRandomNSpireDoc(File file, DBUSDeviceCode destinationDeviceCode,
			DeviceString varName, int dataSize) throws IOException {
		// Save it out as a file
        FileWriter out = new FileWriter(file);
		for (int i = 0; i < dataSize; i++) {
			// The char-plus-int sum is an int, so write(int) emits the single character with that
			// code.
			out.write('0' + i % 10);
		}
		out.flush();
		out.close();
	}

	/**
	 * Progress window for the running test. All widget access goes through swing(), so its methods
	 * may be called from the Task thread.
	 */
	private class StatusDialog {

		private JDialog statusDialog;
		private JTextField iterationStatusField;
		private JProgressBar iterationProgressBar;
		private JEditorPane totalStatusField;
		private JProgressBar totalProgressBar;
		private JButton cancelButton;

		private Task task;
		/**
		 * Remembers a cancel that happens before setTask, so the Task still gets stopped once it
		 * is attached.
		 */
		private boolean cancel = false;

		/**
		 * Builds the dialog inside swing(); when called from actionPerformed this runs
		 * synchronously, so the widgets exist before the constructor returns.
		 */
		public StatusDialog(final JFrame frame) {
			swing(new Runnable() {
				public void run() {
					statusDialog = new JDialog(frame, getClass().getName() + " Status");

					totalStatusField = new JEditorPane("text/plain", "");
					totalStatusField.setEditable(false);
					totalStatusField.setPreferredSize(new Dimension(725, 200));
					JScrollPane scrollPane = new JScrollPane(totalStatusField);
					scrollPane.setPreferredSize(new Dimension(750, 200));
					statusDialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
					statusDialog.getContentPane().add(scrollPane, BorderLayout.NORTH);

					Box box = new Box(BoxLayout.Y_AXIS);

					// Add Iteration Status field
					iterationStatusField = new JTextField();
					box.add(iterationStatusField);

					// Iteration Progress Bar
					iterationProgressBar = new JProgressBar(0, 100);
					box.add(iterationProgressBar);

					// Total Progress Bar
					totalProgressBar = new JProgressBar(0, 1);
					box.add(totalProgressBar);

					statusDialog.getContentPane().add(box, BorderLayout.CENTER);

					// Add cancel button
					cancelButton = new JButton(new AbstractAction() {
						private static final long serialVersionUID = 1L;

						// Cancelling and then disposing also fires windowClosed, so cancel() runs
						// a second time through the listener.
						public void actionPerformed(ActionEvent e) {
							cancel();
							statusDialog.dispose();
						}
					});
					cancelButton.setText(MessageUtils
							.lookupMessage("action.networkReliabilityTest.button.cancellabel"));
					JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
					buttonPanel.add(cancelButton);
					statusDialog.getContentPane().add(buttonPanel, BorderLayout.SOUTH);

					// Only windowOpened and windowClosed do anything: the first shows the network
					// info dialog beside the status window, and the second stops the test.
					statusDialog.addWindowListener(new WindowListener() {

						@Override
						public void windowOpened(WindowEvent arg0) {
							if(ProductConfig.isLaptopEnabled())
							{
								if(null!=shinyNetworkInfoDialog)
								{
									shinyNetworkInfoDialog.setPreferredSize(new Dimension(500, 500));
									shinyNetworkInfoDialog.setLocationRelativeTo(statusDialog);
									shinyNetworkInfoDialog.pack();
									shinyNetworkInfoDialog.setVisible(true);
									shinyNetworkInfoDialog.toFront();
								}
							}
						}

						@Override
						public void windowIconified(WindowEvent arg0) {
						}

						@Override
						public void windowDeiconified(WindowEvent arg0) {
						}

						@Override
						public void windowDeactivated(WindowEvent arg0) {
						}

						@Override
						public void windowClosing(WindowEvent arg0) {
						}

						@Override
						public void windowClosed(WindowEvent arg0) {
							if(null!=shinyNetworkInfoDialog)
							{
							}

							// Closing the window any way, including the title bar under
							// DISPOSE_ON_CLOSE, stops the Task.
							cancel();
						}

						@Override
						public void windowActivated(WindowEvent arg0) {
						}
					});

					statusDialog.pack();
					statusDialog.setLocationRelativeTo(frame);
					statusDialog.setVisible(true);
				}
			});
		}

		/**
		 * Called from the Task constructor. If cancel already ran, the cancel is forwarded now.
		 */
		public void setTask(Task task) {
			this.task = task;
			if (cancel) {
				cancel();
			}
		}

		/**
		 * Sets the flag and then the Task's shutdown flag; the Task only sees it at its next
		 * check, so the current queue step may finish first.
		 */
		public void cancel() {
			this.cancel = true;
			if (task != null) {
				task.cancel();
			}
			swing(new Runnable() {
				public void run() {
					// Relabels the button only while its text is exactly "Cancel"; otherwise this
					// call hides the dialog.
					if (cancelButton.getText().equals("Cancel")) {
						cancelButton.setText(MessageUtils
								.lookupMessage("action.networkReliabilityTest.button.closelabel"));
					} else {
						statusDialog.setVisible(false);
					}
				}
			});
		}

		/**
		 * percentDone is on the 0 to 100 scale of the iteration progress bar.
		 */
		public void setIterationStatus(final String message, final int percentDone) {
			swing(new Runnable() {
				public void run() {
					iterationStatusField.setText(message);
					iterationProgressBar.setValue(percentDone);
				}
			});
		}

		/**
		 * Appends one line to the log and moves the total bar; the bar's maximum is reset on every
		 * call to totalIterations.
		 */
		public void addTotalStatus(final String message, final int currentIteration,
				final int totalIterations) {
			swing(new Runnable() {
				public void run() {
					int length = totalStatusField.getDocument().getLength();
					try {
						// A newline goes before each message except when currentIteration is 0, so
						// the header line starts the log without a blank line.
						totalStatusField.getDocument().insertString(length,
								(currentIteration == 0 ? "" : "\n") + message, null);
					} catch (BadLocationException e) {
						e.printStackTrace();
					}

					// When numIterations is -1 the bar's range becomes 0 to -1.
					totalProgressBar.setMinimum(0);
					totalProgressBar.setMaximum(totalIterations);
					totalProgressBar.setValue(currentIteration);
				}
			});
		}
	}

	/**
	 * Worker that runs the test loop, and at the same time listens for node connects and
	 * disconnects coming from the comm layer on other threads.
	 */
	private class Task implements Runnable, INodeConnectionListener {
		/**
		 * Set by cancel(), by run() when no sessions exist, and by the wait loop when every
		 * student has dropped out; checked after each step and on each poll.
		 */
		private boolean shutdown = false;

		private StatusDialog statusDialog;
		/**
		 * Working list of students queued in each step; shrinks as students disconnect and grows
		 * again when they reconnect.
		 */
		private List<String> studentNames = new ArrayList<String>();
		/**
		 * Fixed copy of the original selection; only these names can be re-added after a
		 * reconnect.
		 */
		private List<String> initialStudentNames = new ArrayList<String>();
		
		/**
		 * Filled by nodeConnected and drained by recoverDisconnectedDevicesTimeout.
		 */
		private List<INodeID> connectedNodeIDs = Collections.synchronizedList(new ArrayList<INodeID>());
		/**
		 * Filled by nodeDisconnected; read by the wait loop to drop students and by the recovery
		 * loop to count how many are still away.
		 */
		private List<String> removedStudentNames = Collections.synchronizedList(new ArrayList<String>());
		/**
		 * Maps node ids to user names; reverse lookups through getKeyByValue give the node to
		 * notify for a user.
		 */
		private Map<INodeID, String> studentsMap = Collections.synchronizedMap(new HashMap<INodeID, String>());

		private int numIterations;
		private ClassSession classSession;
		private int dataSize;
		private Boolean isArchived;
		private boolean saveToPortFolio;
		private String destinationFolder;
		
		// The main queue manager against which the tests are run
		private QueueManager queueMgr;

		/**
		 * Both name lists get their own copy of the selection, so changes to studentNames never
		 * touch the original selection.
		 */
		public Task(StatusDialog statusDialog,  List<String> selectedPersonsUnbiased,
				int numIterations, int dataSize, Boolean isArchived, ClassSession session, boolean saveToPortFolio, String destinationFolder) {
			this.statusDialog = statusDialog;
			this.studentNames.addAll(selectedPersonsUnbiased);
			this.initialStudentNames.addAll(selectedPersonsUnbiased);
			this.numIterations = numIterations;
			this.dataSize = dataSize;
			this.isArchived = isArchived;
			this.classSession = session;
			this.saveToPortFolio = saveToPortFolio;
			this.destinationFolder = destinationFolder;
			
			// Registering here means connect and disconnect events may arrive before run() has
			// started.
			CommProxyMux.getInstance().addNodeConnectionListener(this);
			
			// Must come last, so a cancel that is already pending reaches a fully built Task.
			statusDialog.setTask(this);
		}

		public void cancel() {
			this.shutdown = true;
		}

		/**
		 * Each iteration runs steps 1 to 6 in order. Any exception ends the whole test and is only
		 * printed, and the CSV is closed only on the normal path.
		 */
		public void run() {
			try {
				DBUSDeviceCode destinationDeviceCode = ClassSession.getCurrent().getPeriod()
						.getDeviceCode();
				DBUSDataType nspireDataType = TiCalc
						.getNspireDataType4NspireDeviceCode(destinationDeviceCode);
				String nSpireExtension = nspireDataType.getExtension();
				// On this device code the document keeps the "tmp" extension, and the extension
				// also becomes part of the device variable name in step 1.
				boolean isSE = destinationDeviceCode.equals(DBUSDeviceCode.UNIT_NSPIRE_SE);
				
				if (isSE) {
					nSpireExtension = "tmp";
				}
				SimpleDateFormat dateFormatFolder = new SimpleDateFormat("yyyyMMdd-HHmm");
				SimpleDateFormat dateFormatCSV = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a");
				Date d = new Date();

				queueMgr = classSession.getQueueManager();

				int queueElementId = 0;

				DecimalFormat df = new DecimalFormat("00000");
				// The timestamped folder receives the generated documents and all collected copies
				// for this run.
				File baseFolder = NavCompLocator.getInstance().getAppUtils().getDocumentsDirectory();
				File testFolder = new File(baseFolder, "NetworkReliabilityTest_"
						+ dateFormatFolder.format(d));
				testFolder.mkdir();
				File deviceFolder = testFolder;

				// Create the CSV file to hold the results
				File dstCsvFile = new File(
						NavCompLocator.getInstance().getAppUtils().getDocumentsDirectory(),
						"NetworkReliabilityTest_results.csv");
				// The existence check must come before the stream is opened, because opening in
				// append mode creates the file; the header row is written only for a new file.
				boolean dstFileExists = dstCsvFile.exists();
				FileOutputStream fos = new FileOutputStream(dstCsvFile, true);
				CsvPrintWriter csv = new CsvPrintWriter(fos, true);
				if ( !dstFileExists ){
					csv.printCell("TEST_START_TIME");
					csv.printCell("ITERATION");
					csv.printCell("NUM_STUDENTS");
					csv.printCell("DATA_SIZE");
					csv.printCell("TARGET_MEMORY");
					csv.printCell("HW_TYPE");
					csv.printCell("OS_NAME");
					csv.printCell("OS_ARCH");
					csv.printCell("OS_VERSION");
					csv.printCell("NUM_ITERATIONS");
					csv.printCell("DURATION");
					csv.printCell("NUM_CORRUPT");
					csv.printCell("NUM_MISSSING");
					csv.printCell("THINK_NOT_DELETED");
					csv.printCell("ACUTUAL_NOT_DELETED");
					csv.printRow();
				}
				// Record the OS information
				String osName = System.getProperty("os.name");
				// Read once per run and repeated on every CSV row.
				String osArch = System.getProperty("os.arch");
				String osVersion = System.getProperty("os.version");

				int cumulativeCorrupt = 0;
				int cumulativeMissing = 0;
				int cumulativeNotDeleted = 0;
				// A running mean kept as a long, so integer division truncates it on each update.
				long avgDuration = 0;
				// Starts at the extreme values so the first measured duration replaces both; if no
				// iteration completes, the summary prints these extreme values.
				long minDuration = Long.MAX_VALUE;
				long maxDuration = Long.MIN_VALUE;

				statusDialog.addTotalStatus("Iteration Results:", 0, numIterations);
				
				// Maps every current session's node to its user name, including users who were not
				// selected.
				List<UserSession> userSessions = new ArrayList<UserSession>();
				userSessions.addAll(classSession.getUserSessions());
				for (UserSession userSession : userSessions) {
					studentsMap.put(userSession.getNodeID(), userSession.getUserName());
				}
				
				// Selected students without a live session are dropped from the working list,
				// though they stay in initialStudentNames for a later reconnect.
				for (String studentName : initialStudentNames) {
					boolean found = false;
					for (UserSession userSession : userSessions) {
						if (studentName.equals(userSession.getUserName())) {
							found = true;
							break;
						}
					}
					if (found) {
						
					} else {
						studentNames.remove(studentName);
					}
				}
				
				// With no sessions the loop still creates the first document, then breaks at the
				// first shutdown check.
				if (userSessions.size() == 0) {
				  this.shutdown = true;
				}
				
				// Snapshot of the students queued in a step. studentNames can shrink during the
				// wait, and students who drop out then still count as failures.
				List<String> actubleExpectedStudentsToFinish = Collections.synchronizedList(new ArrayList<String>());
				for (int i = 0; i < numIterations; i++) {
					int iterationDataSize = dataSize;
					// Math.random()*1000 is floored to 2 and capped at 9216, so sizes fall in [2,
					// 1000); e.g. 0.0007 gives 0.7, which becomes 2.
					if (iterationDataSize < 0) {
						// Set a random size between 2 and 1000
						iterationDataSize = (int) (Math.min(9 * 1024, Math.max(2, Math
								.random() * 1000.0)));
					}

					// The local value shadows the field and only feeds the status line and the
					// TARGET_MEMORY column.
					boolean isArchived = (this.isArchived == null ? (Math.random() > 0.5) : this.isArchived);

					int iterationCorrupt = 0;
					int iterationMissing = 0;
					int iterationThinkNotDeleted = 0;
					int iterationActualNotDeleted = 0;
					statusDialog.setIterationStatus(MessageUtils.formatMessage(
							"action.networkReliabilityTest.iterationStatus.init", i + 1), 0);
					long startTime = System.currentTimeMillis();

					// ----------------------------------
					// Step 1: Create a random test document
					// ----------------------------------
					statusDialog.setIterationStatus(MessageUtils
							.formatMessage("action.networkReliabilityTest.iterationStatus.randomAppVar", i + 1), 5);
					// Zero-padded 1-based names, e.g. iteration index 0 gives "TEST00001".
					String deviceFileName = "TEST" + df.format(i+1);
					TokenString varNameAstiString = TiCalc.newTokenString(destinationDeviceCode,
							deviceFileName);
					
					File newAppVar = new File(deviceFolder, varNameAstiString.toAsciiSC() + "."
							+ nSpireExtension);
					// For this device code the variable name carries the extension, so the host
					// file name is the name as it stands.
					if (isSE) {
						varNameAstiString = TiCalc.newTokenString(destinationDeviceCode,
								deviceFileName + "." + nSpireExtension);
						newAppVar = new File(deviceFolder, varNameAstiString.toAsciiSC());
					}

					// Saving new random document
					createRandomNSpireDoc(newAppVar, destinationDeviceCode, varNameAstiString, iterationDataSize);

					// The shutdown checks sit between steps, so a cancel never leaves a step half
					// queued.
					if (this.shutdown) {
						break;
					}

					// Cleared before each step so that each count only covers the students queued
					// in that step.
					actubleExpectedStudentsToFinish.clear();
					// ----------------------------------
					// Step 2a: Send it to the students
					// ----------------------------------
					statusDialog.setIterationStatus(MessageUtils.formatMessage(
							"action.networkReliabilityTest.iterationStatus.sending", new Object[] { i + 1, varNameAstiString }), 25);

					// The same document goes to every student in studentNames through one queue
					// element.
					List testFiles = Arrays.asList(new File[] { newAppVar });
					SendableToClassList sendableToClassList = new SendableToClassList(testFiles,
							period);
					//add to the list only students which are on the studentList list AND on the ParticipantPickerPanel list 
					if (studentNames.size()>0)
					{
						// The snapshot is taken before queuing, so students dropped during the
						// wait still count as missing.
						actubleExpectedStudentsToFinish.addAll(studentNames);
						ParticipantQueueItem[] items = queueMgr.addToQueue(sendableToClassList,
								studentNames, true, destinationFolder);

						// Wait for completion of the send command
						queueElementId = items[0].getQueueElementId();
						// items[0] gives the shared queue element id for the whole batch.
						waitForQueueElementCompletion(queueElementId, items);
						// Every queued student whose status is not 1 adds one to the missing
						// count.
						iterationMissing += ensureAllState(queueElementId, actubleExpectedStudentsToFinish, 1);
					}

					if (this.shutdown) {
						break;
					}

					actubleExpectedStudentsToFinish.clear();
					// ----------------------------------
					// Step 2b: Collect it from the students
					// ----------------------------------
					statusDialog.setIterationStatus(MessageUtils.formatMessage(
							"action.networkReliabilityTest.iterationStatus.sending", new Object[] { i + 1, varNameAstiString }), 45);
					DeviceFileSelection sendableToNspire = new DeviceFileSelection(
							nspireDataType, varNameAstiString);

					// The {n} placeholders are filled in by the queue manager when it names each
					// collected file.
					String retrievePath4NSpire = testFolder.getAbsolutePath() + File.separator
							+ "{2}-{0}.{4}";
					
					//add to the list only students which are on the studentList list AND on the ParticipantPickerPanel list 
					if (studentNames.size()>0)
					{
						actubleExpectedStudentsToFinish.addAll(studentNames);
						ParticipantQueueItem[] items = queueMgr.addToQueue(sendableToNspire,
								studentNames, retrievePath4NSpire, true, destinationFolder);

						// Wait for completion of the collect command
						queueElementId = items[0].getQueueElementId();
						ClassQueueHistoryElement elem = null; 
						// The history element exists as soon as addToQueue returns, so the
						// portfolio name can be set before the collect finishes.
						if (saveToPortFolio){
							elem = NavCompLocator.getInstance().getHostModelManager()
								.getClassQueueHistoryModel().findByElementId(queueElementId);
							if(elem.getAction() == 1){
								elem.setDefaultPortfolioName();
							}					
						}

						// With portfolio saving on, the wait runs once on the element already
						// fetched and then again through the id lookup below.
						if ( elem != null ){
							waitForQueueElementCompletion( elem, items);
						}
						
						waitForQueueElementCompletion(queueElementId, items);
						iterationMissing += ensureAllState(queueElementId, actubleExpectedStudentsToFinish, 1);
					}

					if (this.shutdown) {
						break;
					}

					actubleExpectedStudentsToFinish.clear();
					// ----------------------------------
					// Step 3: Delete it on handhelds
					// ----------------------------------
					statusDialog.setIterationStatus(MessageUtils.formatMessage(
							"action.networkReliabilityTest.iterationStatus.deleting", new Object[] { i + 1, varNameAstiString }), 80);
					
					//add to the list only students which are on the studentList list AND on the ParticipantPickerPanel list 
					if(studentNames.size()>0)
					{
						// The delete step uses the collect selection but no retrieve path.
						actubleExpectedStudentsToFinish.addAll(studentNames);
						ParticipantQueueItem[] items = queueMgr.addToQueue(sendableToNspire,
								studentNames, true, destinationFolder);

						// Wait for completion of the delete command
						queueElementId = items[0].getQueueElementId();
						waitForQueueElementCompletion(queueElementId, items);
						// A student whose delete did not reach status 1 counts as "think not
						// deleted", since the host did not see the delete succeed.
						iterationThinkNotDeleted += ensureAllState(queueElementId, actubleExpectedStudentsToFinish, 1);
					}

					if (this.shutdown) {
						break;
					}

					actubleExpectedStudentsToFinish.clear();
					// ----------------------------------
					// Step 4: Collect it again
					// ----------------------------------
					statusDialog.setIterationStatus(MessageUtils.formatMessage(
							"action.networkReliabilityTest.iterationStatus.recollecting", new Object[] { i + 1, varNameAstiString }), 90);

					// The "NotDeleted_" prefix keeps files returned by the re-collect apart from
					// the step 2b copies.
					retrievePath4NSpire = testFolder.getAbsolutePath() + File.separator
							+ "NotDeleted_{2}-{0}.{4}";
					//add to the list only students which are on the studentList list AND on the ParticipantPickerPanel list
					if (studentNames.size()>0)
					{
						// No status check follows this step; step 5 reads the outcome from the
						// history element instead.
						actubleExpectedStudentsToFinish.addAll(studentNames);
						ParticipantQueueItem[] items = queueMgr.addToQueue(sendableToNspire,
								studentNames, retrievePath4NSpire, true, destinationFolder);
	
						queueElementId = items[0].getQueueElementId();
						waitForQueueElementCompletion(queueElementId, items);
					}

					if (this.shutdown) {
						break;
					}
					// --------------------------------------------------
					// Step 5: Count the files that were collected although deleted
					// --------------------------------------------------
					statusDialog.setIterationStatus(MessageUtils.formatMessage(
							"action.networkReliabilityTest.iterationStatus.ensuring", new Object[] { i + 1 }),
							99);

					// queueElementId still holds the re-collect element. If nothing was queued in
					// step 4 the snapshot list is empty, so nothing is counted.
					ClassQueueHistoryElement elem = NavCompLocator.getInstance().getHostModelManager()
							.getClassQueueHistoryModel().findByElementId(queueElementId);

					// A successful collect (status 1) after the delete means the file was still on
					// that handheld.
					for (int j = 0; j < actubleExpectedStudentsToFinish.size(); j++) {
						if(elem.getUserStatus(actubleExpectedStudentsToFinish.get(j)) == 1){
							iterationActualNotDeleted++;
						}
					}
					if (this.shutdown) {
						break;
					}
					// Runs after every iteration: it waits for disconnected students to come back
					// and drops those who do not before the next iteration.
					recoverDisconnectedDevicesTimeout();

					long sendDuration = System.currentTimeMillis() - startTime;
					// Incremental mean: with i = 1, a previous average of 4000 and a new 6000,
					// this gives (4000 + 6000) / 2 = 5000.
					avgDuration = (avgDuration * i + sendDuration) / (i + 1);
					minDuration = Math.min(minDuration, sendDuration);
					maxDuration = Math.max(maxDuration, sendDuration);
					statusDialog
							.addTotalStatus("Iteration " + (i + 1) + ": dataSize=" + iterationDataSize
									+ " isArchived=" + isArchived + " corrupt=" + iterationCorrupt
									+ "  missing=" + iterationMissing + "  thinkNotDeleted="
									+ iterationThinkNotDeleted + "  actualNotDeleted="
									+ iterationActualNotDeleted + "  Duration="+sendDuration+"ms",
									i + 1, numIterations);
				
					// Step 6: Record duration and results

					csv.printCell(dateFormatCSV.format(d));//TEST_START_TIME
					// ITERATION is 0-based here, while the status text numbers iterations from 1.
					csv.printCell(i);//ITERATION
					csv.printCell(studentNames.size());//NUM_STUDENTS
					csv.printCell(iterationDataSize);//DATA_SIZE
					csv.printCell((isArchived?"ARCHIVE":"RAM"));//TARGET_MEMORY
					// Constant value written in every row.
					csv.printCell("1");//HW_TYPE
					csv.printCell(osName);//OS_NAME
					csv.printCell(osArch);//OS_ARCH
					csv.printCell(osVersion);//OS_VERSION
					csv.printCell(numIterations);//NUM_ITERATIONS
					csv.printCell(sendDuration);//DURATION
					csv.printCell(iterationCorrupt);//NUM_CORRUPT
					csv.printCell(iterationMissing);//NUM_MISSSING
					csv.printCell(iterationThinkNotDeleted);//THINK_NOT_DELETED
					csv.printCell(iterationActualNotDeleted);//ACUTUAL_NOT_DELETED
					csv.printRow();

					cumulativeCorrupt += iterationCorrupt;
					cumulativeMissing += iterationMissing;
					cumulativeNotDeleted += iterationActualNotDeleted;
					statusDialog.setIterationStatus("Iteration: " + (i + 1) + " - Done", 100);

					// Clearing the history after each iteration keeps the id lookups limited to
					// the current iteration's elements.
					NavCompLocator.getInstance()
							.getHostModelManager().getClassQueueHistoryModel().clearQueueHistory();
					
					statusDialog.setIterationStatus("Iteration: " + (i + 1) + " - Done - Deleted Class Record", 100);
					
					// Adds an empty row after each completed iteration in the laptop-only dialog.
					if(null != shinyNetworkInfoDialog)
					{
						shinyNetworkInfoDialog.addEmptyRow();
					}
				}

				// Printed only after the loop ends, including when it ended early through a break.
				statusDialog.addTotalStatus("Quickest=" + minDuration + "ms  Slowest=" + maxDuration
						+ "ms  Average=" + avgDuration + "ms", numIterations, numIterations);

				// File.delete removes a directory only when it is empty, so the folder stays
				// whenever any collected files are in it.
				if (!testFolder.delete()) {
				}

				csv.close();

				if(null != shinyNetworkInfoDialog)
				{
					shinyNetworkInfoDialog.done();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Polls every 200 ms for up to 900 rounds. It re-adds selected students whose nodes have
		 * connected and stops early once no recorded disconnection is left. The do-while always
		 * runs at least once, so every iteration costs at least 200 ms even with no disconnects.
		 */
		private void recoverDisconnectedDevicesTimeout() {
			List<INodeID> nodesToRemove = new ArrayList<INodeID>();
			String idForReconnectedNodeID;
			// Counts 200 ms polls, not seconds, despite its name.
			int timeOutCounterPerSecond = 0;
			int dissconnectedNodeNumber;
			// The count is taken once here and afterwards only lowered when a recorded student
			// reconnects; new disconnects during the wait do not raise it.
			synchronized (removedStudentNames) {
				dissconnectedNodeNumber = removedStudentNames.size();
			}
			logger.info("Enter in recovering connections state");
			// Reconnected users can come back under a node id the map has not seen, so the
			// sessions are rescanned on each round.
			do {
				List<UserSession> userSessions = new ArrayList<UserSession>();
				userSessions.addAll(classSession.getUserSessions());
				// Only students from the original selection are mapped, and an existing mapping
				// for a node is never replaced.
				for (UserSession userSession : userSessions) {
					if ((initialStudentNames.contains(userSession.getUserName()) && !studentsMap
							.containsKey(userSession.getNodeID()))) {
						studentsMap.put(userSession.getNodeID(), userSession.getUserName());

					}
				}

				idForReconnectedNodeID = "";
				// The lock is held for the whole scan, so nodeConnected waits until the scan ends.
				synchronized (connectedNodeIDs) {
					for (INodeID iNodeID : connectedNodeIDs) {

						synchronized (this) {
							String userName = studentsMap.get(iNodeID);
							// if we have then add it to the list
							if (studentsMap.containsKey(iNodeID)) {
								// check if the user is already on the NRT list
								if (!studentNames.contains(userName))
								{	logger.info("User " + userName + " was added to NRT");
									studentNames.add(userName);
								} else {
									logger.info("User "	+ userName + " was alredy on NRT (Disconnected and connected on recovering time)");
								}

								// Removal is deferred, since removing from connectedNodeIDs while
								// iterating it would throw ConcurrentModificationException.
								nodesToRemove.add(iNodeID);
								synchronized (removedStudentNames) {
									if (removedStudentNames.contains(userName)) {
										logger.info("This user was removed from removedStudentNames list: "	+ userName);
										removedStudentNames.remove(userName);
										dissconnectedNodeNumber = removedStudentNames.size();
									} else {
										logger.info("This user was not logged from the beginning of the test or it was disconnected in a previous iteration");
									}
								}
							}
						}
					}
				}
				for (INodeID iNodeID : nodesToRemove) {
					logger.info("Removing NodeID from connectedNodeIDs: "	+ iNodeID.toString());
					synchronized (connectedNodeIDs) {
						connectedNodeIDs.remove(iNodeID);
					}
				}

				// Node ids with no mapped student are never collected here, so they stay in
				// connectedNodeIDs for later rounds.
				nodesToRemove.clear();
				try {
					// sleep for 200ms
					Thread.sleep(200);
					timeOutCounterPerSecond++;
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// give up after 900 polls of 200ms (3 minutes)
			} while (dissconnectedNodeNumber > 0 && timeOutCounterPerSecond < 60 * 15);
			logger.info("Exiting from recovering connections state");

			// The names are copied under the lock and studentNames is edited outside it, so the
			// lock is held only briefly.
			List<String> removeNamesFromListRef = new ArrayList<String>();
			synchronized (removedStudentNames) {
				removeNamesFromListRef.addAll(removedStudentNames);
			}
			// Students still away after the timeout are dropped from studentNames for later
			// iterations, and recovery starts empty next time.
			if (removeNamesFromListRef.size() > 0) {
				for (String userName : removeNamesFromListRef) {
					logger.info("Removing " + userName	+ " from NRT after recover timeout");
					studentNames.remove(userName);
				}
			}
			// Clearing the names means a student must disconnect again to be counted in the next
			// recovery.
			synchronized (removedStudentNames) {
				removedStudentNames.clear();
			}
		}

		/**
		 * Polls every 200 ms until the element's state is 2 or shutdown is set; there is no other
		 * exit. On each poll, selected students who have disconnected are dropped from the run.
		 * Every 200 polls (about 40 s) students not yet at transfer status 1 are nudged with a
		 * pending-items notification.
		 */
		private void waitForQueueElementCompletion(ClassQueueHistoryElement element, ParticipantQueueItem items[]) throws InterruptedException {
			int waitIntervalCount = 0;

			// Sleeping before the first check gives the queue time to start before its state is
			// read.
			do {
				Thread.sleep(200);
				// Only students still in studentNames are dropped, so each disconnected student is
				// handled once, while staying in removedStudentNames for the recovery step.
				for (ParticipantQueueItem student : items) {
					synchronized (removedStudentNames) {
						if (removedStudentNames.contains(student.getUsername()) && studentNames.contains(student.getUsername())) {

							studentNames.remove(student.getUsername());
							// An item that already reached transfer status 1 stays in its queue;
							// only unfinished items are removed.
							if ((student.getTransferStatus() != 1)) {
								queueMgr.getQueue(student.getUsername()).remove(student, -1);
								logger.severe("User " + student.getUsername() + " was removed from the queue on network reliability test");
							}
							// With nobody left to test, the whole run stops; the check below then
							// ends this wait too.
							if (studentNames.size() == 0) {
								logger.severe("Due to disconnected devices/no students in the list Network Reliability Test will stop");
								this.shutdown = true;
							}
						}
					}
				}

				if (this.shutdown) {
					break;
				}
				
				// State 2 is the value this loop treats as the element having finished.
				if (element.getState() == 2){
					logger.info("ClassQueueHistoryElement has end correctly. STATE HISTORY");
					break;
				}

				waitIntervalCount++;
				// 200 polls of 200 ms gives about 40 s between notification rounds.
				if ((waitIntervalCount == 200) ){
					for (ParticipantQueueItem cm : items) {
						int transferStatus = cm.getTransferStatus();
						
						if (transferStatus != 1){
							logger.info("SendPendingQueueItemsNotification Manually on NRT for user: "+cm.getUsername());
							
							// A notification is sent only when the user's queue still has pending
							// items; the node comes from a reverse lookup in studentsMap.
							if (classSession.getQueueManager().getQueue(cm.getUsername()).getLength() != 0){
								NavNetCommProxy.getInstance().sendPendingQueuedItemsNotification(getKeyByValue(studentsMap, cm.getUsername()));
							}
							
						}
					}
					// Reset the interval counter after sending the notifications
					waitIntervalCount = 0;
				}
			} while(true);
		}
		
		/**
		 * Linear scan that returns the first node mapped to value, or null if none; value must be
		 * non-null.
		 */
		public INodeID getKeyByValue(Map<INodeID, String> studentMap, String value) {
		    for (Map.Entry<INodeID, String> stringINodeIDEntry : studentMap.entrySet()) {
		        if (value.equals(stringINodeIDEntry.getValue())) {
		            return stringINodeIDEntry.getKey();
		        }
		    }
		    return null;
		}

		/**
		 * Looks the element up in the class queue history model by id, then waits on it like the
		 * overload above.
		 */
		private void waitForQueueElementCompletion(int queueElementId, ParticipantQueueItem items[])
				throws Exception {
			waitForQueueElementCompletion(NavCompLocator.getInstance().getHostModelManager()
					.getClassQueueHistoryModel().findByElementId(queueElementId), items);
		}

		/**
		 * Counts the students in the list whose status on the element differs from state; an empty
		 * list gives 0.
		 */
		private int ensureAllState(int queueElementId, List<String> actubleExpectedStudentsToFinish, int state) throws Exception{
			int maxNumFailures = 0;

			ClassQueueHistoryElement element = NavCompLocator.getInstance().getHostModelManager()
					.getClassQueueHistoryModel().findByElementId(queueElementId);
			// Statuses are read by user name, so the list must hold the same names that were
			// queued.
			for (int j = 0; j < actubleExpectedStudentsToFinish.size(); j++) {
				if(element.getUserStatus(actubleExpectedStudentsToFinish.get(j)) != state){
					maxNumFailures++;
				}
			}
			
			return maxNumFailures;
		}

		/**
		 * Called on a comm thread. Duplicates are skipped, so a node that reconnects several times
		 * between iterations is handled once.
		 */
		@Override
		public void nodeConnected(INodeID nodeID) {
			synchronized (connectedNodeIDs) {
				if (!connectedNodeIDs.contains(nodeID)) {
					connectedNodeIDs.add(nodeID);
				}
			}

		}

		/**
		 * Called on a comm thread. The name comes from studentsMap, so a node that was never
		 * mapped is recorded as null.
		 */
		@Override
		public void nodeDisconnected(INodeID nodeID) {
			String userName = studentsMap.get(nodeID);
			synchronized (removedStudentNames) {
				if (!removedStudentNames.contains(userName)) {
					removedStudentNames.add(userName);
				}
			}
		}
	}

	/**
	 * First wizard page. Its getResult map is the results[0] that actionPerformed parses.
	 */
	private class TestOptionsPanel extends SimpleWizardPanel {
		private static final long serialVersionUID = 1L;

		private JTextField numItField;
		private JTextField varSizeField;
		private JComboBox memTypeField;
		
		private JCheckBox saveToPortfolioCheck;
		private HandheldFolderComboBox handheldFolderCombo;
		private JLabel handheldFolderLabel;

		public TestOptionsPanel() {
			// Five rows of label and control pairs; the portfolio checkbox row uses an empty label
			// as a spacer.
			JPanel panel = new JPanel(new GridLayout(5,2, 10, 10));
						
			panel.add(new JLabel(MessageUtils
					.lookupMessage("action.networkReliabilityTest.iterations"),
					JLabel.RIGHT));
			// Free text, so actionPerformed has to handle "Random" and unparsable input itself.
			numItField = new JTextField("5");
			panel.add(numItField);

			panel.add(new JLabel(MessageUtils
					.lookupMessage("action.networkReliabilityTest.dataSize"),
					JLabel.RIGHT));
			// The default data size of 10240 is above the 9216 cap, but that cap only applies to
			// sizes chosen at random.
			varSizeField = new JTextField("10240");
			panel.add(varSizeField);

			panel.add(new JLabel("action.networkReliabilityTest.targetMemory",
					JLabel.RIGHT));
			// These item strings are the ones actionPerformed compares against, ignoring case.
			memTypeField = new JComboBox(new Object[] { "RAM", "Archive",
					"Random" });
			panel.add(memTypeField);
			
			// A single shared combo instance is refreshed so its folder list is current each time
			// the page is built.
			handheldFolderCombo = HandheldFolderComboBox.getInstance();
			handheldFolderCombo.refreshList();
			handheldFolderLabel = new JLabel(MessageUtils.lookupMessage("sendWizard.handheldFolder.text"));
			handheldFolderLabel.setLabelFor(handheldFolderCombo);
			handheldFolderLabel.setDisplayedMnemonic(MessageUtils.lookupMessage("sendWizard.handheldFolder.mnemonic").charAt(0));			
			panel.add(handheldFolderLabel);
			panel.add(handheldFolderCombo);
			
			panel.add(new JLabel());
			saveToPortfolioCheck= new JCheckBox("Save to Portfolio");
			panel.add(saveToPortfolioCheck);			
			
			add(panel, BorderLayout.CENTER);
		}

		/**
		 * The memory type goes into the map as the selected item, which is one of the strings
		 * above.
		 */
		public Object getResult() throws CantContinueException {

			HashMap result = new HashMap();
			result.put(NUM_IT, numItField.getText());
			result.put(DATA_SIZE, varSizeField.getText());
			result.put(MEM_TYPE, memTypeField.getSelectedItem());
			// Stored as a Boolean object because actionPerformed casts this entry to Boolean.
			result.put(SAVE_TO_PORTFOLIO, new Boolean(saveToPortfolioCheck.isSelected()));
			result.put(DESTINATION_FOLDER, HandheldFolderComboBox.toPathOnDevice(handheldFolderCombo.getDestinationFolder()));
			return result;
		}

		public String getTitle() {
			return "Test Options";
		}

		/**
		 * Focusing the iterations field enables the wizard's Next button.
		 */
		public void setWizard(final SimpleWizardDialog wizard) {
			numItField.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					wizard.setNextEnabled(true);
				}
			});

		}

		/**
		 * The page never blocks progress; invalid values are resolved later by actionPerformed.
		 */
		public boolean canContinue() {
			return true;
		}
	}
}
