/*
 * Toggles italic on the focused text, choosing the method by the font toolbar's mode. In notes
 * mode it flips the toolbar's italic button and sends the new state to the native layer. In
 * publish view it applies Swing's italic style to the focused text pane and records an undo step.
 * In any other mode it does nothing.
 */
package com.ti.et.nspirews.actions.controller;

import com.ti.et.nspirews.view.NspireFontToolBar;
import com.ti.et.nspirews.view.NspireModalManager;
import com.ti.et.nspirews.view.NspirePerspective;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.publisher.view.PublishViewTextPane;

import java.awt.event.ActionEvent;

import javax.swing.text.Document;
import javax.swing.text.StyledEditorKit;

public class ItalicTextAction extends NspireAbstractAction {

	private static final long serialVersionUID = -1630867447145187680L;

	/**
	 * Italic state last sent to the native call, 1 for on and 0 for off; each notes-mode toggle
	 * overwrites it.
	 */
	private int italicBtnSelected;

	public ItalicTextAction(ADocumentApplication app, String actionName) {
		super(app,actionName);
	}
	
	public void actionPerformed(ActionEvent e){
		// ignore action if popup is showing
		if (NspireModalManager.consumeAction())
		    return;
		NspireFontToolBar fontEnable = ((NspirePerspective)mApp.getPerspective()).getFontToolBar();
		if (fontEnable.getEnableStatus() == NspireFontToolBar.EnableStatus.NOTES) {
			
			if(fontEnable.getItalicButton().isSelected()){
				fontEnable.getItalicButton().setSelected(false);
				italicBtnSelected = 0;
			}
			else{
				fontEnable.getItalicButton().setSelected(true);
				italicBtnSelected = 1;
			}
			// The button's new state is sent: a press while the button is unselected selects it
			// and sends 1.
			ApplWrapper.setTextFontFormatN(3, italicBtnSelected);
		}
		else if (fontEnable.getEnableStatus() == NspireFontToolBar.EnableStatus.PUBLISH_VIEW){
			StyledEditorKit.ItalicAction italicaction = new StyledEditorKit.ItalicAction();
			PublishViewTextPane pane = (PublishViewTextPane)mFocusManager.getCurrentFocusedComponent();
        	
        	// A serialize/deserialize round trip snapshots the content before styling, so the undo
        	// entry can restore it.
        	Document oldDoc = pane.deserialize(pane.serialize());
        	italicaction.actionPerformed(null);
        	// An undo step is recorded only when text is selected.
        	if(pane.getSelectedText() != null){
			
				pane.addUndoableEdit(oldDoc, pane.serialize());
        	}
			((NspirePerspective)mApp.getPerspective()).getFontToolBar().updateToolbarButtons();
		}

	}
}
