/*
 * Performs an insert through command codes 2800 and 2805 after giving the card viewer focus. In
 * publish view the insert index is set and the problem activated first, and an undo entry is
 * recorded after the command.
 */
package com.ti.et.document.actions.controller.insert;

import com.ti.et.nspirews.actions.controller.NspireAbstractAction;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.jni.PublishViewWrapper;
import com.ti.et.phoenix.publisher.model.PublisherInsertNspireObject;
import com.ti.et.phoenix.publisher.utils.PublishViewUtilities;

import java.awt.event.ActionEvent;

public class InsertDataCollectionAction extends NspireAbstractAction
{

	private static final long serialVersionUID = -1;

	public InsertDataCollectionAction(ADocumentApplication application, String name)
	{
		super(application, name);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e)
	{
        
        if ( PublishViewUtilities.isCurrentDocPublishView() )
        {
             PublishViewUtilities.setCurCardIdxForInsert();
             //Active the problem for the PV, if necessary
             PublishViewUtilities.activateProblemForPublishView();
             
        }
        
	    mDoc.getCardViewer().requestFocusInWindow();
	    
        
        DoCommand(2800, 2805);
        
        // lastCardDummy is a static flag read after the command runs; the undo entry is added only
        // when it is false and the document is in publish view.
        if ( !PublishViewUtilities.lastCardDummy && PublishViewUtilities.isCurrentDocPublishView() )
        {
            PublishViewWrapper.AddPVDoubleGenericAction(new PublisherInsertNspireObject());
        }

	}
}
