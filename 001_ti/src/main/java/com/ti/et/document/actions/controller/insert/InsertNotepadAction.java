/*
 * Performs an insert through the action's command code and code 2203, then restores the parent
 * application's default cursor. In publish view the insert index and problem are set up before the
 * command, and an undo entry follows unless lastCardDummy is true.
 */
package com.ti.et.document.actions.controller.insert;

import com.ti.et.nspirews.actions.controller.NspireAbstractAction;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.jni.PublishViewWrapper;
import com.ti.et.phoenix.publisher.model.PublisherInsertNspireObject;
import com.ti.et.phoenix.publisher.utils.PublishViewUtilities;

import java.awt.event.ActionEvent;

public class InsertNotepadAction extends NspireAbstractAction {

	private static final long serialVersionUID = 6457580376362682395L;

	/**
	 * Passes no application, name or command code to the superclass, unlike the constructor below.
	 */
	public InsertNotepadAction() {

	}

	public InsertNotepadAction(ADocumentApplication application, String name) {
		super(application, name, 2200);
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
       
       //put the caret in the case
        mDoc.getCardViewer().requestFocusInWindow();
            
        // getCommand() supplies the first code; the two-argument constructor hands 2200 to the
        // superclass.
        DoCommand(getCommand(), 2203);
        //Now restore the default cursor
        mApp.getParentApp().setDefaultCursor();
        
        if ( !PublishViewUtilities.lastCardDummy && PublishViewUtilities.isCurrentDocPublishView() )
        {
            PublishViewWrapper.AddPVDoubleGenericAction(new PublisherInsertNspireObject());
        }

	}
}
