/*
 * Performs an insert through command codes 2200 and 2214 on the focused card viewer. In publish
 * view it sets the insert index and activates the problem beforehand. Afterwards it notifies the
 * mediator of a boldness change and records an undo entry.
 */
package com.ti.et.document.actions.controller.insert;

import com.ti.et.nspirews.actions.controller.NspireAbstractAction;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.jni.PublishViewWrapper;
import com.ti.et.phoenix.publisher.model.PublisherInsertNspireObject;
import com.ti.et.phoenix.publisher.utils.PublishViewUtilities;

import java.awt.event.ActionEvent;

public class InsertGeometryAction extends NspireAbstractAction {


    
    private static final long serialVersionUID = 1918041575827714173L;

    public InsertGeometryAction(ADocumentApplication application, String name) {
        super(application, name);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {
        if (PublishViewUtilities.isCurrentDocPublishView()) {
            // set the card idx for insert
            PublishViewUtilities.setCurCardIdxForInsert();
            
            //Active the problem for the PV, if necessary
            PublishViewUtilities.activateProblemForPublishView();
            
       
        }

        // otherwise,put the caret in the case
        mDoc.getCardViewer().requestFocusInWindow();
        DoCommand(2200, 2214);

        if ( PublishViewUtilities.isCurrentDocPublishView() ) {
                       
            // The boldness notification goes out on every publish-view insert, even when
            // lastCardDummy blocks the undo entry below.
            mDoc.getWnd().getMediator().notifyBoldnessChange();
            
            // lastCardDummy is static state left by the command just run; a true value skips the
            // undo entry.
            if ( !PublishViewUtilities.lastCardDummy ) {

                PublishViewWrapper.AddPVDoubleGenericAction(new PublisherInsertNspireObject());
            }
        }
    }

}
