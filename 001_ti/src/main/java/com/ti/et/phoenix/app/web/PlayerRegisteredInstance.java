/*
 * Registers this object with the JNLP single-instance service, so later launches pass their
 * arguments to newActivation of the running Player. newActivation picks out a .tns or .tnsp
 * argument and opens it on the Swing event thread through PlayerOpenDocumentAction.
 */
package com.ti.et.phoenix.app.web;

import com.ti.et.phoenix.app.web.actions.PlayerOpenDocumentAction;
import com.ti.et.phoenix.app.web.utils.PlayerUtilities;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.jnlp.ServiceManager;
import javax.jnlp.SingleInstanceListener;
import javax.jnlp.SingleInstanceService;
import javax.jnlp.UnavailableServiceException;
import javax.swing.SwingUtilities;

/**
 * Class to register a single instance to handle all the further opening of TNS
 * files so they will be opened in already opened Player apps.
 *
 */
public class PlayerRegisteredInstance implements SingleInstanceListener {

  private SingleInstanceService registeredInstance;
  private String fileURI;

  public static Logger LOG = Logger.getLogger(PlayerRegisteredInstance.class
      .getSimpleName());

  public PlayerRegisteredInstance() {
    LOG.log(Level.INFO, "Registering the single service...");
    try {
      // When the service is unavailable, the exception is logged and no listener is registered, so
      // the service will not call newActivation on this object.
      registeredInstance = (SingleInstanceService) ServiceManager
          .lookup("javax.jnlp.SingleInstanceService");
      LOG.log(Level.INFO, "Adding listener to the service...");
      if (registeredInstance != null) {
        registeredInstance.addSingleInstanceListener(this);
        LOG.log(Level.INFO, "Listener added");
      }
    } catch (UnavailableServiceException use) {
      use.printStackTrace();
      LOG.log(Level.INFO, "No service available");
    }

  }

  public String getFileURI() {
    return fileURI;
  }

  public void setFileURI(String fileURI) {
    this.fileURI = fileURI;
  }

  @Override
  public void newActivation(String[] params) {
    LOG.log(Level.INFO, "Receiving a new param when opening new app...");
    if (!PlayerUtilities.isPlayerRunningAsApplet()) {
      String paramStr = "";
      for (String str : params) {
        paramStr = paramStr + str + " ";
        // Each argument containing ".tns" in any letter case replaces fileURI, so the last match
        // wins. For example, {"-open", "a.TNS"} sets "a.TNS". With no match, the value from an
        // earlier activation, or null, is passed on.
        if (str.toLowerCase().contains(".tns") || str.toLowerCase().contains(".tnsp") ) {
          setFileURI(str);
        }
      }
      LOG.log(Level.INFO, paramStr);
      openDocument(getFileURI());
    }
  }

  private void openDocument(final String filename) {
    LOG.log(Level.INFO, "PlayerRegisteredInstance.openDocument: " + filename);

    // The open is only queued here, so the log line below runs before the document is actually
    // opened.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        new PlayerOpenDocumentAction().open(filename);
      }
    });

    LOG.log(Level.INFO, "Player opened the document");
  }
}
