/*
 * Shows the folder contents of one device, or of the host, in a sortable Swing table. For handheld
 * panels it also layers in a table of connected devices and a message panel explaining a blank
 * view. A tree panel picks the folder, and selectionChanged pushes that folder node into the file
 * model. User actions such as open, copy, paste, delete, rename, drag and drop and lesson bundles
 * work on the selected rows, which are read through the sorting decorator. The current view
 * (message, files or devices) lives in one static field shared by every instance, and connection
 * events move it between the three.
 */
package com.ti.eps.pxconnect.gui.deviceExplorer;

import com.ti.eps.pxconnect.app.ConnectedDevicesChangedListener;
import com.ti.eps.pxconnect.app.DeviceException;
import com.ti.eps.pxconnect.app.DeviceHierarchyException;
import com.ti.eps.pxconnect.app.DeviceNonResponsiveListener;
import com.ti.eps.pxconnect.app.IPXDevice;
import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXDevice;
import com.ti.eps.pxconnect.app.PXFile;
import com.ti.eps.pxconnect.app.PXHostFile;
import com.ti.eps.pxconnect.ext.PXConnectExternalAPI;
import com.ti.eps.pxconnect.ext.SelectHandheldController;
import com.ti.eps.pxconnect.ext.gui.FileBrowser2;
import com.ti.eps.pxconnect.ext.gui.LookInComboBox;
import com.ti.eps.pxconnect.fileConversion.FileConversionException;
import com.ti.eps.pxconnect.gui.GUIConstants;
import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.eps.pxconnect.util.ResourceManagement;
import com.ti.eps.pxconnect.util.UserPropertyManagement;
import com.ti.et.lb.LessonBundleAPI;
import com.ti.et.lb.gui.LessonBundleWindow;
import com.ti.et.navnetcommproxy.NavNetCommProxy;
import com.ti.et.navnetcommproxy.NullNavNetCommProxy;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.InputMap;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.tree.TreeNode;

public class FileTable extends JLayeredPane 
	implements 
		IFileView, 
		ICopyPasteable, 
		ICreateFolderable,
		ComponentListener, DeviceNonResponsiveListener, ConnectedDevicesChangedListener, SelectHandheldController.SelectHandheldControllerListener, IAllDevicesView, ISendToHandheld, IOpenable,
		IDeletable
{

	private static final long serialVersionUID = 1L;
	public static int FILE_NAME_COLUMN = 0;
	public static int SIZE_COLUMN = 1;
	public static int TYPE_COLUMN = 2;
	public static int DATE_COLUMN = 3;
	public static int FIXED_DATE_COLUMN = 2;
	
	/**
	 * Logs under the SendProcessing class's logger name, so these messages are filed alongside
	 * that class's output rather than under FileTable.
	 */
	public static final Logger m_logger = Logger.getLogger(SendProcessing.class.getName());
    
	private static int DEFAULT_NAME_COL_WIDTH = 600;
	private static int DEFAULT_SIZE_COL_WIDTH = 150;
	private static int DEFAULT_TYPE_COL_WIDTH = 0;
	private static int DEFAULT_DATE_COL_WIDTH = 250;
	
	private static int DEFAULT_NAME_COL_WIDTH_DEV = 700;
	private static int DEFAULT_SIZE_COL_WIDTH_DEV = 300;
	private static int DEFAULT_TYPE_COL_WIDTH_DEV = 0;
	private static int DEFAULT_DATE_COL_WIDTH_DEV = 0;
	
	private static String USER_PROPERTY_COLUMN_WIDTH = "FileTable.ColumnWidth"; //$NON-NLS-1$
	private static String USER_PROPERTY_COLUMN_SORTED = "FileTable.ColumnSorted"; //$NON-NLS-1$
	private static String USER_PROPERTY_SORT_DESCENDING = "FileTable.SortDescending"; //$NON-NLS-1$
	
	/**
	 * A comm proxy set here replaces the application's own proxy everywhere getConnectAPI is used;
	 * passing null restores the application's proxy.
	 */
	private static NavNetCommProxy connectivityAPIOverride = null;
	public static void setConnectivityAPIOverride(NavNetCommProxy override)
	{
		connectivityAPIOverride = override;
	}

	private static NavNetCommProxy getConnectAPI()
	{
		return connectivityAPIOverride == null ? PXConnectApp
				.getInstance().getCommProxy() : connectivityAPIOverride;
	}
	
	/**
	 * Receives the static view value each time setView finishes outside the save-to-handheld
	 * dialog.
	 */
	public interface FileTableListener {
		public void viewChanged(ViewType view);
	}

	/**
	 * Default preferred widths, indexed by column position (name, size, type, date); a zero type
	 * or date width leaves that column collapsed until the user widens it.
	 */
	private int[] defaultColmunWidths = {DEFAULT_NAME_COL_WIDTH, DEFAULT_SIZE_COL_WIDTH, DEFAULT_TYPE_COL_WIDTH, DEFAULT_DATE_COL_WIDTH};
	private int[] defaultColmunWidths_dev = {DEFAULT_NAME_COL_WIDTH_DEV, DEFAULT_SIZE_COL_WIDTH_DEV, DEFAULT_TYPE_COL_WIDTH_DEV, DEFAULT_DATE_COL_WIDTH_DEV};

	/**
	 * When true, setView does not update the shared VIEW or notify listeners, and the disconnect
	 * warning may be shown from this table.
	 */
	private boolean isSaveToHandhledDialog = false;
	
	private JPanel cardsContainer = null;
	/**
	 * Static, so every FileTable instance reads and writes the same current view; it stays null
	 * until the first setView outside the save-to-handheld dialog.
	 */
	private static ViewType VIEW = null;   
	private  WarningOptionPane pane = null;
	private WarningDialogWrapper warningDialogWrapper = null;
	protected boolean mViewSelected = false;
	protected boolean noSelectionBorder = false;
	protected TreePanel mTreePanel = null;	
	protected FileTableModel mFileTableModel = null;
	protected JTable mTable = null;	
	protected SortableTableModelDecorator mTableSorter = null;
	protected FileBrowser mFileBrowser = null;
	protected Color mDefaultSelectionBackground;
	protected Color mDefaultSelectionForeground;
	protected FileViewCommon mFileViewCommon = null;
    protected SortableTableModelDecorator dTableSorter = null; 
	JPanel messagePanel = new JPanel(new BorderLayout());
	JLabel messageLabel = new JLabel("", SwingConstants.CENTER);
	JScrollPane scrollPane = null;
	JTable dTable = null;
	DevicesTableModel dTableModel = null;
	SelectHandheldController selectHandheldController = null;
	
	/**
	 * Listeners told about view changes by notifyViewChanged, in the order they were added;
	 * duplicates are notified once per addition.
	 */
	List<FileTableListener> list = new ArrayList<FileTableListener>();
	/**
	 * The flag is stored before init runs, so the first setView calls made during setup already
	 * know whether this table belongs to the save-to-handheld dialog.
	 */
	public FileTable(FileBrowser fileBrowser, TreePanel treePanel, boolean isSaveToHandhledDialog2) {
		this.isSaveToHandhledDialog = isSaveToHandhledDialog2;
		m_logger.info("save to HH :" +  this.isSaveToHandhledDialog);
		init(fileBrowser, treePanel);
	}

	/**
	 * Leaves the save-to-handheld flag false, so view changes made here always update the shared
	 * VIEW.
	 */
	public FileTable(FileBrowser fileBrowser, TreePanel treePanel) {
		init(fileBrowser, treePanel);
	}

	/**
	 * The order of these steps matters: initFilesTable must run first because it stores the file
	 * browser that isHostPanel reads, and mTreePanel must be set before loadUserSettings, which
	 * builds property keys from the tree panel's name.
	 */
	public void init(FileBrowser fileBrowser, TreePanel treePanel){
		
		initFilesTable(fileBrowser);
		
		// The shared select-handheld controller is told about this table, and both it and this
		// table are told about connected-device changes; each FileTable built registers itself
		// again.
		selectHandheldController = PXConnectExternalAPI.getInstance().getSelectHandheldAction().getSelectHanheldController();
		selectHandheldController.addSelectHandheldControllerListener(this);
		PXConnectApp.getInstance().addConnectedDevicesChangedListener(selectHandheldController);
		PXConnectApp.getInstance().addConnectedDevicesChangedListener(this);
		
		mTreePanel = treePanel;
		setLayout(new BorderLayout());
		
		addComponentListener((ComponentListener) this);
		// Only handheld panels get the message layer and the files/devices card pair, and only
		// once the external API is initialized; host panels hold the files scroll pane alone, and
		// dTable stays null for them.
		if(!isHostPanel() && PXConnectExternalAPI.getInstance().wasInitialized())
		{
			//This Panel was used to display information about why the page is blank
			initMessagePanelLayer();
			// The devices table is built here, so its model starts listening for connected-device
			// changes from this point.
			JScrollPane devicesView = getDevicesViewer();
			devicesView.getViewport().setBackground(Color.white);  
			cardsContainer = new JPanel();
			cardsContainer.setLayout(new CardLayout());			
			cardsContainer.add(scrollPane, "Files card");			
			cardsContainer.add(devicesView, "Devices card");
			
			this.add(cardsContainer); 
		}
		else
		{
			this.add(scrollPane);
		}
	
		// Runs after the layout is built because the drop targets wrap mTable, this panel and
		// dTable, which is null on host panels.
		initDND();
		
		//Keyboard handling for the panel and the files table
		KeyListener keyListener = getKeyListener(mTable);		
		// The same listener goes on the panel and the table so Tab, arrow and context-menu keys
		// behave alike whichever one holds focus.
		this.addKeyListener(keyListener);
		mTable.addKeyListener(keyListener);
		
		loadUserSettings();
	}

	/**
	 * Builds the key handler shared by both tables; xTable is the table whose neighbours the Tab
	 * keys move focus to.
	 */
	private KeyListener getKeyListener(final JTable xTable) {
		return new KeyAdapter()
		{
			public void keyPressed(KeyEvent e) 
			{
				Container focusRoot = FileTable.this.getFocusCycleRootAncestor();
				int keyCode = e.getKeyCode();
				// Modifiers equal to 1 is the shift mask alone, so Shift+Tab moves focus backward
				// and any other Tab combination falls to the forward branch below.
				if(e.getKeyCode() == KeyEvent.VK_TAB && e.getModifiers() == 1)
				{
					Component before = focusRoot.getFocusTraversalPolicy().getComponentBefore(focusRoot, xTable);
					if(before != null)
					{
						before.requestFocus();
					}
				}
				else if(e.getKeyCode() == KeyEvent.VK_TAB)
				{
					Component after = focusRoot.getFocusTraversalPolicy().getComponentAfter(focusRoot, xTable);
					if(after != null)
					{
						after.requestFocus();
					}
				}
				else if(keyCode == KeyEvent.VK_UP || keyCode == KeyEvent.VK_DOWN)
				{
					// Arrow keys hide the lesson bundle flyout on press; keyReleased may show it
					// again for the row then selected.
					LessonBundleAPI.hideFlyoutRegardless(null);
				}
				else if(keyCode == KeyEvent.VK_CONTEXT_MENU)
				{
					//If device is nonresponsive, then don't show the menu
					if(!FileTable.this.getFileBrowser().getDevice().isNonResponsive())
					{
						// The context menu opens at the top-left of the component that got the
						// key, since a key press has no pointer position.
						FileTable.this.getComponentPopupMenu().show((Component)e.getSource(), 0, 0);
					}
				}
				else
				{
					super.keyPressed(e);
				}
			}

			public void keyReleased(KeyEvent e) 
			{
				int keyCode = e.getKeyCode();
				if(keyCode == KeyEvent.VK_UP || keyCode == KeyEvent.VK_DOWN)
				{
					IPXFile[] files = getSelectedFiles();
					// The flyout is shown only when exactly one row is selected and that row is a
					// lesson bundle.
					if(files.length == 1 && files[0].isBundle())
					{
						LessonBundleAPI.showFlyout(FileTable.this, files[0]);
					}
				}
			}
		};
	}

	private void initFilesTable(FileBrowser fileBrowser) {
		// create the table
		mFileBrowser = fileBrowser;
		
		//Switch the table model depending on whether or not device connected 
		if(mFileBrowser.getDevice() instanceof PXDevice)
		{
			// Files on a connected handheld use the device table model; any other device,
			// including the host, uses the plain file model.
			mFileTableModel = new DeviceFileTableModel();
		}
		else
		{
			mFileTableModel = new FileTableModel();
		}
		
		// All reads through mTable.getModel() go through this sorter and use view rows; modelIndex
		// and viewIndex convert between view rows and model rows.
		mTableSorter = new SortableTableModelDecorator(mFileTableModel);
		mTable = new DragMultipleTable(mTableSorter);	
		mTable.setShowGrid(false);	
		mTable.setCellSelectionEnabled(false);	
		mTable.setRowSelectionAllowed(true);
		mTable.setRowHeight(mTable.getRowHeight() + 2);
		mTable.getTableHeader().setReorderingAllowed(false);
		mTable.getTableHeader().setVisible(true);
		mTable.getTableHeader().setResizingAllowed(true);
		mDefaultSelectionBackground = mTable.getSelectionBackground();
		mDefaultSelectionForeground = mTable.getSelectionForeground();
		// Removing these keystrokes from the parent input map stops the table's own handling of
		// copy, paste, delete, Enter, Tab, select-all and F2; Tab is then handled by the key
		// listener, and addAccelerators can bind some of the others again.
		InputMap im = mTable.getInputMap(JTable.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).getParent();
		im.remove(KeyStroke.getKeyStroke("ctrl pressed C")); //$NON-NLS-1$
		im.remove(KeyStroke.getKeyStroke("ctrl pressed V")); //$NON-NLS-1$
		im.remove(KeyStroke.getKeyStroke("meta pressed C")); //$NON-NLS-1$
		im.remove(KeyStroke.getKeyStroke("meta pressed V")); //$NON-NLS-1$
		im.remove(KeyStroke.getKeyStroke("pressed DELETE")); //$NON-NLS-1$
		im.remove(KeyStroke.getKeyStroke("pressed ENTER")); //$NON-NLS-1$
		im.remove(KeyStroke.getKeyStroke("pressed TAB")); //$NON-NLS-1$
		im.remove(KeyStroke.getKeyStroke("shift pressed TAB")); //$NON-NLS-1$
		im.remove(KeyStroke.getKeyStroke("ctrl pressed A")); //$NON-NLS-1$
		im.remove(KeyStroke.getKeyStroke("pressed F2")); //$NON-NLS-1$
		// The sorter is given the table so that it can work with the table it sorts.
		mTableSorter.setTable(mTable);
		
		//use the custom CellRenderer for the columns
		scrollPane = new JScrollPane(mTable);
	  	// Keeps the scroll pane at least 100 by 100 so the layout never shrinks it to nothing.
	  	scrollPane.setMinimumSize(new Dimension(100,100));

		scrollPane.getViewport().setBackground(Color.white);  
	  	
		// The renderer is registered for the class of column 0, so it also draws any other column
		// of that same class.
		mTable.setDefaultRenderer(mTable.getColumnClass(0), new FileItemCellRenderer());						
		//create the FileViewCommon object to be used by other controls
		mFileViewCommon = new FileViewCommon(this);		
		
		// Row clicks go through the shared FileViewCommon adapter, and the name column is edited
		// through its shared cell editor.
		mTable.addMouseListener(mFileViewCommon.getFileViewMouseAdapter());				
		// make the filename column editable
		mTable.getColumnModel().getColumn(0).setCellEditor(mFileViewCommon.getFileViewCellEditor());
		
		//fired when the table gains or loses focus
		mTable.addFocusListener(new FocusAdapter(){
			
			// Model rows selected when focus was last lost; empty until the first focus loss.
			int[] selectedRowsWhenFocusLost = new int[0];
	
			// Gaining focus makes this the current panel, and if clicking in left no selection,
			// the rows that were selected before focus left come back.
			public void focusGained(FocusEvent e) {
				super.focusGained(e);
				fireCurrentPanelChanged();
				
				//Restore the rows that were selected when focus was lost
				if(getSelectedRows().length == 0)
				{
					setSelectedRows(selectedRowsWhenFocusLost);
				}
				
				// While the message view is active, focus changes keep the message panel above the
				// files table in the layered pane.
				if(FileTable.VIEW != null && FileTable.VIEW.toString().equals("MESSAGE"))
				{
					FileTable.this.moveToFront(messagePanel);
				}

			}
		
			public void focusLost(FocusEvent e) {
			    if (LessonBundleAPI.isFlyoutVisible() &&
			            LessonBundleAPI.isFlyoutHasFocus()){
			        LessonBundleAPI.hideFlyout();
			    }
				// Stored as model rows, so the saved selection survives a change in sort order.
				selectedRowsWhenFocusLost = getSelectedRows();
				if(FileTable.VIEW != null && FileTable.VIEW.toString().equals("MESSAGE"))
				{
					FileTable.this.moveToFront(messagePanel);
				}
			}
		});

		// Every selection change, including intermediate adjusting events, updates the enabled
		// state of the browser's actions.
		mTable.getSelectionModel().addListSelectionListener(new ListSelectionListener(){

			public void valueChanged(ListSelectionEvent e) 
			{
				mFileBrowser.updateActionState();
			}
		});
		
		scrollPane.getViewport().addMouseListener(new MouseAdapter()
		{
			@Override
			public void mousePressed(MouseEvent e)
			{
				//on mac the context menu is shown on mouse press
				if(e.isPopupTrigger() && PlatformManagement.isMac())
				{
					// On the Mac the popup trigger comes on press; elsewhere it comes on release,
					// handled below, so the menu is not shown twice.
					FileTable.this.fireCurrentPanelChanged();
					//If device is nonresponsive, then don't show the menu
					if(!FileTable.this.getFileBrowser().getDevice().isNonResponsive())
					{
						FileTable.this.getComponentPopupMenu().show((Component)e.getSource(), e.getX(), e.getY());
					}
				}
				
				// Clicking empty viewport space commits any rename in progress before the table
				// takes focus.
				if (mTable.isEditing())
					mFileViewCommon.getFileViewCellEditor().stopCellEditing();
				
				super.mousePressed(e);
				mTable.requestFocusInWindow();
			}
			
			@Override
			public void mouseReleased(MouseEvent e)
			{
				if(e.isPopupTrigger() && !PlatformManagement.isMac())
				{
					//If device is nonresponsive, then don't show the context menu
					if(!FileTable.this.getFileBrowser().getDevice().isNonResponsive())
					{
						FileTable.this.getComponentPopupMenu().show((Component)e.getSource(), e.getX(), e.getY());
					}
				}
				super.mouseReleased(e);
			}
		});
		
		// Any scroll of the file list hides the lesson bundle flyout.
		scrollPane.getVerticalScrollBar().addAdjustmentListener(new AdjustmentListener(){

			public void adjustmentValueChanged(AdjustmentEvent e) {
				LessonBundleAPI.hideFlyout();
			}
			
		});
		
		//Remove the spacing on the left
		mTable.getColumnModel().getColumn(0).setMinWidth(18);
	}

	/**
	 * Chooses the no-connectivity text when the application's comm proxy is the null proxy,
	 * otherwise the inactive-device text.
	 */
	public void initMessagePanelLayer()
	{
		String message = ResourceManagement.getString("Filetable.device.nonactive.message");
		if (PXConnectApp.getInstance().getCommProxy() instanceof NullNavNetCommProxy)
		{
			message = ResourceManagement.getString("Filetable.noconnectivity.message");
		}
		messageLabel.setText(message);

		messagePanel.setBackground(Color.WHITE);
		messagePanel.add(messageLabel, BorderLayout.CENTER);
		
		// A non-zero starting size lets placePanelOnCenter size the panel, since that method does
		// nothing while the panel is 0 by 0.
		messagePanel.setSize(100, 100);

		this.add(messagePanel);
	}

	public void addListener(FileTableListener listener)
	{
		list.add(listener);
	}
	
	/**
	 * Sends the shared static view, so listeners see the view most recently set by any FileTable
	 * instance.
	 */
	public void notifyViewChanged()
	{
		for (FileTableListener fileTableListener : list) {
			fileTableListener.viewChanged(FileTable.VIEW);
		}
	}
	
	/**
	 * Does nothing when no connected device has the electronic ID shown in that row; otherwise the
	 * controller passes through the placeholder non-responsive device before connecting the chosen
	 * one, then the tree moves to that device's root and the files card is shown.
	 */
	protected void connectDeviceAtRow(int row)
	{
		IPXDevice dev = getDeviceAtRow(row);
		if(dev != null)
		{
			// The placeholder device is connected first, then the chosen device.
			selectHandheldController.connectADevice(PXDevice.getDummyNonResponsiveDevice());    						
			selectHandheldController.connectADevice((PXDevice)dev);
			resetViewedFolderNode((PXDevice)dev);
			setView(ViewType.FILES_TABLE);
		}
	}
	
	/**
	 * Connects the single selected device without changing the view; with no selected row, several
	 * rows, or a row that matches no connected device, the placeholder non-responsive device is
	 * connected instead.
	 */
	public void silentConnectionProcess() {
        int[] selectedRows = dTable.getSelectedRows();
        
        // This gets a non responsive device
        PXDevice nrDevice = PXDevice.getDummyNonResponsiveDevice();
        
        if (selectedRows.length == 1) {
            IPXDevice selectedDevice = getDeviceAtRow(selectedRows[0]);
            
            if (null != selectedDevice && selectedDevice instanceof PXDevice) {
                nrDevice = (PXDevice) selectedDevice;
            }
        }
        
        // The second argument is the device's own non-responsive flag, so the placeholder passes
        // true and a responsive device passes false.
        PXConnectApp.getInstance().connect(nrDevice, nrDevice.isNonResponsive());      
        
        // The files model is pointed at the root of whichever device was connected, even when that
        // is the placeholder.
        FileNode root = new FileNode(new PXFile(nrDevice, nrDevice.getRoot().getFullPath()));
        this.mFileTableModel.setFolderNode(root);
    }

	/**
	 * Builds the single-selection devices table, its sorter and its listeners, and returns it in a
	 * scroll pane for the devices card.
	 */
	protected JScrollPane getDevicesViewer()
	{
		dTableModel = new DevicesTableModel();
		PXConnectApp.getInstance().addConnectedDevicesChangedListener(dTableModel);
		dTableSorter = new SortableDevicesTableModelDecorator(dTableModel);		
		dTable = new JTable(dTableSorter);	
		dTable.setShowGrid(false);	
		dTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);	
		dTable.setRowSelectionAllowed(true);
		dTable.setRowHeight(dTable.getRowHeight() + 2);
		dTable.getTableHeader().setReorderingAllowed(false);
		dTable.getTableHeader().setVisible(true);
		dTable.getTableHeader().setResizingAllowed(true);
		
		dTable.setDefaultRenderer(dTable.getColumnClass(0), new DevicesCellRenderer());
		
		
		// The same default keystrokes as in the files table are removed here; Enter is handled by
		// the key adapter added below.
		InputMap im = dTable.getInputMap(JTable.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).getParent();
		im.remove(KeyStroke.getKeyStroke("ctrl pressed C")); //$NON-NLS-1$
		im.remove(KeyStroke.getKeyStroke("ctrl pressed V")); //$NON-NLS-1$
		im.remove(KeyStroke.getKeyStroke("meta pressed C")); //$NON-NLS-1$
		im.remove(KeyStroke.getKeyStroke("meta pressed V")); //$NON-NLS-1$
		im.remove(KeyStroke.getKeyStroke("pressed DELETE")); //$NON-NLS-1$
		im.remove(KeyStroke.getKeyStroke("pressed ENTER")); //$NON-NLS-1$
		im.remove(KeyStroke.getKeyStroke("pressed TAB")); //$NON-NLS-1$
		im.remove(KeyStroke.getKeyStroke("shift pressed TAB")); //$NON-NLS-1$
		im.remove(KeyStroke.getKeyStroke("ctrl pressed A")); //$NON-NLS-1$
		im.remove(KeyStroke.getKeyStroke("pressed F2")); //$NON-NLS-1$
		
    	
		dTableSorter.setTable(dTable);

		// getSelectedRows and setSelectedRows here resolve to FileTable's own methods, so focus
		// changes on the devices table save and restore the files table's selection.
		dTable.addFocusListener(new FocusAdapter(){

			int[] selectedRowsWhenFocusLost = new int[0];

			public void focusGained(FocusEvent e) {
				super.focusGained(e);
				FileTable.this.fireCurrentPanelChanged();

				//Restore the rows that were selected when focus was lost
				if(getSelectedRows().length == 0)
				{
					setSelectedRows(selectedRowsWhenFocusLost);
				}
			}

			public void focusLost(FocusEvent e) {
                if (LessonBundleAPI.isFlyoutVisible() &&
                        LessonBundleAPI.isFlyoutHasFocus()){
                    LessonBundleAPI.hideFlyout();
                }
				selectedRowsWhenFocusLost = getSelectedRows();
			}
		});
		
		// Gives the devices table the same Tab, arrow and context-menu handling as the files
		// table, with focus moving relative to dTable.
		dTable.addKeyListener(getKeyListener(dTable));
		
		KeyAdapter keyAdapter = new KeyAdapter()
		{
			public void keyPressed(KeyEvent keyEvt)
			{
				// Enter connects the device in the selected row and consumes the key so no other
				// handler acts on it.
				if(keyEvt.getKeyCode() == KeyEvent.VK_ENTER)
				{
					int row = FileTable.this.dTable.getSelectedRow();
					connectDeviceAtRow(row);
					keyEvt.consume();
				}
			}
		};
		
		
		dTable.addKeyListener(keyAdapter);
		
	    MouseAdapter mouseAdapter = new MouseAdapter()
	    {
			public void mouseClicked(MouseEvent evt)
			{
				int onmask  = InputEvent.BUTTON1_MASK;
				// Only a double click with the first button connects; the row comes from the click
				// point, so a double click below the last row passes -1.
				if ((evt.getModifiers() & onmask) == onmask && evt.getClickCount() == 2)
				{
					Point p = evt.getPoint();
					int row = FileTable.this.dTable.rowAtPoint(p);
					connectDeviceAtRow(row);
				}
			}			
		};
		
		dTable.addMouseListener(mouseAdapter);
		// Selecting a row while the devices table is shown connects that device silently and sets
		// the flag that lets the next connected-device event switch views.
		dTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent e)
			{
				//Check to see if current view is DEVICES_TABLE
				if(getCurrentView() == ViewType.DEVICES_TABLE )
				{
					// Waiting for the final, non-adjusting event means one connection per
					// completed selection; nothing happens while the save-to-handheld dialog is
					// open.
					if(! e.getValueIsAdjusting() && !PXConnectApp.getInstance().isSaveToHandheldOpen())
					{
						silentConnectionProcess();
						PXConnectApp.getInstance().setChangeViewOnConnect(true);
					}
				}
			}
	    });
		
			
		// Fills the model from the devices connected now, since the model only hears about later
		// changes.
		dTableModel.connectedDevicesChanged();				
		JScrollPane rtn = new JScrollPane(dTable);
		rtn.setSize(100,100);
		return rtn;
	}
	
	/**
	 * Raises the message panel or the files or devices card. The shared VIEW and the view
	 * listeners are updated only when this table is not the save-to-handheld dialog, so that
	 * dialog's view switches leave the main browser's recorded view unchanged.
	 */
	public void setView(ViewType view)
	{
		
		switch (view) {
		// The message panel is re-laid out over the table area before it is raised.
		case MESSAGE:
			
			messagePanel.setVisible(true);			
			placePanelOnCenter(messagePanel);
			this.moveToFront(messagePanel);
			// In the dialog the message is shown but VIEW keeps its earlier value.
			if (!isSaveToHandheld()){
				m_logger.fine("MessagePanel is on Front");
				FileTable.VIEW = view;
			}
			break;
		// The message panel is hidden before the cards are raised; on host panels with no cards
		// only the VIEW update takes effect.
		case FILES_TABLE:
			if (cardsContainer != null) 
			{
				messagePanel.setVisible(false);	
				this.moveToFront(cardsContainer);
				((CardLayout) cardsContainer.getLayout()).show(cardsContainer, "Files card");
			}
			// The message panel is raised again here, but it stays hidden when the cards exist.
			this.moveToFront(messagePanel);
			if (!isSaveToHandheld()){
				m_logger.fine("ScrollPane is on Front");
				FileTable.VIEW = view;
			}
			break;
		case DEVICES_TABLE:
			if (cardsContainer != null) 
			{
				messagePanel.setVisible(false);
				this.moveToFront(cardsContainer);
				((CardLayout) cardsContainer.getLayout()).show(cardsContainer, "Devices card");
				// Refresh the device view
				dTable.repaint();
				// Keeps the hidden message panel above the cards in layer order.
				this.moveToFront(messagePanel);
			}
			if (!isSaveToHandheld()){
				m_logger.fine("DevicesPanel is on Front");
				FileTable.VIEW = view;
			}

			break;
		default:
			break;
		}
		// Listeners are notified even for an unmatched view value, as long as this table is not
		// the save-to-handheld dialog.
		if (!isSaveToHandheld()){
			notifyViewChanged();
		}
	}
	
	/**
	 * Falls back to MESSAGE while no view has been set yet, logging this at severe level.
	 */
	public ViewType getCurrentView()
	{
		if (FileTable.VIEW == null) {
			m_logger.severe("current FileTable view is NULL!! returning MESSAGE perpesctive as default");
			return ViewType.MESSAGE;
		}
		return FileTable.VIEW;
	}
	
	/**
	 * A handheld panel whose folder belongs to a non-responsive device, with no devices connected,
	 * shows the message view with an empty file list instead of the folder.
	 */
	public void selectionChanged(TreeNode treeNode) {
		if(!isHostPanel() && ((FileNode)treeNode).getFile().getDevice().isNonResponsive() && PXConnectApp.getInstance().enumerateConnectedDevices().length < 1)
		{
			mFileTableModel.setFolderNode(null);
			setView(ViewType.MESSAGE);
		}
		else
		{
			mTable.clearSelection();  
			// Lesson bundles appear as nodes but their contents are not listed here; selecting one
			// empties the table.
			if (!((FileNode) treeNode).getFile().isBundle()) {
				mFileTableModel.setFolderNode((FileNode) treeNode);
			}
			else {
				mFileTableModel.setFolderNode(null);  
			}
		}
	}

	/**
	 * Re-reads both models and keeps the same selected rows where they still exist. Rows are kept
	 * by position, so after the refresh a saved index may point at a different file. When no
	 * devices are connected and no responsive folder is viewed, the message view is shown instead.
	 */
	public void refresh() {
		int[] selRows = mTable.getSelectedRows();
		int selDeviceRow = -1;
		mFileTableModel.refresh();
		// The devices table exists only under this same condition, which init uses to decide
		// whether to build it.
		if(!isHostPanel() && PXConnectExternalAPI.getInstance().wasInitialized()){
			selDeviceRow = dTable.getSelectedRow(); 
			dTableModel.refresh();
		}
		// The message text is chosen again because the comm proxy may have changed since the panel
		// was built.
		String message = ResourceManagement.getString("Filetable.device.nonactive.message");
		if (PXConnectApp.getInstance().getCommProxy() instanceof NullNavNetCommProxy) {
			message = ResourceManagement
					.getString("Filetable.noconnectivity.message");
		}
		messageLabel.setText(message);
		
		//With no connected devices and no responsive folder being viewed, show the message view
		if(PXConnectApp.getInstance().enumerateConnectedDevices().length < 1 &&
				(mFileTableModel.getFolderNode() == null || mFileTableModel.getFolderNode().getFile().getDevice().isNonResponsive()))
		{
			// The selection is not restored in the message view.
			setView(ViewType.MESSAGE);
		}
		else {
			for (int i = 0; i < selRows.length; i++) {
				// A saved row past the end no longer exists after the refresh and is skipped.
				if (selRows[i] < mFileTableModel.getRowCount())
					mTable.addRowSelectionInterval(selRows[i], selRows[i]);
			}
			// The device row is restored only if it is still inside the refreshed table.
			if(!isHostPanel() && PXConnectExternalAPI.getInstance().wasInitialized() && selDeviceRow >=0 && selDeviceRow < dTable.getRowCount()){
				dTable.addRowSelectionInterval(selDeviceRow, selDeviceRow);
			}
		}
	}
	
	public FileNode getFolderNode() {
		return mFileTableModel.getFolderNode();
	}

	/**
	 * Converts each selected view row to its model row; for example, with a descending sort over 5
	 * rows, view row 0 is model row 4.
	 */
	public int[] getSelectedRows() {
		int[] rows = mTable.getSelectedRows();
		// Get the model (non-sorted) row index
		for (int i = 0; i < rows.length; i++) {
			rows[i] = mTableSorter.modelIndex(rows[i]);
		}
		
		return rows;
	}
	
	public Rectangle getCellRect(int row, int column, boolean includeSpacing) {
		return mTable.getCellRect(row, column, includeSpacing);
	}
	
	public int getSelectedRow() {
		return mTable.getSelectedRow();
	}

	/**
	 * Takes model rows and selects the matching view rows; indices at or beyond the sorter's row
	 * count are skipped, and an empty array just clears the selection.
	 */
	public void setSelectedRows(int[] rows) {
		ListSelectionModel model = mTable.getSelectionModel();
		model.clearSelection();
		int sortedRow = 0;
		// Get the row index from the sorted order
		for (int i = 0; i < rows.length; i++) {
			if (rows[i] < mTableSorter.getRowCount()) {							
				sortedRow = mTableSorter.viewIndex(rows[i]);			
				model.addSelectionInterval(sortedRow, sortedRow);
			}
		}
	}
	
	/**
	 * @param p the point.
	 * @return true if a folder at p was opened
	 */
	public boolean openFolderAtPoint(Point p)
	{
		// The value is read from the clicked column, so only a click on a cell whose value is a
		// file can navigate.
		int row = mTable.rowAtPoint(p);
		int col = mTable.columnAtPoint(p);
		
		if (row < 0 || row >= mTable.getRowCount())
		{
			return false;
		}
		
		Object value = mTable.getValueAt(row, col);
		IPXFile deviceFileFolder = null;
		if (value instanceof IPXFile)
		{
			deviceFileFolder = (IPXFile)value;
			try
			{
				// if it's a folder navigate to it
				if (deviceFileFolder.isFolder() && !deviceFileFolder.isBundle())
				{
					// have to select it first
					mTable.getSelectionModel().addSelectionInterval(row, row);
					// The row is added to the current selection before the tree moves into the
					// folder; a DeviceException while checking the file type ends in false.
					mTreePanel.selectFolderInCurrentFolder(deviceFileFolder);
					return true;
				}
			}
			catch (DeviceException e)
			{
			}
		}
		else
		{
			return false;
		}
		
		// didn't navigate to a folder
		return false;
	}
	
	/**
	 * Returns null for a null point, a point outside all rows, or a cell whose value is not a
	 * file.
	 */
	public IPXFile getFileAtPoint(Point p)
	{
		if(p == null){
			return null;
		}
		int row = mTable.rowAtPoint(p);
		int col = mTable.columnAtPoint(p);
		
		if(row < 0 || row >= mTable.getRowCount())
		{
			return null;
		}
		
		Object value = mTable.getValueAt(row, col);
		IPXFile deviceFileFolder = null;
		if(value instanceof IPXFile)
		{
			deviceFileFolder = (IPXFile)value;
			return deviceFileFolder;
		}
		return null;
	}

	/**
	 * getDeviceAtPoint
	 * @param p Point
	 * @return IPXDevice
	 * Given a point (the secondary selection point right clicked), return the IPXDevice associated with it,
	 * or return null if it isn't a device (e.g. if its the white space)
	 */
	public IPXDevice getDeviceAtPoint(Point p)
	{
		//If no connected devices, return null
		if(PXConnectApp.getInstance().enumerateConnectedDevices().length < 1)
		{
			// Without connected devices the table rows are not looked up at all.
			return null;
		}
		
		int row = dTable.rowAtPoint(p);
		return getDeviceAtRow(row);
	}
	
	/**
	 * Finds the connected device whose electronic ID matches, ignoring case, the ID in the given
	 * view row of the sorted devices table; returns null when none matches.
	 */
	protected IPXDevice getDeviceAtRow(int row)
	{
		PXDevice[] devices = PXConnectApp.getInstance().enumerateConnectedDevices();
		PXDevice dev = null;
		for (PXDevice pxDevice : devices) {
			if(pxDevice.getElectronicID().equalsIgnoreCase(
					((SortableDevicesTableModelDecorator) dTable.getModel()).getElectronicIDAt(row))){
				dev = pxDevice;
				break;
			}
		}
		return dev;
	}
	
	/**
	 * getRowAtPoint
	 * @param p Point
	 * @return Return the table row at the given point and translate it
	 * to the model row
	 */
	public int getRowAtPoint(Point p)
	{
		// Returns -1 for a null point or a point below the last row; otherwise the model row,
		// which is what setSelectedRows expects.
		if(p == null){
			return -1;
		}
		int row = mTable.rowAtPoint(p);
		
		if(row < 0 || row >= mTable.getRowCount())
		{
			return -1;
		}
		
		// Get the model (non-sorted) row index
		return mTableSorter.modelIndex(row);
	}
	
	/**
	 * getDeviceRowAtPoint
	 * @param p Point
	 * @return Return the device table row at the given point and translate it
	 * to the model row
	 */
	public int getDeviceRowAtPoint(Point p)
	{
		// Same as getRowAtPoint but for the devices table and its sorter.
		if(p == null){
			return -1;
		}
		int row = dTable.rowAtPoint(p);
		
		if(row < 0 || row >= dTable.getRowCount())
		{
			return -1;
		}
		
		// Get the model (non-sorted) row index
		return dTableSorter.modelIndex(row);
	}
	
	/**
	 * @return true if allowed to open the selected file(s), false otherwise
	 */
	public boolean canOpen()
	{
		// With one row selected anything may be opened, since open navigates folders and shows
		// bundles as well as opening files.
		if (mTable.getSelectedRow() == -1)
		{
			return false;
		}

		// with several rows selected, allow files only
		if (mTable.getSelectedRows().length > 1)
		{
			// A file whose type cannot be read is logged and does not block opening the rest.
			IPXFile[] files = this.getSelectedFiles();
			for (int i = 0; i < files.length; i++)
			{
				try
				{
					if(!files[i].isFile())
					{
						return false;
					}
				}
				catch(DeviceException e)
				{
					e.printStackTrace();
				}
			}
		}
		
		return true;
	}
	
	public boolean canPackageLesson()
	{
		if (mTable.getSelectedRow() == -1) {
			return false;
		}
		// Packaging needs exactly one selected bundle that still exists and lists at least one
		// file; a failed existence check counts as not existing.
		if (mTable.getSelectedRows().length == 1) {
			IPXFile file = getSelectedFiles()[0];
			boolean exists = false;
			try {
				exists = file.doesExist();
			} catch (DeviceException e) {
				m_logger.severe("Lesson Bundle no longer exists.");
			}
			if (exists && file.isBundle()) {
			    return LessonBundleAPI.getBundleFileList(file).length > 0;
			}
		}
		return false;
	}
	
	
	/**
	 * Opens the selected file.
	 * 
	 */
	public void open()
	{
		// row is a view row, and the value is read through the table's sorting model, so it maps
		// to the file shown in that row.
		int row = mTable.getSelectedRow();
		int column = 0;
		if (mTable.getSelectedRows().length == 1) {
			Object value = mTable.getModel().getValueAt(row, column);
			IPXFile deviceFileFolder = null;
			if (value instanceof IPXFile) {
				deviceFileFolder = (IPXFile) value;
			} else {
				return;
			}

			try {
				// if it's a folder navigate to it
				if (deviceFileFolder.isFolder() && !deviceFileFolder.isBundle()) {
					// have to select it first
					mTable.getSelectionModel().setSelectionInterval(row, row);
					// The row is selected first, then the tree moves into that folder, which
					// changes the folder the table shows.
					mTreePanel.selectFolderInCurrentFolder(deviceFileFolder);
				} else if (deviceFileFolder.isFile()) {
					deviceFileFolder.open();
				} else if (deviceFileFolder.isBundle()) {
					// A bundle that no longer exists triggers a refresh so its row disappears.
					if (deviceFileFolder.doesExist()) {
						LessonBundleWindow.createLessonBundleWindow(
								deviceFileFolder).setVisible(true);
						LessonBundleAPI.hideFlyout();
					} else {
					    refresh();
					}
				} 
			} catch (FileConversionException e) {
				// Conversion errors are shown to the user only when the external API is not
				// initialized; otherwise they are dropped.
				if (!PXConnectExternalAPI.getInstance().wasInitialized()) {
					PXConnectApp.getInstance().getUserInfoAndPrompt()
							.displayError(ResourceManagement.getRes().getString(e.getMessage()));
				}
			} catch (DeviceException e) {
				m_logger.severe("Device communication failure!");
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// open every selected file, skip folders
			int[] rows = mTable.getSelectedRows();
			// Each row is handled on its own, so a failure on one file does not stop the others.
			for (int i = 0; i < rows.length; i++) {
				Object value = mTable.getModel().getValueAt(rows[i], column);
				try {
					if (value instanceof IPXFile
							&& ((IPXFile) value).isFile()) {
						((IPXFile) value).open();
					}
				} catch (FileConversionException e) {
					if (!PXConnectExternalAPI.getInstance().wasInitialized()) {
						PXConnectApp
								.getInstance()
								.getUserInfoAndPrompt()
								.displayError(
										ResourceManagement.getRes().getString(
												e.getMessage()));
					}
				} catch (DeviceException e) {
					m_logger.severe("Device communication failure!");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	
	/**
	 * findFile gives a view row, so that row is selected and scrolled into view directly; returns
	 * false when the file is not listed.
	 */
	public boolean selectFile(IPXFile file)
	{
		int row = this.findFile(file);
		
		if(row >= 0) 
		{
			ListSelectionModel sm = mTable.getSelectionModel();
			sm.clearSelection();
			sm.addSelectionInterval(row, row);
			
			//scroll to make sure it's visible
			Rectangle r = mTable.getCellRect(row, 0, true);
			mTable.scrollRectToVisible(r);
			
			return true;
		}
		else 
		{
			return false;
		}
	}
	
	public IPXFile[] getSelectedFiles()
	{
		 int[] selectedRows = mTable.getSelectedRows();
		 // The rows are view rows, and the sorter maps each one to its file, so the result follows
		 // the on-screen order.
		 if (null == selectedRows) return null;
		 List<IPXFile> fileList = new ArrayList<IPXFile>(selectedRows.length);
		 IPXFile file = null;
		 for (int i = 0; i < selectedRows.length; i++) {
			 file = (IPXFile)mTable.getModel().getValueAt(selectedRows[i], 0);
			 fileList.add(file);
		 }
		 return fileList.toArray(new IPXFile[fileList.size()]);
	}

	public TreePanel getTreePanel() {
		return mTreePanel;
	}
	
	public boolean isViewSelected() {
		return mViewSelected;
	}

	public FileViewCommon getFileView() {
		return mFileViewCommon;
	}

	/**
	 * The border uses the highlight colour only when selected and noSelectionBorder has not been
	 * called; an unselected view shows its selection in light gray and ends any rename in
	 * progress.
	 */
	public void selectView(boolean selected) {
		
		this.setBorder(BorderFactory.createLineBorder((selected && !
				noSelectionBorder)?UIManager.getColor("textHighlight"):UIManager.getColor("control"), 2)); //$NON-NLS-1$ //$NON-NLS-2$
		mTable.setSelectionBackground(selected
		        ? mDefaultSelectionBackground
		        : GUIConstants.LIGHTER_GRAY);
		mTable.setSelectionForeground(selected
		        ? mDefaultSelectionForeground
		        : mTable.getForeground());
		mViewSelected = selected;
		if (!mViewSelected) {
			if (mTable.isEditing())
				mFileViewCommon.getFileViewCellEditor().stopCellEditing();
		}
		else {
			// When selected, focus goes to the devices table if it exists and is the shown view,
			// otherwise to the files table.
			if(!isHostPanel() && dTable != null  && getCurrentView() == ViewType.DEVICES_TABLE){
				dTable.requestFocus();
			}
			else{
				mTable.requestFocus();
			}
		}
			
	}

	TableDragSource m_ds = null;
	FileViewDropTarget m_dt = null;
	AllDevicesViewDropTarget d_dt = null;
	
	/**
	 * One target covers the table and another the whole panel, so drops onto empty space below the
	 * rows also land here.
	 */
	protected void initDND()
	{
		// drag source and drop target for the file table
		m_ds = new TableDragSource(mTable, DnDConstants.ACTION_COPY);
		m_dt = new FileViewDropTarget(mTable, this);
		
		// drop target for the entire panel
		new FileViewDropTarget(this, this);
		d_dt = new AllDevicesViewDropTarget(dTable, this);
	}
		
	/**
	 * Place the given panel in the client region below the table header.
	 * @param utilPanel The panel to place.
	 */
	protected void placePanelOnCenter(JPanel utilPanel)
	{
		// Does nothing until both the panel and this component have a real size, which is why the
		// message panel starts at 100 by 100.
		if ((utilPanel.getWidth() <= 0) || (utilPanel.getHeight() <= 0) || (this.getWidth() <= 0) || (this.getHeight() <= 0))							
			return;

		// With this component 400 by 300 and a 20-pixel header, the panel becomes 394 by 273 at
		// (3, 23): 3 pixels in from each side and 3 below the header.
		int offset = 3;
		
		// Offset a little from the top and left borders
		utilPanel.setSize(this.getWidth() - offset * 2, this.getHeight() - offset * 9);			

		utilPanel.setLocation(offset, mTable.getTableHeader().getHeight() + offset);		
		
		utilPanel.validate();
	}	
	
	/**
	 * Turn off drag and drop
	 */
	public void turnOffDragAndDrop()
	{
		// Only the drag source is turned off; the drop targets still accept drops.
		m_ds.turnOffDragAndDrop();
	}
	
	
	/**
	 * Removes the column at the given index from the table view.
	 */
	public void hideColumn(int columnIndex) {
		// An index the column model does not have is logged and nothing is removed; removing a
		// column shifts the positions of the columns after it.
		TableColumn dataColumn = null;
		try {
			dataColumn = mTable.getColumnModel().getColumn(
					columnIndex);
		} catch (Exception ex) {
			m_logger.log(Level.SEVERE, "No such column in table");
		}
		if (dataColumn != null) {
			mTable.getColumnModel().removeColumn(dataColumn);
		}
	}
	
	/**
	 * Sets the flag that stops selectView from using the highlight colour, and draws the light
	 * gray border at once.
	 */
	public void noSelectionBorder() {
		noSelectionBorder = true;
		this.setBorder(BorderFactory.createLineBorder(GUIConstants.LIGHTER_GRAY, 2)); //$NON-NLS-1$
	}
	
	/**
	 * Binds F2, F5, Ctrl+A and Enter to the device explorer's rename, refresh, select-all and open
	 * actions, skipping any action whose name appears in the given array, matched without regard
	 * to case; a null array binds all four.
	 */
	public void addAccelerators(String[] hostAcceleratorsToBeDisabled) {
		// The bindings go into the same parent input map the defaults were removed from during
		// setup.
		InputMap im = mTable.getInputMap(JTable.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).getParent();
		ActionMap am = mTable.getActionMap();
		
		if (!stringInStringArray("rename", hostAcceleratorsToBeDisabled)) {
			im.put(KeyStroke.getKeyStroke("pressed F2"), "rename"); //$NON-NLS-1$
			am.put("rename", mFileBrowser.getDeviceExplorer().getRenameAction()); //$NON-NLS-1$
		}
		if (!stringInStringArray("refresh", hostAcceleratorsToBeDisabled)) {
			im.put(KeyStroke.getKeyStroke("pressed F5"), "refresh"); //$NON-NLS-1$
			am.put("refresh", mFileBrowser.getDeviceExplorer().getRefreshAction()); //$NON-NLS-1$
		}
		if (!stringInStringArray("selectAll", hostAcceleratorsToBeDisabled)) {
			im.put(KeyStroke.getKeyStroke("ctrl pressed A"), "selectAll"); //$NON-NLS-1$
			am.put("selectAll", mFileBrowser.getDeviceExplorer().getSelectAllAction()); //$NON-NLS-1$
		}
		if (!stringInStringArray("Open", hostAcceleratorsToBeDisabled)) {
			im.put(KeyStroke.getKeyStroke("pressed ENTER"), "Open"); //$NON-NLS-1$
			am.put("Open", mFileBrowser.getDeviceExplorer().getOpenAction()); //$NON-NLS-1$
		}
	}

	/**
	 * A null string or null array means no match.
	 */
	private boolean stringInStringArray(String string, String[] array) {
		if (array == null || string == null)
			return false;
		for (String hostAcc : array) {
			if (string.equalsIgnoreCase(hostAcc))
				return true;
		}
		return false;
	}

	/**
	 * Column width, sorted column & order.
	 */
	public void overrideUserSettings(int[] colWidths, int sortedColumn, boolean sortedDescending) {
		TableColumn tc = null;
		TableColumnModel columnModel = mTable.getTableHeader().getColumnModel();
		for (int i = 0; i < columnModel.getColumnCount(); i++) {
			tc = columnModel.getColumn(i);
			// Columns with no entry in colWidths keep their current width.
			tc.setPreferredWidth((i < colWidths.length) ? colWidths[i] : tc.getWidth());
			
		}
		// A sort column at or beyond the column count falls back to column 0.
		mTableSorter.setSortingStatus((sortedColumn < columnModel.getColumnCount()) ? sortedColumn : 0, sortedDescending);
	}

	// load and save user settings: 
	/**
	 * setting from user property manager
	 */
	public void loadUserSettings() {
		// Once the external API is initialized, the built-in defaults for handheld or host are
		// used when no width is stored; otherwise each column's current width is the fallback.
		if(PXConnectExternalAPI.getInstance().wasInitialized()){
			if(mFileBrowser.getDevice() instanceof PXDevice)
				setColumnWidths(defaultColmunWidths_dev);
			else
				setColumnWidths(defaultColmunWidths);
		}
		else{	
			setColumnWidths(null);
		}
		
		// Sort settings are stored under the tree panel's name; the default is column 0 ascending,
		// and a stored 1 means descending.
		int sortedColumn = UserPropertyManagement.getInteger(mTreePanel.getName() + USER_PROPERTY_COLUMN_SORTED, 0);
		boolean sortDescending = (UserPropertyManagement.getInteger(mTreePanel.getName() + USER_PROPERTY_SORT_DESCENDING, 0)) == 1;
		mTableSorter.setSortingStatus(sortedColumn, sortDescending);
	}
	
	/**
	 * Each width is read from the key built from the tree panel's name, FileTable.ColumnWidth and
	 * the column index, for example index 1 for the size column.
	 */
	private void setColumnWidths(int[] userPropDefaults)
	{
		TableColumn tc = null;
		TableColumnModel columnModel = mTable.getTableHeader().getColumnModel();
		for (int i = 0; i < columnModel.getColumnCount(); i++) {
			tc = columnModel.getColumn(i);
			tc.setPreferredWidth((UserPropertyManagement.getInteger(
					mTreePanel.getName() + USER_PROPERTY_COLUMN_WIDTH + Integer.toString(i),
					(userPropDefaults != null) ? userPropDefaults[i] : tc.getWidth())));
		}
	}

	/**
	 * write user settings to user property store
	 */
	public void persistUserSettings() {
		// Writes each column's current width and the current sort column and direction under keys
		// prefixed by the tree panel's name.
		TableColumn tc = null;
		TableColumnModel columnModel = mTable.getTableHeader().getColumnModel();
		// The default arrays are consulted only to decide which key index each column's width is
		// written under.
		int[] defaults = mFileBrowser.getDevice() instanceof PXDevice ? defaultColmunWidths_dev : defaultColmunWidths;
		// j is the key index, and it moves one extra step for each column whose default width is
		// zero while the external API is initialized.
		for (int i = 0,j=0; i < columnModel.getColumnCount(); i++,j++) {
			tc = columnModel.getColumn(i);
			if(PXConnectExternalAPI.getInstance().wasInitialized()  && defaults[i] == 0)
				j++;
			UserPropertyManagement.setInteger(
					mTreePanel.getName() + USER_PROPERTY_COLUMN_WIDTH + Integer.toString(j),
					tc.getWidth());
		}
		 
		// The direction is stored as 1 or 0, matching how loadUserSettings reads it.
		UserPropertyManagement.setInteger(
				mTreePanel.getName() + USER_PROPERTY_COLUMN_SORTED, 
				mTableSorter.getSortedColumn());
		UserPropertyManagement.setInteger(
				mTreePanel.getName() + USER_PROPERTY_SORT_DESCENDING, 
				mTableSorter.isSortedDescending() ? 1 : 0);
	}

	public FileBrowser getFileBrowser() {
		return mFileBrowser;
	}

	public boolean canGoToParentFolder() {
		return mTreePanel.canGoToParentFolder();
	}
	
	/**
	 * At the root of a handheld's tree, going up leaves that device: the placeholder device is
	 * connected and the look-in box switches to showing all connected handhelds. Below the root,
	 * or on the host, the tree simply moves up one folder.
	 */
	public void toParentFolder() {
		if(!isHostPanel()){
			FileNode root = (FileNode)mTreePanel.getTree().getModel().getRoot();
			FileNode fileNode = mTreePanel.getSelectedFolderNode();
			if(fileNode.equals(root)){				
				// The placeholder non-responsive device is connected before the look-in box
				// changes mode.
				selectHandheldController.connectADevice(PXDevice.getDummyNonResponsiveDevice()); 
				FileBrowser2 fileBrowser2 = (FileBrowser2) PXConnectExternalAPI.getInstance().getHandheldFileBrowser(); 
				LookInComboBox lookInComboBox = fileBrowser2.getLookInComboBox();
				if(isSaveToHandheld()){
					lookInComboBox.setAllConnectedHandheldsMode(true);					
				}
				else{
					lookInComboBox.setAllConnectedHandheldsMode();
				}
				// Outside the save-to-handheld dialog the selected device is reconnected silently;
				// inside it the devices table is shown instead.
				if(!PXConnectApp.getInstance().isSaveToHandheldOpen()){
					silentConnectionProcess();
				}
				else{
					setView(ViewType.DEVICES_TABLE);
				}
			}
			else{
				mTreePanel.toParentFolder();
			}
		}
		else{
			mTreePanel.toParentFolder();
		}
		
}
	
	public boolean isEditing() {
		return mTable.isEditing();
	}
	
	public boolean canCopy() {
		return (mTable.getSelectedRowCount() > 0);
	}
	
	/**
	 * The clipboard gets a transferable of the selected files in on-screen order, then actions are
	 * updated so paste can become enabled.
	 */
	public void copy() {
		//Get the selected file(s) in the table and set the system clipboard to be an IPXFileTransferable (IPXFiles).  

		int[] selectedRows = mTable.getSelectedRows();
		if (null == selectedRows) return;
		List<IPXFile> fileList = new ArrayList<IPXFile>(selectedRows.length);
		IPXFile file = null;
		for (int i = 0; i < selectedRows.length; i++) {
			file = (IPXFile)mTable.getModel().getValueAt(selectedRows[i], 0);
			fileList.add(file);
		}
		
		Transferable t = TransferableFactory.createIPXFileListTransferable(fileList);
		// No clipboard owner is given, so this table is not told when the contents are replaced.
		getToolkit().getSystemClipboard().setContents(t, null);
		
		mFileBrowser.updateActionState();
	}

	public boolean canPaste() {
		// Two attempts at most, 500 ms apart, so a clipboard that stays busy costs about one
		// second before false is returned.
		int retries = 0;
		//Getting the clipboard contents may throw IllegalStateException,
		//so give it a couple tries if it fails
		while(retries < 2)
		{
			try
			{
				return innerCanPaste();
			}
			catch(IllegalStateException e)
			{
				try {
					Thread.sleep(500);
				} catch (InterruptedException ex) {
					//Sleep interrupted, continue
				}
				retries++;
			}
		}
		
		//If here, then we failed
		m_logger.severe("Unable to use system clipboard in canPaste()");
		return false;
	}
	
	/**
	 * Pasting is possible when the clipboard holds host files or the DeviceFileList flavor and
	 * reports at least one flavor.
	 */
	private boolean innerCanPaste() throws IllegalStateException
	{
		// Check to see if the clipboard has the supported data flavor
		// Check for DeviceFileList or javaFileList (files from host)
		DataFlavor targetFlavor = new DataFlavor(DeviceFileList.class, 
                "DeviceFileList");
		boolean ret = false;
		
		Transferable t = getToolkit().getSystemClipboard().getContents(this);
		if(t.isDataFlavorSupported(DataFlavor.javaFileListFlavor) 
		   ||
		   t.isDataFlavorSupported(targetFlavor))
		{
			ret = true;
		}

		if(ret && t.getTransferDataFlavors().length == 0)
		{
			ret = false;
		}

		return ret;
	}
	
	public void paste() {
		//Paste into the single selected folder, otherwise into the viewed folder
		Transferable t = this.getToolkit().getSystemClipboard().getContents(this);
		
		// The paste target is the folder in view unless exactly one selected item is a folder. If
		// the item's type cannot be read, the paste falls back to the folder in view; with
		// neither, nothing is pasted.
		FileNode folderNode = getFolderNode();
		IPXFile destFile = (folderNode == null) ? null : folderNode.getFile();
		IPXFile[] selectedFiles = getSelectedFiles();
		if (null != selectedFiles && selectedFiles.length == 1) {
			try {
				if (selectedFiles[0].isFolder()) {
					destFile = selectedFiles[0];
				}
			} catch (DeviceException ex) {
			}
		}
		if (null == destFile) {
			return;
		}

		// The chosen destination and the clipboard contents are handed to SendProcessing, which
		// does the actual transfer.
		SendProcessing.getInstance().doSendProcessing(t, destFile, mFileBrowser);
	}
	
	/**
	 * False for an empty selection, or when any selected file is not deletable or is open as a
	 * document.
	 */
	public boolean canDelete()
	{
		IPXFile[] selectedFiles = getSelectedFiles();
		boolean candoit = false;
		if (null != selectedFiles) {
			candoit = selectedFiles.length > 0;
			for (IPXFile ipxf : selectedFiles) {
				if ( !ipxf.isDeleteable() ||
					PXConnectExternalAPI.getInstance().isDocumentOpen(ipxf)) {
					candoit = false;
					break;
				}
			}
		}
		return candoit;	
	}

	public void delete()
	{
		if (this.canDelete()) {
			DeleteProcessing.getInstance().doDeleteProcessing(this.getSelectedFiles(), this.mFileBrowser);
			// Listeners are told the content changed only after a delete was allowed and
			// processed.
			PXConnectApp.getInstance().notifyContentChanged();
		}
	}

	public void selectAll()
	{
		mTable.selectAll();	
	}
	
	public void packageLesson()
	{
		IPXFile[] files = getSelectedFiles(); 
		if (null == files) return;
		// Only the first selected file is packaged.
		LessonBundleAPI.packageBundle(files[0]);
	}
	
	public boolean canRename() {
		// Able to rename only if there is only one file name selected.
		return (mTable.getSelectedRowCount() == 1);
	}
	
	public void rename() {
		
		if (mTable.getSelectedRowCount() > 1) {
			return;
		}
		int selectedRow = mTable.getSelectedRow();
		int column = 0;
		
		// Send in a fake MouseEvent to force the editor to pop-up.
		MouseEvent fakeEditEvent = new MouseEvent(this, MouseEvent.MOUSE_CLICKED, 
                    0, 0, 0, 0, 3, false); 

		// With no selected row the row is -1, and editCellAt refuses it, so nothing is edited.
		mTable.editCellAt(selectedRow, column, fakeEditEvent);
		
		return;
	}

	// ******** ICreateFolderable methods ************************************************
	
	public boolean canCreateFolder() {
		
		// A folder must be in view to create one in it.
		if (getFolderNode() == null) {
			return false;
		}
			
	    return true;
	}

	/**
	 * Only a host folder in view can take a new lesson bundle.
	 */
	public boolean canCreateLessonBundle() {
		//Lesson bundles can only be created on the host
		if(mFileBrowser.getDevice() instanceof PXDevice){
			return false;
		}
		
	    if (getFolderNode() == null) {
            return false;
        }
	    return true;
	}
	
	public void createFolder() throws DeviceHierarchyException
	{
		mFileViewCommon.createFolder();
	}
	
	public void createLessonBundle() throws DeviceHierarchyException
	{
		mFileViewCommon.createLessonBundle();
	}

	public void addCurrentPanelListener(CurrentPanelListener listener)
	{
		this.listenerList.add(CurrentPanelListener.class, listener);
	}
	
	public void removeCurrentPanelListener(CurrentPanelListener listener)
	{
		this.listenerList.remove(CurrentPanelListener.class, listener);
	}
	
	/**
	 * Every registered current-panel listener is told that this table is now the active panel.
	 */
	public void fireCurrentPanelChanged()
	{
		CurrentPanelListener[] listenerArray = listenerList.getListeners(CurrentPanelListener.class);
		
		for(int i=0; i<listenerArray.length; i++)
		{
			listenerArray[i].panelChanged(this);
		}
	}
	
	/**
	 * Returns the first view row whose name-column value equals the file, or -1.
	 */
	protected int findFile(IPXFile file)
	{
		TableModel model = mTable.getModel();
		
		for(int i=0; i<model.getRowCount(); i++)
		{
			if(model.getValueAt(i, 0).equals(file))
			{
				return i;
			}
		}
		
		return -1;
	}
	
	/**
	 * The listener hears every selection change of the files table, including adjusting events.
	 */
	public void addSelectionChangedListener(ListSelectionListener listener)
	{
		mTable.getSelectionModel().addListSelectionListener(listener);
	}	
	
	public void removeSelectionChangedListener(ListSelectionListener listener)	
	{		
		mTable.getSelectionModel().removeListSelectionListener(listener);	
	}	
			
	public void setSingleSelectionMode()	
	{
		mTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}
	
	public void addViewedFolderChangedListener(SelectionChangedListener listener)
	{
		mTreePanel.addSelectionChangedListener(listener);
	}
	
	public void removeViewedFolderChangedListener(SelectionChangedListener listener)
	{
		mTreePanel.removeSelectionChangedListener(listener);
	}
	
	/**
	 * Allows external callers to request that the parent FileTable view a new folder.
	 * 	Uses displayName
	 *
	 * @param folderName
	 */
	public void viewFolderNode(String folderName)
	{
		// The folder is looked up by its display name.
		mTreePanel.selectFolderNode(folderName);
	}
		
	public void viewFolderInCurrentFolder(IPXFile folder)
	{
		mTreePanel.selectFolderInCurrentFolder(folder);
	}
	
	public IPXFile getViewedFolder()
	{
		return mTreePanel.getSelectedFolder();
	}

	public FileNode getViewedFolderNode()
	{
		return mTreePanel.getSelectedFolderNode();
	}
	
	/**
	 * Selects the root folder of the given device in the tree.
	 */
	public void resetViewedFolderNode(PXDevice dev)
	{
		// The tree is given the root node's string form to find and select.
		FileNode node = new FileNode(dev.getRoot());
		mTreePanel.selectFolderNode(node.toString());
	}
	
	//**************************************************	
	//	Listener methods
	//**************************************************

	@Override
	public void componentHidden(ComponentEvent arg0) {
	}

	@Override
	public void componentMoved(ComponentEvent arg0) {		
	}

	@Override
	public void componentResized(ComponentEvent arg0) {			
		// Keeps the message panel fitted to the area below the header whenever this component is
		// resized.
		placePanelOnCenter(messagePanel);
	}

	@Override
	public void componentShown(ComponentEvent arg0) {
	}
	
	public JScrollPane getScrollPane() {
		return scrollPane;
	}

	public JTable getTable(){
		return mTable;
	}
	/**
	 * Reacts only on handheld panels. With no devices left and a real device gone non-responsive,
	 * it may warn, drops to the placeholder device and shows the message view. With devices still
	 * connected but the current one non-responsive, it drops to the placeholder and shows the
	 * devices table. Otherwise it may switch to the files or devices view after a connect.
	 */
	@Override
	public void connectedDevicesChanged() 
	{
		if(!isHostPanel()){
			// aDev is read once, so when it is a real device both blocks of the second branch can
			// run one after the other.
			PXDevice aDev = PXConnectApp.getInstance().connectedDevice();
			if(PXConnectApp.getInstance().enumerateConnectedDevices().length < 1){
				// The placeholder device is skipped, so being on the placeholder with nothing
				// connected leaves the view as it is.
				if(aDev.isNonResponsive() && !(aDev.equals(PXDevice.getDummyNonResponsiveDevice()) )){
					if(canShowWarningDialog()){
						showDisconnectedHandheldWarning(aDev);
					}
					selectHandheldController.connectADevice( 
							PXDevice.getDummyNonResponsiveDevice());  
					refresh();				
					if(PXConnectApp.getInstance().enumerateConnectedDevices().length < 1){
						setView(ViewType.MESSAGE);
					}
				}
				
				
			}
			else if(aDev.isNonResponsive() && PXConnectApp.getInstance().enumerateConnectedDevices().length >= 1){
				// The warning appears only when canShowWarningDialog allows it; the switch to the
				// placeholder and the devices view happen either way.
				if(aDev.isNonResponsive() && !(aDev.equals(PXDevice.getDummyNonResponsiveDevice()) )){
					if(canShowWarningDialog()){
						showDisconnectedHandheldWarning(aDev);
					}
					selectHandheldController.connectADevice( 
							PXDevice.getDummyNonResponsiveDevice());  
					refresh();	
					setView(ViewType.DEVICES_TABLE);
				}
				// This compares references to the placeholder and skips the block while the
				// save-to-handheld dialog is open.
				if(aDev.isNonResponsive() && aDev!=PXDevice.getDummyNonResponsiveDevice()  && !PXConnectApp.getInstance().isSaveToHandheldOpen()){
					selectHandheldController.connectADevice(PXDevice.getDummyNonResponsiveDevice());
					refresh();	
					mFileBrowser.updateActionState();
					setView(ViewType.DEVICES_TABLE);
				}
			}
			else if(!getCurrentView().equals(ViewType.FILES_TABLE) && PXConnectApp.getInstance().canChangeViewOnConnect()){
				// A view change here needs the app's change-view-on-connect flag, which a
				// selection in the devices table sets.
				if(!PXConnectApp.getInstance().connectedDevice().equals(PXDevice.getDummyNonResponsiveDevice())){
					setView(ViewType.FILES_TABLE);
				}else{
					setView(ViewType.DEVICES_TABLE);
				}
			}
		}
	
    }
	
	/**
	 * Names the device by its nickname, or by its handheld type and the last four characters of
	 * its electronic ID when the nickname is empty, then shows the disconnect warning.
	 */
	private void showDisconnectedHandheldWarning(PXDevice aDev ){
		String nickName = aDev.getDeviceNickname();
		String electId = aDev.getElectronicID();
		String handheldType = null;
		String shortId = null;
		if(nickName.equalsIgnoreCase("")){
			//use the device type and serial number trimmed to last four letters
			handheldType = aDev.getHandheldType();
			// For an ID ending in 1A2B, the dialog text names the handheld type followed by 1A2B.
			shortId = electId.substring(electId.length()-4,electId.length());
			nickName = null;
		}				
		String[] params = {nickName == null? handheldType + " " + shortId: nickName};
		
		pane = new WarningOptionPane(ResourceManagement.getFormattedString("SaveToHandheldDialog.HandheldDisconnected.msg.text", params), 2,
				-1);
		// The dialog is attached to this table only inside the save-to-handheld dialog; it is
		// shown after the app has been switched to the placeholder device.
		warningDialogWrapper = pane.createDialog(isSaveToHandheld() ? this : null, ResourceManagement.getFormattedString("SaveToHandheldDialog.HandheldDisconnected.msg.title", params), electId);							
		
		//before we show error dialog switch the device to NonResponsive
		if(!PXConnectApp.getInstance().connectedDevice().equals(PXDevice.getDummyNonResponsiveDevice()))
		PXConnectApp.getInstance().connect(PXDevice.getDummyNonResponsiveDevice());
		warningDialogWrapper.getWarningDialog().setVisible(true);
	}
	
	public void deviceNonResponsive() {
		System.out.println("DEVICE NON RESPONSIVE...");
	}
	
	
	/**
	 * Any controller selection event shows the files view, whether or not a device was selected.
	 */
	public void catchSelectHandheldControllerEvent(boolean isAnyDeviceSelected) 
	{
		setView(ViewType.FILES_TABLE);
	}
	public void setIsSaveToHandheld(boolean isSaveToHandhledDialog){
		this.isSaveToHandhledDialog = isSaveToHandhledDialog;
	}
	public boolean isSaveToHandheld(){
		return this.isSaveToHandhledDialog;
	}
	
	/**
	 * True only when the app reports the save-to-handheld dialog open and this table belongs to
	 * that dialog.
	 */
	public boolean canShowWarningDialog(){
		return (PXConnectApp.getInstance().isSaveToHandheldOpen() && isSaveToHandhledDialog) ? true:false;
	}
	
	/**
	 * A panel is a host panel when its device's type name is Host, compared without regard to
	 * case.
	 */
	public boolean isHostPanel()
	{
		return getFileBrowser().getDevice().getTypeName().equalsIgnoreCase("Host") ? true:false;
	}

	@Override
	public void createLBFromSelected() throws DeviceHierarchyException {
		mFileViewCommon.createLBFromSelected(getSelectedFiles());
	}

	/**
	 * Every selected item must be a plain host file; folders, bundles, device files or a failed
	 * type check all return false.
	 */
	@Override
	public boolean cancreateLBFromSelected() {
		if (mTable.getSelectedRow() == -1) {
			return false;
		}
		if (mTable.getSelectedRows().length >= 1) {
			IPXFile[] files = this.getSelectedFiles();
			for (int i = 0; i < files.length; i++) {
				try {
					if (files[i].isFolder() || files[i].isBundle()
							|| !(files[i] instanceof PXHostFile)) {
						return false;
					}
				} catch (Exception e) {
					return false;
				}
			}
		}
		else {
			return false;
		}
		return true;
	}

	@Override
	public void addFilesToLBAction() {
		// Files are added to the first selected item, which canAddFilesToLBAction requires to be a
		// single existing bundle.
		mFileViewCommon.addFilesToLBAction(getSelectedFiles()[0]);
		
	}

	@Override
	public boolean canAddFilesToLBAction() {
		if (mTable.getSelectedRow() == -1) {
			return false;
		}
		if (mTable.getSelectedRows().length == 1) {
			IPXFile file = getSelectedFiles()[0];
			boolean exists = false;
			try {
				exists = file.doesExist();
			} catch (DeviceException e) {
				m_logger.severe("Lesson Bundle no longer exists.");
			}
			if (exists && file.isBundle()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Every selected file must report that it can be sent to a handheld; any exception while
	 * checking returns false.
	 */
	@Override
	public boolean canSendToHandheld() {
		if (mTable.getSelectedRows().length >= 1) {
			IPXFile[] files = this.getSelectedFiles();
			for (int i = 0; i < files.length; i++) {
				try {
					if(!files[i].IsSendToHandheld()){
						return false;
					}
				} catch (Exception e) {
					return false;
				}
			}
		}
		else {
			return false;
		}
		return true;
	}

	@Override
	public void sendToHandheld(IPXFile destDir, IRefreshable view) {
		mFileViewCommon.sendToHandheld(destDir, getSelectedFiles(), view);
	}

	/**
	 * Returns null when the device cannot resolve the path, after logging the failure at severe
	 * level.
	 */
	public String[] getHierarchyPathFromFilePath(String filePath) {
		try {
			return mTreePanel.getHierarchyPathFromFilePath(filePath);
		} catch (DeviceException e) {
			m_logger.log(Level.SEVERE, "Could Not Get Hierarchy For File "
					+ filePath, e);
			return null;
		}
	}
}
