/*
 * Lists details for every connected node in a non-modal table dialog that fills in as answers
 * arrive. actionPerformed gets the connected node IDs, shows the empty NodesInfoModel in a dialog,
 * then starts one GetNodeInfoThread per node. Each thread fetches its node's info off the event
 * thread and passes it to addInodeInfo, which adds the row on the event thread. The model is the
 * only state shared between the fetch threads and the table.
 */
package com.ti.et.app.nav.debug;

import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.et.education.commproxy.INodeID;
import com.ti.et.education.commproxy.INodeInfo;
import com.ti.et.education.commproxy.ISoftwareVersion;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.LinkedList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

class GetNodesInfoAction extends AbstractAction
{
	/**
	 * Default serialversion ID
	 */
	private static final long serialVersionUID = 1L;

	public GetNodesInfoAction()
	{
		super("Get Connected Nodes Info");
	}

	public void actionPerformed(ActionEvent evt)
	{
		// The app frame is the parent of the error message and also the owner of the results
		// dialog.
		JFrame parent = NavCompLocator.getInstance().getAppUtils().getAppFrame();

		INodeID[] iNodeID = NavCompLocator.getInstance().getCommProxy().getConnectedNodes();
		// With no connected nodes the action shows an error and returns before any dialog or
		// thread is created.
		if (iNodeID.length == 0)
		{
			JOptionPane.showMessageDialog(parent,
					"Zero Nodes connected...", " Can't call GetNodesInfoAction",
					JOptionPane.ERROR_MESSAGE);
			return;
		}

		NodesInfoModel nodesInfoModel = new NodesInfoModel();

		JTable nodesInfoTable = new JTable(nodesInfoModel)
		{
			/**
			 * Default serialversion ID
			 */
			private static final long serialVersionUID = 1L;
			
			//Implement table cell tool tips.           
	        public String getToolTipText(MouseEvent e) {
	            String tip = "";
	            java.awt.Point p = e.getPoint();
	            // The names are swapped: rowIndex holds the column and colIndex holds the row, so
	            // getValueAt still gets (row, column) in that order. The tooltip is the cell's
	            // toString(), or an empty string for a null cell.
	            int rowIndex = columnAtPoint(p);
	            int colIndex = rowAtPoint(p);
	            Object value = getModel().getValueAt(colIndex, rowIndex);
	            
	            if (null != value)
	            {
	            	tip = value.toString();
	            }
	            return tip;
	        }
		};

		nodesInfoTable.getColumnModel().setColumnSelectionAllowed(false);
		nodesInfoTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		nodesInfoTable.getTableHeader().setReorderingAllowed(false);
		nodesInfoTable.getTableHeader().setResizingAllowed(true);

		JDialog dialog = new JDialog(parent);
		dialog.setTitle("Nodes Info...");

		dialog.add(new JScrollPane(nodesInfoTable));
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		dialog.setLocationRelativeTo(parent);
		dialog.setPreferredSize(new Dimension(400, 400));
		// Because the dialog is non-modal, setVisible returns at once and the fetch threads start
		// while the dialog is already showing.
		dialog.setModal(false);
		dialog.pack();
		dialog.toFront();
		dialog.setVisible(true);

		// Each node gets its own thread, so rows appear in the order the fetches finish, not in
		// array order.
		for (INodeID nodeID : iNodeID)
		{
			new GetNodeInfoThread(nodeID, nodesInfoModel).start();
		}

	}

	private class NodesInfoModel extends AbstractTableModel
	{
		/**
		 * default serialVersionID
		 */
		private static final long serialVersionUID = 1L;

		/**
		 * The column order must match the case numbers in getValueAt.
		 */
		String columns[] = new String[]
		{
		    "Node Elctronic ID", "Name", "OS Version", "Node Type Code", "Serial Number",
		    "File Extensions", "OS Extensions", "File Separator" };

		// the table model data
		private List<INodeInfo> nodesInfo = new LinkedList<INodeInfo>();

		NodesInfoModel()
		{

		}

		@Override
		public String getColumnName(int columnIndex)
		{
			return columns[columnIndex];
		}

		public int getColumnCount()
		{
			return columns.length;
		}

		public int getRowCount()
		{
			return nodesInfo.size();
		}

		public Object getValueAt(int rowIndex, int columnIndex)
		{
			Object o = null;
			// A null entry gives null in every column.
			INodeInfo nodeInfo = nodesInfo.get(rowIndex);
			if (null != nodeInfo)
			{
				switch (columnIndex)
				{
					case 0 :
						o = nodeInfo.getElectronicId();
						break;
					case 1 :
						o = nodeInfo.getName();
						break;
					case 2 :
						o = "null";
						ISoftwareVersion version = nodeInfo.getVersion();
						if (null != version)
						{
							o = version.getMajor() + "." + version.getMinor() + "." + version.getPatch()
						    + "." + version.getBuild();
						}
						break;
					case 3 :
						o = nodeInfo.getNodeTypeCode();
						break;
					case 4 :
						o = nodeInfo.getSerialNumber();
						break;
					case 5 :
						// A separator follows every element, including the last: {"a", "b"} gives
						// "a, b, ". An empty array gives "", and a null array gives "null".
						o = "null";
						String[] fileExtensions = nodeInfo.getFileExtensions();
						if (null != fileExtensions)
						{
							StringBuffer buffer = new StringBuffer("");
							for (String s : fileExtensions)
							{
								buffer.append(s + ", ");
							}
							o = buffer.toString();
						}
						break;
					case 6 :
						o = "null";
						String[] osExtensions = nodeInfo.getOsExtensions();
						if (null != osExtensions)
						{
							StringBuffer buffer = new StringBuffer("");
							for (String s : osExtensions)
							{
								buffer.append(s + ", ");
							}
							o = buffer.toString();
						}
						break;
					case 7 :
						o = nodeInfo.getFileSeparator();
						break;
				}
			}
			return o;
		}

		/**
		 * Called from the fetch threads; the row is added and the change event fired on the Swing
		 * event thread, where the table reads the plain LinkedList.
		 */
		public void addInodeInfo(INodeInfo nodeInfo)
		{
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					nodesInfo.add(nodeInfo);
					// A full data-changed event makes the table read the row count and all cells
					// again.
					fireTableDataChanged();
				}
			});
		}
	}

	private class GetNodeInfoThread extends Thread
	{
		private final INodeID nodeID;
		private final NodesInfoModel model;

		public GetNodeInfoThread(INodeID nodeID, NodesInfoModel model)
		{
			this.nodeID = nodeID;
			this.model = model;
		}

		@Override
		public void run()
		{
			// If the fetch throws, that node gets no row and nothing is reported.
			try
			{
				INodeInfo nodeInfo = NavCompLocator.getInstance().getCommProxy().getNodeInfo(nodeID);
				model.addInodeInfo(nodeInfo);
			}
			catch (Exception e)
			{
			}
		}
	}

}
