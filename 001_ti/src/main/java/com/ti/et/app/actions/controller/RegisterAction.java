/*
 * Opens the product registration page in the default browser. actionPerformed asks
 * getLocalizedLinkConstant for the address. That method prefers
 * LinksConstants.TI_REGISTER_ALL_APPS and falls back to the built-in default when the value is
 * null, empty or throws. If launching the browser throws, an error dialog is shown and the
 * exception is logged at FINEST.
 */
package com.ti.et.app.actions.controller;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.utils.GuiUtils;
import com.ti.et.phoenix.utils.MessageUtils;
import com.ti.et.utils.upgrade.util.LinksConstants;

import java.awt.event.ActionEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

/**
 * This launches the registration link in the default web browser.
 *  
 */
public class RegisterAction extends MasterBaseAbstractAction
{
  private static final long serialVersionUID = 1L;
  private static final Logger LOG = Logger.getLogger(RegisterAction.class.getSimpleName());
  //This default constant must never be null or blank.
  private static final String DEFAULT_registrationLink = "http://www.vendor.example/registration/product_registration.html";

  public RegisterAction(Application mApp, String prefix)
  	{
	  super(mApp.getResourceManager(), prefix);
	  }
  
  /**
   * Do error msg.  this is simple error msg logic.
   *
   * @param errorMsg the error msg
   */
  private void doErrorMsg(String errorMsg){
      // The dialog is parented to the main frame, so it stays centred over the application, and
      // its title is the localized app.error text.
      JOptionPane.showMessageDialog(Application.getINSTANCE().getMainFrame(),
              MessageUtils.wordWrap(errorMsg),
              MessageUtils.lookupMessage("app.error"),
              JOptionPane.ERROR_MESSAGE);
  }
  
  private String getLocalizedLinkConstant() {
	  String linkurl = null;
	  try {
		  linkurl = LinksConstants.TI_REGISTER_ALL_APPS;
		  // equalsIgnoreCase against an empty string only matches an empty value, so a link made
		  // of spaces is still used as it is.
		  if(linkurl==null || linkurl.equalsIgnoreCase("")){
			  LOG.log(Level.FINEST, "getLocalizedLinkConstant LinksConstants.TI_REGISTER_ALL_APPS returned null or blank!");
			  linkurl = this.DEFAULT_registrationLink;
			  LOG.log(Level.FINEST, "getLocalizedLinkConstant assigning default value:"+linkurl);
		  }
	  }catch(Exception ex) {
		  // Any exception raised while reading the constant is swallowed here, so the caller
		  // always gets the default address instead of an error.
		  LOG.log(Level.FINEST, "getLocalizedLinkConstant Exception:", ex);
		  linkurl = this.DEFAULT_registrationLink;
		  LOG.log(Level.FINEST, "getLocalizedLinkConstant assigning default value:"+linkurl);
	  }
	  return linkurl;
  }
  
  public void actionPerformed(ActionEvent event)
    {
	  try {
		  GuiUtils.launchDefaultBrowser(this.getLocalizedLinkConstant());
		  LOG.log(Level.WARNING, "Launched Browser!");
	  }catch(Exception ex) {
		 this.doErrorMsg("guiUtils.launchDefaultBrowser");
		 LOG.log(Level.FINEST, "actionPerformed Exception:", ex);
	  }
   }//end method
}//end class
