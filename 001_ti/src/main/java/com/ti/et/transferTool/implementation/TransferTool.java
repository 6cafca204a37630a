package com.ti.et.transferTool.implementation;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;

import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.et.education.commproxy.CommProxy;
import com.ti.et.education.commproxy.INodeID;
import com.ti.et.education.commproxy.exceptions.NodeCommException;
import com.ti.et.education.commproxy.exceptions.NodeNotResponsiveException;
import com.ti.et.transfertool.TransferToolSendFilesListener;

/**
 * The transfer tool: a window holding a list of files (handheld OS, dictionaries, documents)
 * that its start button sends to every handheld connected to the classroom network, outside a
 * class. Mode 0 is the plain tool; another mode (1: install a dictionary) is opened with its own
 * title and start button.
 */
public class TransferTool extends JFrame {

	/**
	 * Static and copy-on-write, so a listener added while files are being sent does not disturb
	 * the running loop.
	 */
	private static final long serialVersionUID = 1L;
	private static final Logger LOG = Logger.getLogger(TransferTool.class.getName());

	private static TransferTool instance;
	private static final List<TransferToolSendFilesListener> listeners = new CopyOnWriteArrayList<TransferToolSendFilesListener>();

	private int mode = 0;
	private final DefaultListModel files = new DefaultListModel();
	private final JButton startButton = new JButton();

	private TransferTool() {
		// Hiding instead of disposing keeps the single instance for the next launch.
		setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
		getContentPane().add(new JScrollPane(new JList(files)), BorderLayout.CENTER);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(startButton);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		startButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				startTransfer();
			}
		});
		// Closing ends the mode it was opened in and empties the list.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				files.clear();
				mode = 0;
			}
		});
		setPlainMode();
		setSize(480, 320);
	}

	/**
	 * Synchronized so two callers racing on first use still share one window.
	 */
	public static synchronized TransferTool getInstance() {
		if (instance == null) {
			instance = new TransferTool();
		}
		return instance;
	}

	public static boolean isTransferToolOpen() {
		return instance != null && instance.isVisible();
	}

	public static void addTransferToolFileSentListener(TransferToolSendFilesListener l) {
		listeners.add(l);
	}

	public int getMode() {
		return mode;
	}

	/** Shows the tool (in the mode it is open in) and brings it forward. */
	public void launchTransferTool() {
		// Plain texts are restored only for a hidden tool in mode 0; an open tool keeps whatever
		// mode it shows.
		if (!isVisible() && mode == 0) {
			setPlainMode();
		}
		setVisible(true);
		toFront();
	}

	/**
	 * Shows the tool in the given mode.
	 *
	 * @param params the title, the start button's text and its mnemonic
	 */
	public void launchTransferToolInMode(int mode, String[] params) {
		// params needs at least three entries and a non-empty third, or this throws before the
		// window shows.
		this.mode = mode;
		setTitle(params[0]);
		startButton.setText(params[1]);
		startButton.setMnemonic(params[2].charAt(0));
		setVisible(true);
		toFront();
	}

	public void addFiles(File[] toAdd) {
		for (File f : toAdd) {
			// Skips files already listed, including repeats within toAdd, by File equality.
			if (!files.contains(f)) {
				files.addElement(f);
			}
		}
	}

	private void setPlainMode() {
		setTitle(MessageUtils.lookupMessage("transferTool.title"));
		startButton.setText(MessageUtils.lookupMessage("transferTool.startTransfer"));
	}

	/**
	 * Sends each listed file to every handheld connected to the classroom network, logged in or
	 * not, and tells the listeners.
	 */
	private void startTransfer() {
		// Runs on the event dispatch thread, so the window stays blocked until every send returns.
		CommProxy comm = NavCompLocator.getInstance().getCommProxy();
		// Nodes are read once: a handheld that connects during the transfer gets none of these
		// files.
		INodeID[] nodes = comm.getConnectedNodes();
		// Taken once, so every file reports the same start time.
		long start = System.currentTimeMillis();
		for (int i = 0; i < files.size(); i++) {
			File f = (File) files.get(i);
			for (INodeID node : nodes) {
				try {
					comm.sendFileToNode(node, f.getPath(), f.getName());
				} catch (NodeNotResponsiveException | NodeCommException e) {
					// A failed node is logged and skipped; the remaining nodes and files are still
					// sent.
					LOG.log(Level.SEVERE, "Unable to send " + f + " to " + node.getIDDisplayString(), e);
				}
			}
			// Listeners hear of every file with the count of connected nodes, including nodes
			// whose send failed, and with zero when none is connected.
			for (TransferToolSendFilesListener l : listeners) {
				l.fileSent(f, nodes.length, start);
			}
		}
	}
}
