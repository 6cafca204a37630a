/*
 * Performs an insert through command codes 2200 and 2204 after giving the card viewer focus. In
 * publish view the insert index is set and then the problem activated before the command.
 */
package com.ti.et.document.actions.controller.insert;

import com.ti.et.nspirews.actions.controller.NspireAbstractAction;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.jni.PublishViewWrapper;
import com.ti.et.phoenix.publisher.model.PublisherInsertNspireObject;
import com.ti.et.phoenix.publisher.utils.PublishViewUtilities;

import java.awt.event.ActionEvent;

public class InsertDataStatisticsAction extends NspireAbstractAction {



	private static final long serialVersionUID = 1;

	public InsertDataStatisticsAction(ADocumentApplication application, String name)
	{
		super(application, name);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
        
        
        if ( PublishViewUtilities.isCurrentDocPublishView() )
        {
            //set the card index for insert 
            PublishViewUtilities.setCurCardIdxForInsert();
            
            //Active the problem for the PV, if necessary
            PublishViewUtilities.activateProblemForPublishView();
                
        }
        
        
		mDoc.getCardViewer().requestFocusInWindow();
        DoCommand(2200, 2204);

        // An undo entry for the publish view is recorded only when the static lastCardDummy flag
        // is false after the command.
        if ( !PublishViewUtilities.lastCardDummy && PublishViewUtilities.isCurrentDocPublishView() )
        {
            PublishViewWrapper.AddPVDoubleGenericAction(new PublisherInsertNspireObject());
        }

	}
}
