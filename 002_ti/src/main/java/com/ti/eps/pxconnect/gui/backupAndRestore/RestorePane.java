/*
 * Builds the restore panel: a titled group with an icon, holding two description labels and a row
 * with a read-only combo box of backup file paths, a chooser button and a restore button. The
 * restore action is enabled only while the combo box has a nonempty selected item; actionPerformed
 * re-checks this on every action event from the combo box. Paths enter the list through
 * addItemToFileChooserComboBox, which checks the extension and that the file exists, and avoids
 * duplicates. persistUserSettings saves the list as a semicolon-joined user property, and
 * loadUserSettings reloads it when the panel is built.
 */
package com.ti.eps.pxconnect.gui.backupAndRestore;

import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.gui.MainFrame;
import com.ti.eps.pxconnect.gui.actionSupport.ACButton;
import com.ti.eps.pxconnect.gui.actions.RestoreAction;
import com.ti.eps.pxconnect.gui.backupAndRestore.actions.FileChooserAction;
import com.ti.eps.pxconnect.gui.deviceExplorer.SupportedFileTypes;
import com.ti.eps.pxconnect.gui.util.IUserInfoAndPrompt;
import com.ti.eps.pxconnect.gui.util.IconAndTitleBorder;
import com.ti.eps.pxconnect.gui.util.UIUtilities;
import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.eps.pxconnect.util.ResourceManagement;
import com.ti.eps.pxconnect.util.UserPropertyManagement;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

/**
 * The Class RestorePane.
 */
public class RestorePane extends JPanel implements ActionListener {

     /** The Constant USER_PROPERTY_RESTOREPANE_COMBOBOX_HISTORY. */
     private static String USER_PROPERTY_RESTOREPANE_COMBOBOX_HISTORY = "RestorePaneComboBoxHistory";

	/** The Constant EMPTY_BORDER. */
	private static final Border EMPTY_BORDER =
	        BorderFactory.createEmptyBorder(20,20,20,20);	
	
	/** The text label_desc. */
	JLabel textLabel_desc;
	
	/** The text_save_as. */
	JLabel text_save_as;
	
	/** The file chooser. */
         JComboBox fileChooser;
	
	/** The file_chooser_btn. */
	JButton file_chooser_btn;
	
	/** The restore_btn. */
	JButton restore_btn;
	
	/** The title. */
	String title;
	
	
	/** The file chooser action. */
	FileChooserAction fileChooserAction = null;
	
	/** The restore action. */
	RestoreAction restoreAction = null;
	
	/** The file chooser name. */
	private static String fileChooserName = "txtRFileChooser";
	
	/** The file_chooser_btn name. */
	private static String file_chooser_btnName = "butnRChooser";
	
	/** The restore_btn name. */
	private static String restore_btnName = "butnRRestore";
		
	/**
	 * Instantiates a new restore pane.
	 *
	 */
	public RestorePane() {
		// construct components        
		super();
		this.setOpaque(true);
        
		IconAndTitleBorder tb = new IconAndTitleBorder(
 			BorderFactory.createLineBorder(Color.black),
 			ResourceManagement.getRes().getString(
 					"Restore.Group.Title"),
					 UIUtilities.createImageIcon("restore24.png"));
		tb.setTitleFont(new Font("System", Font.BOLD, 18));
        setBorder(BorderFactory.createCompoundBorder(BorderFactory.createCompoundBorder(EMPTY_BORDER, tb),EMPTY_BORDER));
				
		// create actions
		fileChooserAction = new FileChooserAction(
				(MainFrame)PXConnectApp.getInstance().getUserInfoAndPrompt().getMainFrame(),
				this,
				false);
		restoreAction = new RestoreAction((MainFrame)PXConnectApp.getInstance().getUserInfoAndPrompt().getMainFrame()); 
		// Restore starts disabled until the combo box has a selection; loading the history at the
		// end of the constructor can enable it.
		restoreAction.setEnabled(false);
                
		textLabel_desc = new JLabel();
		textLabel_desc.setText( ResourceManagement.getRes().
				getString("Restore.Group.Label1"));
		textLabel_desc.setAlignmentX((float) 0.0);;
		
		text_save_as = new JLabel();
		text_save_as.setText( ResourceManagement.getRes().
				getString("Restore.Group.Label3"));
		text_save_as.setAlignmentX((float) 0.0);
		
		JPanel labelPanel = new JPanel();
		labelPanel.setLayout(new BoxLayout(labelPanel,BoxLayout.PAGE_AXIS));
		labelPanel.setOpaque(true);
		labelPanel.setBorder(BorderFactory.createEmptyBorder(0,0,0,5));
		
		labelPanel.add(textLabel_desc);
		labelPanel.add(new JLabel(" ")); //spacer
		labelPanel.add(text_save_as);
		labelPanel.add(new JLabel(" ")); //spacer

		fileChooser = new JComboBox();
		fileChooser.setName(fileChooserName);
		fileChooser.setMaximumSize(new Dimension(1000,45));
		fileChooser.setMinimumSize(new Dimension(75,45));  
		// The dropdown shows up to 10 rows before it scrolls. Because the combo box is not
		// editable, the user can only pick listed entries, and new paths arrive through
		// addItemToFileChooserComboBox.
		fileChooser.setMaximumRowCount(10);  
		fileChooser.setEditable(false);
		fileChooser.addActionListener(this); //We want to know when user picks item from dropdown.

		file_chooser_btn = new ACButton(fileChooserAction);
		file_chooser_btn.setName(file_chooser_btnName);
		restore_btn = new ACButton(restoreAction);		
		restore_btn.setName(restore_btnName);
		
		JPanel navPanel = new JPanel();
		navPanel.setLayout(new BoxLayout(navPanel,BoxLayout.LINE_AXIS));
		navPanel.setOpaque(true);

		navPanel.add(fileChooser);
		// The two-space labels act as horizontal spacers between the combo box and the buttons.
		navPanel.add(new JLabel("  "));
		navPanel.add(file_chooser_btn);
		navPanel.add(new JLabel("  "));
		navPanel.add(restore_btn);
		this.setLayout(new BoxLayout(this,BoxLayout.PAGE_AXIS));	

		this.add(labelPanel);
		this.add(navPanel);
		
		//Align the children
		labelPanel.setAlignmentY((float)0.0);
		labelPanel.setAlignmentX((float)0.0);
		navPanel.setAlignmentY((float)0.0);
		navPanel.setAlignmentX((float)0.0);
        
		
		//We need to pre-load user history.
		loadUserSettings();
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		//It will be dropdown change.
		String text = (String)fileChooser.getSelectedItem();
		// A null selection, as with an empty list, counts as length 0 and disables restore.
		int length = text == null ? 0 : text.length();
		restoreAction.setEnabled(length > 0);
	}


	/**
	 * Gets the file chooser combo box.
	 *
	 * @return the file chooser
	 */
	public JComboBox getFileChooserComboBox() {
		return fileChooser;
	}	

	/**
	 * Adjust panel size.
	 *
	 * @param size the size
	 */
	public void adjustPanelSize(Dimension size)
	{
		this.setPreferredSize(size);
		this.setSize(size);
	}
        
        /**
         * Adds the item to file chooser combo box.
         *
         * @param path the path
         */
        public void addItemToFileChooserComboBox(String path)
        {
          IUserInfoAndPrompt userInfoAndPrompt = PXConnectApp.getInstance().getUserInfoAndPrompt();

          boolean inList = false;
          String adjustedPath = path.trim();
          String extension = SupportedFileTypes.getFileExtension(path).toLowerCase();

          // There are three cases. An extension equal to backupExt is accepted, and since it is
          // lowercased first an uppercase form also matches. Any other nonempty extension shows an
          // error and adds nothing. No extension at all gets backupExt appended before the
          // existence check.
          if (!extension.equals(SupportedFileTypes.backupExt))
          {
                  if(!extension.isEmpty())
                  {
                    userInfoAndPrompt.displayError(ResourceManagement.getRes().getString("Error.BackupRestoreFileTypeUnsupported"));
                    return;
                  }
                  
                  //user just didn't append extension, so we'll add it.
                  adjustedPath = adjustedPath + SupportedFileTypes.backupExt;
          }


          //check that file exists
          File file = new File(adjustedPath);
          // The existence check runs on the host file system after the extension is adjusted, so a
          // path typed without an extension must exist with backupExt added.
          if (file.exists() == false)
          {
           String errMsg = ResourceManagement.getFormattedString("Error.FileNotExist",
                                                                 new Object[] {adjustedPath});
            userInfoAndPrompt.displayError(errMsg);
            return;
          }
          
          //Search the elements in List
          for (int i=0;i<fileChooser.getItemCount();i++)
          {
                String itemFileName = (String) fileChooser.getItemAt(i);
                if(PlatformManagement.isMac()){ //Case Sensitive comparison Check
                    if(itemFileName.equals(adjustedPath)){                 
                         fileChooser.setSelectedIndex(i);
                         inList = true;
                    }
                }
                //Case Insensitive comparison Check
                else if(itemFileName.toLowerCase().equals(adjustedPath.toLowerCase())) {                 
                         fileChooser.setSelectedIndex(i);
                         inList = true;
                
                }
          }

          // Only a path not already listed is appended. setSelectedItem then makes it current, and
          // the resulting action event lets actionPerformed enable restore.
          if (inList != true)
          {
                  fileChooser.addItem(adjustedPath);
                  fileChooser.setSelectedItem(adjustedPath);
          }
        }

        /**
         * Removes the item from the file chooser combo box.
         *
         * @param o the item to remove
         */
        public void addItemToFileChooserComboBox(Object o)
        {
            // This Object overload removes the matching item from the combo box. A call whose
            // argument is statically a String resolves to the String overload, which adds, so
            // removal needs an argument typed as Object.
            fileChooser.removeItem(o);
         }

        /**
 	 * Persists user settings.
 	 */
        public void persistUserSettings(){
        	String userHistory = "";
        	for(int i = 0; i < fileChooser.getItemCount(); i++) {
        		// Each entry is followed by ";". For example, entries "a.x" and "b.x" give
        		// "a.x;b.x;", and an empty list gives "".
        		userHistory =  userHistory +(String) fileChooser.getItemAt(i) + ";";
        	}
        	// loadUserSettings reads the stored string back under the same key.
        	UserPropertyManagement.setUserProperty(USER_PROPERTY_RESTOREPANE_COMBOBOX_HISTORY, userHistory);

        }

        /**
         * This is the method that loads up user settings.
         *
         */
        public void loadUserSettings(){
        	String userProps = UserPropertyManagement.getString(USER_PROPERTY_RESTOREPANE_COMBOBOX_HISTORY, "");
                // split drops trailing empty strings, so "a.x;b.x;" gives two entries. An empty
                // property gives a one-element array holding "".
                String[] userHistoryArray = userProps.split(";");
        	// previousItem stays "" throughout, so the comparison below only filters out empty
        	// entries.
        	String previousItem = "";
        	for(int i = 0; i < userHistoryArray.length; i++) {
        		//Skip empty entries
        		if( !userHistoryArray[i].equals(previousItem) ){
        			fileChooser.addItem(userHistoryArray[i]);
        		}
        	}
       	
        }
        
}
