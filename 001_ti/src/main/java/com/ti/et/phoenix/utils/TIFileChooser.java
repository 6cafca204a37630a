/*
 * Wraps either a Swing chooser or a native CustomFileDialog behind one interface, and picks the
 * path from isMac and from whether chooser exists. The setters mostly store values in fields. A
 * show method later applies them, runs a modal dialog, and records selectedFile, selectedFiles and
 * selectedDirectory for callers to read after it returns, so configuration must come before the
 * show call. The show methods register this object with the network client handler as dismissible,
 * so dismiss can cancel whichever dialog is on screen.
 */
package com.ti.et.phoenix.utils;

import com.ti.et.phoenix.network.Network;
import com.ti.et.phoenix.network.client.IAppClientHandler;
import com.ti.et.phoenix.network.client.INavClientUIDismissible;
import com.ti.et.phoenix.screenCapture.ImagePreview;
import com.ti.et.phoenix.screenCapture.Utils;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;

public class TIFileChooser implements INavClientUIDismissible {
	// Defines
	public static int OPEN_DIALOG = 0;

	public static int SAVE_DIALOG = 1;

	public static int OK_DIRDIALOG = 2;

	private CustomFileDialog fileDialogObj;
	/**
	 * These equal JFileChooser's own approve and cancel values, so the show methods can return the
	 * Swing result and these constants interchangeably.
	 */
	public static int APPROVE_OPTION = 0;
	public static int CANCEL_OPTION = 1;
	/**
	 * showDialog sets this system property to "false" before it shows the native dialog.
	 */
	private static final String NAV_PACKAGES = "apple.awt.use-file-dialog-packages";	
	private static final Logger LOG = Logger.getLogger("TIFileChooser");	
	
	private boolean isMac;

	private String parentDir;
	private int dialogType;
	private String macApproveButtonText = "";
	private String mTextButton = "";
	private int file_selection_mode;
	private int mMnemonic = 0;
	private JTextField fileNameField = null;
	private String title;
	private boolean acceptAllFilter;
	private CustomFilenameFilter customFilenameFilter;
	private CustomFileFilter customFileFilter;
	private File selectedFile;
	private File[] selectedFiles;
	private TIJFileChooser chooser;
	private String selectedDirectory;
	private String mToolTipText = "";
	private boolean mDirExists = true;
	private boolean multiSelection;
	private CustomFileDialog tmpFileDialog;

	/**
	 * With isMac true, neither chooser nor fileDialogObj is created here. showDialog then builds a
	 * native dialog on each call, while showManyFiltersDialog reads fileDialogObj, which only the
	 * JFrame constructor sets.
	 */
	public TIFileChooser(String parentDir, int dialogType, boolean isMac) {
		this.parentDir = parentDir;
		this.dialogType = dialogType;
		this.isMac = isMac;

		if (!isMac) {
			chooser = new TIJFileChooser();
			// Walks the new chooser's component tree once and stores its text field, so
			// setFileNameField can write into it later.
			getFileNameField(chooser);
		}
	}

	public TIFileChooser(String parentDir, int dialogType, boolean isMac, 
			JFrame parent) {
		this.parentDir = parentDir;
		this.dialogType = dialogType;
		this.isMac = isMac;
		if (isMac) {
			fileDialogObj = new CustomFileDialog(parent);			
		} else {
			chooser = new TIJFileChooser();
			getFileNameField(chooser);
		}
	}
	
	/**
	 * Adds the provided listeners to any ComboBox element of the JFileChooser
	 * @param cmbListener ActionListener for combobox interaction
	 * @param focusListener FocusListener for combobox focus changes
	 * @param jComp Swing Component to be searched for instances of ComboBox, currently JFileChooser
	 */
	public void recursiveAddComboBoxActionListener(ActionListener cmbListener, FocusListener focusListener, JComponent jComp) {
		// Depth-first walk: combo boxes get both listeners and are not searched further, and other
		// JComponents are searched in turn. It does nothing on the Mac path.
		if (!isMac) {
			int count = 0;
			int comCount = jComp.getComponentCount();
			
			while (count < comCount){
				
				Component component = jComp.getComponent(count);
				if(component instanceof JComboBox){
					JComboBox combo = (JComboBox)component;
					combo.addActionListener(cmbListener);
					combo.addFocusListener(focusListener);
				}
				else if(component instanceof JComponent){
					JComponent subitem = (JComponent)component;
					recursiveAddComboBoxActionListener(cmbListener, focusListener, subitem);
				}
				count++;
			}
		}
	}

	public void setMultiSelectionEnabled(boolean selection) {
		multiSelection = selection;
	}

	public void setDialogTitle(String title) {
		this.title = title;
	}

	public void setFileSelectionMode(int mode) {
		this.file_selection_mode = mode;
	}

	public void setAcceptAllFileFilterUsed(boolean b) {
		acceptAllFilter = b;
		// Only a live Swing chooser loses its filter here. The flag is also kept, and showDialog
		// applies it again on its Swing path.
		if (!acceptAllFilter && chooser != null) {
			chooser.removeChoosableFileFilter(chooser
					.getAcceptAllFileFilter());
		}
	}

	public void addFilter(String description, String... extensions) {
		// Without a Swing chooser, all filters collect in one CustomFilenameFilter for the native
		// dialog. With a chooser, each call adds its own selectable filter.
		if (chooser == null) {
			if (customFilenameFilter == null) {
				customFilenameFilter = new CustomFilenameFilter(description,
						extensions);
			} else {
				customFilenameFilter.addFileType(description, extensions);
			}
		} else {
			CustomFileFilter customFileFilter = new CustomFileFilter(
					description, extensions);
			chooser.addChoosableFileFilter(customFileFilter);
		}
	}
	
	public void dismiss() {
		// Checks run in this order and stop at the first dialog that is showing, so one call
		// closes at most one dialog.
		if (null != fileDialogObj && fileDialogObj.isShowing()) {
			LOG.log(Level.WARNING, "Calling dismiss for 'fileDialogObj', this will block until the user dismisses the dialog !!! ");
			fileDialogObj.dismiss();
		}
		else if (null != chooser && chooser.isShowing()) {
			LOG.log(Level.WARNING, "Calling dismiss for 'chooser'");
			chooser.cancelSelection();
		}
		else if (null != tmpFileDialog && tmpFileDialog.isShowing()) {
			LOG.log(Level.WARNING, "Calling dismiss for 'tmpFileDialog', this will block until the user dismisses the dialog !!! ");
			tmpFileDialog.dismiss();
		}
	}
	
	public void addImageFileFilter(String imageType) {
		// "gif" matches any type string that contains it, while the other types need an exact
		// match. The combined type must be exactly "jpg, jpeg, bmp, png", and an unknown type adds
		// no filter.
		if (imageType.contains("gif")) {
			addFilter("*.gif", ".gif");
		} else if (imageType.equals("jpeg") || imageType.equals("jpg")) {
			addFilter("*.jpg, *.jpeg", ".jpg", ".jpeg");
		} else if (imageType.equals("tif") || imageType.equals("tiff")) {
			addFilter("*.tiff, *.tif", ".tif", ".tiff");
		} else if (imageType.equals("bmp")) {
			addFilter("*.bmp", ".bmp");
		} else if (imageType.equals("png")) {
			addFilter("*.png", ".png");
		} else if (imageType.equals("jpg, jpeg, bmp, png")) {
			addFilter(Utils.images_dsc, ".jpg", ".jpeg", ".bmp",
					".png");
		}
	}

	public JFileChooser getJFileChooser() {
		return chooser;
	}

	public void setSelectedDirectory(String selectedDirectory) {
		this.selectedDirectory = selectedDirectory;
	}

	public String getSelectedDirectory() {
		return selectedDirectory;
	}
	
	private boolean isPropertyValid(String property)
	{
		// A null, empty or "###" lookup result counts as missing, and showDirDialog then returns
		// without showing anything.
		if (property == null ||
			property.equalsIgnoreCase("") ||
			property.equalsIgnoreCase("###"))
		{
			return false;
		}
		
		return true;
	}
	
	/**
	 * Returns CANCEL_OPTION without a dialog when parent is null or the button label for the
	 * dialog type cannot be found. Only the branch matching dialogType runs. On approval it stores
	 * the chosen path both as selectedFile and as selectedDirectory.
	 */
	public int showDirDialog(Frame parent)
	{
		int returnValue = CANCEL_OPTION;
		String key = null;
		String value = null;
		
		if (parent == null)
		{
			LOG.warning("Frame object was null!");
			return CANCEL_OPTION;
		}
		
		if (isMac) 
		{
			// The Mac path also uses a Swing chooser for picking directories, created fresh on
			// each call. A later showDialog on this object then takes the Swing path, because
			// chooser is no longer null.
			chooser = new TIJFileChooser();
		}
		
		{
			IAppClientHandler handler = Network.getInstance().getClientModule();
			if (null != handler)
			{
				handler.addUIDismissible(this);
			}
		}
		
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		chooser.setCurrentDirectory(new File(parentDir));
		// Preselects parentDir, which the OPEN and SAVE branches below pass to the chooser.
		setSelectedFile(new File(parentDir));
		chooser.setMultiSelectionEnabled(false);
		chooser.setDialogTitle(title);
		chooser.setAcceptAllFileFilterUsed(false);
		
		
		//Use flavor of "Choose" Button based on dialogType
		if(dialogType == OK_DIRDIALOG)
		{
			key = "docChooserDialog.okButton";
			value = MessageUtils.lookupMessage(key);
			
			//Look up the button label
			if (isPropertyValid(value))
			{
				chooser.setName("OKDIRDialog");
				returnValue = chooser.showDialog(parent, value);
					
				if(returnValue == JFileChooser.APPROVE_OPTION)
				{
					selectedFile = chooser.getSelectedFile();
					setSelectedDirectory(selectedFile.getAbsolutePath());
				}
			}
			else
			{
				LOG.fine("showDirDialog did not find value " + key);
				return returnValue;
			}
		}	
			
		if(dialogType == OPEN_DIALOG)
		{
			key = "docChooserDialog.openButton";
			value = MessageUtils.lookupMessage(key);
			
			//Look up the button label
			if (isPropertyValid(value))
			{			
				chooser.setName("OpenDIRDialog");
				chooser.setSelectedFile(getSelectedFile());
				// Writes parentDir into the file-name text field found at construction, and has no
				// effect if none was found.
				setFileNameField(parentDir);
	
				returnValue = chooser.showDialog(parent, value);
				if (returnValue == JFileChooser.APPROVE_OPTION) 
				{
					selectedFile = chooser.getSelectedFile();
					setSelectedDirectory(selectedFile.getAbsolutePath());
				} 
			}
			else
			{
				LOG.fine("showDirDialog did not find value " + key);
				return returnValue;
			}
		}

		if(dialogType == SAVE_DIALOG)
		{
			key = "docChooserDialog.saveButton";
			value = MessageUtils.lookupMessage(key);
			
			//Look up the button label
			if (isPropertyValid(value))
			{
				chooser.setName("SaveDirDialog");
				chooser.setSelectedFile(selectedFile);
	
				returnValue = chooser.showDialog(parent, value);
				if (returnValue == JFileChooser.APPROVE_OPTION) 
				{
					selectedFile = chooser.getSelectedFile();
					setSelectedDirectory(selectedFile.getAbsolutePath());
				}
			}
			else
			{
				LOG.fine("showDirDialog did not find value " + key);
				return returnValue;
			}
		}

		return returnValue;
	}
	
	/**
	 * On the Mac path it uses fileDialogObj and the accumulated customFilenameFilter. Otherwise it
	 * resets the Swing chooser and hides the accept-all filter. selectedDirectory is always
	 * updated: to the chosen file's folder on approval, and on cancel to the chooser's current
	 * folder on Swing or parentDir on Mac.
	 */
	public int showManyFiltersDialog (Frame parent) 
	{
		int returnVal = CANCEL_OPTION;
		
		if (parent == null)
		{
			LOG.warning("Frame object was null!");
			return CANCEL_OPTION;
		}
		
		{
			IAppClientHandler handler = Network.getInstance().getClientModule();
			if (null != handler)
			{
				handler.addUIDismissible(this);
			}
		}
		
		String newParentDir = parentDir;

		if (isMac) 
		{
			String name;
			if(dialogType == SAVE_DIALOG)
			{
				name = "SaveDialog";
			}
			else
			{
				name = "Open Dialog";				
			}
			
			fileDialogObj.setName(name);
			fileDialogObj.setDirectory(parentDir);
			fileDialogObj.setFilenameFilter(customFilenameFilter);
			fileDialogObj.setVisible(true);
			String systemFileName = fileDialogObj.getFile();
			if (systemFileName != null)
			{
				newParentDir = fileDialogObj.getDirectory();
				// Inserts File.separator between the directory and the name. showDialog below
				// concatenates them with no separator.
				selectedFile = new File(newParentDir +
							File.separator + systemFileName);
				selectedFiles = new File[] { selectedFile };
				returnVal = APPROVE_OPTION;
			}
		} else {
			chooser.setCurrentDirectory(new File(parentDir));
			chooser.setMultiSelectionEnabled(false);
			chooser.setDialogTitle(title);
			chooser.setAcceptAllFileFilterUsed(false);
			if (dialogType == OPEN_DIALOG) {
				chooser.setMultiSelectionEnabled(multiSelection);
				chooser.setName("OpenDialog");
				returnVal = chooser.showOpenDialog(parent);
				if (returnVal == JFileChooser.APPROVE_OPTION) {
					selectedFile = chooser.getSelectedFile();
					// Several files are returned only for an open dialog with multi-selection on.
					// Otherwise the array holds just selectedFile.
					selectedFiles = chooser.isMultiSelectionEnabled() ? chooser.getSelectedFiles() : new File[] { selectedFile };
					newParentDir = selectedFile.getParent();
				} else {
					newParentDir = chooser.getCurrentDirectory()
							.getAbsolutePath();
				}
			} else {
				chooser.setName("SaveDialog");
				chooser.setSelectedFile(getSelectedFile());
				returnVal = chooser.showSaveDialog(parent);
				if (returnVal == JFileChooser.APPROVE_OPTION) {
					selectedFile = chooser.getSelectedFile();
					selectedFiles = new File[] { selectedFile };
					newParentDir = selectedFile.getParent();
				} else {
					newParentDir = chooser.getCurrentDirectory()
							.getAbsolutePath();
				}
			}

		}
		setSelectedDirectory(newParentDir);

		return returnVal;
	}

	/**
	 * Chooses the path by whether chooser is null rather than by isMac. Unlike the other show
	 * methods, it does not check parent for null, and on the native path it unregisters from the
	 * handler once the dialog returns.
	 */
	public int showDialog(Frame parent) 
	{
		int returnVal = CANCEL_OPTION;
		String newParentDir = parentDir;

		if (chooser == null) 
		{
			String cmd = null;
			int type = 0; // default is FileDialog.LOAD
			if (dialogType == SAVE_DIALOG) {
				type = 1; // FileDialog.SAVE;
				cmd = "Save Dialog";
			} else {
				cmd = "Open Dialog";
			}

			CustomFileDialog dialog = new CustomFileDialog(parent, title, type);
			dialog.setName(cmd);
			dialog.setDirectory(parentDir);
			if (file_selection_mode != JFileChooser.DIRECTORIES_ONLY) 
			{
				if (selectedFile != null)
				{
					// If the preset file name has no extension, the filter's default extension is
					// appended. A name that already has one is used as is.
					if(null == Utils.getExtension(selectedFile) && customFilenameFilter != null)
					{
						//If no extension use the default.
						dialog.setFile(selectedFile.getName() + customFilenameFilter.getDefaultTypeExtension());
					}
					else
					{
						dialog.setFile(selectedFile.getName());
					}
				}
				
				dialog.setFilenameFilter(customFilenameFilter);
			} 
			else 
			{
				if (selectedFile != null)
				{
					dialog.setFile(selectedFile.getName());
				}

				// Enabled only for directory mode and switched back to "false" after the dialog
				// returns.
				System.setProperty("apple.awt.fileDialogForDirectories", "true");
			}

			System.setProperty(NAV_PACKAGES, "false");
			
			//Attach dialog to network if it exists
			{
				IAppClientHandler handler = Network.getInstance().getClientModule();
				// tmpFileDialog is non-null only while this dialog is in use, which lets dismiss
				// reach it. It is cleared again right after.
				tmpFileDialog = dialog;
				if (null != handler)
				{
					handler.addUIDismissible(this);
				}
			
				dialog.setVisible(true);
			
				//Remove dialog from network if it exists
				if (null != handler)
				{
					handler.removeUIDismissible(this);
				}
				tmpFileDialog = null;
			}
			
			if (file_selection_mode == JFileChooser.DIRECTORIES_ONLY) 
			{
				System.setProperty("apple.awt.fileDialogForDirectories",
						"false");
			}

			// A null file name means the user closed the dialog without choosing, so returnVal
			// stays CANCEL_OPTION and selectedFile keeps its earlier value.
			String systemFileName = dialog.getFile();
			if (systemFileName != null) 
			{
				newParentDir = dialog.getDirectory();
				selectedFile = new File(newParentDir + systemFileName);
				selectedFiles = new File[] { selectedFile };
				// In directory mode the chosen path is created as a directory once the dialog has
				// closed.
				if (file_selection_mode == JFileChooser.DIRECTORIES_ONLY) 
				{					
					// Replace a plain file of that name with a directory
					if(selectedFile.isFile())
					{
						selectedFile.delete();
					}
					selectedFile.mkdir();
				}
				returnVal = APPROVE_OPTION;
			}
		} 
		else
		{
			// Every stored setting is applied again on each call, so setters called between shows
			// take effect at the next show.
			chooser.setCurrentDirectory(new File(parentDir));
			chooser.setMultiSelectionEnabled(false);
			chooser.setDialogTitle(title);
			chooser.setAcceptAllFileFilterUsed(acceptAllFilter);

			chooser.setFileSelectionMode(file_selection_mode);
			chooser.setSelectedFile(selectedFile);
			
			//Remove the preselected directory when it is flagged as not existing
			if (!PlatformManagement.isMac())
			{
				if(!mDirExists && selectedFile.exists() && selectedFile.isDirectory()){
					selectedFile.delete();
					// The flag is reset, so the removal happens at most once for each
					// setDirExists(false).
					mDirExists = true;
				}
			}
			
			if (dialogType == OPEN_DIALOG) 
			{
				chooser.setMultiSelectionEnabled(multiSelection);
				chooser.setName("OpenDialog");
				returnVal = chooser.showOpenDialog(parent);				
			} 
			else 
			{
				chooser.setName("SaveDialog");
				returnVal = chooser.showSaveDialog(parent);
			}

			if (returnVal == JFileChooser.APPROVE_OPTION)
			{
				selectedFile = chooser.getSelectedFile();
				selectedFiles = chooser.isMultiSelectionEnabled() ? chooser.getSelectedFiles() : new File[] { selectedFile };
				newParentDir = selectedFile.getParent();
			}
			else
			{
				// On cancel selectedFile keeps its old value, and the directory the user last
				// browsed becomes selectedDirectory.
				newParentDir = chooser.getCurrentDirectory().getAbsolutePath();
			}
		}
		setSelectedDirectory(newParentDir);

		return returnVal;
	}

	public void setAccessory() 
	{
		if (!isMac) 
		{
			// Shows an image preview beside the file list. Only the Swing chooser supports this,
			// so it does nothing on the Mac path.
			chooser.setAccessory(new ImagePreview(chooser));
		}
	}

	public File getSelectedFile() 
	{
		return selectedFile;
	}

	public void setSelectedFile(File file) 
	{
		selectedFile = file;
	}

	public File[] getSelectedFiles() 
	{
		return selectedFiles;
	}

	public void setSelectedFiles(File[] files) 
	{
		selectedFiles = files;
	}

	/**
	 * Creates any missing parent directories of file but never the file itself. A name with no
	 * parent part, such as "a.txt", does nothing.
	 */
	public void directoryExists(File file) {
		// First check if object is null
		if(file==null)
		{
			LOG.warning("directoryExists File object is null!");
			return;
		}
		File parentDir = file.getParentFile();
		
		if (parentDir != null && !parentDir.exists()) {
			parentDir.mkdirs();
		}
	}

	public void setApproveButtonText(String text) {
		mTextButton = text;
		// The Swing chooser gets the text directly. On the Mac path, or before a chooser exists,
		// it is only stored in macApproveButtonText.
		if (!isMac && chooser != null) 
		{
			chooser.setApproveButtonText(text);
		}
		else
		{
			macApproveButtonText = text;
		}
	}

	public void setApproveButtonToolTip(String text) {
		mToolTipText = text;
		if (chooser != null) 
		{
			chooser.setApproveButtonToolTipText(text);
		}
	}

	public void setApproveButtonMnemonic(int mnemonic) {
		mMnemonic = mnemonic;
		if (chooser != null) 
		{
			chooser.setApproveButtonMnemonic(mnemonic);
		}
	}

	public String getFileFilterDescription() {
		String desc = null;
		if (chooser != null) {
			FileFilter fileFilter = chooser.getFileFilter();
			desc = fileFilter == null ? null : fileFilter.getDescription();
		} else if (customFilenameFilter != null) {
			desc = customFilenameFilter.getDefaultTypeDescription();
		}
		return desc;
	}

	public void setFileNameField(final String fileNameStr) {
		// Does nothing on the Mac path or when no text field was found in the chooser.
		if (isMac) 
		{
			return;
		}

		if (fileNameField != null) 
		{
			fileNameField.setText(fileNameStr);
		}
	}
	
	public JTextField getFileNameField()
	{
		return fileNameField;
	}

	/**
	 * Depth-first search in which each later JTextField overwrites the earlier one, so the last
	 * field in tree order is kept.
	 */
	private void getFileNameField(JComponent parent) 
	{
		if (chooser == null) {
			return;
		}

		Component obj = null;

		int count = parent.getComponentCount();

		for (int j = 0; j < count; j++) 
		{
			obj = parent.getComponent(j);
			if (obj instanceof JTextField) {
				fileNameField = (JTextField) obj;
			} else if (obj instanceof JComponent) {
				getFileNameField((JComponent) obj);
			}
		}
	}

	public static String getFileNameNoExt(final String value) 
	{
		String newfilename = null;
		// Cuts at the last dot only when it is past index 0, so "a.b.txt" gives "a.b", while
		// ".hidden" and "name" come back unchanged. A null value throws NullPointerException.
		int i = value.lastIndexOf('.');
		if (i > 0) {
			newfilename = value.substring(0, i);
		} else {
			newfilename = value;
		}

		return newfilename;
	}
	
	public boolean isDirExists() {
		return mDirExists;
	}

	/**
	 * Passing false makes the next Swing-path showDialog remove a preselected directory that
	 * exists, and that call then sets the flag back to true.
	 */
	public void setDirExists(boolean dirExists) {
		this.mDirExists = dirExists;
	}
	
	public void setParentDir(String parentDir)
	{
		this.parentDir = parentDir;
	}
}
