/*
 * Shows a modal dialog holding the current database folder, which is read from the application
 * property "database.path" and decoded from UTF-8 form. Browse hides that dialog, shows a warning
 * and a folders-only chooser, then reshows the dialog with the chosen path so the user can confirm
 * it. On OK the path is encoded and put back into the properties, and a second modal dialog offers
 * to quit the application now or later. The handlers share the isOK flag, the sts dialog, the
 * DBpath field and mDialog. The constructor must build everything through initGUI before
 * actionPerformed, which only reshows sts.
 */
package com.ti.et.app.nav.actions;

import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.eps.nav.integration.NavOneHomeFactory;
import com.ti.et.app.nav.NavigatorBaseAbstractAction;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.IApplication;
import com.ti.et.phoenix.utils.EscapeDialog;
import com.ti.et.phoenix.utils.MessageUtils;
import com.ti.et.phoenix.utils.PlatformManagement;
import com.ti.et.platformManagement.implementation.PlatformManagementFactory;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;
import javax.swing.filechooser.FileFilter;

public class ChangeDatabasePathAction extends NavigatorBaseAbstractAction {
	
	/**
	 * Read-only, so the Browse handler is the only way its text changes; it shows either the
	 * stored path or the pending choice.
	 */
	JTextField DBpath = new JTextField();
	JPanel panel= new JPanel();
	JPanel soutPanel= new JPanel();
	JPanel rightPanel= new JPanel();
    JButton quitButton = new JButton(MessageUtils.lookupMessage("action.changeDatabaseLocation.button.Cancel"));
    JButton okButton = new JButton(MessageUtils.lookupMessage("action.changeDatabaseLocation.button.OK"));
    JButton browseButton = new JButton(MessageUtils.lookupMessage("action.changeDatabaseLocation.button.Browse"));
	JLabel dbInfo = new JLabel(MessageUtils.lookupMessage("action.changeDatabaseLocation.label"));
	IApplication mApp;
    /**
     * Built once in initGUI and reused on every actionPerformed; being modal, setVisible(true) on
     * it blocks the caller until it is hidden or disposed.
     */
    JDialog sts ;
    /**
     * Only the OK button sets this true, and the Browse handler resets it to false before
     * reshowing the dialog, so it tells that handler whether this confirmation was accepted.
     */
    boolean isOK = false;
    private static final long serialVersionUID = 1L;
       
    public ChangeDatabasePathAction(IResourceManagement rm, String actionKey,IApplication app) {
        super(rm, actionKey);    
        mApp = app;
        initGUI();
    }
    private void initGUI() {
    	// The property is read only once, at construction; a decode failure is printed and leaves
    	// decodedPath null.
    	String storedPath = NavCompLocator.getInstance().getPropertyManager().getApplicationProps().getProperty("database.path");
    	String decodedPath = null;
        try{
        	decodedPath = NavOneHomeFactory.getInstance().getAppUtils().getDecodedUTF8(storedPath);
    	}catch(Exception ex){
    		System.err.println("Error: "+ex.getMessage());
    	}
        // Final copy the anonymous listeners can read; it is the text restored when the user backs
        // out of a new choice.
        final String oldPath = decodedPath;
    	sts=new JDialog(mApp.getMainFrame());        
        sts.getContentPane().add(panel);
        sts.setModal(true);
		/** Close the dialog when Escape is pressed. */
		JLayeredPane lp = sts.getLayeredPane();
		// Escape disposes of the dialog the same way Cancel does.
		lp.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,0),"close-it");
		lp.getActionMap().put("close-it", new AbstractAction()
			{
				private static final long serialVersionUID = 1L;

				public void actionPerformed(ActionEvent ev)
				{
					sts.dispose();
				}
			});
	    panel.setLayout(new FlowLayout(FlowLayout.CENTER, 8, 8));
        panel.setLayout(new BorderLayout());
        // BorderLayout regions: buttons go south, the path field and Browse go east, and dbInfo,
        // added without a constraint, lands in the centre.
        panel.add(soutPanel, BorderLayout.SOUTH);
        panel.add(rightPanel, BorderLayout.EAST);
        DBpath.setPreferredSize(new Dimension(400,25));
	    DBpath.setText(oldPath);
	    DBpath.setEditable(false);
	    panel.add(dbInfo);	    
	    rightPanel.add(DBpath);	    
		// On the Mac, Cancel comes before OK; on other platforms OK comes first.
		if(PlatformManagementFactory.isMac()) { 
			soutPanel.add(quitButton);
	        soutPanel.add(okButton);
		}
		else{
	        soutPanel.add(okButton);
			soutPanel.add(quitButton);
		}
	    rightPanel.add(browseButton);
	    
	    sts.setTitle(MessageUtils.lookupMessage("action.changeDatabaseLocation.title.text"));
        sts.setSize(670,110);
        sts.setResizable(false);
	    // pack recomputes the size from preferred sizes, chiefly DBpath's 400 by 25, so the final
	    // size follows the components.
	    sts.pack();
	    sts.setLocationRelativeTo(mApp.getMainFrame());        

	    quitButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) 
            {        				
            	// Cancel disposes without touching isOK or the stored property.
            	sts.dispose();
            }
        });
	    
	    okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) 
            {        				
            	isOK=true;
            	// OK only hides the dialog, so the blocked setVisible(true) in the browse handler
            	// returns with isOK set and the new path is saved.
            	sts.setVisible(false);
            }
        });
	    
        browseButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) 
            {
            	// A fresh chooser on each click, so no earlier selection or filter carries over.
            	chooser = new JFileChooser();
            	// Clears any entry preselected in the chooser's internal list; the lookup may
            	// return null if no JList is found, hence the check.
            	JList folderList = (JList) findJList (chooser);
            	chooser.setMultiSelectionEnabled(false);
            	chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
             	if (null != folderList) 
             	{
             		folderList.clearSelection();
             	}
             	// Removes the accept-all filter so FolderFilter is the only choice offered.
             	chooser.setAcceptAllFileFilterUsed(false);             
                // Create the custom filter for FOLDER               
             	folderFilter = new FolderFilter();
             	chooser.addChoosableFileFilter(folderFilter);   
             	sts.setVisible(false);
             	JOptionPane.showMessageDialog(mApp.getMainFrame(),
     			MessageUtils.lookupMessage("action.changeDatabaseLocation.warning.text"),
				MessageUtils.lookupMessage("action.changeDatabaseLocation.title.text"),
				JOptionPane.WARNING_MESSAGE);
             	// Cancel or error results match no case, so nothing changes and the confirmation
             	// dialog stays hidden.
             	int result=chooser.showOpenDialog(null);
             	switch(result)
             	{
             	case JFileChooser.APPROVE_OPTION:
             		// Reset so an OK pressed during an earlier round does not count as confirming
             		// this one.
             		isOK=false;
             		selectedFolder = chooser.getSelectedFile();
            		String selectedFolderName = selectedFolder.getAbsolutePath();             			
    				DBpath.setText("");
    				DBpath.setText(selectedFolderName);
    				// Blocks until OK, Cancel or Escape; anything but OK restores the old path and
    				// saves nothing.
    				sts.setVisible(true);  
    				if(!isOK){
    					DBpath.setText("");
        				DBpath.setText(oldPath);
        				break;
    				}
            		// Encoded before storing, the counterpart of the decode in initGUI.
            		String encodedselectedFolderName = NavOneHomeFactory.getInstance().getAppUtils().getEncodedUTF8(selectedFolderName);
    				NavCompLocator.getInstance().getPropertyManager().getApplicationProps().put("database.path",encodedselectedFolderName);

    				Container mainPanel=null;
    				 /* Create the LocaleDialog.
    		         */
    		        mDialog = new EscapeDialog(Application.getINSTANCE().getMainFrame(), true); // Modal 
    		        mDialog.setTitle(MessageUtils.lookupMessage("changeDatabasePathAction.title"));
    		        mDialog.setName("LocaleDialog");
    		        mainPanel = mDialog.getContentPane();
    		        addComponentsToLocalePane(mainPanel);
    		        mDialog.setSize(mDialog.getPreferredSize());
    		        mDialog.setResizable(false);
    		        mDialog.pack();
    		        mDialog.setLocationRelativeTo(mDialog.getParent());
    		        mBInitialized = true;
    				mDialog.setVisible(true);
             		break;
             	}
            }
        });
        
        
	}
	
    

	/**
	 * Accepts only directories; a null file is rejected, and the description is a fixed string.
	 */
	class FolderFilter extends FileFilter 
	{        
	        //Accept all files with of the Folder.			
	        public boolean accept(File f) 
	        {
	            boolean flag = false;
	            if(null!=f)
	            {
		            if (f.isDirectory()) 
		            {
		            	flag=true;
		            }
	            }
	            return flag;
	        }        
	        //The description of this filter
	        public String getDescription() 
	        {
	            return "FOLDER";
	        }
	}
	
	/**
	 * Reshows the prebuilt dialog; the field shows the startup path or the last confirmed choice.
	 */
	public void actionPerformed(ActionEvent evt)
    {		
		 sts.setVisible(true);   
    }
   

    /**
     * Builds the quit-now / quit-later row. It reads mDialog to set the default button, so it must
     * run after mDialog is assigned. Worked sizes: vertGap10px is 10 by 40 (10 times the 4-pixel
     * gap), so the panel's preferred size is 10 by 66 (button height 26 plus 40).
     */
    public JPanel createButtonPanel() 
    {
        JPanel buttonPane = new JPanel();
        buttonPane.setLayout(new BoxLayout(buttonPane, BoxLayout.X_AXIS));
        buttonPane.setBorder(new EmptyBorder(10, 10, 10, 10));
        Dimension vertGap2px = new Dimension(4, 4);
        final Dimension vertGap10px = new Dimension(10,
                10 * vertGap2px.height);
        final Dimension horizGap4px = new Dimension(4, 0);
        final Dimension BUTTON_DIM = new Dimension(100, 26);
        buttonPane.setPreferredSize(new Dimension(vertGap10px.width,
                BUTTON_DIM.height + vertGap10px.height));
        buttonPane.setMinimumSize(buttonPane.getPreferredSize());
        buttonPane.add(Box.createHorizontalGlue());
        JButton QuitAppButton = new JButton(MessageUtils.lookupMessage("changeLocaleDialog.quitAppNow"));
        // Add the name attribute for testability
        QuitAppButton.setName("QuitNowPB");
        // Disposes the notice first, then asks the application to close.
        QuitAppButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                mDialog.dispose(); /* Dispose of the dialog box. */
                Application.getINSTANCE().closeApp();
            }
        });        
        JButton ContinueButton = new JButton(MessageUtils.lookupMessage("changeLocaleDialog.quitAppLater"));
        // Add the name attribute for testability
        ContinueButton.setName("QuitLaterPB");
        ContinueButton.addActionListener(new ActionListener() {
            // Only hides the notice; the new path already sits in the properties.
            public void actionPerformed(ActionEvent e) {
                mDialog.setVisible(false); /* Invisible the dialog box. */
            }
        });
        buttonPane.add(new Box.Filler(horizGap4px, horizGap4px, horizGap4px));
        buttonPane.add(QuitAppButton);
        buttonPane.add(new Box.Filler(horizGap4px, horizGap4px, horizGap4px));
        buttonPane.add(ContinueButton);
        buttonPane.add(new Box.Filler(horizGap4px, horizGap4px, horizGap4px));

        if (!PlatformManagement.isMac()) {
            // Set quit later (ContinueButton) as the default focus.
            // Does not work in mac OSX
            ContinueButton.requestFocusInWindow();
        }

        // Kick MS Windows Users back to the correct button.
        // This works in both...
        mDialog.getRootPane().setDefaultButton(ContinueButton);
        return buttonPane;
    } // End of createButtonPanel.
    /**
     * Rigid spacer added to the notice's content pane after the two panels.
     */
    static final Dimension PAD_DIMENSION = new Dimension(40, 10);
    
    /**
     * Places the message panel north and the button row south; called from the Browse handler
     * right after mDialog is created.
     */
    public void addComponentsToLocalePane(Container mainPane) 
    {
        JPanel mP = createMainPanel();
        JPanel bP = createButtonPanel();

        mainPane.add(mP, BorderLayout.NORTH);
        mainPane.add(bP, BorderLayout.SOUTH);

        mainPane.add(Box.createRigidArea(PAD_DIMENSION));
    } // End of addComponentsToLocalePane.

    private boolean mBInitialized;

    private EscapeDialog mDialog;
    JFileChooser chooser;
    
    /**
     * One message label spanning two grid columns at row 0, anchored west with 4/10/4/4 insets.
     */
    private JPanel createMainPanel()
	    {
	        JPanel mainPanel = new JPanel();
	        JLabel databaseMessageLB = new JLabel(MessageUtils.lookupMessage("changeDatabasePathAction.desc"));
	        mainPanel.setBorder(new EmptyBorder(10, 55, 0, 20)); // TLBR
	        mainPanel.setLayout(new GridBagLayout());
	        GridBagConstraints c = new GridBagConstraints();
	        
	        final Insets LABEL_BASE_INSETS = new Insets(4, 10, 4, 4);
	        final Insets LANG_INSET = new Insets(15, 10, 0, 4);
	        /*
	         *  Create the basic constraints.
	         */
	        c.anchor = GridBagConstraints.WEST;
	        
	        c.insets = LABEL_BASE_INSETS;
	        
	        c.gridx = 0;
	        c.gridy = 0;
	        c.gridwidth = 2;
	        mainPanel.add(databaseMessageLB, c); // Add the message.
	        c.gridy = 1;
	        c.gridwidth = 1; // Reset for combo controls.
	        c.insets = LANG_INSET;
	        
	        return mainPanel;
	    }
    
	/** Obtain the JList associated with the JFileChooser so we can directly query items */	
    private Component findJList(Component comp){
    	// Exact class match, so subclasses of JList are skipped; the search is depth-first and
    	// returns the first match or null.
    	if (comp.getClass() == JList.class) {
    		return comp;
    	}
    	if (comp instanceof Container) {
    		Component[] comps = ((Container) comp).getComponents();
    		for (int i = 0; i < comps.length; i++) {
    			Component c = findJList(comps[i]);
    			if (c != null) {
    				return c;
    			}
    		}
    	}
    	return null;
    }

	/** FileFilter open/save dialog */
	FileFilter folderFilter;
	FileFilter[] ffSet;		
	
	/** Interface to the dialog returns directory files selected. */
	File selectedFolder;

	
	
	/**
	 * Enabled only when the property set reports itself empty; otherwise disabled.
	 */
	public void updateEnableState() {
		// Only enabled while the properties are empty
		if(NavOneHomeFactory.getInstance().isEmptyProps()){ 
			setEnabled(true); 
		}else{
			setEnabled(false); 
		}
	}

}
