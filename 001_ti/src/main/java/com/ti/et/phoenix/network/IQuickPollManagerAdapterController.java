/*
 * Declares four calls: a resubmit flag, a long execution context ID, closing, and a submitted
 * notice.
 */
package com.ti.et.phoenix.network;

public interface IQuickPollManagerAdapterController {
	
	public boolean getResubmit();
	
	public long getQPExecutionContextID();

	public void closeQuickPoll();
	
	public void submitted();
	
}
