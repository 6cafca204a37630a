package com.ti.et.app.actions.controller;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.network.IQuickPollManagerAdapterController;

import java.awt.event.ActionEvent;
import java.util.logging.Level;

/**
 * This Action handles the Submitting of Quick Poll responses.
 *  
 */
public class SubmitResponseAction extends MasterBaseAbstractAction
{
    private static final long serialVersionUID = 1L;
    private IQuickPollManagerAdapterController qpHandler;

    /**
     * Instantiates a new submit response action.
     *
     * @param mApp the application
     * @param prefix the prefix
     */
    public SubmitResponseAction(Application mApp, String prefix)
    {
        super(mApp.getResourceManager(), prefix);
    }//end method

    /**
     * Sets the quick poll handler used by this action.
     * @param qpHandlerVal value to assign to qpHandler.
     */
    public void setQPHandler(IQuickPollManagerAdapterController qpHandlerVal)
    {
        this.qpHandler = qpHandlerVal;
    }//end method

    /**
     * Calls the ApplWrapper to submit the Quick Poll response.
     */
    public void actionPerformed(ActionEvent event)
    {
        // A handler must be set through setQPHandler before the action fires; otherwise this
        // throws.
        if (null == qpHandler)
        {
            throw new RuntimeException("Calling SubmitResponseAction.actionPerformed with a NULL qpHandler");
        }
        long qpExecutionContextID = qpHandler.getQPExecutionContextID();
        LOG.log(Level.INFO, "Calling with execution context = " + qpExecutionContextID);
        // A return value of 0 means success, and any nonzero value is treated as failure with no
        // user-facing report.
        int rc = ApplWrapper.submitPollAnswerN(qpExecutionContextID);
        LOG.log(Level.FINEST, "Submitted with result = " + Integer.toString(rc));

        // check for any errors (non-zero).
        // If none, then update the qpHandler with this
        // answer submitted
        if (rc == 0)
        {
            // On failure nothing is marked submitted, so the poll stays open for another attempt.
            qpHandler.submitted();
            
            //Close QuickPoll Panel unless resubmission allowed
            if (!qpHandler.getResubmit())
            {
                qpHandler.closeQuickPoll();
            }//end if
        }//end if
    }//end method
}//end class
