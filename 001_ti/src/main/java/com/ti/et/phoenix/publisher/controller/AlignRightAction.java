/*
 * Right-aligns the paragraph in the focused publish text pane as one undoable edit. It then
 * refreshes the font toolbar buttons so they show the new alignment.
 */
package com.ti.et.phoenix.publisher.controller;

import com.ti.et.nspirews.actions.controller.NspireAbstractAction;
import com.ti.et.nspirews.view.NspirePerspective;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.publisher.view.PublishViewTextPane;

import java.awt.event.ActionEvent;

import javax.swing.text.Document;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledEditorKit;

public class AlignRightAction extends NspireAbstractAction {

	private static final long serialVersionUID = 3085991968525172472L;

	public AlignRightAction(ADocumentApplication app, String name) {
		super(app, name);
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent evt) {
		final StyledEditorKit.AlignmentAction use = new StyledEditorKit.AlignmentAction("alignmentAction", StyleConstants.ALIGN_RIGHT);
		// The cast requires the focused component to be a PublishViewTextPane.
		PublishViewTextPane tp = (PublishViewTextPane)mFocusManager.getCurrentFocusedComponent();
		// The pane is serialised and deserialised before the alignment runs, so the undo entry
		// keeps the content from before the change.
		Document undoDocument = tp.deserialize(tp.serialize());
		use.actionPerformed(evt);
		tp.addUndoableEdit( undoDocument, tp.serialize() );
		((NspirePerspective) mApp.getPerspective()).getFontToolBar().updateToolbarButtons();
	}
}
