package com.ti.et.phoenix.network;

import com.ti.eps.pxconnect.ext.PXConnectExternalAPI;
import com.ti.et.nspirews.NspireApplication;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;

/**
 * A simple information dialog for a received file.
 * 
 */
class FileInfoDialog extends JDialog {

	private static final long serialVersionUID = 1L;
   
   private JButton jButtonOK;
   private JButton jButtonOpen;
   private JButton jButtonGoTo;
   private JLabel jLabelMessage;
   private JPanel buttonPane;
   private boolean willOpenFile;
   
   private String filePath;
   
   private Logger LOGGER = Logger.getLogger("InfoDialog");

   /**
    * Initializes the dialog
    * 
    * @param parent
    *           Parent frame
    * @param title
    *           Title of the dialog
    * @param msg
    *           Message to display inside the dialog
    * @param filePath
    *           Path of the received file, may be null or empty
    */
   public FileInfoDialog(Component parent, String title, String msg, String filePath) {
      // The parent must be a Frame or null, or this cast throws. The dialog is modeless.
      super((Frame) parent, "FileInfoDialog", false);

      // Add the buttons
      String messageText = MessageUtils.lookupMessage("dialog.fileReceived.button.open");
      jButtonOpen = new JButton(messageText);
      ActionListener jButtonOpenListener = new java.awt.event.ActionListener() {
         
         @Override
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            jButtonOpenActionPerformed(evt);
         }
      };
      jButtonOpen.addActionListener(jButtonOpenListener);
      
      messageText = MessageUtils.lookupMessage("dialog.fileReceived.button.goto");
      ActionListener jButtonGotoListener = new java.awt.event.ActionListener() {
         
         @Override
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            jButtonGotoActionPerformed(evt);
         }
      };
      jButtonGoTo = new JButton(messageText);
      jButtonGoTo.addActionListener(jButtonGotoListener);
      
      // Add the OK button
      setTitle(title);
      jLabelMessage = new JLabel(msg);
      jButtonOK = new JButton();
      ActionListener jButtonOKListener = new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            jButtonOKActionPerformed(evt);
         }
      };
      jButtonOK.addActionListener(jButtonOKListener);

      // Set the layout for the dialog components
      JComponent contentPane = (JComponent) getContentPane();
      buttonPane = new JPanel();
      contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
      contentPane.setLayout(new BorderLayout(5, 5));
      contentPane.add(jLabelMessage, BorderLayout.CENTER);
      contentPane.add(buttonPane, BorderLayout.SOUTH);

      // Minimum dialog size
      setMinimumSize(new Dimension(350, 150));

      // Listen to the escape key and dispose the dialog if needed
      setLocationRelativeTo(parent);
      KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
      // Escape reuses the OK listener, so it closes the dialog just as OK or Cancel do.
      getRootPane().registerKeyboardAction(jButtonOKListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
      
      // This runs after the content pane has been built, because updateButtons fills buttonPane
      // and sets the root pane's default button.
      updateButtons(filePath);
      
      // Close the dialog if needed
      setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
      pack();
   }

   /**
    * Sets the message of this info dialog
    * 
    * @param s
    *           Message text
    */
   public void setText(String s) {
      jLabelMessage.setText(s);
   }

   /**
    * Update the buttons shown on the dialog
    * @param filePath
    *           Path of the received file, may be null or empty
    */
   public void updateButtons(String filePath) {
      
      this.filePath = filePath;
      // A null or empty path counts as no file, and only OK is shown. Otherwise the OK button is
      // relabelled as Cancel and Open becomes the default button.
      willOpenFile = null != this.filePath && !this.filePath.isEmpty();
      
      // Show only OK without a file, otherwise open, go to and cancel
      if(!willOpenFile) {
    	  	// Both branches clear the pane first, so calling this again replaces the buttons
    	  	// instead of adding more.
    	  	buttonPane.removeAll();
    	  	String messageText = MessageUtils.lookupMessage("dialog.okButton.desc");
    	  	jButtonOK.setText(messageText);
    	  	buttonPane.add(jButtonOK);
    	  	getRootPane().setDefaultButton(jButtonOK);
      }
      else {
    	  buttonPane.removeAll();
    	  String messageText = MessageUtils.lookupMessage("dialog.cancelButton.desc");
    	  jButtonOK.setText(messageText);
    	  buttonPane.add(jButtonOpen);
    	  buttonPane.add(jButtonGoTo);
    	  buttonPane.add(jButtonOK);
    	  getRootPane().setDefaultButton(jButtonOpen);
      }
      
      // The button set can change while the dialog is on screen, so the pane is laid out and
      // repainted again.
      buttonPane.validate();
      buttonPane.repaint();
   }
   
   /**
    * Event handler of the OK button
    * 
    * @param evt
    *           Action event
    */
   private void jButtonOKActionPerformed(java.awt.event.ActionEvent evt) {
      dispose();
   }

   /**
    * Event handler of the Go To button
    * 
    * @param evt
    *           Action event
    */
   private void jButtonGotoActionPerformed(java.awt.event.ActionEvent evt) {
      LOGGER.log(Level.INFO, "Attempting to go to file " + filePath);
      // This is reached only when a non-empty path was given, since the Go To button is shown only
      // then.
      File file = new File(filePath);
      
      //if file exists, open the browser, and select the file path
      if(file.exists()) {
		  //switch to the my files panel
		  ((NspireApplication)Application.getINSTANCE().getAppDelegateManager().getDelegate(Application.NSPIRE_APP)).getActionManager().getAction("action.showMyFilesPanel").actionPerformed(evt);
		  PXConnectExternalAPI.getInstance().selectFileInComputerFileBrowser(filePath);
      }else{
    	  JOptionPane.showMessageDialog(getParent(), 
    			  MessageUtils.formatMessage("dialog.fileReceived.goto.error.msg.inaccessiblePath", MessageUtils.wordWrap(filePath)),
    			  MessageUtils.lookupMessage("dialog.fileReceived.error.title"), 
    			  JOptionPane.ERROR_MESSAGE);
      }
      //in all cases, dispose.
      dispose();
   }
   
   /**
    * Event handler of the Open button
    * 
    * @param evt
    *           Action event
    */
   private void jButtonOpenActionPerformed(java.awt.event.ActionEvent evt) {
      LOGGER.log(Level.INFO, "Attempting to open file " + filePath);
      String[] fileList = new String[1];
      fileList[0] = filePath;
      // A failed open is only logged; the dialog closes either way.
      if(!PXConnectExternalAPI.getInstance().openComputerFiles(fileList)) {
         LOGGER.log(Level.INFO, "Error opening file in desktop");
      }
      dispose();
   }
}
