package com.ti.et.app.actions.controller;

import com.ti.eps.sda.SDADiagnosticToolAccess;
import com.ti.et.phoenix.app.Application;

import java.awt.event.ActionEvent;
import java.util.logging.Logger;

/**
 * Run the TI-Nspire Support Discovery Assistant Diagnostics tool.
 */
public class RunDiagnosticsToolAction extends MasterBaseAbstractAction
{
  private static final long serialVersionUID = 1;
  private static final Logger LOG = Logger.getLogger(RunDiagnosticsToolAction.class.getSimpleName());

  public RunDiagnosticsToolAction(Application mApp, String prefix)
  {
      super(mApp.getResourceManager(), prefix);
  }

  /**
   * Issue a launch request to the TI-Nspire Support Diagnostics tool.
   */
  public void actionPerformed(ActionEvent e)
  {
	  LOG.info("Run Diagnostics Tool Action");
	  // Client info is read from the global application's license at click time.
	  SDADiagnosticToolAccess.executeTool(Application.getINSTANCE().license().getClientInfo()); // Launch the tool
  }//end method
}//end class
