/*
 * Provides shared mouse handling, in-place rename editing and file actions for a file view given
 * as an IFileView. The mouse adapter turns a second click on an already selected file into a
 * delayed rename and a double click into opening. It also shows the context menu and the lesson
 * bundle flyout, and the cell editor serves both tables and lists. The create methods run device
 * work through CouldTakeAwhile and report errors from a ProgressStatus. They then refresh the
 * browser and defer selecting and renaming the new item, with mCreatedFolder and mSelectedPXFiles
 * carrying state to that deferred step.
 */
package com.ti.eps.pxconnect.gui.deviceExplorer;

import com.ti.eps.pxconnect.app.DeviceException;
import com.ti.eps.pxconnect.app.DeviceHierarchyException;
import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXDevice;
import com.ti.eps.pxconnect.app.PXFile;
import com.ti.eps.pxconnect.ext.PXConnectExternalAPI;
import com.ti.eps.pxconnect.fileConversion.FileConversionException;
import com.ti.eps.pxconnect.gui.util.CouldTakeAwhile;
import com.ti.eps.pxconnect.gui.util.ListCellEditor;
import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.eps.pxconnect.util.ResourceManagement;
import com.ti.et.lb.LessonBundleAPI;
import com.ti.et.lb.gui.LessonBundleWindow;
import com.ti.et.navnetcommproxy.ProgressStatus;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.table.TableCellEditor;

public class FileViewCommon {

	protected IFileView mFileView = null;
	protected FileViewMouseAdapter mFileViewMouseAdapter = null;
	protected FileViewCellEditor mFileViewCellEditor = null;
	/**
	 * Set by the background creation runnables and read later by the deferred select-and-rename
	 * step; cleared before each creation.
	 */
	protected IPXFile mCreatedFolder = null;
	/**
	 * Holds the files passed to createLBFromSelected until the deferred step adds them to the new
	 * bundle.
	 */
	protected IPXFile [] mSelectedPXFiles = null;
	/**
	 * Only gates opening plain files on double click; bundles and folders still react.
	 */
	protected boolean isOpenFileEnabled = true;
	
	
	public FileViewCommon(IFileView fileView) {
		mFileView = fileView;
		mFileViewMouseAdapter = new FileViewMouseAdapter();
		mFileViewCellEditor = new FileViewCellEditor();
	}

	
	public FileViewMouseAdapter getFileViewMouseAdapter() {
		return mFileViewMouseAdapter;
	}

	
	public FileViewCellEditor getFileViewCellEditor() {
		return mFileViewCellEditor;
	}
	
	
	public void enableOpenFile(boolean enable) {
		isOpenFileEnabled = enable;
	}

	
	class FileViewMouseAdapter extends MouseAdapter
	{
		/**
		 * The file selected at the last press; a press on the same file arms a rename, and a press
		 * on another file replaces it.
		 */
		IPXFile mFile = null;
		/**
		 * Pending one-shot rename timer, stopped by a later press or by a double click.
		 */
		Timer mTimer = null;
		boolean mDoRenameOnNextClick = false;

		public FileViewMouseAdapter()
		{
		}
		
		@Override
		public void mousePressed(MouseEvent e) 
		{
			LessonBundleAPI.hideFlyout();
			
			// Popup triggers arrive on press on macOS and on release elsewhere, so each platform
			// is handled in one method; the Mac branch first marks this panel as current.
			if(e.isPopupTrigger() && PlatformManagement.isMac())
			{
		        mFileView.fireCurrentPanelChanged();
				mFileView.getComponentPopupMenu().show((Component)e.getSource() , e.getX() , e.getY());
			}
			
			//If the clicked file is already the remembered one, arm a rename on the next click
			//unless an edit is in progress; otherwise remember the newly selected file.
			IPXFile[] selectedFiles = mFileView.getSelectedFiles(); 
			// An empty selection is treated as null.
			IPXFile newFile = selectedFiles.length > 0 ? selectedFiles[0] : null;
			mDoRenameOnNextClick = false;
			// Example: clicking file A stores it; clicking A again while the view is selected and
			// not editing sets the flag, and the click event that follows starts the rename timer.
			if(mFile == newFile && mFileView.isViewSelected()) {
				if(mTimer != null) {
					mTimer.stop();
					mTimer = null;
				}
				if(!mFileView.isEditing()) {
					mDoRenameOnNextClick = true;
				} else {
					mDoRenameOnNextClick = false;
				}
			} else {
				mFile = newFile;
			}
			
			super.mousePressed(e);
		}

		@Override
		public void mouseReleased(MouseEvent e)
		{
		    if(e.isPopupTrigger() && !PlatformManagement.isMac())
		    {
				mFileView.getComponentPopupMenu().show((Component)e.getSource() , e.getX(), e.getY());
		    }

		    super.mouseReleased(e);
		}
		
		@Override
		public void mouseClicked(MouseEvent e)
		{
			LessonBundleAPI.hideFlyout();
			super.mouseClicked(e);

			// Matches only a bare left click; with Shift or Ctrl held the modifier value differs
			// and no flyout is shown.
			switch(e.getModifiers())
			{
				// Left button
				case MouseEvent.BUTTON1_MASK:
					// The flyout appears only for a bundle shown in a FileTable that is not
					// editing, and only once the external API has been initialized.
					if(mFile != null && mFile.isBundle() && mFileView != null &&
							mFileView instanceof FileTable && !mFileView.isEditing() &&
							PXConnectExternalAPI.getInstance().wasInitialized())
						LessonBundleAPI.showFlyout((FileTable)mFileView, mFile);
					
					break;
			}
			
			if(e.getClickCount() == 2)
			{
				LessonBundleAPI.hideFlyout();
				try
				{
					// Stopping the timer here keeps the first click of a double click from also
					// starting a rename.
					if(mTimer != null)
					{
						mTimer.stop();
						mTimer = null;
					}

					// A double click opens a bundle's window, steps into a folder, or opens a
					// plain file; a bundle that no longer exists triggers a refresh instead.
					if(mFile.isBundle())
					{
						if(mFile.doesExist())
						{
							//Create and open the lessonbundle dialog
							LessonBundleWindow lessonBundleWindow = 
								LessonBundleWindow.createLessonBundleWindow(mFile);
							lessonBundleWindow.setVisible(true);
							//Clear out the stored lesson bundle, so that the flyout doesn't
							//attempt to show when we come back from the dialog.
							mFile = null;
							LessonBundleAPI.hideFlyoutRegardless(e.toString());
						} else {
							//The selected bundle doesn't exist, so refresh
							mFileView.refresh();
						}
					}
					else if(mFile.isFolder())
					{
						mFileView.getTreePanel().selectFolderInCurrentFolder(mFile);
						// Forgetting the folder makes the next press in the new listing count as a
						// fresh selection rather than a second click.
						mFile = null;
					}
					else if(mFile.isFile() && isOpenFileEnabled)
					{
						mFile.open();
					}
				}
				catch (FileConversionException ex)
				{
					// The conversion error dialog is shown only when the external API was not
					// initialized.
					if (!PXConnectExternalAPI.getInstance().wasInitialized())
					{
						PXConnectApp.getInstance().getUserInfoAndPrompt().displayError(ResourceManagement.getRes().getString(ex.getMessage()));
					}
				}
				catch (DeviceException ex)
				{
					ex.printStackTrace();
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
				}
			}

			else if(e.getClickCount() == 1 && e.getButton() == MouseEvent.BUTTON1 && (e.getModifiers()&(InputEvent.SHIFT_MASK|InputEvent.CTRL_MASK|InputEvent.META_MASK))==0 && mDoRenameOnNextClick)
			{
				// Reached only for a single left click with no Shift, Ctrl or Meta after a press
				// armed the rename; the 500 ms one-shot delay lets a double click cancel it before
				// rename runs.
				mTimer = new Timer(500, new ActionListener()
				{
					@Override
					public void actionPerformed(ActionEvent evt)
					{
						mTimer.stop();
						mFileView.rename();
					}
				});
				mTimer.setRepeats(false);
				mTimer.start();
			}
			// The flag lasts for one click only, so each rename needs a fresh press on the already
			// selected file.
			mDoRenameOnNextClick = false;
		}
	}


	/**
	 * One text-field editor shared by the table and the list views; it casts the cell value to
	 * IPXFile, which is what the table's name column supplies.
	 */
	class FileViewCellEditor extends AbstractCellEditor implements TableCellEditor, ListCellEditor
	{
		private static final long serialVersionUID = 1L;
		JTextField mComponent = new JTextField();
		IPXFile mCurrentFile = null;
		String mOrigFilename = "";

		public FileViewCellEditor()
		{
			mComponent.addKeyListener( new KeyAdapter() {
				@Override
				public void keyPressed(KeyEvent e) {
					super.keyPressed(e);
					if(e.getKeyCode() == KeyEvent.VK_ENTER) {
						stopCellEditing();
					}
				}
	        });
		}

		protected Component getCommonCellEditorComponent(Object value) {
			mCurrentFile = (IPXFile)value;
			mOrigFilename = mCurrentFile.getRenameablePortionOfName();
			mComponent.setText(mOrigFilename);
			
			// Deferred so focus and selection apply after the field is placed in the view, leaving
			// the renameable part of the name fully selected.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					mComponent.requestFocus();
					mComponent.select(0, mOrigFilename.length());
				}
			});
			
						
			return mComponent;
		}
		
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
		{
			return getCommonCellEditorComponent(value);
		}

		public Component getListCellEditorComponent(JList list, Object value, boolean isSelected, int index) {
			return getCommonCellEditorComponent(value);
		}
		
		@Override
		public boolean isCellEditable(EventObject anEvent) {
			if(anEvent instanceof MouseEvent) {
				// Only a triple click starts editing through this check.
				return ((MouseEvent)anEvent).getClickCount() == 3;
		    } else {
		    	return false;
		    }
		}

		@Override
		public Object getCellEditorValue()
		{
			final String mNewFilename = mComponent.getText();

			// Renaming, browser refresh and status update happen only when the text differs from
			// the name shown when editing began.
			if(!mOrigFilename.equals(mNewFilename))
			{
				final ProgressStatus status = new ProgressStatus(); 
				new CouldTakeAwhile(new Runnable() {
					public void run() {
						PXConnectApp.getInstance().renameFile(mCurrentFile, mNewFilename, status);
					}
				}).start();
				// The error held in status is a resource key, looked up in the bundle to build the
				// message.
				if(status.errorOccured())
					PXConnectApp.getInstance().getUserInfoAndPrompt().displayError(ResourceManagement.getRes().getString(status.getError()));
				
				mFileView.getFileBrowser().refresh();
				PXConnectApp.getInstance().updateStatus();
			}

			// The file object is returned, not the new name string.
			return mCurrentFile;
		}
	}

	
	/**
	 * Being synchronized on this object, it cannot run at the same time as the other create, add
	 * and send methods.
	 */
	public synchronized void createFolder() throws DeviceHierarchyException {
		
		//The new folder is created in the current folder node
		final IPXFile parent = mFileView.getFolderNode().getFile();
		
		mCreatedFolder = null;
		// On a PXDevice without nested-folder support, a new folder may only be made at the device
		// root; a PXFile parent anywhere else throws, with a resource key as the message.
		if (parent.getDevice() instanceof PXDevice && !((PXDevice)parent.getDevice()).isNestedFoldersSupported() && parent instanceof PXFile && !parent.equals(parent.getDevice().getRoot())) {
			throw new DeviceHierarchyException("Error.DeviceHirarchyRule");
		}
		
		final ProgressStatus status = new ProgressStatus(); 
		new CouldTakeAwhile(new Runnable() {
			public void run() {
				// mkUniqueChildDir receives the localized base name, and the result is kept in the
				// shared field for the deferred step.
				mCreatedFolder = PXConnectApp.getInstance().mkUniqueChildDir(parent, ResourceManagement.getRes().getString("CreateFolder.NewFolderName"), status);
			}
		}).start();
		if(status.errorOccured()) {
			PXConnectApp.getInstance().getUserInfoAndPrompt().displayError(ResourceManagement.getRes().getString(status.getError()));
			PXConnectApp.getInstance().updateStatus();
		} else {
			// Refresh the whole folder listing for the current node
			mFileView.getFileBrowser().refresh();	
			// Selecting and renaming run in a later event-loop turn after the refresh call, so the
			// user lands in renaming the new folder.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {	
					mFileView.selectFile(mCreatedFolder);
					mFileView.rename();
				}
			});
		}
	}
	
	
	/**
	 * Same flow as createFolder, but for a new lesson bundle and without the nested-folder rule.
	 */
	public synchronized void createLessonBundle() throws DeviceHierarchyException {
		
		//The new bundle is created in the current folder node
		final IPXFile parent = mFileView.getFolderNode().getFile();
		
		mCreatedFolder = null;
		final ProgressStatus status = new ProgressStatus(); 
		new CouldTakeAwhile(new Runnable() {
			public void run() {
				mCreatedFolder = PXConnectApp.getInstance().mkUniqueLessonBundle(parent, ResourceManagement.getRes().getString("LessonBundle.NewBundleName"), status);
			}
		}).start();
		if(status.errorOccured()) {
			PXConnectApp.getInstance().getUserInfoAndPrompt().displayError(ResourceManagement.getRes().getString(status.getError()));
			PXConnectApp.getInstance().updateStatus();
		} else {
			// Refresh the whole folder listing for the current node
			mFileView.getFileBrowser().refresh();	
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {	
					mFileView.selectFile(mCreatedFolder);
					mFileView.rename();
				}
			});
		}
	}
	
	
	public synchronized void createLBFromSelected(IPXFile[] files) throws DeviceHierarchyException {
		
		//The new bundle is created in the current folder node
		final IPXFile parent = mFileView.getFolderNode().getFile();
		
		mCreatedFolder = null;
		
		// Kept in a field because the deferred runnable below reads it after this method returns.
		mSelectedPXFiles = files;
		final ProgressStatus status = new ProgressStatus(); 
		new CouldTakeAwhile(new Runnable() {
			public void run() {
				mCreatedFolder = PXConnectApp.getInstance().mkUniqueLessonBundle(parent, ResourceManagement.getRes().getString("LessonBundle.NewBundleName"), status);
			}
		}).start();
		if(status.errorOccured()) {
			PXConnectApp.getInstance().getUserInfoAndPrompt().displayError(ResourceManagement.getRes().getString(status.getError()));
			PXConnectApp.getInstance().updateStatus();
		} else {
			// Refresh the whole folder listing for the current node
			mFileView.getFileBrowser().refresh();	
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					for(int i = 0; i < mSelectedPXFiles.length; ++i) {
						try {
							// Only plain files are added; folders in the selection are skipped,
							// and a failure on one file is printed while the loop goes on.
							if(mSelectedPXFiles[i].isFile())
								LessonBundleAPI.addFileToBundle(mCreatedFolder, new File(mSelectedPXFiles[i].getFullPath()), true);
						} catch (DeviceException e) {
							e.printStackTrace();
						}
					}
					mFileView.selectFile(mCreatedFolder);
					mFileView.rename();
				}
			});
		}
	}
	
	
	public synchronized void addFilesToLBAction(IPXFile theLesson) {
		// Non-bundle targets are ignored; every file picked in the multi-select chooser is added
		// to the bundle.
		if(theLesson.isBundle()) {
			JFileChooser chooser = new JFileChooser();
			chooser.setMultiSelectionEnabled(true);
			chooser.setApproveButtonText(ResourceManagement.getRes().getString("LessonBundle.SelectFile.Accept"));
			chooser.setDialogTitle(ResourceManagement.getRes().getString("LessonBundle.SelectFile.Title"));
			if (chooser.showOpenDialog((Component)mFileView)==JFileChooser.APPROVE_OPTION) {
                File [] files = chooser.getSelectedFiles();
                for(File file: files) {
                	LessonBundleAPI.addFileToBundle(theLesson, file, true);
                }
			}
		}
	}

	
	public synchronized void sendToHandheld(IPXFile selectedFile, IPXFile[] selectedFiles,  IRefreshable refreshableUI){
		
		try {
			IPXFile selectedDestination;
			// A plain file is sent into its parent folder; a folder or bundle is itself the
			// destination.
			if(!selectedFile.isFolder() && !selectedFile.isBundle())
				selectedDestination = selectedFile.getParent();
			else 
				selectedDestination = selectedFile;
			SendProcessing.getInstance().doSendProcessing(selectedFiles, selectedDestination, refreshableUI);
		} catch(Exception ex) {
			// Any failure is only printed; nothing is shown to the user.
			ex.printStackTrace();
		}
	}

	
}
