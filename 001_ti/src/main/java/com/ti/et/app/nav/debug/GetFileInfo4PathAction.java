/*
 * Queries one handheld path on every connected node and shows the answers in a table. The action
 * opens a non-modal dialog with a text field; its button runs RequestInfo4PathFromNodesAction,
 * which converts the text with HandheldFolderComboBox.toPathOnDevice, opens a results dialog
 * backed by a new PathInfoModel and starts one RequestInfo4PathFromNodesThread per node. Each
 * thread asks the comm proxy whether the path exists, whether it is a folder and what it contains,
 * then hands a PathInfo to the model, which appends it on the event thread so rows appear in the
 * order nodes answer.
 */
package com.ti.et.app.nav.debug;

import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.et.classws.gui.wizards.HandheldFolderComboBox;
import com.ti.et.education.commproxy.INodeID;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.LinkedList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

class GetFileInfo4PathAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	public GetFileInfo4PathAction() {
		super("Get file info for path...");
	}

	public void actionPerformed(ActionEvent ae) {
		JFrame f = NavCompLocator.getInstance().getAppUtils().getAppFrame();
		JDialog dialog = new JDialog(f);
		dialog.setTitle("Get file info for path...");

		dialog.setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridy = 0;
		gbc.gridx = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 0.5;
		gbc.insets = new Insets(10, 10, 10, 10);
		gbc.fill = GridBagConstraints.BOTH;

		final String message = "Please enter the path requesting info from "
				+ "separated by  \" "
				+ NavCompLocator.getInstance().getSuportedFilesService().getPathSeparator()
				+ " \"";

		dialog.add(new JLabel(message), gbc);

		JTextField tf = new JTextField();

		// Enabled from the start, so an empty field is accepted; the action trims it and converts
		// the empty string.
		final JButton makeDirsButton = new JButton(
				new RequestInfo4PathFromNodesAction(tf));

		makeDirsButton.setEnabled(true);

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
		// Non-modal, so further queries can be run from this dialog while earlier result windows
		// stay open.
		dialog.setModal(false);

		dialog.pack();
		dialog.setVisible(true);

	}

	/**
	 * Immutable record of one node's answer; children stays null when listing failed or was never
	 * reached.
	 */
	private class PathInfo {
		
		//this is actually a path on the handheld, not the local system
		private final String path;  
		private final boolean exists;
		private final boolean isFolder;
		private final String[] children;
		private final INodeID node;
		
		public PathInfo(String path, INodeID node, boolean exists, boolean isFolder, String[] children ) {
			this.path = path;
			this.node = node;
			this.exists = exists;
			this.isFolder = isFolder;
			this.children = children;
		}

		public String getPath() {
			return path;
		}
		
		public boolean exists() {
			return exists;
		}
		
		public boolean isFolder() {
			return isFolder;
		}
		
		public String[] getChildren() {
			return children;
		}
		
		public INodeID getNode() {
			return node;
		}
		
	}
	
	/**
	 * One row per answering node under four fixed columns; rows are only appended, and each append
	 * redraws the whole table through fireTableDataChanged.
	 */
	private class PathInfoModel extends AbstractTableModel {
		private static final long serialVersionUID = 1L;
		String[] columns = new String[] {"Node ID", "Exists", "isFolder", "Children"};		
		
		/**
		 * Written and read on the event thread; the worker threads hand their rows to addResult.
		 */
		private List<PathInfo> results = new LinkedList<PathInfo>();
		PathInfoModel() {
			super();
		}		
		
		
		@Override
		public int getColumnCount() {
			return columns.length;
		}

		@Override
		public int getRowCount() {
			return results.size();
		}
		
		/**
		 * Called from worker threads; the row is added and fireTableDataChanged run on the event
		 * thread.
		 */
		public synchronized void addResult(PathInfo pi) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					results.add(pi);
					fireTableDataChanged();
				}
			});
		}
		
		@Override
		public String getColumnName(int column) {
			return columns[column];
		}

		/**
		 * A column outside 0 to 3 or a null row yields the string "NULL". The children column
		 * keeps a trailing separator: {"a", "b"} becomes "[ a , b ,  ]", and null children give "[
		 * ]".
		 */
		public Object getValueAt(int rowIndex, int columnIndex) {
			Object rc = "NULL";
			PathInfo pi = results.get(rowIndex);
			if (null != pi) {
				switch (columnIndex) {
					case 0:
						rc = pi.getNode().getIDDisplayString();
						break;
					case 1:
						rc = Boolean.valueOf(pi.exists());
						break;
					case 2:
						rc = Boolean.valueOf(pi.isFolder());
						break;
					case 3:
						String[] children = pi.getChildren();
						StringBuffer buf = new StringBuffer();
						buf.append("[ ");
						if (null != children) {
							for (String child : children) {
								buf.append(child + " , ");
							}	
						}
						buf.append(" ]");
						rc = buf.toString();
						break;
				}
			} 
			
			return rc;
		}

	}
	
	private class RequestInfo4PathFromNodesAction extends AbstractAction {

		private static final long serialVersionUID = 1L;

		private final JTextField tf;

		public RequestInfo4PathFromNodesAction(JTextField tf) {
			super("Get Info for Path");
			this.tf = tf;
		}

		public void actionPerformed(ActionEvent ae) {
			JFrame f = NavCompLocator.getInstance().getAppUtils().getAppFrame();
			INodeID[] nodes = NavCompLocator.getInstance().getCommProxy().getConnectedNodes();
			if (nodes.length == 0) {
				JOptionPane.showMessageDialog(f,
						"Zero Nodes connected...",
						" Can't call Request Path Info Action",
						JOptionPane.ERROR_MESSAGE);
			} else {
				// Trimmed before conversion; the converted path is both the results title and what
				// every thread queries.
				String path = HandheldFolderComboBox.toPathOnDevice(tf.getText().trim());
				
				// Set up the results as a table
				PathInfoModel dataModel = new PathInfoModel();
				// Tooltips show the full cell text so a children list cut off by the column width
				// can still be read.
				JTable resultsTable = new JTable(dataModel) {
					private static final long serialVersionUID = 1L;

					@Override
					public String getToolTipText(MouseEvent evt) {
						String toolTip = "";
						java.awt.Point p = evt.getPoint();
						int cIndex = this.columnAtPoint(p);
						int rIndex = this.rowAtPoint(p);
						Object obj = this.getModel().getValueAt(rIndex, cIndex);
						toolTip = obj.toString();

						return toolTip;
					}				

				};
				resultsTable.getColumnModel().setColumnSelectionAllowed(false);
				resultsTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
				resultsTable.getTableHeader().setReorderingAllowed(false);
				resultsTable.getTableHeader().setResizingAllowed(true);
				
				JDialog dialog = new JDialog(f);
				dialog.setTitle("Results for '" + path + "'");
				dialog.add(new JScrollPane(resultsTable));
				dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
				dialog.setLocationRelativeTo(f);
				dialog.setPreferredSize(new Dimension(400, 400));
				dialog.setModal(false);
				dialog.pack();
				dialog.toFront();
				dialog.setVisible(true);

				// Threads start only after the results dialog is visible, and their rows reach the
				// model through invokeLater, so the table fills in as nodes reply.
				for (INodeID node : nodes) {
					Thread t = new RequestInfo4PathFromNodesThread(node, path,
							dataModel);
					t.start();
				}
			}
		}
	}

	/* -------------------
	 * 
	 * Helper classes
	 * 
	 * -------------------
	 */

	private class RequestInfo4PathFromNodesThread extends Thread {
		private final INodeID nodeID;

		private final String path;
		
		private final PathInfoModel model;

		public RequestInfo4PathFromNodesThread(INodeID nodeID, String path, PathInfoModel model) {
			this.nodeID = nodeID;
			this.path = path;
			this.model = model;
		}

		public void run() {
			// Defaults describe a failed query: the three calls run in order and infoPath becomes
			// the real path only if all succeed, so if isFolder throws after doesPathExist
			// returned true the row shows exists true, folder false and children null.
			String infoPath = "Unable to get info for '" + path + "'";
			boolean pathExists = false;
			boolean folder = false;
			String[] children = null;
			try {

				pathExists = NavCompLocator.getInstance().getCommProxy().doesPathExist(nodeID, path);
				folder = NavCompLocator.getInstance().getCommProxy().isFolder(nodeID, path);
				children = NavCompLocator.getInstance().getCommProxy().listChildren(nodeID, path);
				infoPath = path;
				
			} catch (Exception e) {
				//no-op
			}
			PathInfo pi = new PathInfo(infoPath, nodeID, pathExists, folder, children);
			// Posted on failure as well, so each thread adds exactly one row.
			model.addResult(pi);
			
		}
	}

}
