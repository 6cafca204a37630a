package com.ti.et.document.actions.controller.insert;

import com.ti.et.nspirews.actions.controller.NspireAbstractAction;
import com.ti.et.nspirews.view.NspireModalManager;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.questionPicker.view.QuestionPickerDialog;

import java.awt.event.ActionEvent;

/**
 * Action that opens a new question picker dialog each time it is performed, unless a modal state
 * consumes the action.
 */
public class ShowQuestionPickerDialog extends
		NspireAbstractAction {
	private static final long serialVersionUID = -2256346878405349870L;

	private QuestionPickerDialog mSmartViewDialog;
	private ADocumentApplication mApp;

	/**
	 * Constructor - creates an action for the supplied application that shows the
	 * question picker dialog
	 * @param app - document application
	 * @param name - name of this action
	 */
	public ShowQuestionPickerDialog (ADocumentApplication app, String name) {
		super(app, name);
		mApp = app;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// When the modal manager consumes the action, no dialog is created.
		if (NspireModalManager.consumeAction()) {
			return;
		}

		// A fresh dialog replaces any earlier one, so only the latest is referenced.
		mSmartViewDialog = new QuestionPickerDialog(mApp);
		mSmartViewDialog.showDialog();
	}
}
