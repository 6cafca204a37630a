/*
 * A non-modal debug dialog that times file sends, collects and deletes per device from
 * ShinyCommProxy events, shows the results in a table and appends them to a CSV file in the
 * documents directory. The constructor registers an inner listener that keeps one holder per node
 * id. Each start event stores a timestamp in the holder, and the matching end event overwrites it
 * with the elapsed milliseconds. A holder reaches the table and the CSV only after a repeated
 * collect completes, and is then dropped so the node starts afresh. dispose unregisters the
 * listener and closes the writer.
 */
package com.ti.et.app.nav.debug;

import com.ti.education.nav.shiny.IShinyCommproxyEventLister;
import com.ti.education.nav.shiny.ShinyCommProxy;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.host.session.UserSession;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.et.education.commproxy.INodeID;
import com.ti.et.io.CsvPrintWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

class ShinyNetworkInfoDialog extends JDialog{
private static final long serialVersionUID = 1L;

	/**
	 * The order here sets both the CSV header and the getValueAt column indexes. The second
	 * "Collect Time" heading sits over the collect-failed duration.
	 */
	private final String[] COLUMNS = {
		"File",
		"Student",
		"NodeID",
		"Send Time",
		"Collect Time",
		"Delete Time",
		"Collect Time",
		"Screen Time"
	};
	
	private final ShinyNetworkInfoTableModel shinyNetworkInfoTableModel;
	
	/**
	 * Stays null if opening the file failed. Every use checks for null, so the table still works
	 * without a CSV.
	 */
	private CsvPrintWriter resultsCsvWriter;

	public ShinyNetworkInfoDialog(String i_suffix){
		 Date date = new Date();
		 SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HHmmss");
		 // The title is also the CSV file name, so its second-resolution timestamp plus the suffix
		 // keeps runs in separate files.
		 String title = "ShinyNetworkReliabilityTest_" + sdf.format(date) + "_" + i_suffix;
		 setTitle(title);
		 setLocationRelativeTo(NavCompLocator.getInstance().getAppUtils().getAppFrame());
		 setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		 setModal(false);
		 shinyNetworkInfoTableModel = new ShinyNetworkInfoTableModel();
		 JTable table = new JTable(shinyNetworkInfoTableModel);
		 add(new JScrollPane(table));

		try {
			File file = new File(NavCompLocator.getInstance().getAppUtils().getDocumentsDirectory(), title + ".csv");
			file.createNewFile();
			// Opened in append mode, so an existing file of the same name gets a second header row
			// rather than being overwritten.
			FileOutputStream fout = new FileOutputStream(file, true);
			resultsCsvWriter = new CsvPrintWriter(fout, true);
			resultsCsvWriter.printCell(COLUMNS[0]);
			resultsCsvWriter.printCell(COLUMNS[1]);
			resultsCsvWriter.printCell(COLUMNS[2]);
			resultsCsvWriter.printCell(COLUMNS[3]);
			resultsCsvWriter.printCell(COLUMNS[4]);
			resultsCsvWriter.printCell(COLUMNS[5]);
			resultsCsvWriter.printCell(COLUMNS[6]);
			resultsCsvWriter.printCell(COLUMNS[7]);
			resultsCsvWriter.printRow();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		 // dispose passes null here again, so events stop reaching this dialog once it is closed.
		 ShinyCommProxy.setShinyCommproxyEventListener(new MyIShinyCommproxyEventLister());
	}
	
	/**
	 * Closes only the CSV writer and leaves the listener registered. dispose also calls close on
	 * the same writer.
	 */
	public void done(){
		if (null != resultsCsvWriter) {
			resultsCsvWriter.close();
		}
	}
	
	/**
	 * Acts as a separator. The new holder has no file name, so getValueAt shows blank cells for
	 * it, and the CSV gets an empty row.
	 */
	public void addEmptyRow(){
		shinyNetworkInfoTableModel.addShinyNetworkIterationInfoHolder(new ShinyNetworkIterationInfoHolder());
		if (null != resultsCsvWriter) {
			resultsCsvWriter.printRow();
		}
	}
	
	@Override
	public void dispose() {
		ShinyCommProxy.setShinyCommproxyEventListener(null);
		if (null != resultsCsvWriter) {
			resultsCsvWriter.close();
		}
		super.dispose();
	}
	
	private class MyIShinyCommproxyEventLister implements IShinyCommproxyEventLister{
		
		/**
		 * Keyed by the node id string from getIdentifier, so each device has at most one record in
		 * progress. It is read and written only inside blocks synchronized on the map itself.
		 */
		Map<String, ShinyNetworkIterationInfoHolder> id2InfoHolder = new HashMap<String, ShinyNetworkIterationInfoHolder>();
		
		@Override
		public void livePresenterStarted(String i_presentationName) {
			
		}

		@Override
		public void livePresenterStopped() {
			
		}

		@Override
		public void sendingFile(String i_fileName, INodeID i_nodeId) {
		
			ShinyNetworkIterationInfoHolder shinyNetworkIterationInfoHolder = getShinyNetworkIterationInfoHolder(i_fileName, i_nodeId);
		
			String tmp_fileName = i_fileName;
			// substring keeps the slash: "dir/sub/a.tns" becomes "/a.tns". A name without a slash
			// is kept whole.
			int last_index = i_fileName.lastIndexOf("/");
			if (-1 != last_index) {
				tmp_fileName = i_fileName.substring(last_index);
			} 
		
			shinyNetworkIterationInfoHolder.setNodeID(i_nodeId);
			shinyNetworkIterationInfoHolder.setFileName(tmp_fileName);
		
			// If no user session matches the device, the username is left unset.
			UserSession userSession = ClassSession.getCurrent().findUserSessionByDeviceID(i_nodeId);
		
			if (null != userSession) {
				shinyNetworkIterationInfoHolder.setUsername(userSession.getUserName());
			}
		
			// Holds the start timestamp only until fileSent replaces it with the duration.
			shinyNetworkIterationInfoHolder.setSendTime(System.currentTimeMillis());
		
		}

		@Override
		public void fileSent(String i_fileName, INodeID i_nodeId) {
			ShinyNetworkIterationInfoHolder shinyNetworkIterationInfoHolder = getShinyNetworkIterationInfoHolder(i_fileName, i_nodeId);
			// Start 1000 and now 1350 store a send time of 350 ms.
			shinyNetworkIterationInfoHolder.setSendTime(System.currentTimeMillis() - shinyNetworkIterationInfoHolder.getSendTime());
		}

		@Override
		public void collectingFile(String i_fileName, INodeID i_nodeId) {
			
			ShinyNetworkIterationInfoHolder shinyNetworkIterationInfoHolder = getShinyNetworkIterationInfoHolder(i_fileName, i_nodeId);
			// The first collecting event stores its start in the collect time. Any later one while
			// the holder lives stores its start in the collect-failed time instead, so a repeated
			// collection is timed separately.
			if (shinyNetworkIterationInfoHolder.getCollectTime() == 0) {
				shinyNetworkIterationInfoHolder.setCollectTime(System.currentTimeMillis());
			} else {
				shinyNetworkIterationInfoHolder.setCollectFailedTime(System.currentTimeMillis());
			}
			
		}

		@Override
		public void fileCollected(String i_fileName, INodeID i_nodeId) {
			
			ShinyNetworkIterationInfoHolder shinyNetworkIterationInfoHolder = getShinyNetworkIterationInfoHolder(i_fileName, i_nodeId);
			// A zero collect-failed time means the first collection just finished. Its time
			// becomes a duration, and the holder stays in the map waiting for a repeat.
			if (shinyNetworkIterationInfoHolder.getCollectFailedTime() == 0) {
				shinyNetworkIterationInfoHolder.setCollectTime(System.currentTimeMillis() - shinyNetworkIterationInfoHolder.getCollectTime());
			} else {
				shinyNetworkIterationInfoHolder.setCollectFailedTime(System.currentTimeMillis() - shinyNetworkIterationInfoHolder.getCollectFailedTime());
				
				// The holder goes to the table before it is removed from the map, so the row keeps
				// the finished values.
				shinyNetworkInfoTableModel.addShinyNetworkIterationInfoHolder(shinyNetworkIterationInfoHolder);
				
				// After removal, the next event for this node creates a fresh holder through
				// getShinyNetworkIterationInfoHolder.
				synchronized (id2InfoHolder) {
					id2InfoHolder.remove(getIdentifier(i_fileName, i_nodeId));
				}
							
				if (null != resultsCsvWriter) {
					// Cells follow the COLUMNS order so the row lines up with the header written
					// in the constructor.
					resultsCsvWriter.printCell(shinyNetworkIterationInfoHolder.getFileName());
					resultsCsvWriter.printCell(shinyNetworkIterationInfoHolder.getUsername());
					resultsCsvWriter.printCell(shinyNetworkIterationInfoHolder.getNodeID());
					resultsCsvWriter.printCell(shinyNetworkIterationInfoHolder.getSendTime());
					resultsCsvWriter.printCell(shinyNetworkIterationInfoHolder.getCollectTime());
					resultsCsvWriter.printCell(shinyNetworkIterationInfoHolder.getDeleteTime());
					resultsCsvWriter.printCell(shinyNetworkIterationInfoHolder.getCollectFailedTime());
					resultsCsvWriter.printCell(shinyNetworkIterationInfoHolder.getScreenTime());
					resultsCsvWriter.printRow();
				}
			}
			
		}

		@Override
		public void deletingFile(String i_fileName, INodeID i_nodeId) {
			ShinyNetworkIterationInfoHolder shinyNetworkIterationInfoHolder = getShinyNetworkIterationInfoHolder(i_fileName, i_nodeId);
			// Same two-step pattern as sending: the start timestamp here is turned into a duration
			// by fileDeleted.
			shinyNetworkIterationInfoHolder.setDeleteTime(System.currentTimeMillis());
		}

		@Override
		public void fileDeleted(String i_fileName, INodeID i_nodeId) {
			ShinyNetworkIterationInfoHolder shinyNetworkIterationInfoHolder = getShinyNetworkIterationInfoHolder(i_fileName, i_nodeId);
			shinyNetworkIterationInfoHolder.setDeleteTime(System.currentTimeMillis() - shinyNetworkIterationInfoHolder.getDeleteTime());
		}

		
		private String getIdentifier(String i_fileName, INodeID i_nodeId){
			// the file name is not used; the node id alone identifies the holder
			return i_nodeId.toString();
					
		}
		
		private ShinyNetworkIterationInfoHolder getShinyNetworkIterationInfoHolder(String i_fileName, INodeID i_nodeId){
			// Get-or-create happens under one lock, so two events for the same node cannot each
			// create a holder and lose one of them.
			synchronized (id2InfoHolder) {
				
				String Identifier = getIdentifier(i_fileName, i_nodeId);
				ShinyNetworkIterationInfoHolder shinyNetworkIterationInfoHolder = id2InfoHolder.get(Identifier);
				
				if (null == shinyNetworkIterationInfoHolder) {
					shinyNetworkIterationInfoHolder = new ShinyNetworkIterationInfoHolder();
					id2InfoHolder.put(Identifier, shinyNetworkIterationInfoHolder);
				}
				
				return shinyNetworkIterationInfoHolder;
			}
		}
		
	}
	

	class ShinyNetworkInfoTableModel extends AbstractTableModel
	{
		private static final long serialVersionUID = 1L;

		private final List<ShinyNetworkIterationInfoHolder> info = new LinkedList<ShinyNetworkIterationInfoHolder>();
		
		/**
		 * Synchronized so concurrent adds to the LinkedList do not interleave.
		 */
		public synchronized void addShinyNetworkIterationInfoHolder(ShinyNetworkIterationInfoHolder i_shinyNetworkIterationInfoHolder) {
			info.add(i_shinyNetworkIterationInfoHolder);
			
			Runnable r = new Runnable()
            {
                public void run()
                {
                    fireTableDataChanged();
                }
            };
            
            // Swing models must notify on the event dispatch thread. The change fires at once if
            // the add already runs on it, and is queued there otherwise.
            if (SwingUtilities.isEventDispatchThread())
                r.run();
            else
            	SwingUtilities.invokeLater(r);
		}
		
		@Override
		public String getColumnName(int iCol){
			// Uses the same COLUMNS array as the CSV header, so the table and the file share
			// headings.
			return COLUMNS[iCol];
		}
		
		public int getRowCount()
		{
			return info.size();
		}

		public int getColumnCount()
		{
			return COLUMNS.length;
		}

		public Object getValueAt(int rowIndex, int columnIndex)
		{
			Object toReturn = null;
			ShinyNetworkIterationInfoHolder shinyNetworkIterationInfoHolder = info.get(rowIndex);
			
			// Holders without a file name, such as the addEmptyRow separators, give null for every
			// column, as do column indexes past 7 through the default case.
			if (null != shinyNetworkIterationInfoHolder && null != shinyNetworkIterationInfoHolder.getFileName()) {
				switch(columnIndex) {
				case 0:
					toReturn = shinyNetworkIterationInfoHolder.getFileName();
					break;
				case 1:
					toReturn = shinyNetworkIterationInfoHolder.getUsername();
					break;
				case 2:
					toReturn = shinyNetworkIterationInfoHolder.getNodeID();
					break;
				case 3:
					toReturn = shinyNetworkIterationInfoHolder.getSendTime();
					break;
				case 4:
					toReturn = shinyNetworkIterationInfoHolder.getCollectTime();
					break;
				case 5:
					toReturn = shinyNetworkIterationInfoHolder.getDeleteTime();
					break;
				case 6:
					toReturn = shinyNetworkIterationInfoHolder.getCollectFailedTime();
					break;
				case 7:
					toReturn = shinyNetworkIterationInfoHolder.getScreenTime();
					break;
				default:
					break;
				}
			}
			
			return toReturn;
		}
	}
	
	
	
}
