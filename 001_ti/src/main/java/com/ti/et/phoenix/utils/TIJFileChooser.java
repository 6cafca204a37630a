/*
 * Extends the Swing file chooser so that its approve button follows what the user has selected or
 * typed, and so that save-style dialogs check the path before accepting it. The constructor walks
 * the chooser's own component tree, matching buttons by their localized labels, and keeps the
 * Cancel and approve buttons, the file list and the name field in fields that later calls reuse.
 * Listeners on the list and the name field switch the approve button on and off, and in save
 * dialogs switch its label between the open and save texts. For dialogs other than open,
 * approveSelection runs FilePathValidator and the open-document lookup; a failed check shows a
 * warning and leaves the dialog open.
 */
package com.ti.et.phoenix.utils;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.IDocumentApplication;

import java.awt.Component;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.Locale;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileFilter;

class TIJFileChooser extends JFileChooser{

	private static final long serialVersionUID = 1L;
	private File selFile;
	private String cancelButtonText = "Cancel";
	private String openButtonText = "Open";
	private String saveButtonText = "Save";
	private static final Logger LOG = Logger.getLogger("TIJFileChooser");

	public TIJFileChooser(CustomFileFilter fileFilter) {
                // Runs the default constructor first, so the component lookup and the listeners
                // are in place before the filter is added and selected.
                this();
                addChoosableFileFilter(fileFilter);
   	}

        public TIJFileChooser() {
                // Read the localized button texts so the chooser's buttons can be found by their labels.
                // If reading fails, "Cancel", "Open", and "Save" are kept.
                try {
                        cancelButtonText = UIManager.getString("FileChooser.cancelButtonText", Locale.getDefault());
                        openButtonText   = UIManager.getString("FileChooser.openButtonText", Locale.getDefault());
                        saveButtonText   = UIManager.getString("FileChooser.saveButtonText", Locale.getDefault());

                        // The search matches buttons by their text, so the localized labels must
                        // be read before this call; if a label differs, the field stays null and
                        // the code that needs it is skipped.
                        findChooserComponents(this);
                        // Bound only when the Cancel button was found, so pressing Enter while
                        // Cancel has focus cancels the dialog.
                        if (cancel != null) cancel.getActionMap().put("force-cancel", new AbstractAction() {
                                public void actionPerformed(ActionEvent e) {
                                        cancelSelection();
                                }
                        });
                        if (cancel != null) cancel.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "force-cancel");
                        // Both this listener and the name-field caret listener write the same
                        // button's enabled state, so whichever event fired last decides it.
                        if (fileList != null && btnOpen != null) fileList.addListSelectionListener(new ListSelectionListener(){
                                @SuppressWarnings("deprecation")
                                public void valueChanged(ListSelectionEvent event) {
                                        if(getDialogType()==JFileChooser.OPEN_DIALOG){
                                                if(fileList.getSelectedIndex()==-1){
                                                        btnOpen.setEnabled(false);
                                                }else{
                                                        btnOpen.setEnabled(true);
                                                }
                                        }
                                        if(getDialogType()==JFileChooser.SAVE_DIALOG){
                                                if(fileList.getSelectedValue()!=null){
                                                        // The entry's string form is used as a path; when it
                                                        // names an existing directory, the button reads as
                                                        // the open text, so approving it browses into the
                                                        // directory.
                                                        if(new File(fileList.getSelectedValue().toString()).isDirectory()){
                                                                btnOpen.setText(openButtonText);
                                                        }
                                                        else{
                                                                btnOpen.setText(saveButtonText);
                                                        }
                                                }
                                                else{
                                                        btnOpen.setText(saveButtonText);
                                                }
                                        }
                                }
                        });
                        if (fileNameTextField != null && btnOpen != null) fileNameTextField.addCaretListener( new CaretListener() {
                                public void caretUpdate( CaretEvent event) {
                                        // Example: typing "a" enables the button, and deleting
                                        // back to an empty field disables it again.
                                        if(!"".equals(fileNameTextField.getText())){
                                                btnOpen.setEnabled(true);
                                        }else{
                                                 btnOpen.setEnabled(false);
                                        }
                                }
                    });
                } catch (Throwable t){ /* do nothing */ }
                
        }
	/**
	 * The filter added last is the one in use, as the callers order their filters for.
	 */
	@Override
	public void addChoosableFileFilter(FileFilter filter) {
		super.addChoosableFileFilter(filter);
		setFileFilter(filter);
	}

	@SuppressWarnings("deprecation")
	public int showOpenDialog(Component parent) throws HeadlessException {
		// With no row selected, the approve button starts disabled. It comes back on when a row is
		// picked or a name is typed.
		if(fileList != null && btnOpen != null && fileList.getSelectedIndex()==-1){			
			btnOpen.setEnabled(false);
		}		
		return super.showOpenDialog(parent);
	}
	/**
	 * These four fields are set only by findChooserComponents and may stay null, so every use
	 * first checks them.
	 */
	private JButton cancel;
	private JButton btnOpen;
        private JList fileList;
        private JTextField fileNameTextField;

	/**
	 * A depth-first walk that descends only into JComponent children and does not look inside a
	 * button, list or text field. A later match overwrites an earlier one, so the last list or
	 * text field in tree order is the one kept.
	 */
	private void findChooserComponents(JComponent c) {
		if (null == c)
			return;
		if (c instanceof JButton) {
			JButton b = (JButton) c;

			String s = b.getText();
			if (null != s) {
				if (s.equals(cancelButtonText)) {
					cancel = b;
				} else if (s.equals(openButtonText)) {
					btnOpen = b;
				}
			}
		} 
                else if (c instanceof JList){
				fileList=(JList)c;
                }
                else if (c instanceof JTextField){
				fileNameTextField=(JTextField)c;
                }
		else {
			Component[] comps = c.getComponents();
			for (int i = 0; i < comps.length; i++) {
				if (comps[i] instanceof JComponent) 
					findChooserComponents((JComponent) comps[i]);
			}
		}
	}
        
        public void approveSelection() {
               
        	// Open dialogs are accepted with no path checks.
        	if(getDialogType()== JFileChooser.OPEN_DIALOG){
        		super.approveSelection(); 
        		return;
        	}
        	// Stored for the warning text and for isFileOpenForEdit, which may replace it with a
        	// name that has the extension appended.
        	selFile = getSelectedFile();
        	FilePathValidator fpc = new FilePathValidator(selFile);
                // For this dialog type the checks run in order, and the first failure shows a
                // warning under the generic error title. A file already open in the document
                // application is refused as well.
                if (getDialogType() == TIFileChooser.OK_DIRDIALOG){
                	if (fpc.containsIllegalCharacters()) {
        			if (PlatformManagement.isMac()) {
                   			showGenericFilePathErrorDialog("documentSaveDialog.invalidCharactersInFileNameMac.text");
        			}
        			else {
        				showGenericFilePathErrorDialog("documentSaveDialog.invalidCharactersInFileNameWin.text");
        			}
        		}
        		else if (!fpc.isFileNameLengthValid())
        			showGenericFilePathErrorDialog("documentSaveDialog.fileNameTooLong.text");
        		else if (!fpc.isPathLengthValid())
        			showGenericFilePathErrorDialog("documentSaveDialog.fileNameTooLong.text");
                        else if (fpc.isIllegalName())
                        	showGenericFilePathErrorDialog("documentSaveDialog.invalidFileName.text");
                        else if (isFileOpenForEdit())
                        	showGenericFilePathErrorDialog("documentSaveDialog.fileAlreadyOpen.text");
                        else
                        	super.approveSelection();
                        // Returns so the save-dialog checks below do not run a second time.
                        return;
                }
        	
        	// Same checks in the same order, but the warnings use the save-dialog title.
        	// isFileOpenForEdit still runs and may add the extension to selFile before approval.
        	if (fpc.containsIllegalCharacters()) {
        		if (PlatformManagement.isMac())
                        showFilePathErrorDialog("documentSaveDialog.invalidCharactersInFileNameMac.text");
        		else
        		showFilePathErrorDialog("documentSaveDialog.invalidCharactersInFileNameWin.text");
        	}
        	else if (!fpc.isFileNameLengthValid())
        		showFilePathErrorDialog("documentSaveDialog.fileNameTooLong.text");
        	else if (!fpc.isPathLengthValid())
        		showFilePathErrorDialog("documentSaveDialog.fileNameTooLong.text");
                else if (fpc.isIllegalName())
        		showFilePathErrorDialog("documentSaveDialog.invalidFileName.text");
                else if (isFileOpenForEdit())
                        super.approveSelection();
                else
                        super.approveSelection();
        }

        private void showGenericFilePathErrorDialog(String msgKey){
       		// The selected file's name is passed as the message argument, so the warning shows the
       		// name the user chose.
       		String msg = MessageUtils.formatMessage(msgKey, selFile.getName());
       		JOptionPane.showMessageDialog(this, msg
               			, MessageUtils.lookupMessage("app.error")
                       	, JOptionPane.WARNING_MESSAGE);
        }
        
        private void showFilePathErrorDialog(String msgKey){
        	String msg = MessageUtils.formatMessage(msgKey, selFile.getName());
        	JOptionPane.showMessageDialog(this, msg
                		, MessageUtils.lookupMessage("documentSaveDialog.title")
                        	, JOptionPane.WARNING_MESSAGE);
        }

        /**
         * Compares the file's extension with the one configured under the save-dialog filter key.
         * A missing (null) or different extension gets the configured one appended. With
         * configured extension X, "report" becomes "report.X" before the lookup. selFile is
         * updated as a side effect.
         */
        private boolean isFileOpenForEdit() {
                        IDocumentApplication docApp = Application.getINSTANCE().getDocumentApp();

                        String ext = CustomFileFilter.getExtension(selFile);
                        String currentExt = MessageUtils.lookupMessage("documentSaveDialog.fileFilter.ext");

                        if (ext == null || !ext.equals(currentExt)) {
                                selFile = new File(selFile.toString().concat(".").concat(currentExt));
                        }
                        // A non-null document from the document application means the file is
                        // already open.
                        if (docApp.getDocumentForFile(selFile) != null) {
                                return true;
                        }
                        return false;
        }

	/**
	 * Puts the name of an existing non-directory file into the name field, when the field was
	 * found in the constructor.
	 */
	public void setSelectedFile(File file) {
        	if (fileNameTextField != null && file!= null && file.exists() && !file.isDirectory())
         		fileNameTextField.setText(file.getName());
        
        	// Every value is passed on to the superclass, including null and directories. Only the
        	// name-field text depends on the check above.
        	super.setSelectedFile(file);
        
	}
}
