/*
 * Builds a Swing dialog for hosting a test class session: the host types a class name, keeps a
 * roster of user names and passwords, and presses START to register listeners on the comm proxy
 * and open a session whose Authenticator checks logins against that roster. The roster is held
 * twice, as usersMap (name to password) and as display strings in listModel, and the Authenticator
 * finds rows by rebuilding the exact string "-name [password]", so the two must stay in step.
 * Logged-in nodes are tracked in users, which the response listener reads to map a node back to a
 * student before handing the answer off on a new thread. Files sent by devices without a prompt
 * are copied under the application documents folder after a path check. START must run before
 * STOP, since comm is only assigned in START.
 */
package com.ti.et.phoenix.network.testapp;

import com.ti.et.assessment.Participant;
import com.ti.et.education.commproxy.IAuthenticator;
import com.ti.et.education.commproxy.ICommProxy;
import com.ti.et.education.commproxy.INodeID;
import com.ti.et.education.commproxy.INodeRequestListener;
import com.ti.et.education.commproxy.IResponseChangeListener;
import com.ti.et.education.commproxy.events.NodeRequestEvent;
import com.ti.et.education.commproxy.events.UnpromptedSendEvent;
import com.ti.et.phoenix.network.Network;
import com.ti.et.phoenix.network.ShinyCommproxyAvailabilityListener;
import com.ti.et.phoenix.utils.PlatformManagement;
import com.ti.et.reviewws.ActivityDocumentModel;
import com.ti.et.reviewws.ReviewWSAPI;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public class HostTestAppGui {
	
	/**
	 * Comm proxy assigned in START and used again by STOP; STOP is disabled until START has run,
	 * which keeps this from being read while still null.
	 */
	private ICommProxy comm;
	private Network network;
	/**
	 * Maps each logged-in node to its user name; login and logout lock on this map while changing
	 * it, and the response listener reads it to turn a node into a student name.
	 */
	private Map<INodeID, String> users;
	
	private ShinyCommproxyAvailabilityListener shinyCommproxyAvailabilityListener;
	private ResponseChangeListener responseChangeListener;
	private NodeRequestListener nodeRequestListener;
	
	/**
	 * Chunk size in bytes (16 KiB) for copying a file received through an unprompted send.
	 */
	private final static int BUFFER_SIZE = 16384;

	private JList list;
	private DefaultListModel listModel;
	
	/**
	 * Roster from user name to password; the name is the key, so ADD refuses a name already
	 * present. Being a TreeMap, the key set that REMOVE logs comes out sorted by name.
	 */
	private Map<String, String> usersMap;
	private String hostClassText;
	/**
	 * Set by BROWSE from the chooser's selection and checked by SEND for null and existence before
	 * it is queued.
	 */
	private File sendedFile = new File("");
	private JFileChooser fc = new JFileChooser();
	/**
	 * Files accepted by SEND; COLLECT only logs this list.
	 */
	private List <File> collectList;
	
	private final static Logger LOGGER = Logger.getLogger("HostTestAppGui");
	
	private JDialog dialog;
	
	//--- Variable Declaration
	private JTextField hostClass;
	private JTextField userField;
	private JTextField passwordField;
	
	private JButton startButton;
	private JButton stopButton;
	private JButton addButton;
	private JButton removeButton;
	private JButton sendButton;
	private JButton collectButton;
	private JLabel sendLabel;
	private JButton browseButton;
	
	private JTextArea textArea;
	private JScrollPane listScrollPane;
	//---------------------------------------------------------------------------------------------
	//--- Public Constructor
	//---------------------------------------------------------------------------------------------
	public HostTestAppGui(JFrame frame) {
		// The roster map, list model and scroll pane are created before the dialog, because
		// HostTestAppDialog's constructor places listScrollPane into its layout.
		this.usersMap = new TreeMap<String, String>();
		
		listModel = new DefaultListModel();
		list = new JList(listModel);
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list.setSelectedIndex(0);
		list.setVisibleRowCount(5);
		listScrollPane = new JScrollPane(list);
		collectList = new LinkedList<File>();
		
		dialog = new HostTestAppDialog(frame);
		
		users = new HashMap<INodeID, String>();
		
		// Listener instances are created once and reused, so STOP removes the very objects that
		// START added.
		this.shinyCommproxyAvailabilityListener = new ShinyCommproxyAvailabilityListener();
		this.responseChangeListener = new ResponseChangeListener();
		this.nodeRequestListener = new NodeRequestListener();
		 
	}//end public HostTestAppGui(JFrame)
	//---------------------------------------------------------------------------------------------
	//--- Public Methods
	//---------------------------------------------------------------------------------------------
	public void showHostTestAppDialog(){
		// Shows the dialog built in the constructor; closing it disposes it, as set by
		// DISPOSE_ON_CLOSE.
		dialog.setVisible(true);
	}//end public void showHostTestAppDialog()
	//---------------------------------------------------------------------------------------------
	//--- Sub Classes
	//---------------------------------------------------------------------------------------------
	private class HostTestAppDialog extends JDialog {
		private static final long serialVersionUID = 1L;
		
		/**
		 * Lays out four titled panels in the header grid (class name with START/STOP, roster with
		 * ADD/REMOVE, file path with BROWSE/SEND/COLLECT, and the student name and password
		 * fields) above a log area in the center, and assigns the outer class's widget fields that
		 * the actions read.
		 */
		private HostTestAppDialog (JFrame frame) {
			super(frame, "Host Test App");
			
			JComponent contentPane =(JComponent)getContentPane();
			//--- Panels
			JPanel headerPanel = new JPanel(new GridLayout(2,0,0,5));
			JPanel centerPanel = new JPanel(new GridLayout(1,0,0, 5));
			
			JPanel hostClassPanel;
			JPanel classRosterPanel;
			JPanel classFilesPanel;
			JPanel userPanel;
			JPanel logAreaPanel;
			//--- Borders
			contentPane.setBorder(new EmptyBorder(5,5,5,5));
			contentPane.setLayout(new BorderLayout(5,5));
			contentPane.add(headerPanel, BorderLayout.NORTH);
			contentPane.add(centerPanel, BorderLayout.CENTER);
			
			//------------------------------------
			//--- Panel Host Class
			//------------------------------------
			hostClassPanel = new JPanel(new GridLayout(2,0,0,5));
			hostClassPanel.setBorder(BorderFactory.createCompoundBorder(
					BorderFactory.createTitledBorder("Class"),
					BorderFactory.createEmptyBorder(5, 5, 5, 5)));
			
			JPanel hostClassStatus = new JPanel(new GridLayout(0,2,0,5));
			hostClass = new JTextField();
			Dimension dim = hostClass.getPreferredSize();
			// Widens the class-name field's preferred size to 300 pixels while keeping its default
			// height.
			dim.width=300;
			hostClass.setPreferredSize(dim);
			
			startButton = new JButton();
			stopButton = new JButton();
			startButton.setAction(new startAction());
			stopButton.setAction(new stopAction());
			// STOP starts disabled; START and STOP toggle each other, so a session can only be
			// ended after one has been started.
			stopButton.setEnabled(false);
			hostClassStatus.add(startButton);
			hostClassStatus.add(stopButton);
			
			// hostClassPanel uses GridLayout, which ignores the BorderLayout constraints, so the
			// field and the button row simply fill its two rows in order.
			hostClassPanel.add(hostClass, BorderLayout.CENTER);
			hostClassPanel.add(hostClassStatus, BorderLayout.EAST);
			
			// headerPanel has two rows and as many columns as needed, so the four panels added to
			// it form a 2x2 grid.
			headerPanel.add(hostClassPanel);
			//------------------------------------
			//--- Panel Class Roster
			//------------------------------------
			classRosterPanel = new JPanel(new BorderLayout());
			classRosterPanel.setBorder(BorderFactory.createCompoundBorder(
					BorderFactory.createTitledBorder("Class Roster"),
					BorderFactory.createEmptyBorder(5,5,5,5)));
			JPanel classRosterOptions = new JPanel(new GridLayout(3,0,0,5));
			addButton = new JButton();
			removeButton = new JButton();
			addButton.setAction(new addAction());
			removeButton.setAction(new removeAction());
			// REMOVE stays disabled until ADD inserts a row, so a selected row exists when it is
			// first used.
			removeButton.setEnabled(false);
			classRosterOptions.add(addButton);
			classRosterOptions.add(removeButton);
			classRosterPanel.add(listScrollPane, BorderLayout.CENTER);
			classRosterPanel.add(classRosterOptions, BorderLayout.EAST);
			headerPanel.add(classRosterPanel);
			//------------------------------------
			//--- Panel Class Files
			//------------------------------------
			classFilesPanel = new JPanel(new GridLayout(3, 0, 0, 5));
			classFilesPanel.setBorder(BorderFactory.createCompoundBorder(
					BorderFactory.createTitledBorder("Class Files"),
					BorderFactory.createEmptyBorder(5, 5, 5, 5)));
			JPanel fileSelectionPanel = new JPanel(new GridLayout(0,2,0,5));			
			sendLabel = new JLabel("Path: Empty");						
			sendButton = new JButton();
			sendButton.setAction(new sendAction());
			browseButton = new JButton();	
			browseButton.setAction(new browseAction());
			collectButton = new JButton();
			collectButton.setAction(new collectAction());			
			classFilesPanel.add(sendLabel);			
			classFilesPanel.add(browseButton);
			fileSelectionPanel.add(sendButton);
			fileSelectionPanel.add(collectButton);
			fileSelectionPanel.add(collectButton);
			classFilesPanel.add(fileSelectionPanel);
			headerPanel.add(classFilesPanel);
			//------------------------------------
			//--- Panel Add a Student
			//------------------------------------
			userPanel = new JPanel(new GridLayout(2,0,0,5));
			userPanel.setBorder(BorderFactory.createCompoundBorder(
					BorderFactory.createTitledBorder("Add a Student"),
					BorderFactory.createEmptyBorder(5, 5, 5, 5)));
			userField = new JTextField();
			JLabel usuario = new JLabel("UserName: ");
			passwordField = new JTextField();
			JLabel contrasena = new JLabel("Password: ");
			usuario.setHorizontalAlignment(SwingConstants.RIGHT);
			contrasena.setHorizontalAlignment(SwingConstants.RIGHT);
			userPanel.add(usuario);
			userPanel.add(userField);
			userPanel.add(contrasena);
			userPanel.add(passwordField);
			headerPanel.add(userPanel);
			//------------------------------------
			//--- Panel Log Area
			//------------------------------------
			logAreaPanel = centerPanel;
			logAreaPanel.setBorder(BorderFactory.createCompoundBorder(
					BorderFactory.createTitledBorder("***LOG AREA***"),
					BorderFactory.createEmptyBorder(5, 5, 5, 5)));
			textArea = new JTextArea();			
			logAreaPanel.add(new JScrollPane(textArea));
			//--- Pack
			setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			pack();
			
			// Centers the dialog over the owning frame after pack has given it its size.
			setLocationRelativeTo(frame);
		}//end private HostTestAppDialog(JFrame)
		//-----------------------------------------------------------------------------------------
	}//end private class HostTestAppDialog extends JDialog
	//---------------------------------------------------------------------------------------------
	/*************************************************************************************************
	*	Action called when "START" button is clicked
	*************************************************************************************************/
	//---------------------------------------------------------------------------------------------
	private class startAction extends AbstractAction {
		private static final long serialVersionUID = 1L;

		public startAction() {
			this.putValue(Action.NAME, "START");
		}//end public startAction()	
		/**
		 * The class name is locked by disabling its field, since the Authenticator reads the
		 * session name from that field live. Listeners are attached to Network and to the comm
		 * proxy before startClassSession, so they are in place for the session's first events.
		 */
		public void actionPerformed(ActionEvent e) {
			hostClassText = hostClass.getText();
			LOGGER.info("actionPerformed==> START " + hostClassText);
			stopButton.setEnabled(true);
			startButton.setEnabled(false);
			hostClass.setEnabled(false);
			
			network = Network.getInstance();
			network.addNspireNetworkInterfaceAvailabilityListener(shinyCommproxyAvailabilityListener);
			comm = Network.getInstance().getCommProxy();
			
			comm.addReponseChangeListener(responseChangeListener);
			comm.addNodeRequestListener(nodeRequestListener);
			// A new Authenticator per session; it holds no state of its own and reads usersMap,
			// users, hostClass and stopButton from the outer instance.
			comm.startClassSession(new Authenticator());
			
			
		}//end public void actionPerformed(ActionEvent)	
	}//end private class startAction extends AbstractAction
	//---------------------------------------------------------------------------------------------
	/*************************************************************************************************
	*	Action called when "STOP" button is clicked
	*************************************************************************************************/
	//---------------------------------------------------------------------------------------------
	private class stopAction extends AbstractAction {
		private static final long serialVersionUID = 1L;

		public stopAction() {
			this.putValue(Action.NAME, "STOP");
		}//end public stopAction()	
		/**
		 * Reverses START: the buttons and class field return to their idle state, and the same
		 * response and node-request listener objects are removed before the session is ended.
		 */
		public void actionPerformed(ActionEvent e) {
			hostClassText = hostClass.getText();
			LOGGER.info("actionPerformed==> STOP " + hostClassText);
			stopButton.setEnabled(false);
			startButton.setEnabled(true);
			hostClass.setEnabled(true);
			
			comm.removeReponseChangeListener(responseChangeListener);
			comm.removeNodeRequestListener(nodeRequestListener);
			comm.endClassSession();
		}//end public void actionPerformed(ActionEvent)
	}//end private class stopAction extends AbstractAction
	//---------------------------------------------------------------------------------------------
	/*************************************************************************************************
	*	Action called when "ADD" button is clicked
	*************************************************************************************************/
	//---------------------------------------------------------------------------------------------
	private class addAction extends AbstractAction {
		private static final long serialVersionUID = 1L;

		public addAction() {
			this.putValue(Action.NAME, "ADD");
		}//end public addAction()	
		/**
		 * An empty password defaults to the user name, so entering only "ann" stores password
		 * "ann" and shows the row "-ann [ann]". An empty or already listed name only clears both
		 * fields.
		 */
		public void actionPerformed(ActionEvent e) {
			String userName = userField.getText();
			
			if (passwordField.getText().equals("")) {
				passwordField.setText(userName);
			}//end if (passwordField.getText().equals(""))
			
			String password = passwordField.getText();
			try {
				if (userName.equals("") || usersMap.containsKey(userName)){
					userField.setText("");
					passwordField.setText("");
				}//end if (userName.equals("") || usersMap.containsKey(userName))
				else {
					textArea.append("Element Added: " + userName +"\n");
					LOGGER.info("actionPerformed==> ADD " + "\nElement Added: " + userName);
			        // New rows go just after the selected row, or at the top when nothing is
			        // selected: with rows 0 to 2 and row 1 selected, the new row lands at index 2.
			        int index = list.getSelectedIndex(); //get selected index
			        if (index == -1) { //no selection, so insert at beginning
			            index = 0;
			        } else {           //add after the selected item
			            index++;
			        }//end if (index == -1)
			        usersMap.put(userName,password);
			        // This exact "-name [password]" form is what login and logout rebuild and
			        // REMOVE parses, so it must change everywhere together.
			        listModel.insertElementAt("-" + userName + " [" + password +"]", index);
			        list.setSelectedIndex(index);
			        list.ensureIndexIsVisible(index);
			        removeButton.setEnabled(true);
			        
			        //Reset the text field.
			        userField.setText("");
			        passwordField.setText("");			        
				}//end else
			}//end try 
			catch (NullPointerException ex) {	
			}//end catch (NullPointerException ex)				
		}//end public void actionPerformed(ActionEvent)
	}//end private class addAction extends AbstractAction
	//---------------------------------------------------------------------------------------------
	/*************************************************************************************************
	*	Action called when "BROWSE" button is clicked
	*************************************************************************************************/
	//---------------------------------------------------------------------------------------------
	private class browseAction extends AbstractAction {
		private static final long serialVersionUID = 1L;

		public browseAction() {
			this.putValue(Action.NAME, "BROWSE");
		}//end public browseAction()	
		/**
		 * Shows a chooser with a "Select" button and stores the choice for SEND. With no
		 * selection, toString on null throws, which is caught and logged; sendedFile has already
		 * taken the null by then and the label keeps its old text, and SEND rejects a null file.
		 */
		public void actionPerformed(ActionEvent e) {
			LOGGER.info("actionPerformed==> BROWSE\t");
			//Open dialog
			fc.showDialog(new JFrame(), "Select");
			//Retrieving information about the file selected
			try{
				sendedFile = fc.getSelectedFile();
				LOGGER.info(sendedFile.toString() +"\n");
				sendLabel.setText("Path: "+sendedFile.toString());
			}//end try{
			catch(NullPointerException nep){
				LOGGER.info("Se ha cancelado la seleccion");
			}//end catch(NullPointerException nep)
		}//end public void actionPerformed(ActionEvent e)
	}//end private class browseAction extends AbstractAction
	//---------------------------------------------------------------------------------------------
	/*************************************************************************************************
	*	Action called when "REMOVE" button is clicked
	*************************************************************************************************/
	//---------------------------------------------------------------------------------------------
	private class removeAction extends AbstractAction {
		private static final long serialVersionUID = 1L;

		public removeAction() {
			this.putValue(Action.NAME, "REMOVE");
		}//end public removeAction()	
		/**
		 * Removes the selected row and its usersMap entry, recovering the name from the display
		 * text between the first "-" and one character before the first "[": for "-ann [pw]", "-"
		 * is at 0 and "[" at 5, giving substring(1, 4), which is "ann". The bold HTML form set by
		 * login parses the same way, since its tags hold no "-" or "[".
		 */
		public void actionPerformed(ActionEvent e) {
	        int index = list.getSelectedIndex();
	        textArea.append("Element Removed: "+ listModel.elementAt(index).toString() +"\n");
	        // Moves the caret to the end so the log area scrolls to the newest line.
	        textArea.setCaretPosition(textArea.getDocument().getLength());
	        LOGGER.info("actionPerformed==> REMOVE "+ "\nElement Removed: "+ 
	        listModel.elementAt(index).toString().substring(
	                listModel.elementAt(index).toString().indexOf("-")+1,
	                listModel.elementAt(index).toString().indexOf("[")-1));
	        
	        usersMap.remove(listModel.elementAt(index).toString().substring(
	                listModel.elementAt(index).toString().indexOf("-")+1,
	                listModel.elementAt(index).toString().indexOf("[") -1));

	        listModel.remove(index);

	        int size = listModel.getSize();

	        if (size == 0) { //Nobody's left, disable removing.
	            removeButton.setEnabled(false);

	        } else { //Select an index.
	            // Removing the last row leaves index equal to the new size, so it steps back one:
	            // removing row 2 of 3 leaves size 2 and selects row 1.
	            if (index == listModel.getSize()) {
	                //removed item in last position
	                index--;
	            }//end if (index == listModel.getSize())
	            list.setSelectedIndex(index);
	            list.ensureIndexIsVisible(index);
	        }//end if (size == 0) else
	        // Logs the remaining roster names, in TreeMap order.
	        LOGGER.info("actionPerformed==> REMOVE "+ "\nElement: "+ 
	                usersMap.keySet().toString());
		}//end public void actionPerformed(ActionEvent)
	}//end private class removeAction extends AbstractAction
	//---------------------------------------------------------------------------------------------
	/*************************************************************************************************
	*	Action called when "COLLECT" button is clicked
	*************************************************************************************************/
	//---------------------------------------------------------------------------------------------
	private class collectAction extends AbstractAction {
		private static final long serialVersionUID = 1L;

		public collectAction() {
			this.putValue(Action.NAME, "COLLECT");
		}//end public collectAction()	
		/**
		 * Only logs the files that SEND queued; no request is made to the devices.
		 */
		public void actionPerformed(ActionEvent e) {
			LOGGER.info("actionPerformed==> COLLECT\t");
			LOGGER.info("Files collected"+ collectList.toString());
		}//end public void actionPerformed(ActionEvent)
	}//end private class collectAction extends AbstractAction
	//---------------------------------------------------------------------------------------------
	/*************************************************************************************************
	*	Action called when "SEND" button is clicked
	*************************************************************************************************/
	//---------------------------------------------------------------------------------------------
	
	private class sendAction extends AbstractAction {
		private static final long serialVersionUID = 1L;

		public sendAction() {
			this.putValue(Action.NAME, "SEND");
		}//end public sendAction()	
		/**
		 * Queues the file chosen by BROWSE when it is non-null and exists on disk; otherwise it
		 * only logs. The list accepts repeats, so pressing SEND twice queues the same file twice.
		 */
		public void actionPerformed(ActionEvent e) {
			LOGGER.info("actionPerformed==> SEND");
			if(sendedFile == null ||!sendedFile.exists()){
				LOGGER.info("File not sended because it's invalid");
		}//end if
			else{
				LOGGER.info("File sended");
				collectList.add(sendedFile);
			}//end else
		}//end public void actionPerformed(ActionEvent)	
	}//end private class sendAction extends AbstractAction
	//---------------------------------------------------------------------------------------------
	private class Authenticator implements IAuthenticator {

		/**
		 * The session name is read from the class-name field on each call; START has disabled that
		 * field, so the name stays as typed for the whole session.
		 */
		@Override
		public String getName() {
			return hostClass.getText();
		}

		/**
		 * Succeeds only when the user is in the roster and the password matches exactly; a user
		 * missing from usersMap fails at containsKey, so equals is never reached on a null value.
		 */
		@Override
		public boolean authenticate(String user, String pass) {
			if (usersMap.containsKey(user) && usersMap.get(user).equals(pass)) {
				return true;
			}
			return false;
		}

		/**
		 * Records the node under the user and switches the user's roster row to bold italic HTML
		 * by looking up its plain "-name [password]" text; if no such row exists, for example
		 * because it was removed, only the map changes. The result is always 1.
		 */
		@Override
		public int login(String user, INodeID nid) {
			synchronized (users) {
				users.put(nid, user);
				int index = listModel.indexOf("-" + user + " [" + usersMap.get(user)+"]");
				if (index >= 0) {
					listModel.setElementAt("<html><i><b>-" + user + " [" + usersMap.get(user)+"]</b></i></html>", 
							index);
				}
			}
			return 1;
		}

		/**
		 * Drops the first node found for this user, whichever node the call names, and restores
		 * the plain row text. The loop breaks straight after the removal, so iteration over the
		 * key set does not continue once the map has changed.
		 */
		@Override
		public void logout(String user, INodeID nid) {
			synchronized (users) {
				for (INodeID id : users.keySet()) {
					if (users.get(id).equals(user)) {
						users.remove(id);
						int index = listModel.indexOf("<html><i><b>-" + user + " [" + usersMap.get(user)+"]</b></i></html>");
						if (index >= 0) {
							listModel.setElementAt("-" + user + " [" + usersMap.get(user)+"]", 
									index);
						}
						break;
					}
				}
			}
		}

		/**
		 * Every session check passes, whatever the user, zone or node.
		 */
		@Override
		public boolean validateSession(String user, int zoneid, INodeID nid) {
			return true;
		}

		/**
		 * No user is ever treated as a teacher.
		 */
		@Override
		public boolean isTeacher(String user) {
			return false;
		}

		/**
		 * Every node is reported as not in session.
		 */
		@Override
		public boolean isNodeInSession(INodeID nid) {
			return false;
		}

		@Override
		public boolean isSessionActive() {
			// The session runs from START to STOP, while STOP is enabled.
			return stopButton.isEnabled();
		}

		/**
		 * No seat limit: Integer.MAX_VALUE seats are always reported.
		 */
		@Override
		public int getSeatsAvailable() {
			return Integer.MAX_VALUE;
		}
		
	}
	
	/**
	 * Turns student answers from the comm proxy into review responses: the node is mapped to a
	 * student name through users, then the participant lookup and the store run on a fresh thread
	 * per event.
	 */
	private class ResponseChangeListener implements IResponseChangeListener {	
		/**
		 * Answers from nodes absent from users, whether never logged in or already logged out, are
		 * dropped with a log line; the final parameters and the student name are captured by the
		 * Runnable.
		 */
		@Override
			public void responseChanged(INodeID src, final String guid, final String resp) {
			final String student = users.get(src);
			if (student == null)
			{
//				Assessment answer stored for a student node after logout - ignore
				LOGGER.info("Received response from a student that is not logged in node=" + 
						src.getIDDisplayString() + " response=" + resp);
				return;
			}
			
			Runnable processor = new Runnable() {
				public void run() {
					LOGGER.info("Student " + student + " changed the answer to question "
							+ "'" + guid + "' to '" + resp + "'");
					
					// Participants are looked up by the roster user name; when none matches, the
					// answer is logged but not stored.
					Participant studentInfo = ReviewWSAPI.findPersonParticipant(student);
					if (studentInfo != null) {
						// The last argument is true here and false in responseSubmitted, which is
						// the only difference between the two handlers.
						ActivityDocumentModel.addResponse(guid, studentInfo, resp, true);
					}
				}
			};
			
			// Create a thread and get off the ReceiveThread so we don't stall comms.
			Thread t = new Thread(processor);
			// One unpooled thread per response, never joined, so two answers from the same student
			// may be stored in either order.
			t.start();
		}
		
		/**
		 * Follows the same path as responseChanged but passes false to addResponse; its log line
		 * reuses the "changed the answer" wording.
		 */
		@Override
		public void responseSubmitted(INodeID src, final String guid, final String resp) {
			final String student = users.get(src);
			if (student == null)
			{
//				Assessment answer stored for a student node after logout - ignore
				LOGGER.info("Received response from a student that is not logged in node=" + 
						src.getIDDisplayString() + " response=" + resp);
				return;
			}
			
			Runnable processor = new Runnable() {
				public void run() {
					LOGGER.info("Student " + student + " changed the answer to question "
							+ "'" + guid + "' to '" + resp + "'");
					
					Participant studentInfo = ReviewWSAPI.findPersonParticipant(student);
					if (studentInfo != null) {
						ActivityDocumentModel.addResponse(guid, studentInfo, resp, false);
					}
				}
			};
			
			// Create a thread and get off the ReceiveThread so we don't stall comms.
			Thread t = new Thread(processor);
			t.start();
		}
		
	}
	
	/**
	 * Handles requests started by a device; only UnpromptedSendEvent is acted on, and any other
	 * event type is ignored.
	 */
	public class NodeRequestListener implements INodeRequestListener {

		public NodeRequestListener() {
		}
		
		@Override
		public void requestFromDevice(NodeRequestEvent event) {
			if (event instanceof UnpromptedSendEvent) {
				UnpromptedSendEvent unpromptedSendEvent = (UnpromptedSendEvent)event;
				// The received file lies at getActualFilepath, and its target is rebuilt as
				// original folder plus "/" plus original file name, such as "Unit1/quiz1".
				File fileToSend = new File (unpromptedSendEvent.getActualFilepath());
				String relativeFileName = unpromptedSendEvent.getOriginalFolderName() + "/" +
						unpromptedSendEvent.getOriginalFilename();
				
				handleUnpromptedSend(unpromptedSendEvent.getNodeID(), relativeFileName, fileToSend);
			}
		}
		

		/**
		 * Copies the received file to the documents folder joined with the relative name, creating
		 * parent folders, once the canonical destination is confirmed to lie under that folder. An
		 * IOException, including one thrown by the check itself, is printed and the copy is
		 * abandoned.
		 */
		private void handleUnpromptedSend(INodeID sender, String relativeFileName, File actualFile) {
			
			try {
				// Construct the location on disk of the file.

			    String basePath = PlatformManagement.getApplicationDocumentsFolder();
			    
				String filePath = basePath + "/" + relativeFileName;
				System.out.println("unprompted send of " + relativeFileName + ".  Moving to " + filePath);
								
				// Construct the file to handle this.
				File toFile = new File(filePath);
				// The relative name comes from the device, so segments such as ".." could point
				// elsewhere; canonical paths resolve them, and "base/../x" resolves outside base
				// and is rejected.
				if (!isWithinFolder(new File(basePath + "/"), toFile)) {
					LOGGER.warning("unprompted send of " + relativeFileName + " rejected: destination outside " + basePath);
					return;
				}
				File uFolder = toFile.getParentFile();
				// If the folders cannot be made, the failure shows up as an IOException from
				// FileOutputStream below, which the catch handles.
				uFolder.mkdirs();

				InputStream free = new FileInputStream(actualFile);
		    	OutputStream fileOut = new FileOutputStream(toFile);
		    	 
				byte[] buf = new byte[BUFFER_SIZE];
				int bytesRead = 0;
				// Copies while available() reports bytes left, writing each chunk with the count
				// actually read, so a final read of 1000 bytes writes just 1000 of the 16384-byte
				// buffer.
				while (free.available()>0) {
					bytesRead = free.read(buf);
					fileOut.write(buf, 0, bytesRead);
				}
				free.close();
				fileOut.close();

			} catch (IOException e) {
				 e.printStackTrace();
				 
			}
			


		}

		/**
		 * Compares canonical paths with Path.startsWith, which matches whole name elements:
		 * "/docs/a" is within "/docs", but "/docs2/a" is not.
		 */
		private boolean isWithinFolder(File folder, File file) throws IOException {
			return file.getCanonicalFile().toPath().startsWith(folder.getCanonicalFile().toPath());
		}
		
	}
	//---------------------------------------------------------------------------------------------
}//end public class HostTestAppGui
