/*
 * Builds the backup panel: a titled group with an icon, holding two stacked description labels
 * above a row with a path text field, a chooser button and a backup button. The chooser button
 * runs a FileChooserAction created in backup mode, and the backup button runs a BackupAction; both
 * are tied to the application's main frame. The text field controls the backup action, which is
 * disabled while the field is empty and enabled once it holds any text. Other code reads the field
 * through getFileChooserTextField and resizes the panel through adjustPanelSize.
 */
package com.ti.eps.pxconnect.gui.backupAndRestore;

import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.gui.MainFrame;
import com.ti.eps.pxconnect.gui.actionSupport.ACButton;
import com.ti.eps.pxconnect.gui.actions.BackupAction;
import com.ti.eps.pxconnect.gui.backupAndRestore.actions.FileChooserAction;
import com.ti.eps.pxconnect.gui.util.IconAndTitleBorder;
import com.ti.eps.pxconnect.gui.util.UIUtilities;
import com.ti.eps.pxconnect.util.ResourceManagement;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * The Class BackupPane.
 */
public class BackupPane extends JPanel implements ActionListener {
	
	/** The Constant EMPTY_BORDER. */
	private static final Border EMPTY_BORDER = 
        BorderFactory.createEmptyBorder(20,20,20,20);
	
	/** The text label_desc. */
	JLabel textLabel_desc;
	
	/** The text_save_as. */
	JLabel text_save_as;
	
	/** The file chooser. */
	JTextField fileChooser;
	
	/** The file_chooser_btn. */
	JButton file_chooser_btn;
	
	/** The backup_btn. */
	JButton backup_btn;
		
	/** The title. */
	String title;
	
	
	/** The file chooser action. */
	FileChooserAction fileChooserAction = null;                  
	
	/** The backup action. */
	BackupAction backupAction = null;
	
	/** The file_chooser_btn name. */
	private static String file_chooser_btnName = "butnBUChooser";
	
	/** The backup_btn name. */
	private static String backup_btnName = "butnBUBackup";
	
	/** The file chooser name. */
	private static String fileChooserName = "txtBUFileChooser";
	
    /**
     * Instantiates a new backup pane.
     *
     */
    public BackupPane() {
		// construct components        
		super();
		this.setOpaque(true);
		IconAndTitleBorder tb = new IconAndTitleBorder(
	 			BorderFactory.createLineBorder(Color.black),
	 			ResourceManagement.getRes().getString(
	 					"Backup.Group.Title"),
						 UIUtilities.createImageIcon("backup24.png"));
		tb.setTitleFont(new Font("System", Font.BOLD, 18));
        // The border has three layers: a 20-pixel empty margin outside, then the titled line
        // border, then another 20-pixel empty margin between that frame and the content.
        setBorder(BorderFactory.createCompoundBorder(BorderFactory.createCompoundBorder(EMPTY_BORDER, tb),EMPTY_BORDER));
				
		// create actions
		fileChooserAction = new FileChooserAction(
				(MainFrame)PXConnectApp.getInstance().getUserInfoAndPrompt().getMainFrame(),
				this,
				true);
		// The literal true given to FileChooserAction sets up the chooser for backup; RestorePane
		// passes false for the same action class.
		backupAction = new BackupAction((MainFrame)PXConnectApp.getInstance().getUserInfoAndPrompt().getMainFrame());
                
		textLabel_desc = new JLabel();
		textLabel_desc.setText( ResourceManagement.getRes().
				getString("Backup.Group.Label1"));
		// An X alignment of 0.0 left-aligns the label in labelPanel's vertical BoxLayout.
		// BoxLayout lines children up by this value, so mixed values would stagger the labels.
		textLabel_desc.setAlignmentX((float) 0.0);;
		
		text_save_as = new JLabel();
		text_save_as.setText( ResourceManagement.getRes().
				getString("Backup.Group.Label3"));
		text_save_as.setAlignmentX((float) 0.0);
		
		JPanel labelPanel = new JPanel();
		labelPanel.setLayout(new BoxLayout(labelPanel,BoxLayout.PAGE_AXIS));
		labelPanel.setOpaque(true);
		labelPanel.setBorder(BorderFactory.createEmptyBorder(0,0,0,5));
		
		labelPanel.add(textLabel_desc);
		labelPanel.add(new JLabel(" ")); //spacer
		labelPanel.add(text_save_as);
		labelPanel.add(new JLabel(" ")); //spacer
		
		// 75 is the column count behind the preferred width. The 1000 by 45 maximum stops
		// BoxLayout from stretching the field without limit, and the minimum keeps it usable when
		// the row shrinks.
		fileChooser = new JTextField(75);
		fileChooser.setName(fileChooserName);
		fileChooser.setMaximumSize(new Dimension(1000,45));
		fileChooser.setMinimumSize(new Dimension(75,45));
		fileChooser.addActionListener(this);
		// Every insert, removal or attribute change re-reads the document length. Typing, pasting,
		// clearing and a setText call therefore all re-evaluate the backup action. For example,
		// deleting the last character gives length 0 and disables it.
		fileChooser.getDocument().addDocumentListener(
					new DocumentListener() {
						public void changedUpdate(DocumentEvent e) { updateState(e); }
						public void insertUpdate(DocumentEvent e) { updateState(e); }
						public void removeUpdate(DocumentEvent e) { updateState(e); } 
						private void updateState(DocumentEvent e) {
							int length = e.getDocument().getLength();
							backupAction.setEnabled(length > 0);
						}
					});		
		// The field starts empty and no document event reports that, so the action is disabled
		// here explicitly; otherwise backup would be available before any path is entered.
		backupAction.setEnabled(false);       
		
		file_chooser_btn = new ACButton(fileChooserAction);
		// The fixed component names let the three controls be found through getName.
		file_chooser_btn.setName(file_chooser_btnName);
		backup_btn = new ACButton(backupAction);		
		backup_btn.setName(backup_btnName);
        
		JPanel navPanel = new JPanel();
		navPanel.setLayout(new BoxLayout(navPanel,BoxLayout.LINE_AXIS));
		navPanel.setOpaque(true);
        
		navPanel.add(fileChooser);
		// The 5-pixel rigid areas keep a constant gap between the field and the two buttons.
		navPanel.add(Box.createRigidArea(new Dimension(5,5)));
		navPanel.add(file_chooser_btn);
		navPanel.add(Box.createRigidArea(new Dimension(5,5)));
		navPanel.add(backup_btn);
               

		// The panel stacks labelPanel above navPanel. Both get X and Y alignment 0.0 below, so
		// BoxLayout lines them up on the left edge.
		this.setLayout(new BoxLayout(this,BoxLayout.PAGE_AXIS));	

		this.add(labelPanel);
		this.add(navPanel);
		
		//Align the children
		labelPanel.setAlignmentY((float)0.0);
		labelPanel.setAlignmentX((float)0.0);
		navPanel.setAlignmentY((float)0.0);
		navPanel.setAlignmentX((float)0.0);
	}
	
	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
	}
	
	/**
	 * Gets the file chooser text field.
	 *
	 * @return the file chooser
	 */
	public JTextField getFileChooserTextField() {
		// Returns the field itself, so a setText made through it fires the document listener above
		// and changes whether backup is enabled.
		return fileChooser;
	}
       

	/**
	 * Adjust panel size.
	 *
	 * @param size the size
	 */
	public void adjustPanelSize(Dimension size)
	{
		// Setting both the preferred size and the current size lets a parent layout use the new
		// size and also applies it at once.
		this.setPreferredSize(size);
		this.setSize(size);
	}
}
