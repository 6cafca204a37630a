/*
 * Opens a debug dialog, owned by the application frame, whose only content is one vertical toolbar
 * that createToolbar fills with diagnostic actions, a root-logger level picker, a focus-tracking
 * readout and, depending on ProductConfig flags, extra node buttons. The static text field is
 * created by createToolbar and handed to the FocusTracking action, which writes the name of each
 * newly focused component into it. Work that talks to connected nodes runs off the event thread:
 * each network-name button starts one thread that walks the connected nodes in turn, while
 * MakeDirsOnDevicesAction starts one thread per node.
 */
package com.ti.et.app.nav.debug;

import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.et.classws.gui.wizards.HandheldFolderComboBox;
import com.ti.et.education.commproxy.INodeID;
import com.ti.et.education.commproxy.exceptions.NodeNotResponsiveException;
import com.ti.et.nm.integration.CommunicationCommandsAdapter;
import com.ti.et.phoenix.app.ProductConfig;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToolBar;

public class DebugToolkit {

	/**
	 * Named from the class's toString, so the logger name is "class
	 * com.ti.et.app.nav.debug.DebugToolkit" rather than the bare class name.
	 */
	private static final Logger log = Logger
			.getLogger(DebugToolkit.class.toString());

	/**
	 * Reassigned on each createToolbar call; the FocusTracking action keeps its own reference, so
	 * a tracker from an earlier dialog still writes into that dialog's field.
	 */
	private static JTextField tf;

	/**
	 * JDialog is non-modal by default, so this returns at once and every call opens another
	 * independent toolkit dialog.
	 */
	public static void showToolkit() {
		JDialog dialog = new JDialog(NavCompLocator.getInstance().getAppUtils()
				.getAppFrame(), "Debug Toolkit");
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		dialog.getContentPane().add(createToolbar());
		dialog.pack();
		dialog.setLocationRelativeTo(dialog.getParent());
		dialog.setVisible(true);
	}

	private static JComponent createToolbar() {

		JToolBar bar = new JToolBar(JToolBar.VERTICAL);
		bar.setFloatable(false);
		bar.setRollover(true);

		// With a fixed row count GridLayout derives the columns, so 18 components give ceil(18/5)
		// = 4 columns; depending on the laptop and classroom flags the toolbar ends up with 18 to
		// 21 components.
		bar.setLayout(new GridLayout(5, 1));

		// Add actions to toolbar
		bar.add(new NetworkReliabilityTestAction());
		bar.add(new GarbageCollectAction());
		bar.add(new AddLogMessageAction());
		bar.add(AutoLoginPhoenixDeviceAction.getAction());
		bar.add(new LaunchDummyPhoenixAction());
		bar.add(new AutoSendUnpromptedFiles());
		bar.add(new DBViewUtility());

		JLabel label = new JLabel("Debug");
		// create a console level drop down
		final JComboBox cx = new JComboBox(new Level[] { Level.FINEST,
				Level.FINER, Level.FINE, Level.INFO, Level.WARNING,
				Level.SEVERE });
		// setSelectedIndex below fires this listener too, so building the toolbar already applies
		// the selected level to the root logger.
		cx.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				Logger.getLogger("").setLevel((Level) cx.getSelectedItem());
				// Both properties get the text of Level.FINEST whatever level was picked; only the
				// root logger's level follows the selection.
				System.setProperty("consoleLogLevel", "" + Level.FINEST);
				System.setProperty("fileLogLevel", "" + Level.FINEST);
				log.info("Log level changed.");
			}
		});
		// consoleLogLevel is read as an index into the six levels above, so 0 selects FINEST and 3
		// selects INFO; a missing or non-numeric value makes parseInt throw NumberFormatException,
		// which is ignored so index 0 stays.
		Integer i = 0;
		try {
			i = Integer.parseInt(System.getProperty("consoleLogLevel"));
		} catch (NumberFormatException nfe) {
		}
		cx.setSelectedIndex(i);
		label.setLabelFor(cx);
		// add the log level stuff
		JPanel panel = new JPanel();
		panel.add(label);
		panel.add(cx);

		// The label and combo share one FlowLayout panel so together they fill a single grid cell.
		bar.add(panel);

		// add focus tracking
		tf = new JTextField(15);
		bar.add(tf);
		bar.add(new FocusTracking(tf));
		bar.add(new MakeDirsOnDevicesAction());
		bar.add(new OpenDataDirAction());
		bar.add(new SaveElectronicIDs());
		bar.add(new GetFileInfo4PathAction());
		bar.add(new GetScreenAction());
		bar.add(new GetNodesInfoAction());
		bar.add(new IdentifyNodeAction());
		if (ProductConfig.isLaptopEnabled()) {
			bar.add(new MonitorShinyNetworkAction());
		}
		final JButton dumpMaps = new JButton();
		dumpMaps.setText("Print Maps");
		dumpMaps.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ClassSession.getCurrent().printMaps();
			}
		});
		bar.add(dumpMaps);

		// Buttons only added if running in Classroom Edition
		if (ProductConfig.isClassroomEdition()) {
			JButton sendNetworkNameToNodesButton = new JButton(
					"Send Network Name to Nodes");
			sendNetworkNameToNodesButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ev) {
					// The network name is read only after initializeCommunications reports
					// success; otherwise an error dialog is shown and no node is contacted.
					if (CommunicationCommandsAdapter.initializeCommunications()) {
						final String networkName = CommunicationCommandsAdapter
								.getNetworkName();
						System.out.println("Network Name from Access Point: "
								+ networkName);
						// The node array is taken once on the event thread and captured by the
						// worker, so nodes that connect after the click are not sent the name.
						final INodeID[] connectedDevices = NavCompLocator
								.getInstance().getCommProxy()
								.getConnectedNodes();
						if (connectedDevices.length == 0) {
							JOptionPane.showMessageDialog(null,
									"Zero nodes connected...");
						} else {
							// One worker sends to the nodes one after another, so a slow node
							// delays the rest; a NodeNotResponsiveException is printed and the
							// loop goes on to the next node. The last argument requests a 0x40000
							// (262144) byte stack.
							Thread t = new Thread(null, new Runnable() {
								public void run() {
									for (INodeID node : connectedDevices) {
										System.out
												.println("Sending Network Name to node: "
														+ node.getIDDisplayString());
										try {
											NavCompLocator
													.getInstance()
													.getCommProxy()
													.sendNetworkNameToNode(
															node, networkName);
										} catch (NodeNotResponsiveException e) {
											System.out
													.println("Error sending Network Name to: "
															+ node.getIDDisplayString());
											e.printStackTrace();
										}
									}
								}
							}, "Sending Network Name to Nodes", 0x40000);
							t.start();
						}
					} else {
						JOptionPane
								.showMessageDialog(null,
										"ERROR: Bridgelink unable to be initialized!");
					}
				}
			});

			bar.add(sendNetworkNameToNodesButton);

			JButton cleanNetworkNameFromNodesButton = new JButton(
					"Clean Network Name from Nodes");
			cleanNetworkNameFromNodesButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ev) {
					// Clears the network name on every node connected at click time, in one worker
					// thread that goes through them in order and continues past any
					// NodeNotResponsiveException.
					final INodeID[] connectedDevices = NavCompLocator
							.getInstance().getCommProxy().getConnectedNodes();
					if (connectedDevices.length == 0) {
						JOptionPane.showMessageDialog(null,
								"Zero nodes connected...");
					} else {
						Thread t = new Thread(null, new Runnable() {
							public void run() {
								for (INodeID node : connectedDevices) {
									System.out
											.println("Cleaning Network Name from node: "
													+ node.getIDDisplayString());
									try {
										NavCompLocator
												.getInstance()
												.getCommProxy()
												.clearNetworkNameFromNode(node);
									} catch (NodeNotResponsiveException e) {
										System.out
												.println("Error cleaning Network Name from: "
														+ node.getIDDisplayString());
										e.printStackTrace();
									}
								}
							}
						}, "Cleaning Network Name from Nodes", 0x40000);
						t.start();
					}
				}
			});
			bar.add(cleanNetworkNameFromNodesButton);

		}

		return bar;
	}

	/**
	 * Toggle action whose on/off state is whether pl is null: the first invocation registers a
	 * focus listener with the current KeyboardFocusManager and relabels itself, the next removes
	 * that listener and restores the label.
	 */
	private static class FocusTracking extends AbstractAction {
		/**
		 * serialVersion UID
		 */
		private static final long serialVersionUID = 1L;

		private PropertyChangeListener pl;

		private JTextField tf;

		private FocusTracking(JTextField tf) {
			super("Enable Focus Tracking");
			this.tf = tf;
		}

		public void actionPerformed(ActionEvent e) {
			KeyboardFocusManager currKeyboardFocusManager = KeyboardFocusManager
					.getCurrentKeyboardFocusManager();

			if (pl == null) {
				pl = new PropertyChangeListener() {
					public void propertyChange(PropertyChangeEvent e) {
						if ("focusOwner".equals(e.getPropertyName())) {
							// A null new value means no component holds focus and leaves
							// "[unknown]"; a component with no name falls back to its class
							// string, such as "class javax.swing.JButton".
							Component focused = (Component) e.getNewValue();
							String name = "[unknown]";
							if (focused != null) {
								name = focused.getName();
							}
							if (name == null) {
								name = focused.getClass().toString();
							}
							tf.setText(name);
						}
					}
				};

				currKeyboardFocusManager.addPropertyChangeListener(pl);
				putValue(Action.NAME, "Disable Focus Tracking");
			} else {
				currKeyboardFocusManager.removePropertyChangeListener(pl);
				pl = null;
				putValue(Action.NAME, "Enable Focus Tracking");
			}
		}
	}

	/**
	 * Acts only while no class session is current; it then shows a modal dialog where a path is
	 * typed, MyKeyListener keeps the button's label and enabled state in step with the text, and
	 * MakeDirsAction starts one MakeDirsThread per connected node.
	 */
	private static class MakeDirsOnDevicesAction extends AbstractAction {

		private static final long serialVersionUID = 1L;

		public MakeDirsOnDevicesAction() {
			super("Make Dirs on connected Devices");
		}

		public void actionPerformed(ActionEvent ae) {
			JFrame f = NavCompLocator.getInstance().getAppUtils().getAppFrame();
			if (ClassSession.getCurrent() == null) {
				JDialog dialog = new JDialog(f);
				dialog.setTitle("Make Dirs on connected Devices");

				dialog.setLayout(new GridBagLayout());
				GridBagConstraints gbc = new GridBagConstraints();
				gbc.gridy = 0;
				gbc.gridx = 0;
				gbc.weightx = 1.0;
				gbc.weighty = 0.5;
				gbc.insets = new Insets(10, 10, 10, 10);
				gbc.fill = GridBagConstraints.BOTH;

				final String message = "Please enter a path to create on the connected devices "
						+ "separated by  \" "
						+ NavCompLocator.getInstance().getSuportedFilesService().getPathSeparator()
						+ " \"";

				dialog.add(new JLabel(message), gbc);

				JTextField tf = new JTextField();

				// Stays disabled until MyKeyListener finds at least one directory name in the
				// text.
				final JButton makeDirsButton = new JButton(new MakeDirsAction(tf));

				makeDirsButton.setEnabled(false);

				tf.addKeyListener(new MyKeyListener(makeDirsButton));

				gbc.gridy = 1;
				gbc.gridx = 0;
				gbc.weighty = 0.0;
				gbc.fill = GridBagConstraints.HORIZONTAL;

				dialog.add(tf, gbc);

				gbc.gridy = 2;
				gbc.gridx = 0;
				gbc.weighty = 0.5;
				gbc.fill = GridBagConstraints.NONE;

				dialog.add(makeDirsButton, gbc);

				dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
				dialog.setLocationRelativeTo(f);
				// Modal, so setVisible blocks this handler until the dialog is closed.
				dialog.setModal(true);

				dialog.pack();
				dialog.setVisible(true);
			} else {
				JOptionPane
						.showMessageDialog(
								f,
								"Please end the session to call this action...",
								"Can't call MakeDirsOnDevicesAction",
								JOptionPane.INFORMATION_MESSAGE);
			}
		}

		/**
		 * Starts labelled "Make 0 Dirs"; MyKeyListener rewrites the label with the current count
		 * as the user types.
		 */
		private class MakeDirsAction extends AbstractAction {
			private static final long serialVersionUID = 1L;

			private JTextField tf;

			public MakeDirsAction(JTextField tf) {
				super("Make 0 Dirs");
				this.tf = tf;
			}

			public void actionPerformed(ActionEvent ae) {
				JFrame f = NavCompLocator.getInstance().getAppUtils()
						.getAppFrame();
				INodeID[] nodes = NavCompLocator.getInstance().getCommProxy()
						.getConnectedNodes();
				// Connected nodes are read at click time, not when the dialog opened, so devices
				// that connect while it is up are included.
				if (nodes.length == 0) {
					JOptionPane.showMessageDialog(f,
							"There are no devices connected...",
							"Can't call MakeDirsOnDevicesAction",
							JOptionPane.ERROR_MESSAGE);
				} else {
					// The text is converted once and the same path goes to every node, each in its
					// own thread so one slow device does not hold up the others.
					String path = HandheldFolderComboBox.toPathOnDevice(tf
							.getText());
					for (INodeID node : nodes) {
						Thread t = new MakeDirsThread(node, path);
						t.start();
					}
				}
			}
		}

		/**
		 * Creates the path on one device; an exception is caught inside run, so a failure on one
		 * device leaves the threads for the other devices running.
		 */
		private class MakeDirsThread extends Thread {
			private INodeID device;

			String path = null;

			public MakeDirsThread(INodeID device, String path) {
				this.device = device;
				this.path = path;
			}

			public void run() {
				try {
					NavCompLocator.getInstance().getCommProxy()
							.mkDirs(device, path);
				} catch (Exception e) {

				}
			}
		}

		private class MyKeyListener implements KeyListener {

			private JButton button = null;

			public MyKeyListener(JButton button) {
				this.button = button;
			}

			public void keyPressed(KeyEvent e) {

			}

			public void keyReleased(KeyEvent e) {

			}

			/**
			 * Runs on each typed key: blank text disables the button and leaves its label;
			 * otherwise fileDirNames gives the count, e.g. a count of 2 sets "Make 2 Dirs" and
			 * enables it, while a count of 0 shows an invalid-characters warning, sets "Make 0
			 * Dirs" and disables it.
			 */
			public void keyTyped(KeyEvent e) {
				String text = ((JTextField) e.getSource()).getText();
				int numDir = 0;
				boolean enable = false;
				if (text.trim().length() > 0) {
					numDir = HandheldFolderComboBox.fileDirNames(text).size();
					if (numDir > 0) {
						enable = true;
					} else {
						JOptionPane.showMessageDialog(button.getParent(),
								"Please enter valid chars...",
								"Invalid chars in path",
								JOptionPane.WARNING_MESSAGE, null);
					}
					button.setText("Make " + numDir + " Dirs");
				}
				button.setEnabled(enable);

			}

		}
	}

}
