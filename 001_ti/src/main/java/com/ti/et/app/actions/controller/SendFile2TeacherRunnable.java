package com.ti.et.app.actions.controller;

import com.ti.et.education.commproxy.INodeID;
import com.ti.et.phoenix.network.Network;

/**
* This runnable sends a user file to a teacher computer through the client comm proxy
* and records any error that occurred.
*/
class SendFile2TeacherRunnable implements Runnable
{
  private final Network      network;
  private final INodeID      host;                  //Where to send
  private final String       filePath2Send;         //Absolute file path to file to send
  
  
  /**
   * Set from the worker thread in run(); callers read it only after the run has finished.
   */
  private       Exception    error;                 //null if no error occurred.  
  
  
  /**
   * Creates a runnable that allows sending a local Nspire file to a teacher computer.
   */
  public SendFile2TeacherRunnable(Network network, INodeID host, String filePath2Send)
  { 
    this.network       = network;    
    this.host          = host;    
    this.filePath2Send = filePath2Send;
  }

    
  public void run() 
  { 
    try
	{
	// No listener is passed; every exception is captured in error instead of propagating.
	network.getClientShinyCommProxyIfAvailable().sendFileToNode(host, filePath2Send, null); 
	}
    catch(Exception e)
	{
	this.error = e;
	}
  }

  
  /**
   * This is meaningful only after run() has completed, and is false before then.
   */
  public boolean errorOccurred()
  {
  return null != this.error;  
  }
  
  
  public Exception getError()
  {
  return error;  
  }
  
}//end class
