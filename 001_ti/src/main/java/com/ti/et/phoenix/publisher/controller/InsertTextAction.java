/*
 * Creates a new text pane holding the default message text and places it on the current
 * publish-view page. It then records the insertion with the native publish-view layer and
 * activates the problem. The popup menu picks the placement helper, and either helper returns the
 * problem, sheet, point and whether a sheet was added. isInsertTextEnabled reports when the action
 * applies.
 */
package com.ti.et.phoenix.publisher.controller;

import com.ti.et.nspirews.actions.controller.NspireAbstractAction;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.document.view.CardViewer;
import com.ti.et.phoenix.jni.PublishViewWrapper;
import com.ti.et.phoenix.publisher.model.InsertPublishViewTextObject;
import com.ti.et.phoenix.publisher.utils.PublishViewUtilities;
import com.ti.et.phoenix.publisher.view.DrawPanelPopupMenu;
import com.ti.et.phoenix.publisher.view.PublishViewComponent;
import com.ti.et.phoenix.publisher.view.PublishViewTextPane;
import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.event.ActionEvent;

import javax.swing.text.Document;
import javax.swing.text.StyledDocument;

public class InsertTextAction extends NspireAbstractAction {

	private static final long serialVersionUID = 1L;

	public InsertTextAction(ADocumentApplication app, String name) {
		super(app, name);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Does nothing unless the current document is in publish view.
		if(PublishViewUtilities.isCurrentDocPublishView()) {
			DrawPanelPopupMenu popup = mWnd.getPublishViewPanel().getPagePanel().getReportPage().getDrawPanel().getDrawPanelPopUpMenu();
			PublishViewTextPane pane = new PublishViewTextPane(MessageUtils.lookupMessage("publishView.textPane.defaultText"), 1, mWnd.getPublishViewPanel().getPublisherViewTempDir());
			PublishViewUtilities.ReturnInfo retInfo = null;
			// When the insertion began from the context menu, insertionFromContextMenu places the
			// pane; otherwise insertionFromNoContext does.
			if (popup.isInsertOriginator()) {
				retInfo = PublishViewUtilities.insertionFromContextMenu(pane);
			} else {
				retInfo = PublishViewUtilities.insertionFromNoContext(pane);
			}
			// The pane's document and parent are read after the placement helper has run.
			Document sd = pane.getDocumentClone();
			PublishViewComponent pvc = null;
			if(pane.getParent() instanceof PublishViewComponent){
				pvc = (PublishViewComponent)pane.getParent();
				pvc.setProblemNumber(retInfo.getReturnProblemToInsert());
			}
			int zOrder = pvc.getSavedZOrder();
			pane.setPreviousSheet(retInfo.getReturnSheet());
			// The recorded object carries the problem, sheet, point, size, z-order, index in page,
			// document and sheet-added flag, all taken from the placement result and the parent
			// component.
			PublishViewWrapper.AddPVSimpleGenericAction(new InsertPublishViewTextObject(
					retInfo.getReturnProblemToInsert() ,retInfo.getReturnSheet(), retInfo.getReturnPoint(), pvc.getSize(), zOrder, pvc.getIndexInPage(),
					(StyledDocument)sd, retInfo.isSheetAdded()));
			PublishViewUtilities.activateProblemForPublishView();
		}		
	}
	
	/**
	 * True only in publish view when the focused component is not a CardViewer.
	 */
	public boolean isInsertTextEnabled() {
		if(PublishViewUtilities.isCurrentDocPublishView() && (!(mApp.getFocusManager().getCurrentFocusedComponent() instanceof CardViewer))) {
			return true;
		} else {
			return false;
		}
	}

}
