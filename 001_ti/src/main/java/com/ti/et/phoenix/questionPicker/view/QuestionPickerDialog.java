package com.ti.et.phoenix.questionPicker.view;

import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.app.IDocumentApplication;
import com.ti.et.phoenix.utils.EscapeDialog;
import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.Dimension;

/**
 * The modal Insert > Question dialog. It counts as canceled unless a question was inserted.
 */
public class QuestionPickerDialog extends EscapeDialog {

	private static final long serialVersionUID = 1L;

	/** Whether the dialog now showing picks the question of a quick poll. */
	private static boolean isAQuickPoll;

	private QuestionPickerPanel mPanel;

	public QuestionPickerDialog(IDocumentApplication app) {
		this(app, false);
	}

	public QuestionPickerDialog(IDocumentApplication app, boolean quickPoll) {
		super(app.getMainFrame(), true, true);
		// The field is static, so each new dialog overwrites it and it holds the value of the last
		// dialog built.
		isAQuickPoll = quickPoll;
		setTitle(MessageUtils.lookupMessage("questionPicker.title"));
		setName("questionPickerDialog");
		setPreferredSize(new Dimension(460, 480));
		mPanel = new QuestionPickerPanel((ADocumentApplication) app, this);
		getContentPane().add(mPanel);
		pack();
	}

	public static boolean isAQuickPoll() {
		return isAQuickPoll;
	}

	/**
	 * Shows the dialog and returns once it is closed.
	 */
	public void showDialog() {
		// The dialog starts as canceled, and only an insert clears it. setVisible blocks until the
		// modal dialog is hidden; the listeners are removed afterwards.
		setCancelAction(true);
		setVisible(true);
		mPanel.shutDown();
		dispose();
	}
}
