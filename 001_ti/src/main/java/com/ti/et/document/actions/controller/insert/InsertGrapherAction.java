/*
 * Performs an insert through command codes 2200 and 2201 on the focused card viewer. In publish
 * view it sets the insert index and activates the problem before the command, then adds a
 * PublisherInsertNspireObject undo entry through PublishViewWrapper.
 */
package com.ti.et.document.actions.controller.insert;

import com.ti.et.nspirews.actions.controller.NspireAbstractAction;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.jni.PublishViewWrapper;
import com.ti.et.phoenix.publisher.model.PublisherInsertNspireObject;
import com.ti.et.phoenix.publisher.utils.PublishViewUtilities;

import java.awt.event.ActionEvent;

public class InsertGrapherAction extends NspireAbstractAction {

	private static final long serialVersionUID = -5200719634663965282L;

	public InsertGrapherAction(ADocumentApplication application, String name) {
		super(application, name);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
        if (PublishViewUtilities.isCurrentDocPublishView()) 
		{
			//set the card idx for insert
			PublishViewUtilities.setCurCardIdxForInsert();
			
			//Active the problem for the PV, if necessary
			PublishViewUtilities.activateProblemForPublishView();
		}
		// otherwise,put the caret in the case
		mDoc.getCardViewer().requestFocusInWindow();

		DoCommand(2200, 2201);

		// Both conditions are checked after the command: the entry is added only when
		// lastCardDummy is false and the document is in publish view, the same rule as the
		// combined test in the other insert actions.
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
