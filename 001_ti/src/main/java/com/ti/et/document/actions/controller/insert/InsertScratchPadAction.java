/*
 * Performs an insert through command codes 2200 and 2200 on the focused card viewer. In publish
 * view the insert index is set first and the problem is activated next.
 */
package com.ti.et.document.actions.controller.insert;

import com.ti.et.nspirews.actions.controller.NspireAbstractAction;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.jni.PublishViewWrapper;
import com.ti.et.phoenix.publisher.model.PublisherInsertNspireObject;
import com.ti.et.phoenix.publisher.utils.PublishViewUtilities;

import java.awt.event.ActionEvent;

public class InsertScratchPadAction extends NspireAbstractAction {


	private static final long serialVersionUID = -8767658001057474892L;

	public InsertScratchPadAction(ADocumentApplication application, String name) {
		super(application, name);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		
        // Outside publish view nothing is prepared before the command and no undo entry is
        // recorded after it.
        if (PublishViewUtilities.isCurrentDocPublishView()) 
        {
			//set the card index for insert 
			PublishViewUtilities.setCurCardIdxForInsert();
            
            //Active the problem for the PV, if necessary
            PublishViewUtilities.activateProblemForPublishView();
		}
		//put the caret in the case

		mDoc.getCardViewer().requestFocusInWindow();

		DoCommand(2200, 2200);

		// After the command, a PublisherInsertNspireObject undo entry is added only when
		// lastCardDummy is false and the current document is in publish view.
		if (!PublishViewUtilities.lastCardDummy)
        {
            if ((PublishViewUtilities.isCurrentDocPublishView()))
            {
                PublisherInsertNspireObject iCmd = new PublisherInsertNspireObject();

                PublishViewWrapper.AddPVDoubleGenericAction(iCmd);
            }
		}
	}

}
