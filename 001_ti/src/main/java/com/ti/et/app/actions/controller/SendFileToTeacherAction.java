/*
 * Lets a logged-in student send the focused document to the connected teacher host.
 * actionPerformed first forces a Save As dialog on the current document. It then hands the saved
 * file's absolute path to a SendFile2TeacherRunnable run through CouldTakeAwhile, and reads the
 * runnable's recorded error afterwards. A missing login, a missing document controller or a send
 * error sets somethingFailed and ends in one error dialog; a declined save is only logged.
 */
package com.ti.et.app.actions.controller;

import com.ti.education.nav.shiny.client.IClientHandler;
import com.ti.eps.pxconnect.gui.util.CouldTakeAwhile;
import com.ti.et.nspirews.NspireApplication;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.controller.SaveDocumentHandler;
import com.ti.et.phoenix.document.model.Document;
import com.ti.et.phoenix.network.Network;

import java.awt.event.ActionEvent;
import java.util.logging.Level;

import javax.swing.JOptionPane;

/**
* This action Allows a student to send a local file to a teacher  
 */
public class SendFileToTeacherAction extends AbstractShinyCommProxyDependantAction
{
  private static final long serialVersionUID = 1;
  
  private final Application app;
  
  public SendFileToTeacherAction(Application app, String prefix)
  {
	  super(app.getResourceManager(), prefix);
      this.app = app;
  }
 
  public void actionPerformed(ActionEvent e)
  {
	Network     network  = Network.getInstance();
    IClientHandler       clientHandler      = network.getClientModule();
	boolean somethingFailed  = false;
	
	// A null client handler, or one that is not logged in, goes straight to the failure dialog
	// without a log entry.
	if(null != clientHandler && clientHandler.isLoggedIn())	
	    {
		NspireApplication mApp = (NspireApplication) app.getAppDelegateManager().getDelegate(Application.NSPIRE_APP);		
		DocController currentDocController = mApp.focusManager().getCurrentDocController();
		if(null != currentDocController)
		   {
		   Document document = currentDocController.getDocument();
		   SaveDocumentHandler saveDocumentHandler = new SaveDocumentHandler(document); 
		   saveDocumentHandler.setShowFileSaveDialog(true); //Mandatory to have preliminary 'save as dialog'..
		   // If saveDocument returns false, somethingFailed stays false, so nothing is sent and no
		   // error dialog appears.
		   boolean documentSaved = saveDocumentHandler.saveDocument();
		   if(documentSaved)
		       {
		       //Transfer file to the connected host
			   SendFile2TeacherRunnable runnable =  new SendFile2TeacherRunnable(
			                                                                 network, 
			                                                                 clientHandler.getHostConnected2(), 
			                                                                 document.getDocumentFile().getAbsolutePath()
			                                                                 );
		       CouldTakeAwhile couldTakeAwhile = new CouldTakeAwhile(runnable);
		       couldTakeAwhile.start();
		       // The runnable stores any exception from sendFileToNode instead of throwing it, so
		       // a failed transfer is detected only through this check after start returns.
		       if(runnable.errorOccurred())
		         {
		         //Handle error
			     somethingFailed  = true;
		         LOG.log(Level.SEVERE, 
			 	             "SendFileToTeacherAction - Exception while sending file to host.. : " + runnable.getError().getMessage()
			 	             );
				 }//end effect 
		       }//end effect
		   else
		       {
		       //Not saved (possibly cancelled by user), so nothing is sent.
		       LOG.log(Level.INFO, 
		               "SendFileToTeacherAction - User did not save the blank document, therefore not doing anything."
		               );
		       }//end else.. save failed
		   }//end effect
		   else
		   {
		   // Without a focused document controller there is no file to send, so this case is
		   // treated as a failure and shows the error dialog.
		   somethingFailed  = true;
		   LOG.log(Level.SEVERE, 
		          "SendFileToTeacherAction - Null currentDocController while sending file to teacher"
		          );
		   }//end else
		} 
	  else
	    {
	    somethingFailed = true;	
	    }
	
	
	if(somethingFailed)
	  {
	  // The title and text come from the resource manager, so every failure path shows the same
	  // localized message.
	  String title   = app.getResourceManager().lookupMessage("action.sendfile2class.error.title");
	  String message = app.getResourceManager().lookupMessage("action.sendfile2class.error.text");
	  JOptionPane.showMessageDialog(app.getMainFrame(), message, title, JOptionPane.ERROR_MESSAGE);	
	  }//end effect
  }
  
}//end class
