/*
 * Shows the children of the folder picked in the tree as a vertically wrapping list and carries
 * out the explorer's file actions on the list's selection. Tree changes arrive through
 * selectionChanged, which hands the folder node to FileListModel; the model pulls the children
 * from FileNode and reports a size of 0 when no node is set. Open, copy, paste, delete, rename,
 * lesson bundle and send-to-handheld actions read the selection through getSelectedFiles and
 * delegate to TreePanel, FileViewCommon, SendProcessing, DeleteProcessing or LessonBundleAPI. Each
 * selection change calls FileBrowser.updateActionState so the can* queries are asked again, and
 * gaining focus notifies CurrentPanelListeners that this panel is current.
 */
package com.ti.eps.pxconnect.gui.deviceExplorer;

import com.ti.eps.pxconnect.app.DeviceException;
import com.ti.eps.pxconnect.app.DeviceHierarchyException;
import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXDevice;
import com.ti.eps.pxconnect.app.PXHostFile;
import com.ti.eps.pxconnect.ext.PXConnectExternalAPI;
import com.ti.eps.pxconnect.fileConversion.FileConversionException;
import com.ti.eps.pxconnect.gui.GUIConstants;
import com.ti.eps.pxconnect.gui.util.JEditableList;
import com.ti.eps.pxconnect.util.ResourceManagement;
import com.ti.et.lb.LessonBundleAPI;
import com.ti.et.lb.gui.LessonBundleWindow;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.InputMap;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.plaf.ListUI;
import javax.swing.tree.TreeNode;

/**
 * Displays a list of the files in the currently selected Device/folder.
 */
public class FileList extends JPanel implements IFileView, ICopyPasteable, ICreateFolderable, ISendToHandheld, IOpenable, IDeletable
{
    private static final long serialVersionUID = 1L;

	/**
	 * Fixed cell size applied in the constructor and applied again on every folder change in
	 * selectionChanged, so earlier size changes to the list do not carry into the next folder.
	 */
	private static final int STARTING_CELL_HEIGHT = 18;
    private static final int STARTING_CELL_WIDTH = 100;
    /**
     * Used to move into a subfolder (open, openFolderAtPoint) and to go up a level; this list
     * never changes the tree directly.
     */
    protected TreePanel mTreePanel = null;
    protected FileListModel mFileListModel = null;
    protected JEditableList mList = null;
	protected FileBrowser mFileBrowser = null;
    /**
     * Set only by selectView; read through isViewSelected.
     */
    protected boolean mViewSelected = false;
    /**
     * Look-and-feel selection colours, captured before any change so selectView can restore them
     * after dimming the view.
     */
    protected Color mDefaultSelectionBackground;
    protected Color mDefaultSelectionForeground;
    protected FileViewCommon mFileViewCommon = null;

    /**
     * Drag source and drop target built in initDND; held in fields so they stay referenced for the
     * panel's lifetime.
     */
    ListDragSource m_ds = null;
    FileViewDropTarget m_dt = null;
    
    /**
     * FileList constructor.  
     * @param fileBrowser
     * @param treePanel
     */
	public FileList(FileBrowser fileBrowser, TreePanel treePanel)
	{
		// Initialize variables
		mFileBrowser = fileBrowser;
        mTreePanel = treePanel;

        // Create the file list model
        mFileListModel = new FileListModel();
        
        // Create the list
        mList = new DragMultipleList(mFileListModel);
        // With VERTICAL_WRAP and a visible row count of 0 (set below), Swing fills each column top
        // to bottom down to the available height and then starts a new column.
        mList.setLayoutOrientation(JList.VERTICAL_WRAP);
        mList.setFixedCellHeight(STARTING_CELL_HEIGHT);
        mList.setFixedCellWidth(STARTING_CELL_WIDTH);
        
        // Must be read before selectView first runs, because selectView overwrites these colours
        // on the list.
        mDefaultSelectionBackground = mList.getSelectionBackground();
        mDefaultSelectionForeground = mList.getSelectionForeground();
        
        mList.addListSelectionListener(new javax.swing.event.ListSelectionListener(){

            // Any selection change can alter which actions are enabled, such as copy or rename.
            public void valueChanged(ListSelectionEvent evt)
            {
                // Update the cut/copy state
            	mFileBrowser.updateActionState();
            }
            
        });
        
        // The default list key bindings live in the parent map the look and feel installs, not in
        // the list's own map, so they are removed from the parent.
        InputMap inputMap = mList.getInputMap(JList.WHEN_FOCUSED);
        InputMap parent = inputMap.getParent();

        // With these strokes removed, the list's built-in copy, paste, delete, select-all and F2
        // handling no longer runs for these keys.
        parent.remove(KeyStroke.getKeyStroke("ctrl pressed C"));
        parent.remove(KeyStroke.getKeyStroke("ctrl pressed V"));
        parent.remove(KeyStroke.getKeyStroke("meta pressed C"));
        parent.remove(KeyStroke.getKeyStroke("meta pressed V"));
        parent.remove(KeyStroke.getKeyStroke("pressed DELETE"));
        parent.remove(KeyStroke.getKeyStroke("ctrl pressed A"));
        parent.remove(KeyStroke.getKeyStroke("pressed F2"));

        // Wrap it in a scrollpane
        JScrollPane fileListScrollPane = new JScrollPane(mList);
        fileListScrollPane.setMinimumSize(new Dimension(100, 100));

        // Setup the content pane
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        add(fileListScrollPane);
        // Panel, list and viewport are all set to white so empty space beside or below the wrapped
        // cells matches the cells.
        setBackground(Color.white);
        mList.setBackground(Color.white);
        fileListScrollPane.getViewport().setBackground(Color.white);
        
        // Setup Drag & Drop
        initDND();
        
        // Setup the cell renderer
        FileItemRenderer fileItemRenderer = new FileItemRenderer();
        mList.setCellRenderer(fileItemRenderer);
        // A count of 0 makes the row count of a wrapping list depend on its height rather than on
        // a fixed number.
        mList.setVisibleRowCount(0);
        
        // Created after mList is configured because the next two steps install its mouse adapter
        // and cell editor on mList.
        mFileViewCommon = new FileViewCommon(this);
        
        // Add mouse listener
        mList.addMouseListener(mFileViewCommon.getFileViewMouseAdapter());
        
        // Add cell editor
        mList.setCellEditor(mFileViewCommon.getFileViewCellEditor());
        
        // When the list gains focus, listeners learn that this panel is now current; selectView's
        // requestFocus also leads here.
        mList.addFocusListener(new FocusAdapter(){
            public void focusGained(FocusEvent e)
            {
            	System.out.println("FileList is gaining focus");
                super.focusGained(e);
                fireCurrentPanelChanged();
            }
        });
        
        // Currently does nothing; kept as the place to restore settings.
        loadUserSettings();
	}

	public JEditableList getmList() {
		return mList;
	}

	/**
	 * Selection changed on the tree, update this file view
	 * @param treeNode
	 */
	public void selectionChanged(TreeNode treeNode)
    {
        // The tree must pass FileNode instances; any other TreeNode type fails this cast.
        FileNode fileNode = (FileNode)treeNode;
        
        // For a device that does not respond, the list is emptied (a null node gives the model
        // size 0), and the old selection and cell size are left as they were.
        if (fileNode.getFile().getDevice().isNonResponsive())
        {
            mFileListModel.setFolderNode(null);
        }
        else
        {
            // The selection is cleared before the model changes so old indices do not point into
            // the new folder's children.
            mList.clearSelection();
            mList.setFixedCellHeight(STARTING_CELL_HEIGHT);
            mList.setFixedCellWidth(STARTING_CELL_WIDTH);
            // On the host panel, a lesson bundle node shows an empty list instead of its contents.
            if (isHostPanel() && ((FileNode)treeNode).getFile().isBundle())
            {
                mFileListModel.setFolderNode(null);
            }
            else
            {
                // The model gets the children from FileNode.getAllChildren, which reuses the
                // cached listing when it belongs to this node, and then fires a contents change.
                mFileListModel.setFolderNode((FileNode)treeNode);
            }
        }
    }
    
    public boolean isHostPanel()
    {
        // Decides host versus device by a case-insensitive match of the device type name against
        // "Host".
        return getFileBrowser().getDevice().getTypeName().equalsIgnoreCase("Host");
    }

    
    /**
     * Refresh this list from the device.
     */
    public void refresh()
    {
        // Lists the folder again from the device through FileNode.getFreshAllChildren; a folder
        // node must already be set, since the model reads it without a null check.
        mFileListModel.refresh();
    }
    
    /**
     * Get the folder node, if any
     * @return
     */
    public FileNode getFolderNode()
    {
        // Null when the list is empty after a non-responding device or a host bundle selection.
        return mFileListModel.getFolderNode();
    }
    
    /**
     * Get the selected rows
     * @return
     */
    public int[] getSelectedRows()
    {
        // Swing returns the indices in ascending order, so getSelectedFiles keeps the same order.
        return mList.getSelectedIndices();
    }
    
    /**
     * Set the selected rows
     * @param selectedRows
     */
    public void setSelectedRows(int[] selectedRows)
    {
    	// Replaces the whole selection, adding each index as a one-row interval; for example {1,
    	// 4} selects rows 1 and 4 only. The indices are not range checked here.
    	ListSelectionModel model = mList.getSelectionModel();
    	model.clearSelection();
		for(int i=0; i<selectedRows.length; i++)
		{
			model.addSelectionInterval(selectedRows[i], selectedRows[i]);
		}        
    }
    
    /**
     * Open folder at point
     * @return true if something was opened
     */
    public boolean openFolderAtPoint(Point p)
    {
    	ListUI ui = mList.getUI();
    	// locationToIndex returns the nearest cell even for a point in empty space, so the index
    	// range check and the cell bounds test below together confirm that the point is really on
    	// an item.
    	int locationToIndex = ui.locationToIndex(mList, p);
    	if( (locationToIndex > -1) && (locationToIndex < mList.getModel().getSize())  )
    	{
    		Rectangle rect = mList.getCellBounds(locationToIndex, locationToIndex);
    		// For example, a click below the last cell in a column maps to that cell, but its
    		// bounds do not contain the point, so nothing opens.
    		if(rect.contains(p))
    		{
    			IPXFile file = (IPXFile) mList.getModel().getElementAt(locationToIndex);
    			try
                {
                    // Only plain folders navigate; a bundle also reports itself as a folder and is
                    // excluded here.
                    if( (file.isFolder()) && (!file.isBundle()) )
                    {
                    	// Update the list first
                    	mList.getSelectionModel().setSelectionInterval(locationToIndex, locationToIndex);
                        // select the folder in the tree panel
                        mTreePanel.selectFolderInCurrentFolder(file);
                        // A DeviceException while checking the file is swallowed and falls through
                        // to false.
                        return true;
                    }
                }
                catch (DeviceException e1)
                {
                }
    		}
    	}
    	return false;
    }
    
    /* (non-Javadoc)
     * @see com.ti.eps.pxconnect.gui.deviceExplorer.IOpenable#canOpen()
     */
    public boolean canOpen()
    {
    	// No selection means nothing to open.
    	if (mList.getSelectedIndex() == -1)
    	{
    		return false;
    	}
    	// With several rows selected, every one must be a plain file. A DeviceException is only
    	// logged, so that item does not block opening. A single selection is always openable
    	// because open handles folders and bundles itself.
    	if (mList.getSelectedIndices().length > 1)
    	{

    		IPXFile [] selected = getSelectedFiles();
    		for (int i = 0; i < selected.length; i++)
    		{
    			try 
    			{
    				if (!selected[i].isFile())
    				{
    					return false;
    				}
    			} 
    			catch (DeviceException e) 
    			{
    				e.printStackTrace();
    			}
    		}
    	}
    	return true;
	}
    
    /* (non-Javadoc)
     * @see com.ti.eps.pxconnect.gui.deviceExplorer.IOpenable#open()
     */
    public void open()
    {
    	// The branches are checked in order: a plain folder moves the tree into it, a file opens
    	// itself, and a bundle (which fails the first test because of !isBundle) opens a lesson
    	// bundle window.
    	int selectedIndex = mList.getSelectedIndex();
		if(mList.getSelectedIndices().length == 1)
		{
            // Get the user object -- the IPXFile
			IPXFile file = (IPXFile) mList.getModel().getElementAt(selectedIndex);
            try
            {
            	if ((file.isFolder()) && (!file.isBundle()))
                {
                	// Update the list first
                	mList.getSelectionModel().setSelectionInterval(selectedIndex, selectedIndex);
                	// select the folder in the tree panel
                	mTreePanel.selectFolderInCurrentFolder(file);
                }
                else if (file.isFile())
                {
                    // Let the object handle opening it
                	file.open();
                }
                else if (file.isBundle())
                {
                    // Before opening the lesson bundle, ensure it still exists.
                    if (file.doesExist())
                    {
                        // The window is made visible before the flyout is hidden.
                        LessonBundleWindow.createLessonBundleWindow(file).setVisible(true);
                        LessonBundleAPI.hideFlyout();
                    }
                    else
                        refresh();
                }
            }
            catch (FileConversionException fileConversionException)
            {
                // The exception message is used as a resource key; the error is shown only when
                // the external API was not initialized, so otherwise the conversion failure stays
                // silent.
                if (!PXConnectExternalAPI.getInstance().wasInitialized())
                {
                    PXConnectApp.getInstance().getUserInfoAndPrompt().displayError(
                            ResourceManagement.getRes().getString(
                                    fileConversionException.getMessage()));
                }
            }
            catch (DeviceException e1)
            {
                e1.printStackTrace();
            }
            catch (Exception e1)
            {
                e1.printStackTrace();
            }
            
		}
		else
		{
			// Reached for any count other than one, including zero, where the selected array is
			// empty and the loop does nothing. Only plain files are opened; folders and bundles in
			// a multiple selection are skipped.
			IPXFile [] selected = getSelectedFiles();
    		for (int i = 0; i < selected.length; i++)
    		{
    			IPXFile file = selected[i];
    			try 
				{
    				if (file.isFile())
    				{
    					file.open();
    				}
				} 
    			catch (FileConversionException fileConversionException)
				{
    	            if (!PXConnectExternalAPI.getInstance().wasInitialized())
    	            {
    	                PXConnectApp.getInstance().getUserInfoAndPrompt().displayError(
    	                        ResourceManagement.getRes().getString(
    	                                fileConversionException.getMessage()));
    	            }				
    	        }
				catch (DeviceException e1)
				{
					e1.printStackTrace();
				}
				catch (Exception e1)
				{
				    e1.printStackTrace();
				}
    		}
		}
    }
    
    
    /**
     * Select a file
     */
    public boolean selectFile(IPXFile fileToSelect)
    {
        // findFile compares with equals, so an equal instance matches, not only the same object.
        int idx = findFile(fileToSelect);
        if (idx >= 0)
        {
            // Select it
            setSelectedRows(new int[] {idx});
            
            // Now ensure it's visible
            Rectangle rect = mList.getCellBounds(idx, idx);
            mList.scrollRectToVisible(rect);
            return true;
        }
        return false;
    }
    
    public IPXFile [] getSelectedFiles()
    {    
    	// Builds one IPXFile per selected index, in ascending index order. With no selection the
    	// result is an empty array.
    	IPXFile [] selectedFiles = null;
    	
    	int[] selectedIndices = mList.getSelectedIndices();
    	
    	if(null == selectedIndices)
    		return null;
    	else
    	{
    		List<IPXFile> selectedFileList = new ArrayList<IPXFile>(selectedIndices.length);
    		for (int i = 0; i < selectedIndices.length; i++)
			{
    			 // Get the user object -- the IPXFile
        		IPXFile file = (IPXFile) mList.getModel().getElementAt(selectedIndices[i]);
        		
        		selectedFileList.add(file);
			}
    		
    		selectedFiles = selectedFileList.toArray(new IPXFile[selectedFileList.size()]);
    	}
    	
    	return selectedFiles;
    }
    
    /**
     * Get the TreePanel associated with this FileBrowser
     * @return
     */
    public TreePanel getTreePanel()
    {
        return mTreePanel;
    }
    
    /**
     * Returns if this file list is currently selected or not
     * @return
     */
	public boolean isViewSelected()
	{
		return mViewSelected;
	}
	
	/**
	 * Select or deselect this view
	 * @param selected
	 */
	public void selectView(boolean selected)
	{
		// A selected view gets a black border and the default selection colours. An unselected
		// view gets a light gray border and light gray selected cells with normal text, so its
		// selection stays visible but dimmed.
		setBorder(BorderFactory.createLineBorder(selected ? Color.BLACK : GUIConstants.LIGHTER_GRAY, 2));
		mList.setSelectionBackground(selected ? mDefaultSelectionBackground : GUIConstants.LIGHTER_GRAY);
		mList.setSelectionForeground(selected ? mDefaultSelectionForeground : mList.getForeground());
		mViewSelected = selected;

		if (mViewSelected)
		{
		    // Focusing the list also triggers the focus listener, which fires
		    // fireCurrentPanelChanged.
		    mList.requestFocus();
		}
	}

	public void loadUserSettings()
    {
		// No user settings stored here currently
    }
    
    public void persistUserSettings()
    {
		// No user settings stored here currently
    }
    
    /**
     * Get the parent file browser
     * @return
     */
    public FileBrowser getFileBrowser()
    {
    	return mFileBrowser;
    }
    
    /**
     * Are we allowed to go the parent?
     * @return
     */
    public boolean canGoToParentFolder()
    {
        // Parent navigation is owned by the tree panel; this view just forwards.
        return mTreePanel.canGoToParentFolder();
    }
    
    /**
     * Goto the parent folder
     */
    public void toParentFolder()
    {
        mTreePanel.toParentFolder();
    }
    
    public boolean canCopy()
    {
        // Any non-empty selection can be copied.
        return mList.getSelectedIndices().length > 0;
    }
    
    public void copy()
    {   	
    	int[] selectedIndices = mList.getSelectedIndices();
    
    	if(null == selectedIndices)
    		return;
    	else
    	{
    		List<IPXFile> selectedFileList = new ArrayList<IPXFile>(selectedIndices.length);
    		for (int i = 0; i < selectedIndices.length; i++)
			{
    			 // Get the user object -- the IPXFile
        		IPXFile file = (IPXFile) mList.getModel().getElementAt(selectedIndices[i]);
        		
        		selectedFileList.add(file);
			}
    		
    		// The selected files go to the system clipboard as an IPXFile list transferable.
    		// Passing null as the owner means no lost-ownership notification comes back.
    		Transferable transferable = TransferableFactory.createIPXFileListTransferable(selectedFileList);
            
            Clipboard clipboard = this.getToolkit().getSystemClipboard();
            clipboard.setContents(transferable, null);
            // Update cut/copy state
            mFileBrowser.updateActionState();
    	}
        
    }
    
    public boolean canPaste()
    {
        boolean canPaste = false;
        
        // Matches the flavor this application offers for device file lists, next to the platform's
        // javaFileListFlavor for host files.
        DataFlavor deviceFileListFlavor = new DataFlavor(DeviceFileList.class, "DeviceFileList");
        
        
        boolean hasFileList = false;
        boolean hasDeviceFileList = false;
        
        Clipboard clipboard = this.getToolkit().getSystemClipboard();
        Transferable clipContents = clipboard.getContents(this);
    
        // See if we have data flavors we know about
		hasFileList = clipContents.isDataFlavorSupported(DataFlavor.javaFileListFlavor);
		hasDeviceFileList = clipContents.isDataFlavorSupported(deviceFileListFlavor);
	
		// Paste is enabled only when either known flavor is present and the contents list at least
		// one flavor.
		if( hasFileList || hasDeviceFileList)
		{
			if(clipContents.getTransferDataFlavors().length <= 0)
			{
				canPaste = false;
			}
			else
			{
				canPaste = true;
			}
		}
		
        return canPaste;
    }
    
    public void paste()
    {   
        Clipboard clipboard = this.getToolkit().getSystemClipboard();
        Transferable transferable = clipboard.getContents(this);
        
        // The current folder is the default destination;
        // a single selected folder is used instead.
        FileNode folderNode = getFolderNode();
        // For example, with current folder A: one selected folder B makes B the target; one
        // selected file, or two selected items, keeps A. A DeviceException while checking also
        // keeps A.
        IPXFile destination = (folderNode == null) ? null : folderNode.getFile();
        
        IPXFile [] selectedFiles = getSelectedFiles();
        if(null != selectedFiles && selectedFiles.length == 1)
        {
        	try
    		{
                if(selectedFiles[0].isFolder()){
                	destination = selectedFiles[0];
                }
        	}
        	catch(DeviceException de)
        	{}
        }
        // With no current folder and no selected folder there is nowhere to paste, so nothing is
        // sent.
        if(null == destination)
        {
        	return;
        }
		SendProcessing.getInstance().doSendProcessing(transferable, destination, mFileBrowser);

       
    }
        
    public boolean canDelete()
    {
    	// True only when at least one file is selected and every non-null selected file is
    	// deletable; for example, three selected files with the second not deletable give false,
    	// and the loop stops there.
    	IPXFile []selectedFiles = getSelectedFiles();
    	
    	boolean can_delete = false;
    	
    	if(null != selectedFiles)
    	{
    		if( selectedFiles.length > 0)
    		{
    			can_delete = true;
    		}
    		
    		for (IPXFile file : selectedFiles)
			{
    			if(file != null)
    			{
    				if(!file.isDeleteable())
    				{
    					can_delete = false;
    					break;
    				}
    			}
			}
    	}
        return can_delete;
    }
    
    /**
     * Is the file list in editing mode
     * @return
     */
    public boolean isEditing()
    {
    	return mList.isEditing();
    }
      
    public void delete()
    {
    	IPXFile [] selectedFiles = getSelectedFiles();
    	if(null == selectedFiles)
    		return;
    	
    	// Confirmation and the actual deletion are handled by DeleteProcessing.
    	DeleteProcessing.getInstance().doDeleteProcessing(selectedFiles, mFileBrowser);
    }

    /**
     * Select all files in list
     */
    public void selectAll()
    {
        mList.clearSelection();
        // Clears the selection, then selects from 0 to size-1. On an empty list this is (0, -1),
        // which the default selection model ignores, so nothing is selected.
        mList.setSelectionInterval(0, mList.getModel().getSize() - 1);
    }

	/* (non-Javadoc)
     * @see com.ti.eps.pxconnect.gui.deviceExplorer.ICopyPasteable#canRename()
     */
    public boolean canRename()
    {
        // Renaming needs exactly one selected item.
        return mList.getSelectedIndices().length == 1;
    }
    
    /* (non-Javadoc)
     * @see com.ti.eps.pxconnect.gui.deviceExplorer.ICopyPasteable#rename()
     */
	public void rename()
	{
		if(mList.getSelectedIndices().length > 1)
		{
			return;
		}
    	// Builds a click event with a click count of 3 on this panel and hands it to editCellAt as
    	// the triggering event.
    	MouseEvent mouseEvent = new MouseEvent(this, MouseEvent.MOUSE_CLICKED, 0L, 0, 0, 0, 3, false);
	
    	int selectedIndex = mList.getSelectedIndex();
	
		mList.editCellAt(selectedIndex, mouseEvent);
   }

	/* (non-Javadoc)
	 * @see com.ti.eps.pxconnect.gui.deviceExplorer.ICreateFolderable#canCreateFolder()
	 */	
	public boolean canCreateFolder() {
		
		// A folder can be created only when a current folder is shown.
		if( getFolderNode() == null)
		{
			return false;
		}
		
		return true;
	}
    
    /* (non-Javadoc)
     * @see com.ti.eps.pxconnect.gui.deviceExplorer.ICreateFolderable#canCreateLessonBundle()
     */
    public boolean canCreateLessonBundle() {
		
        // Lesson bundles cannot be created on a PXDevice, and they also need a current folder.
        if (mFileBrowser.getDevice() instanceof PXDevice)
        {
            return false;
        }

        if(getFolderNode() == null)
        {
            return false;
        }
		
		return true;
	}
	
	/* (non-Javadoc)
	 * @see com.ti.eps.pxconnect.gui.deviceExplorer.ICreateFolderable#createFolder()
	 */
	public void createFolder() throws DeviceHierarchyException {
	    mFileViewCommon.createFolder();
	}
    
    /* (non-Javadoc)
     * @see com.ti.eps.pxconnect.gui.deviceExplorer.ICreateFolderable#createLessonBundle()
     */
	public void createLessonBundle() throws DeviceHierarchyException {
        mFileViewCommon.createLessonBundle();
	}
    
    /**
     * Initializes the drag and drop functionality
     */
    protected void initDND(){
        // Drags from the list offer copy only; the drop target routes drops on the list back to
        // this view.
        m_ds = new ListDragSource(mList, mFileListModel, DnDConstants.ACTION_COPY);
        m_dt = new FileViewDropTarget(this.mList, this);
    }
    
    
    /**
     * Add a listener to the current panel
     * @param listener
     */
    public void addCurrentPanelListener(CurrentPanelListener listener)
    {
        // Uses the EventListenerList inherited from JComponent, keyed by the CurrentPanelListener
        // class.
        listenerList.add(CurrentPanelListener.class, listener);
    }

    /**
     * Remove a listener from the current panel
     * @param listener
     */
    public void removeCurrentPanelListener(CurrentPanelListener listener)
    {
        listenerList.remove(CurrentPanelListener.class, listener);
    }

    /**
     * Fires an event to notify interested parties that one of the trees has 
     * become the current tree.
     */
    public void fireCurrentPanelChanged()
    {
        // Each registered listener is told that this panel is now current.
        CurrentPanelListener[] listeners = listenerList
                .getListeners(CurrentPanelListener.class);

        for (int i = 0; i < listeners.length; i++)
        {
            listeners[i].panelChanged(this);
        }
    }

    /**
     * Linear scan of the model using equals; returns the first match or -1. An empty model (no
     * folder node) always gives -1.
     */
    protected int findFile(IPXFile fileToFind)
    {
        ListModel model = mList.getModel();
        for (int i=0; i < model.getSize(); i++)
        {
            Object elementAt = model.getElementAt(i);
            
            if(elementAt.equals(fileToFind))
            	return i;
        }
        return -1;
    }

    /**
     * Get the file at click point
     * @param p
     * @return
     */
    public IPXFile getFileAtPoint(Point p)
    {
        // Uses the same two checks as openFolderAtPoint; returns null for empty space.
        ListUI ui = mList.getUI();
        int locationToIndex = ui.locationToIndex(mList, p);
        if( (locationToIndex > -1) && (locationToIndex < mList.getModel().getSize())  )
        {
            Rectangle rect = mList.getCellBounds(locationToIndex, locationToIndex);
            if(rect.contains(p))
            {
                return (IPXFile)mList.getModel().getElementAt(locationToIndex);
            }
        }
        return null;
    }
    
    /* (non-Javadoc)
     * @see com.ti.eps.pxconnect.gui.deviceExplorer.IFileView#getRowAtPoint(java.awt.Point)
     */
    public int getRowAtPoint(Point p)
    {
        // Returns the row under the point, or -1 when the index is out of range or the point is
        // outside that cell's bounds.
        ListUI ui = mList.getUI();
        int locationToIndex = ui.locationToIndex(mList, p);
        if( (locationToIndex < 0) || (locationToIndex >= mList.getModel().getSize())  )
        {
            locationToIndex = -1;
        }
        else
        {
            Rectangle rect = mList.getCellBounds(locationToIndex, locationToIndex);
            if(!rect.contains(p))
            {
                locationToIndex = -1;
            }
        }
        return locationToIndex;
    }

    
    /**
     * Package the lesson selected in the current file list
     */
    public void packageLesson()
    {
       // Needs at least one selected file, and only the first is packaged; canPackageLesson allows
       // exactly one.
       IPXFile [] selectedFiles = getSelectedFiles();
        
        if(null != selectedFiles)
        {
            LessonBundleAPI.packageBundle(selectedFiles[0]);
        }
    }
    
    public boolean canPackageLesson()
    {   
        // Packaging needs exactly one selected item that still exists, is a bundle and lists at
        // least one file. Any exception, including from the bundle lookup, gives false.
        int selectedIndex = mList.getSelectedIndex();
        if(mList.getSelectedIndices().length == 1)
        {
            // Get the user object -- the IPXFile
            IPXFile file = (IPXFile) mList.getModel().getElementAt(selectedIndex);
            try
            {   
                if(!file.doesExist())
                    return false;

                // Only packageable if this is a lesson bundle.
                if(!file.isBundle()){
                    return false;
                }
                else
                if(LessonBundleAPI.getBundleFileList(file).length <= 0)
                {
                    return false;
                }
                else
                {
                    return true;
                }
            }
            catch (Exception e1)
            {
                return false;
            }
        }
        
        return false;
    }

    /**
     * Create a lesson bundle from the selected files
     */
    public void createLBFromSelected() throws DeviceHierarchyException {
        // FileViewCommon receives the whole current selection.
        mFileViewCommon.createLBFromSelected(getSelectedFiles());            
    }

    /**
     * A lesson bundle can be created only from host files that are neither
     * folders nor bundles.
     */ 
    public boolean cancreateLBFromSelected() {
        
        mList.getSelectedIndex();
        // Needs at least one selected item, and each must be a PXHostFile that is neither a folder
        // nor a bundle. The first failing item, or any exception, ends the check with false.
        if(mList.getSelectedIndices().length >= 1)
        {
            IPXFile [] selected = getSelectedFiles();
               
            for (int i = 0; i < selected.length; i++)
            {
                try 
                {
                    if (selected[i].isFolder() || selected[i].isBundle())
                    {
                       return false;
                    }
                    else if(!(selected[i] instanceof PXHostFile))
                    {
                        return false;
                    }
                  
                } 
                catch (Exception e) 
                {                  
                    return false;
                }
            }
            return true;
        }
        
        return false;
    }
   
    
    /**
     * Add a file that was selected in the file list
     * to a Lesson Bundle
     */
    public void addFilesToLBAction()
    {
        // Uses only the first selected file; canAddFilesToLBAction allows exactly one selected
        // bundle.
        mFileViewCommon.addFilesToLBAction(getSelectedFiles()[0]);
    }
    
    public boolean canAddFilesToLBAction()
    {   
        // True only for exactly one selected item that still exists and is a lesson bundle; any
        // exception gives false.
        int selectedIndex = mList.getSelectedIndex();
        if(mList.getSelectedIndices().length == 1)
        {
            // Get the user object -- the IPXFile
            IPXFile file = (IPXFile) mList.getModel().getElementAt(selectedIndex);
            try
            {   
                
                if(!file.doesExist())
                    return false;

                // Must be a lesson bundle.
                if(!file.isBundle()){
                    return false;
                }
                else
                {
                    return true;
                }
            }
            catch (Exception e1)
            {
                return false;
            }
        }
        
        return false;
    }
    
    /**
    * Validates that the currently selected files are available
    * to be sent to the handheld.
    * @return boolean
    */
    public boolean canSendToHandheld(){
        // Single and Multiple file may be sent to the handheld.
        if (mList.getSelectedIndices().length >= 1)
        {
            // Every selected file must report IsSendToHandheld; one refusal or any exception gives
            // false.
            IPXFile [] selected = getSelectedFiles();
               
            for (int i = 0; i < selected.length; i++)
            {
                try 
                {
                    // Every selected file must be sendable to the handheld.
                    if (!selected[i].IsSendToHandheld())
                    {
                        return false;
                    }
                  
                } 
                catch (Exception e) 
                {                  
                    return false;
                }
            }
            return true;
        }
        
        return false;
    
    }
    
	/* (non-Javadoc)
     * @see com.ti.eps.pxconnect.gui.deviceExplorer.ISendToHandheld#sendToHandheld(com.ti.eps.pxconnect.app.IPXFile, com.ti.eps.pxconnect.gui.deviceExplorer.IRefreshable)
     */
    public void sendToHandheld(IPXFile fromFile, IRefreshable refreshable)
    {
        // The source file is passed through together with the current selection, and refreshable
        // is handed on to FileViewCommon.
        mFileViewCommon.sendToHandheld(fromFile, getSelectedFiles(), refreshable);
    }
}
