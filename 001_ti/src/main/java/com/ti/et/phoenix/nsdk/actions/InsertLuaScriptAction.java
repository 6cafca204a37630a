/*
 * Inserts a new Lua script object into the focused document by sending a native document command,
 * with extra bookkeeping when the document is shown in publish view. Before the command,
 * publish-view utilities record the card index and activate the problem. Afterwards, unless the
 * last card is flagged dummy, a publisher insert action is registered. DoCommand wraps the native
 * call between beginProcessing and endProcessing on the document's card stack viewer.
 */
package com.ti.et.phoenix.nsdk.actions;

import com.ti.et.app.actions.controller.MasterBaseAbstractAction;
import com.ti.et.nspirews.NspireApplication;
import com.ti.et.nspirews.view.NspireFocusManager;
import com.ti.et.phoenix.app.AbstractApplication;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.model.Document;
import com.ti.et.phoenix.gui.PopupWindow;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.jni.PublishViewWrapper;
import com.ti.et.phoenix.publisher.model.PublisherInsertNspireObject;
import com.ti.et.phoenix.publisher.utils.PublishViewUtilities;

import java.awt.event.ActionEvent;
import java.util.logging.Level;

public class InsertLuaScriptAction extends MasterBaseAbstractAction {

    private NspireApplication parentApplication;

    public InsertLuaScriptAction(AbstractApplication abstractApplication) {
        super(abstractApplication.getResourceManager(), LuaActions.InsertScriptAction.getKey());
        // The assert runs only with assertions enabled; otherwise a wrong application type fails
        // at the cast with a ClassCastException.
        assert (abstractApplication instanceof NspireApplication);
        this.parentApplication = (NspireApplication) abstractApplication;
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        try {
            if (PublishViewUtilities.isCurrentDocPublishView()) {
                // tell pv that a insert is about to happen
                PublishViewUtilities.setCurCardIdxForInsert();
                PublishViewUtilities.activateProblemForPublishView();
            }
            // insert doc
            DoCommand(2200, 2208);
            if (!PublishViewUtilities.lastCardDummy && PublishViewUtilities.isCurrentDocPublishView()) {
                // register pv action for lua insert
                PublishViewWrapper.AddPVDoubleGenericAction(new PublisherInsertNspireObject());
            }
        } catch (Exception ex) {
            // Failures in the publish-view steps are logged and swallowed; DoCommand already
            // catches runtime errors from the native call itself.
            LOG.severe("Error inserting Script {}" + e);
        }
    }

    /**
     * Returns the native command's result, or 0 when the native call throws a RuntimeException;
     * actionPerformed does not use the value.
     */
    private int DoCommand(int nCommand, int nParam) {
        DocController dc = ((NspireFocusManager) parentApplication.getFocusManager()).getCurrentDocController();
        Document doc = dc.getDocument();
        int rtnVal = 0;

        if ((doc != null) && doc.getCardStackViewer() != null) {
            // The viewer is told processing began only if it exists, and the finally block repeats
            // that check so endProcessing pairs with beginProcessing even when the command throws.
            doc.getCardStackViewer().beginProcessing();
        }
        try {
            // Any open popup is hidden before the command runs.
            PopupWindow.hidePopup();

            rtnVal = ApplWrapper.DoCommand(dc.getExecContext().getId(), nCommand, nParam);
        } catch (RuntimeException ex) {
            LOG.log(Level.SEVERE, "DoCommand:", ex);
        } finally {
            if ((doc != null) && doc.getCardStackViewer() != null) {
                doc.getCardStackViewer().endProcessing();
            }
        }

        return rtnVal;
    }
}
