package com.ti.et.phoenix.publisher.controller;

import com.ti.et.nspirews.actions.controller.NspireAbstractAction;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.app.view.IDocFocusManager;
import com.ti.et.phoenix.document.view.CardViewer;
import com.ti.et.phoenix.publisher.model.NspireObject;
import com.ti.et.phoenix.publisher.view.DrawPanel;
import com.ti.et.phoenix.publisher.view.PagePanel;
import com.ti.et.phoenix.publisher.view.PublishViewComponent;

import java.awt.event.ActionEvent;

/**
 * The <code>BringToFrontAction</code> class brings the selected component
 * to the front of its layered pane.
 */
public class BringToFrontAction extends NspireAbstractAction {

	private static final long serialVersionUID = 2813560380958451973L;
	
	private IDocFocusManager focusManager;
	
	/**
	 * Creates a <code>BringToFrontAction</code> object.
	 * 
	 * @param app
	 * @param name
	 */
	public BringToFrontAction(ADocumentApplication app, String name) {
		super(app, name);
		focusManager = app.focusManager();
	}
	
	/**
	 * Brings forward the selected portion in the LayeredPane
	 * claiming top position relative to all other components.
	 * 
	 * @param evt the event
	 */
	public void actionPerformed (ActionEvent evt) {
		// Does nothing unless the focused component is a PublishViewComponent.
		if(focusManager.getCurrentFocusedComponent() instanceof PublishViewComponent) {
			PublishViewComponent component = (PublishViewComponent)focusManager.getCurrentFocusedComponent();
			PagePanel.CompTypeForUndoRedoSpace tmp = null;
			int pNum = 0;
			int cNum = 0;
			// Nspire objects are located by problem and card number, and multimedia by page number
			// and index in page.
			if(component.getCompToResize() instanceof NspireObject) {//tables, etc
				tmp = PagePanel.CompTypeForUndoRedoSpace.NSPIRE_OBJECT;//kind of space the undo/redo entry refers to
				pNum = component.getProblemNumber();
				CardViewer pn = component.getCardViewer();//get card number from NspireObject
				cNum = pn.getCardNumber();	
				
			}else{//multimedia
				tmp = PagePanel.CompTypeForUndoRedoSpace.MULTIMEDIA;
				pNum = component.getDrawPanel().getPageNumber();//get page num from drawPanel
				cNum = component.getIndexInPage();//get index in page from PublishViewComponent
			}
			if (component != null) {
				// The undo entry is recorded before the z-order changes, so it captures the
				// earlier position.
				component.getComponentListener().getPopUp().addUndoRedoAction(component, 0, tmp, pNum, cNum);
				DrawPanel dp = component.getDrawPanel();
				// Z-order 0 is the topmost position in the layered pane.
				dp.getLayeredPane().setComponentZOrder(component, 0);
				dp.arrangeZOrder();
			}
		}
	}
	
}
