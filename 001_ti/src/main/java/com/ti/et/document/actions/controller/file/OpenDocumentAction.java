package com.ti.et.document.actions.controller.file;

import com.ti.eps.fileConverter.FileConverter;
import com.ti.et.nspirews.actions.controller.NspireAbstractAction;
import com.ti.et.nspirews.view.NspireModalManager;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.view.MainFrame;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.controller.SaveDocumentHandler;
import com.ti.et.phoenix.document.model.Document;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.utils.CustomFileFilter;
import com.ti.et.phoenix.utils.CustomFilenameFilter;
import com.ti.et.phoenix.utils.FilePathValidator;
import com.ti.et.phoenix.utils.Filename;
import com.ti.et.phoenix.utils.MessageUtils;
import com.ti.et.phoenix.utils.PlatformManagement;
import com.ti.et.phoenix.utils.TIFileChooser;
import com.ti.et.phoenix.utils.UserPropertyManagement;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

public class OpenDocumentAction extends NspireAbstractAction{
	private static final Logger LOG = Logger.getLogger("OpenDocumentAction");
	private static final long serialVersionUID = -2650792287245510569L;
	public boolean isFCReady = true;
	public boolean isCabriFCReady = true;
	public boolean isEDCFCReady = true;
	private CustomFileFilter    tnsp_filter;
	private CustomFilenameFilter tnsp_filterMac;
	private CustomFileFilter    allApp_filter;
	private CustomFilenameFilter allApp_filterMac;
	private CustomFileFilter     filter;
	private CustomFilenameFilter filterMac;
	private CustomFileFilter     cabriFilter;
	private CustomFilenameFilter cabriFilterMac; 
	private CustomFileFilter     edcFilter;
	private CustomFilenameFilter edcFilterMac; 
	private TIFileChooser        chooser;
	private ADocumentApplication mApp;
    private TIFileChooser        OpenFCTIChooser;

	public OpenDocumentAction(ADocumentApplication app, String title){
		super(app, title);
		mApp = app;
		isFCReady=true;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		
		if (NspireModalManager.consumeAction()) {
			return;
		}
		
		//dismiss the hover over popup if any
		if(mWnd != null)
		{
			ApplWrapper.dismissPopupsInHandheld(mWnd.getExecContext().getId());
		}
		
		// The menu bar stays disabled while the dialog runs, and is re-enabled only if no
		// exception escapes.
		mApp.getPerspective().getMenuBar().setEnabled(false);

		// isFCReady is set true in the constructor and never changed here, so the converter-aware
		// dialog is the path taken.
		if (isFCReady == true)
		{

			// The filters must be built before the dialog uses them; on failure the dialog can
			// meet null filters.
			initFCSupportedFileTypes();
			showFCFileOpenDialog();
		}
        else
		{
			showFileOpenDialog();
		}
		mApp.getPerspective().getMenuBar().setEnabled(true);
	}


	/**
	 * Check to ensure non-null, non-empty and not ### strings.
	 * 
	 * @param check String to check
	 * @return true for valid text field entry.
	 */
	private boolean isInputValid(String check){		
		// The comparison with "" ignores case, so only an exact empty string or "###" (in any
		// case) is rejected.
		return ((check!=null) && (!check.equalsIgnoreCase("")) && (!check.equalsIgnoreCase("###")));
	}

	/**
	 * Shows the file chooser for opening TI-Nspire documents and files the file converter can convert.
	 */
	private void showFCFileOpenDialog()
	{
		int ccResult = -1;
		MainFrame mainFrame = this.mApp.getMainFrame();
		String openSaveDirLocation = this.mApp.getParentApp().getOpenSaveDirLocation();
		OpenFCTIChooser = new TIFileChooser(openSaveDirLocation, TIFileChooser.OPEN_DIALOG, PlatformManagement.isMac(),mainFrame);
		if (isInputValid(MessageUtils.lookupMessage("documentOpenDialog.title"))){
			OpenFCTIChooser.setDialogTitle(MessageUtils.lookupMessage("documentOpenDialog.title"));
		}
		OpenFCTIChooser.setAcceptAllFileFilterUsed(false);
		OpenFCTIChooser.setMultiSelectionEnabled(true);
		
	    String installPath = UserPropertyManagement.getInstallPath();
	    if (!PlatformManagement.isMac())
	    {
	        // Windows uses a backslash path; the install path is expected to end in a separator
	        // because it is simply concatenated.
	        ccResult = FileConverter.CATInitialize(installPath.concat("lib\\ext"));
	    }
	    else
	    {
	        // We try App Bundle path
	        if(new File(installPath.concat("Java/ext/appinterface.jar")).exists())
	        {
	            ccResult = FileConverter.CATInitialize(installPath.concat("Java/ext"));
	        }
	        
	        // We try Package path
	        if( ccResult!= 0 ){
	            
	            LOG.fine("FileConverter.CATInitialize using app bundle failed: "+ccResult);
	            
	            if(new File(installPath.concat("lib/ext/appinterface.jar")).exists())
	            {
	                ccResult = FileConverter.CATInitialize(installPath.concat("lib/ext"));
	            }
	        }
	    }
	    
	    if(ccResult == 0)
	    {
	        if (LOG.isLoggable(Level.FINE))
	    		LOG.fine("Loading file converter, initialize: Success!");
	        // Each converter is ready only when its query returns exactly 0; a failed
	        // CATInitialize leaves both flags at their earlier values.
	        isCabriFCReady = (0 == FileConverter.CATQueryOne(".fig", 0));
	        LOG.info("FIG -> TNS File converter ready:" + isCabriFCReady);
	        isEDCFCReady = (0 == FileConverter.CATQueryOne(".edc", 0));
	        LOG.info("EDC -> TNS File converter ready:" + isEDCFCReady);
	    }
	    else if (LOG.isLoggable(Level.SEVERE))
	    {
	        LOG.severe("FileConverter.CATInitialize failed: "+ccResult);
	    }
	    
	    if (!PlatformManagement.isMac())// For Windows
	    {
	    	// Order of adding the filter...
	        // First, the Cabri Geometry filter.
	        if (isCabriFCReady)
	    	OpenFCTIChooser.getJFileChooser().addChoosableFileFilter(cabriFilter);
	        // Second, the EDC filter
	        if(isEDCFCReady)
	        OpenFCTIChooser.getJFileChooser().addChoosableFileFilter(edcFilter);
	    	// Third, the TI Nspire File Format filter.
	        OpenFCTIChooser.getJFileChooser().addChoosableFileFilter(tnsp_filter);
	    	// Then the TI Nspire classic File Format filter.
	    	OpenFCTIChooser.getJFileChooser().addChoosableFileFilter(filter);
	    	// Last, the filter for all supported extensions
	        OpenFCTIChooser.getJFileChooser().addChoosableFileFilter(allApp_filter);
	    }
	    else // For Mac
	    {
	    	// Convertible types are added to the document filter
	    	if (isCabriFCReady)
		        filterMac.addFileType("", "fig");
	        if(isEDCFCReady)
	            filterMac.addFileType("", "edc");
	    	
	    	OpenFCTIChooser.addFilter(tnsp_filterMac.getDefaultTypeDescription(), tnsp_filterMac.getExtensions());
	    	OpenFCTIChooser.addFilter(filterMac.getDefaultTypeDescription(), filterMac.getExtensions());
	        OpenFCTIChooser.addFilter(allApp_filterMac.getDefaultTypeDescription(), allApp_filterMac.getExtensions());
		}

	    // Now show the file open dialog
	    if(OpenFCTIChooser.showManyFiltersDialog(mainFrame)==0){
	    	File[] files = OpenFCTIChooser.getSelectedFiles();
	    	
			long freeMemoryAtStart = 0;

			// 16 MiB = 16 * 1024 * 1024 = 16,777,216 bytes is the free-memory floor for opening
			// one more file.
			int singleRecModelCost = 16 * 1024 * 1024;

			for(File file:files){
				// verify if we have enought free memory to open the files
				freeMemoryAtStart = Runtime.getRuntime().freeMemory();
				// At or below the floor the loop stops; files earlier in the selection stay open
				// and later ones are skipped.
				if (singleRecModelCost >= freeMemoryAtStart) {
					if (LOG.isLoggable(Level.WARNING)) {
						LOG.log(Level.WARNING, "Cannot open more documents. Current free memory is: " + freeMemoryAtStart / (1024 * 1024) + " Mb");
					}

					// show the warning message
					final String title = Application.getINSTANCE()
						.getResourceManager().lookupMessage("Error.OpenDocument.lowMemoryTitle");
					
					final String text = Application.getINSTANCE()
						.getResourceManager().lookupMessage("Error.OpenDocument.text" );
						
					JOptionPane.showMessageDialog(Application.getINSTANCE().getMainFrame(), text, title,
								JOptionPane.ERROR_MESSAGE);													

					// The early return also skips storing the chosen directory below.
					return;
				}
				
				doFCApproveAction(file);
			}
	    }
	    // The directory is stored even when the dialog was cancelled.
	    this.mApp.getParentApp().setOpenSaveDirLocation(OpenFCTIChooser.getSelectedDirectory());
	}

	/**
	 * Builds the file filters for the native document types and for the
	 * file types the file converter can convert.
	 * @return true unless an exception occurred
	 */
	public boolean initFCSupportedFileTypes()
	{
		String locTNSPDesc = null;
		String locTNSPExt   = null;
		String locCabriDesc = null;
		String locCabriExt   = null;
		String locEDCDesc = null;
		String locEDCExt   = null;
		String locAllAppDesc = null;
		String locMainExt = null;
		String locMainDesc = null;
		try
		{
			// _______Create the document file filter
			locMainExt = MessageUtils.lookupMessage("documentOpenDialog.fileFilter.ext");
			
			locMainDesc =  MessageUtils.lookupMessage("documentOpenDialog.fileFilter.desc");
			
			if (isInputValid(locMainExt) && isInputValid(locMainDesc))
			{
			    if (PlatformManagement.isMac())
			    {
				    // The Mac constructor takes (extension, description), the reverse of the
				    // Windows CustomFileFilter order.
				    filterMac = new CustomFilenameFilter(locMainExt, locMainDesc);
			    }
			    else
			    {
				    filter = new CustomFileFilter(locMainDesc, locMainExt);
			    }
			}
			
			locTNSPExt = MessageUtils.lookupMessage("documentOpenDialog.fileFilter.0003Ext");
			locTNSPDesc = MessageUtils.lookupMessage("documentOpenDialog.fileFilter.0003Desc");
			if (isInputValid(locTNSPExt) && isInputValid(locTNSPDesc))
			{
			    if (PlatformManagement.isMac())
			    {
			    	// This passes description first unlike the other Mac filters; the argument
			    	// order is kept as written.
			    	tnsp_filterMac = new CustomFilenameFilter(locTNSPDesc, locTNSPExt);
			    }
			    else
			    {
			    	tnsp_filter = new CustomFileFilter(locTNSPDesc, locTNSPExt);
			    }
			}

			if (isCabriFCReady){
			    // _______Create the Cabri Geometry (.fig) filter
			    locCabriExt = MessageUtils.lookupMessage("documentOpenDialog.fileFilter.0001Ext");
			    locCabriDesc =  MessageUtils.lookupMessage("documentOpenDialog.fileFilter.0001Desc");
			    if (PlatformManagement.isMac())
			    {
			        if (isInputValid(locCabriExt) && isInputValid(locCabriDesc))
				        cabriFilterMac = new CustomFilenameFilter(locCabriExt, locCabriDesc);
			        else 
			        	isCabriFCReady = false;
				}
				else
				{
			        if (isInputValid(locCabriExt) && isInputValid(locCabriDesc))
			            cabriFilter = new CustomFileFilter(locCabriDesc, locCabriExt);
			        else 
			        	isCabriFCReady = false;
				}
			}

			if (isEDCFCReady){
			    // _______Create the .edc filter
			    locEDCExt = MessageUtils.lookupMessage("documentOpenDialog.fileFilter.0002Ext");
			    locEDCDesc = MessageUtils.lookupMessage("documentOpenDialog.fileFilter.0002Desc");
			    if (PlatformManagement.isMac())
			    {
			        if (isInputValid(locEDCExt) && isInputValid(locEDCDesc))
				        edcFilterMac = new CustomFilenameFilter(locEDCExt, locEDCDesc);
			        else
			        	isEDCFCReady = false;
				}
				else
				{
			        if (isInputValid(locEDCExt) && isInputValid(locEDCDesc))
			            edcFilter = new CustomFileFilter(locEDCDesc, locEDCExt);
			        else
			        	isEDCFCReady = false;
				}
			}

			// _______Recapitulate...
			locAllAppDesc = MessageUtils.lookupMessage("documentOpenDialog.fileFilter.allAppDesc");
			
			// Without a valid description no all-supported filter is built, which leaves
			// allApp_filter or allApp_filterMac null.
			if (isInputValid(locAllAppDesc)){
				ArrayList<String> exts = new ArrayList<String>(); 

				if (isInputValid(locMainExt))
					exts.add(locMainExt);
				
				if (isInputValid(locTNSPExt))
					exts.add(locTNSPExt);

				if (isCabriFCReady && isInputValid(locCabriExt))
					exts.add(locCabriExt);

				if (isEDCFCReady && isInputValid(locEDCExt))
					exts.add(locEDCExt);

				if (!PlatformManagement.isMac()){
					allApp_filter = new CustomFileFilter(locAllAppDesc, exts.toArray(new String[exts.size()]));
				}
				else{
					allApp_filterMac = new CustomFilenameFilter(locAllAppDesc, exts.toArray(new String[exts.size()]));
				}

			}

			return true;
		}
		catch (Exception e)
		{
			 LOG.warning("initFCSupportedFileTypes Exception:" + e.toString());
			return false;
		}
	}

	/**
	 * doFCApproveAction is the FILE CONVERTER APPROVE ACTION
	 * @param ifile
	 */
	private boolean doFCApproveAction(File ifile)
	{
		String selectedFileExtension = null;
		String selectedFileName       = null;
		boolean isHappy = false;

		try
		{
				// Well, nothing to do when file is null
			if (ifile == null)
			{
				 LOG.log(Level.FINEST,"doFCApproveAction null required argument!");
				return false;
			}

			// Get details from the user choice with the Dialog Box
			LOG.fine("Selected file was named:" + ifile.getName());

			// with respect to the file selection
			selectedFileName = ifile.getName();
			// The extension is the text after the last dot, so "a.b.tns" gives "tns" and "notes."
			// gives "".
			if (selectedFileName.lastIndexOf(".") == -1)
			{
				selectedFileExtension = "";
			}
			else
			{
				selectedFileExtension = selectedFileName.substring(selectedFileName.lastIndexOf(".") + 1, selectedFileName.length());
			}
			LOG.fine("Extension was:" + selectedFileExtension);

			// On Windows the match against filter extensions is case-sensitive; on Mac the
			// comparison ignores case.
			if ((!PlatformManagement.isMac() && filter.getExtensions().contains(selectedFileExtension)) || (PlatformManagement.isMac() && "tns".equalsIgnoreCase(selectedFileExtension)))
			{
				/* tns */
				isHappy = doLaunchTINspire(ifile);
			}
            else if ((!PlatformManagement.isMac() && tnsp_filter.getExtensions().contains(selectedFileExtension)) || (PlatformManagement.isMac() && "tnsp".equalsIgnoreCase(selectedFileExtension)))
			{
				/* tnsp */
				isHappy = doLaunchTINspire(ifile);
			}
			else // For fig extension
			{
				if (isCabriFCReady && ((!PlatformManagement.isMac() && cabriFilter.getExtensions().contains(selectedFileExtension)) || (PlatformManagement.isMac() && cabriFilterMac.accept(null, selectedFileName))))
				{
					/* Conversion from Cabri Geometry to TNS */
					doFigTns(ifile);
				}
				else // For edc extension
				{
					if (isEDCFCReady && ((!PlatformManagement.isMac() && edcFilter.getExtensions().contains(selectedFileExtension)) ||  (PlatformManagement.isMac() && edcFilterMac.accept(null,
							selectedFileName))))
					{
						/* Conversion from EDC to TNS */
						doEdcTns(ifile);
					}
					else /* Any other extension, or none */
					{

						// An unrecognised extension raises no popup, but the file is still passed
						// to doLaunchTINspire below.
						if (selectedFileExtension != null && !"".equals(selectedFileExtension))
						{
							LOG.log(Level.FINEST,"doFCApproveAction unexpected extension!");

							// To avoid annoyance, the file chooser will not
							//   launch errant popups upon detection of these
							//   types of files.
							// So log it as Miscellaneous
							LOG.log(Level.FINEST,"Unsupported file type is found, but directed not to show error!");
						}
						else
						{
							// Without an extension, assume the default document extension
							String tmpOSL = MessageUtils.lookupMessage("documentOpenDialog.fileFilter.ext");
							LOG.log(Level.FINEST,"doFCApproveAction Extension as null appending extension:" + tmpOSL);

							// A file without an extension gets the default document extension
							// added, so "notes" becomes "notes.tns" when that extension is "tns".
							String filenameWextension = ifile.getAbsolutePath() + "." + tmpOSL;
							ifile = new File(filenameWextension);
						}
						isHappy = doLaunchTINspire(ifile);
					}
				}
			}
		}
		catch (Exception e)
		{
			LOG.log(Level.FINEST,"doFCApproveAction Exception:", e);
			isHappy = false;
		}
		return isHappy;
	}

	/**
	 * Simple message box useful for handling errors.
	 * @param myFile
	 * @param messageKey
	 * @param dialogTitle
	 */
	private void doErrorMsg(File myFile, String messageKey, String dialogTitle)
	{
		String flabel, str1;
		MainFrame mainFrame = this.mApp.getMainFrame();

		if (myFile != null)
		{
			// Format and truncate the message with the document title if available
			str1 = MessageUtils.formatMessage(messageKey, Filename.truncate(myFile.getName(), 100, true));
		}
		else
		{
			// When none, no need to do truncation/formatting with filename
			str1 = MessageUtils.lookupMessage(messageKey);
		}
		// Word wrap plain message, without other options..
		flabel = MessageUtils.wordWrap(str1);

		JOptionPane.showMessageDialog(mainFrame, flabel, MessageUtils.lookupMessage(dialogTitle), JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Converts a Cabri Geometry (.fig) file to a .tns document, then opens and saves it.
	 */
	private void doFigTns(File fig2tnsFile)
	{

		if (fig2tnsFile != null && fig2tnsFile.exists())
		{
			final FilePathValidator filePathValidator = new FilePathValidator(fig2tnsFile);

			if(!filePathValidator.isFileNameLengthValid() || !filePathValidator.isPathLengthValid()){
				doErrorMsg(fig2tnsFile, "documentSaveDialog.fileNameTooLong.text", "documentOpenDialog.title");
				return;
			}

			if (!PlatformManagement.isMac())
			{
			    // This only logs; the conversion below always targets "tns" whatever the filter
			    // holds.
			    if (filter.getExtensions().size() < 2 && filter.getExtensions().size() > 0)
			    {
			        LOG.finer("doFigTns Converting Fig to :" + filter.getExtensions().toString());
			    }
			    else
			    {
			    	LOG.warning("doFigTns found more than one extension for filter, need one and only one! " );
			    }
			}

			int ccResult = -1;
			File filToBeConverted = fig2tnsFile;
			File filConverted = null;

				if(!Filename.isFolderWritable(fig2tnsFile)){
					//Need a working dir for file conversion : write to user document directory as  fall back
					LOG.warning("Folder is not writable:"+ fig2tnsFile.getParent() +"\nDefaulting to documents folder");
					// The documents folder path is concatenated directly with the name, so it must
					// end with a separator.
					filConverted = Filename.getNextUniqueFilename(new File(PlatformManagement.getApplicationDocumentsFolder() + fig2tnsFile.getName()),"tns");
				}
				else{
					filConverted = Filename.getNextUniqueFilename(fig2tnsFile, "tns");

					// A null name in the writable case means no unique name could be made, which
					// is reported as a name that is too long.
					if (filConverted == null){
						doErrorMsg(fig2tnsFile,"documentSaveDialog.fileNameTooLong.text", "documentOpenDialog.title" );
						return;
					}
				}

				this.mApp.getParentApp().setWaitCursor();
				// In the fallback branch a null name leaves ccResult at -1 and the failure dialog
				// below is shown.
				if (filConverted != null)
					ccResult = FileConverter.CCConvertFile(filToBeConverted.getPath(), filConverted.getPath(), ".fig", ".tns");
				this.mApp.getParentApp().setDefaultCursor();

			if (ccResult == 0 && filConverted != null && filConverted.exists())
			{
				LOG.fine("File Conversion success from:" + fig2tnsFile.getName() + " -> " + filConverted.getAbsolutePath());

				openAndSaveDocument(filConverted);
			}
			else // Some kind of File Converter failure to openAs TNS
			{
				JOptionPane.showMessageDialog(this.mApp.getMainFrame(),
						MessageUtils.wordWrap(MessageUtils.lookupMessage("app.error") + ":" + ccResult +
								"\n" + MessageUtils.lookupMessage("documentOpenDialog.error.genericFileConversion") + Filename.truncate(fig2tnsFile.getName(), 100, true)),
						MessageUtils.lookupMessage("documentOpenDialog.title"),
						JOptionPane.ERROR_MESSAGE);
				LOG.severe("File Conversion failed:" + ccResult + " from:" + fig2tnsFile.getAbsolutePath());
			}
		}
		else
		{
			doErrorMsg(fig2tnsFile, "documentOpenDialog.documentNonExistent.text", "documentOpenDialog.documentNonExistent.title.text");
			LOG.log(Level.FINEST,"User selected a file that does not actually exists:" + fig2tnsFile.getName());
		}
	}



	/**
	 * Opens the given file as a TI-Nspire document.
	 *
	 * @param thisFigFile
	 * @return true if the file exists and opening was attempted
	 */
	private boolean doLaunchTINspire(File thisFigFile)
	{
		boolean isHappy = false;
		// The window count is taken before opening, since a successful open adds a window.
		int nbWindows = mApp.getWindows().size();

		try
		{
			if (thisFigFile.exists())
			{
				// With exactly one window before opening, an untouched, never-saved document is
				// closed so the opened file replaces it.
				if (mApp.openDocument(thisFigFile) && nbWindows == 1){
					// The only window open before belongs to a document that was
					// never changed nor saved, so close it now that a file is open
					Document mD = mApp.getWindows().get(0).getDocument();
					// The name aside, this is true for an unmodified document that was never saved
					// to a file.
					boolean isDocSaved = ( null!=mD && mD.isDirty() == false && mD.isSavedFile()==false ); 
					if( isDocSaved)
							mD.getWnd().close();
				}

				// True means the file existed and opening was attempted, not that the open
				// succeeded.
				isHappy = true;
			}
			else
			{
				doErrorMsg(thisFigFile, "documentOpenDialog.documentNonExistent.text","documentOpenDialog.documentNonExistent.title.text");
				LOG.log(Level.FINEST, "User selected a file that does not actually exists:" + thisFigFile.getName());
			}
		}
		catch (Exception e)
		{
			LOG.log(Level.FINEST,"doLaunchTINspire Exception:", e);
		}
		return isHappy;
	}
	
	/**
	 * Converts an .edc file to a .tns document, then opens and saves it.
	 */
	private void doEdcTns(File edc2tnsFile)
	{
		if (edc2tnsFile != null && edc2tnsFile.exists())
		{
			final FilePathValidator filePathValidator = new FilePathValidator(edc2tnsFile);

			if(!filePathValidator.isFileNameLengthValid() || !filePathValidator.isPathLengthValid()){
				doErrorMsg(edc2tnsFile,"documentSaveDialog.fileNameTooLong.text", "documentOpenDialog.title" );
				return;
			}

			if (!PlatformManagement.isMac())
			{
			    if (filter.getExtensions().size() < 2 && filter.getExtensions().size() > 0)
			    {
			        LOG.fine("doEdcTns Converting EDC to :" + filter.getExtensions().toString());
			    }
			    else
			    {
			    	LOG.warning("doEDCTns found more than one extension for filter, need one and only one! " );
			    }
			}

			int ccResult = -1;
			File filToBeConverted = edc2tnsFile;
			File filConverted = null;

			if(!Filename.isFolderWritable(edc2tnsFile)){
			    LOG.warning("Folder is not writable:"+ edc2tnsFile.getParent() +"\nDefaulting to documents folder");
			    filConverted = Filename.getNextUniqueFilename(new File(PlatformManagement.getApplicationDocumentsFolder() + edc2tnsFile.getName()),"tns");
			}
			else{ 
				filConverted = Filename.getNextUniqueFilename(edc2tnsFile, "tns");

				if (filConverted == null){
					doErrorMsg(edc2tnsFile,"documentSaveDialog.fileNameTooLong.text", "documentOpenDialog.title" );
					return;
				}
			}


			this.mApp.getParentApp().setWaitCursor();
			if (filConverted != null)
				ccResult = FileConverter.CCConvertFile(filToBeConverted.getPath(), filConverted.getPath(), ".edc", ".tns");
			this.mApp.getParentApp().setDefaultCursor();

			if (ccResult == 0 && filConverted != null && filConverted.exists())
			{
				LOG.fine("File Conversion success from:" + edc2tnsFile.getAbsolutePath() + " -> " + filConverted.getAbsolutePath());

				openAndSaveDocument(filConverted);
				
			}
			else // Some kind of File Converter failure to openAs
			{
				// ccResult stays -1 when no conversion was attempted.
				String errorText;
				// Codes 4 and 5 get the exceeded-limits text; every other code, -1 included, gets
				// the generic text.
				switch(ccResult)
				{
					// 4 and 5 report a file exceeding the converter's limits
					case 4: 
					case 5:
						errorText = MessageUtils.lookupMessage("documentOpenDialog.error.fileConversion.exceededLimits");
						break;
					default:	
						errorText = MessageUtils.lookupMessage("documentOpenDialog.error.genericFileConversion");
						break;
				}
				JOptionPane.showMessageDialog(this.mApp.getMainFrame(),
						MessageUtils.wordWrap("[" + MessageUtils.lookupMessage("app.error") + ":" + ccResult + "]\n" + errorText
								+ "\n" + Filename.truncate(edc2tnsFile.getName(), 100, true)),
						MessageUtils.lookupMessage("documentOpenDialog.title"),
						JOptionPane.ERROR_MESSAGE);
			
				LOG.severe("File Conversion failed:" + ccResult + " from:" + edc2tnsFile.getAbsolutePath());
			}
			
		}
		else
		{
			doErrorMsg(edc2tnsFile, "documentOpenDialog.documentNonExistent.text", "documentOpenDialog.documentNonExistent.title.text");
			LOG.log(Level.FINEST,"User selected a file that does not actually exists:" + edc2tnsFile.getName());
		}
	}
	
	private void openAndSaveDocument(File convertedFile) {
		// The converted file is saved right after opening, and only when a document is found for
		// it.
		if(mApp.openDocument(convertedFile)){
			LOG.finest("Saving file: "+ convertedFile.getAbsoluteFile().getName() + ". Since it was converted saving view");
			Document doc = mApp.getDocumentForFile(convertedFile);
			if(doc != null){
				SaveDocumentHandler sh = new SaveDocumentHandler(doc);
				sh.saveDocument();
			}
		}
		
	}

	private void showFileOpenDialog() {
		String ext, desc;

		MainFrame mainFrame = this.mApp.getMainFrame();
		String openSaveDirLocation = this.mApp.getParentApp().getOpenSaveDirLocation();
		// Instantiate our file chooser and set its title
		this.chooser = new TIFileChooser(openSaveDirLocation, TIFileChooser.OPEN_DIALOG, PlatformManagement.isMac());
		this.chooser.setMultiSelectionEnabled(true);
		this.chooser.setDialogTitle(MessageUtils.lookupMessage("documentOpenDialog.title"));

		// Add our version-specific file filter to the chooser
		// Get the file extension/ format that we want to accept
		ext = MessageUtils.lookupMessage("documentOpenDialog.fileFilter.ext");
		// Get the description or display name of the file
		desc = MessageUtils.lookupMessage("documentOpenDialog.fileFilter.desc");

		// _______Now add the file format filter to TIFileChooser
		this.chooser.addFilter(desc, ext);
		this.chooser.setAcceptAllFileFilterUsed(true);

		// Now show the file open dialog
		if (this.chooser.showDialog(mainFrame) == 0)
		{

			File[] files = this.chooser.getSelectedFiles();

			for (int i = 0; i < files.length; i++)
			{
				// This is a plain name-suffix match that ignores case and does not require a dot.
				if (files[i].getName().toLowerCase().endsWith(ext.toLowerCase()))
				{
					File file = files[i];

					if (file.exists())
					{
						mApp.openDocument(file);
					}
					else
					{
						doErrorMsg(file, "documentOpenDialog.documentNonExistent.text",
								"documentOpenDialog.documentNonExistent.title.text");
					}
				}
				else
				{
					String message = MessageUtils.formatMessage("documentOpenDialog.error.fileSelection", Filename.truncate(files[i].getName(), 100, true));
					JDialog dlg = new JOptionPane(
								MessageUtils.wordWrap(message), JOptionPane.ERROR_MESSAGE).createDialog(
										mainFrame, MessageUtils.lookupMessage("documentOpenDialog.title"));
						dlg.setLocationRelativeTo(null);
						dlg.setVisible(true);

					// The first unsupported file ends the loop, so later files are not opened;
					// files before it stay open.
					break;
				}
			}
			// Unlike the converter-aware dialog, the directory is stored only when the user
			// approved.
			this.mApp.getParentApp().setOpenSaveDirLocation(chooser.getSelectedDirectory());
		}
	}
}
