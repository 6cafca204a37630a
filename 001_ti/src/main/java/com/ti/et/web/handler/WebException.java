/*
 * Checked exception carrying an IStatus beside its message; each constructor puts the status error
 * text at the front of the message, and getStatus returns the same status for callers to report.
 */
package com.ti.et.web.handler;

import com.ti.et.fileManagement.exports.IStatus;

public class WebException extends Exception{
	
	private static final long serialVersionUID = 1L;
	
	private IStatus status = null;

    public WebException(IStatus status, Exception cause) {
    	super(status.getError(), cause);
    	this.status = status;
    }

    public WebException(IStatus status, String message){
    	super(status.getError()+ " " +message);
    	this.status = status;

    }
    
    public WebException(IStatus status, String message, Exception cause){
    	super(status.getError()+ " " +message, cause);
    	this.status = status;

    }
    public IStatus getStatus() {
    	return status;
    }
}
