/*
 * Shows live network statistics from ShinyCommProxy in a two-column table that refreshes about
 * once a second. actionPerformed starts a ShinyNetworkMonitorThread and then builds the non-modal
 * dialog around the shared ShinyNetworkInfoModel. The thread polls for a new info holder, stores
 * it in the model and queues a table refresh on the event thread. Closing the dialog calls
 * stopMonitoring, which ends the polling loop.
 */
package com.ti.et.app.nav.debug;

import com.ti.education.nav.shiny.ShinyCommProxy;
import com.ti.education.nav.shiny.ShinyNetworkInfoHolder;
import com.ti.eps.nav.integration.NavCompLocator;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.AbstractAction;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

class MonitorShinyNetworkAction extends AbstractAction
{
	/**
	 * Default Serial version ID
	 */
	private static final long serialVersionUID = 1L;

	MonitorShinyNetworkAction()
	{
		super("Monitor Shiny Network...");
	}

	public void actionPerformed(ActionEvent evt)
	{
		JFrame parent = NavCompLocator.getInstance().getAppUtils().getAppFrame();

		ShinyNetworkInfoModel model = new ShinyNetworkInfoModel();

		// The poller starts before the dialog is built, so the first values can arrive while it is
		// still opening.
		final ShinyNetworkMonitorThread shinyNetworkMonitorThread = new ShinyNetworkMonitorThread(model);
		shinyNetworkMonitorThread.start();

		JTable networkInfoTable = new JTable(model);

		networkInfoTable.getColumnModel().setColumnSelectionAllowed(false);
		networkInfoTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		networkInfoTable.getTableHeader().setReorderingAllowed(false);
		networkInfoTable.getTableHeader().setResizingAllowed(true);

		JDialog dialog = new JDialog(parent);

		// Only windowClosed does anything; the other callbacks are empty.
		dialog.addWindowListener(new WindowListener()
		{

			public void windowActivated(WindowEvent arg0)
			{
			}

			public void windowClosed(WindowEvent arg0)
			{
				// DISPOSE_ON_CLOSE disposes the dialog when it is closed, which fires
				// windowClosed. This is the only place the poller is told to stop.
				shinyNetworkMonitorThread.stopMonitoring();
			}

			public void windowClosing(WindowEvent arg0)
			{
			}

			public void windowDeactivated(WindowEvent arg0)
			{
			}

			public void windowDeiconified(WindowEvent arg0)
			{
			}

			public void windowIconified(WindowEvent arg0)
			{
			}

			public void windowOpened(WindowEvent arg0)
			{
			}

		});

		dialog.setTitle("ShinyNetwork Info...");

		dialog.add(new JScrollPane(networkInfoTable));
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		dialog.setLocationRelativeTo(parent);
		dialog.setPreferredSize(new Dimension(400, 400));
		dialog.setModal(false);
		dialog.pack();
		dialog.toFront();
		dialog.setVisible(true);
	}

	private class ShinyNetworkInfoModel extends AbstractTableModel
	{
		/**
		 * Default Serial version ID
		 */
		private static final long serialVersionUID = 1L;

		private final String[] COLUMNS =
		{
		    "Item", "Value" };

		/**
		 * The row labels. Their order must match the row cases in getValueAt, and their count (12)
		 * sets the row count.
		 */
		private final String[] COLUMN_0 =
		{
		    "getConnections()", "getConnectionsOpen()", "getConnectionsOpenMax()",
		    "getConnectionsOpenMin()", "getConnectionsRequestsAve()", "getConnectionsRequestsMax()",
		    "getConnectionsRequestsMin()", "getConnectionsDurationTotal()",
		    "getConnectionsDurationAve()", "getConnectionsDurationMax()",
		    "getConnectionsDurationMin()", "getRequests()" };

		/**
		 * Null until the first poll. It is written by the monitor thread and read by the table on
		 * the event thread.
		 */
		private ShinyNetworkInfoHolder shinyNetworkInfoHolder;

		public void setShinyNetworkInfoHolder(ShinyNetworkInfoHolder shinyNetworkInfoHolder)
		{
			this.shinyNetworkInfoHolder = shinyNetworkInfoHolder;
		}

		public int getRowCount()
		{
			return COLUMN_0.length;
		}

		public int getColumnCount()
		{
			return COLUMNS.length;
		}

		@Override
		public String getColumnName(int columnIndex)
		{
			return COLUMNS[columnIndex];
		}

		public Object getValueAt(int rowIndex, int columnIndex)
		{
			Object o = null;

			switch (columnIndex)
			{
				case 0 :
					o = COLUMN_0[rowIndex];
					break;
				default :
					// Before the first holder arrives, every cell in the value column is null.
					if (null != this.shinyNetworkInfoHolder)
					{
						switch (rowIndex)
						{
							// For example, cell (4, 1) calls getConnectionsRequestAve(), and cell
							// (4, 0) shows the label "getConnectionsRequestsAve()".
							case 0 :
								o = shinyNetworkInfoHolder.getConnections();
								break;
							case 1 :
								o = shinyNetworkInfoHolder.getConnectionsOpen();
								break;
							case 2 :
								o = shinyNetworkInfoHolder.getConnectionsOpenMax();
								break;
							case 3 :
								o = shinyNetworkInfoHolder.getConnectionsOpenMin();
								break;
							case 4 :
								o = shinyNetworkInfoHolder.getConnectionsRequestAve();
								break;
							case 5 :
								o = shinyNetworkInfoHolder.getConnectionsRequestMax();
								break;
							case 6 :
								o = shinyNetworkInfoHolder.getConnectionsRequestMin();
								break;
							case 7 :
								o = shinyNetworkInfoHolder.getConnectionsDurationTotal();
								break;
							case 8 :
								o = shinyNetworkInfoHolder.getConnectionsDurationAve();
								break;
							case 9 :
								o = shinyNetworkInfoHolder.getConnectionsDurationMax();
								break;
							case 10 :
								o = shinyNetworkInfoHolder.getConnectionsDurationMin();
								break;
							case 11 :
								o = shinyNetworkInfoHolder.getRequests();
								break;
						}
					}
					break;
			}

			return o;
		}
	}

	private class ShinyNetworkMonitorThread extends Thread
	{
		/**
		 * Volatile, so a stop set from the event thread is seen by the polling loop.
		 */
		private volatile boolean shouldStop;
		private final ShinyNetworkInfoModel shinyNetworkInfoModel;

		public ShinyNetworkMonitorThread(ShinyNetworkInfoModel shinyNetworkInfoModel)
		{
			super("ShinyNetworkMonitorThread");

			this.shinyNetworkInfoModel = shinyNetworkInfoModel;
			shouldStop = false;
		}

		public void stopMonitoring()
		{
			shouldStop = true;
		}

		@Override
		public void run()
		{
			// The flag is checked once per cycle, so after stopMonitoring the loop ends once the
			// current sleep finishes, within about a second.
			while (!shouldStop)
			{
				ShinyNetworkInfoHolder holder = ShinyCommProxy.getInstance().getNetworkInfo();

				// Each cycle replaces the holder and then queues a full table refresh on the event
				// thread.
				this.shinyNetworkInfoModel.setShinyNetworkInfoHolder(holder);
				SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						shinyNetworkInfoModel.fireTableDataChanged();
					}
				});

				try
				{
					// Waits 1000 ms between polls. An exception from sleep only shortens the wait,
					// and the loop goes on.
					sleep(1000);
				}
				catch (Exception exc)
				{
				}
			}
		}
	}
}
