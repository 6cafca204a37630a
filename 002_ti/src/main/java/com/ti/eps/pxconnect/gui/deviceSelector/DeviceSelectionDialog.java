/*
 * A modal dialog that searches for connected devices, lists each one's name and electronic ID in a
 * table, and returns the device the user picks. enumDevices runs PXConnectApp's enumeration on a
 * background thread, stores the result in m_devices, and hands it back to the event thread through
 * invokeLater. There populateListModel fills the table and selects the first row. Select or a
 * double-click copies the matching array entry into m_chosenDevice and hides the dialog, and the
 * caller reads it through getChosenDevice. Cancel, or closing the window, cancels the current
 * operation, waits for the search thread to end, then hides the dialog.
 */
package com.ti.eps.pxconnect.gui.deviceSelector;

import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXDevice;
import com.ti.eps.pxconnect.gui.util.TIButton;
import com.ti.eps.pxconnect.util.ResourceManagement;
import com.ti.eps.pxconnect.util.TIAppResources;
import com.ti.eps.util.MarginBox;

import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

public class DeviceSelectionDialog extends JDialog implements WindowListener {
    
    //Member Variables	
    static final TIAppResources RES = ResourceManagement.getRes();
    /**
     * Every resource key is this prefix plus a suffix, so RES_COL_IPADDRESS resolves to
     * "StreamSelectionDialog.column.ipaddress".
     */
    static final String RESBASE = "StreamSelectionDialog";
    static final String RES_USBNAME = RESBASE + ".silverlink";
    static final String RES_USBFULLNAME = RESBASE + ".silverlink_fullname";
    static final String RES_EXPLANATION = RESBASE + ".explanation";
    static final String RES_SEARCHING = RESBASE + ".searching";
    static final String RES_TITLE = RESBASE + ".title";    
    static final String RES_SELECT = RESBASE + ".select";
    static final String RES_SELECT_MN = RESBASE + ".select.mnemonic";
    static final String RES_REFRESH = RESBASE + ".refresh";
    static final String RES_REFRESH_MN = RESBASE + ".refresh.mnemonic";
    static final String RES_CANCEL = RESBASE + ".cancel";
    static final String RES_CANCEL_MN = RESBASE + ".cancel.mnemonic";
    static final String RES_COL = RESBASE + ".column";
    static final String RES_COL_IPADDRESS = RES_COL + ".ipaddress";
    static final String RES_COL_DEVICENAME = RES_COL + ".devicename";

    /**
     * Headers are looked up once, when the class loads. Their order, name then address, must match
     * the row arrays built in populateListModel.
     */
    static final String[] COL_NAMES = { RES.getString(RES_COL_DEVICENAME),
    									RES.getString(RES_COL_IPADDRESS)};
    static final int MARGIN = 10;
    static final int INITIAL_WIDTH = 400;
    static final int INITIAL_HEIGHT = 300;
    
    /**
     * Starts with zero rows. Rows are only added in populateListModel, so a table row index is
     * also an index into m_devices.
     */
    private DefaultTableModel m_modelStreams = new NonEditableTableMode( COL_NAMES, 0);
    private JTable m_tableStreams = new JTable(m_modelStreams);
    private JProgressBar m_prgbar = new JProgressBar();
    private JLabel m_explanation = null;
    private JLabel m_searchingLabel = null;
    /**
     * Written by the search thread and read on the event thread only after invokeLater has queued
     * the update.
     */
    private PXDevice[] m_devices = null;
    /**
     * Stays null when the dialog closes through Cancel or the window button, or when Select finds
     * no row selected.
     */
    private PXDevice m_chosenDevice = null;
    private TIButton mRefreshButton = null;
    private TIButton mSelectButton = null;
    private JComponent dataPane = null;
    private JComponent progressPanel = null;
    private JComponent explanationPanel = null;
    private JComponent buttonPanel = null;
    private TIButton mCancelButton = null;
    /**
     * Holds the most recent search thread, which the Cancel handler polls until it ends.
     */
    private Thread mThread = null;
    /**
     * Set by Cancel and by windowClosing so that a close request clicks Cancel only once.
     */
    private boolean mHasBeenCancelled = false;
    
    private static String m_tableStreamsName = "tblDS";
    private static String mRefreshButtonName = "butnDSRefresh";
    private static String mSelectButtonName = "butnDSSelect";
    private static String mCancelButtonName = "butnDSCancel";
    private static String paneName = "panelDeviceSelection";
    
	/**
	 * Returns null if the dialog was closed without accepting a row.
	 */
	public PXDevice getChosenDevice() { return m_chosenDevice; }
    
	//Constructor
    public DeviceSelectionDialog( Frame parent ) {
        super(parent);
        String title = RES.getString(RES_TITLE);
	    
	    // The panels must be built before enumDevices runs, because it uses the buttons, labels
	    // and progress bar created here.
	    dataPane = makeDataPane();
	    progressPanel = makeProgressPanel();
	    explanationPanel = makeExplanationPanel();
	    buttonPanel = makeButtonPanel();
	    
	    Container cp = this.getContentPane();
	    cp.setLayout( new BoxLayout(cp, BoxLayout.Y_AXIS) );
	    cp.add( dataPane );
	    cp.add( progressPanel );
	    cp.add( explanationPanel );
	    cp.add( buttonPanel );


	    ((JComponent)cp).getRootPane().setName(paneName);
	    
	    // pack lays out the components, then setSize replaces the packed size with a fixed 400 by
	    // 300.
	    pack();
	    this.setSize( INITIAL_WIDTH, INITIAL_HEIGHT );
	    this.setTitle(title);
	    this.setLocationRelativeTo( parent );
	    // The window's close button does nothing by itself. windowClosing sends it through the
	    // Cancel path so that the search is stopped first.
	    this.setDefaultCloseOperation( JDialog.DO_NOTHING_ON_CLOSE );
	    this.addWindowListener(this);
	    // Because the dialog is modal, the caller's setVisible(true) blocks until close() hides
	    // the dialog.
	    this.setModal(true);	    
    }

    /**
     * Refresh also calls this to start a new search. The buttons stay disabled until the results
     * have been shown, and the old rows are cleared first so stale devices cannot be selected.
     */
    public void enumDevices() {
    
    	// Disable buttons
	    mRefreshButton.setEnabled(false);
    	mSelectButton.setEnabled(false);
    	
    	// Initialize
		m_prgbar.setIndeterminate(true);
		m_explanation.setVisible(false);
		m_searchingLabel.setVisible(true);
	    m_modelStreams.setRowCount(0);
	    m_prgbar.setValue(0);
	    m_prgbar.setMinimum(0);
	    m_prgbar.setMaximum(1);
	    
	    // Enumeration runs off the event thread so the dialog stays responsive and the
	    // indeterminate bar keeps animating while it blocks.
	    mThread = new Thread(  ){
	    	public void run() {
	    		
	    		// Use enumerate to discover devices
			    m_devices = PXConnectApp.getInstance().enumerateConnectedDevices();
			    
			    //UI Updates can only occur on the event thread.
			    SwingUtilities.invokeLater( 
			    	    new Runnable() {
			    	    	// Runs on the event thread. setMaximum is set again inside
			    	    	// populateListModel.
			    	    	public void run() {
						    	// Cancel the flip flopping status progress bar
			    				m_prgbar.setIndeterminate(false);			    	        
								// Populate the list; this must happen on the event thread
			    				m_prgbar.setMaximum(m_devices.length);
			    				populateListModel();
				    			// Re-enable buttons
			    	    	    mRefreshButton.setEnabled( true );
			    	    	    mSelectButton.setEnabled( true );
			    	    	}
			    	    }
			    );
	    	}
	    };
	    mThread.start();
    }

    public void dispose() {
        super.dispose();
    }
    
    /**
     * Allows one row at a time. A double-click (click count above 1) accepts the row just as the
     * Select button does.
     */
    JComponent makeDataPane() {
        
        
        m_tableStreams.setName(m_tableStreamsName);
        m_tableStreams.setAutoResizeMode( JTable.AUTO_RESIZE_ALL_COLUMNS );
        m_tableStreams.setShowGrid(false);
        m_tableStreams.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
	    m_tableStreams.setColumnSelectionAllowed(false);
	    m_tableStreams.setRowSelectionAllowed(true);
	    m_tableStreams.getTableHeader().setReorderingAllowed(false);
	    
		m_tableStreams.addMouseListener(new MouseAdapter() {
		    public void mouseClicked(MouseEvent e) {
		        super.mouseClicked(e);
		        if ( e.getClickCount() > 1 )
		            acceptSelectedDevice();
		    }
		    });	    
	    
	    JScrollPane sp = new JScrollPane( m_tableStreams );
	    // Gives the viewport the table's background, so the empty area below the rows looks like
	    // part of the table.
	    sp.getViewport().setBackground( m_tableStreams.getBackground() );
        return MarginBox.createMarginBox( sp, MARGIN );
    }
    
    
    
    /**
     * Only hides the dialog and does not dispose it. That is enough to end the modal wait in the
     * caller.
     */
    private void close() {
        setVisible(false);
    }
    
    /**
     * The searching label sits on the left and the glue pushes the progress bar to the right edge.
     */
    private JComponent makeProgressPanel() {
        String searching = RES.getString(RES_SEARCHING);
        
	    Box b = Box.createHorizontalBox();
	    m_searchingLabel = new JLabel(searching);
	    b.add( m_searchingLabel );
	    b.add( Box.createHorizontalGlue() );
	    b.add( m_prgbar );
        return MarginBox.createHMarginBox( b, MARGIN );        
    }
    
    /**
     * The explanation label is hidden during a search and shown only when a search finds no
     * devices.
     */
    private JComponent makeExplanationPanel() {
        String explanation = RES.getString(RES_EXPLANATION);
	    Box b = Box.createHorizontalBox();
	    m_explanation = new JLabel( explanation, JLabel.LEFT );
	    m_explanation.setAlignmentX( JLabel.RIGHT_ALIGNMENT );
	    b.setAlignmentX( Box.RIGHT_ALIGNMENT );
	    b.add( m_explanation );
	    return MarginBox.createMarginBox( b, MARGIN );
    }
    
    /**
     * Each mnemonic resource string must be non-empty, because charAt(0) takes its first character
     * as the mnemonic key.
     */
    private JComponent makeButtonPanel() {
        String selText = RES.getString(RES_SELECT);
        String selMn = RES.getString(RES_SELECT_MN);
        String refText = RES.getString(RES_REFRESH);
        String refMn = RES.getString(RES_REFRESH_MN);
        String canText = RES.getString(RES_CANCEL);
        String canMn = RES.getString(RES_CANCEL_MN);
    	
        Box bp = Box.createHorizontalBox();
	    mRefreshButton = new TIButton( refText );
	    mRefreshButton.setName(mRefreshButtonName);
	    mRefreshButton.setMnemonic(refMn.charAt(0));
	    mRefreshButton.addActionListener(new ActionListener() {
	        public void actionPerformed(ActionEvent e) {
	            enumDevices();
	        }
	    });
	    bp.add( mRefreshButton );
	    bp.add( Box.createHorizontalGlue() );
	    mSelectButton = new TIButton( selText );
	    mSelectButton.setName(mSelectButtonName);
	    mSelectButton.setMnemonic(selMn.charAt(0));
	    mSelectButton.addActionListener(new ActionListener() {
	        public void actionPerformed(ActionEvent e) {
	            acceptSelectedDevice();
	        }
	    });
	    bp.add( mSelectButton );
	    mCancelButton = new TIButton( canText );
	    mCancelButton.setName(mCancelButtonName);
	    mCancelButton.setMnemonic(canMn.charAt(0));
	    mCancelButton.addActionListener(new ActionListener() {
	        public void actionPerformed(ActionEvent e) {
	            // Asks the current operation to cancel, if there is one, and switches the UI to a
	            // cancelling state. A helper thread then polls the search thread every 250 ms and
	            // hides the dialog once it has ended, so the event thread is never blocked while
	            // waiting.
	            mHasBeenCancelled = true;
	            if( null != PXConnectApp.getInstance().getCurrentOperationStatus() )
	            	PXConnectApp.getInstance().getCurrentOperationStatus().cancel();
	            m_prgbar.setIndeterminate(true);
	            mCancelButton.setEnabled( false );
	            m_searchingLabel.setVisible(false);
	            mCancelButton.setText( ResourceManagement.getRes().getString("Prompt.Cancelling") );
            	new Thread() {
            		public void run() {
            			// If no search was ever started, mThread is null and the dialog hides at
            			// once.
            			if( null != mThread ) {
			            	while ( mThread.isAlive() ) {
			            		try {
			            			Thread.sleep(250);
			            		} catch (InterruptedException e) {
			            		}
			            	}	            		            	
            			}
			            close();
            		}
            	}.start();
	        }
	    });
	    bp.add( mCancelButton );
	    return MarginBox.createMarginBox( bp, MARGIN );
        
    }
    
    /**
     * Does nothing when no row is selected, so the dialog stays open. The selected row index maps
     * straight into m_devices.
     */
    private void acceptSelectedDevice() {
        int ix = m_tableStreams.getSelectedRow();
        if ( ix < 0 )
            return;
		
        m_chosenDevice = m_devices[ix];
        m_chosenDevice.clearNonResponsive();
        close();
    }

    /**
     * Adds one row per device and steps the bar: for three devices the maximum is 3 and the value
     * climbs from 0 to 3. Selecting row 0 lets Select work without a click. With no devices the
     * explanation is shown and the bar is forced to 1 of 1, so it reads as complete.
     */
    synchronized void populateListModel() {
        m_prgbar.setMaximum( m_devices.length );
        for ( int i = 0; i < m_devices.length; i++) {
            String address = m_devices[i].getElectronicID();
        	String fullDeviceName = m_devices[i].getDeviceInfo().getDeviceName();
            m_modelStreams.addRow( new String[] { fullDeviceName, address } );
            m_prgbar.setValue( m_prgbar.getValue() + 1);
        }
        ListSelectionModel m = m_tableStreams.getSelectionModel();
        m.clearSelection();
         if ( m_devices.length > 0 ) {
            m_explanation.setVisible(false);
            m.addSelectionInterval( 0, 0 );
        }
        else {
            //No results.  Show explanatory text, etc.
            m_explanation.setVisible(true);
            m_prgbar.setMaximum(1);
            m_prgbar.setValue(1);
        }
        m_searchingLabel.setVisible(false);
    }
    
    /**
     * Rejecting every edit means a double-click never opens a cell editor and reaches the mouse
     * listener as an accept.
     */
    class NonEditableTableMode extends DefaultTableModel {
    	public NonEditableTableMode( Object[] columns, int rows ) {
    		super( columns, rows );
    	}
    	public boolean isCellEditable(int row, int col) {
    		return false;
    	}
    }

	public void windowActivated(WindowEvent arg0) {
		
	}

	public void windowClosed(WindowEvent arg0) {
		
	}

	/**
	 * The first close request clicks Cancel programmatically. Later requests, or a close after
	 * Cancel was already pressed, do nothing because the flag is already set.
	 */
	public void windowClosing(WindowEvent arg0) {
		if( !mHasBeenCancelled ) {
			mHasBeenCancelled = true;
			mCancelButton.doClick();
		}
	}

	public void windowDeactivated(WindowEvent arg0) {
		
	}

	public void windowDeiconified(WindowEvent arg0) {
		
	}

	public void windowIconified(WindowEvent arg0) {
		
	}

	public void windowOpened(WindowEvent arg0) {
		
	}
    
}
