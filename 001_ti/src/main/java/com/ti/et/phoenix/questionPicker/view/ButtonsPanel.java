/*
 * The OK button runs an insert action. The constructor registers that action with the selection
 * iterator so it follows the selected question type. shutDown removes the same registration, so it
 * should be called once when the picker is discarded. Until then the iterator keeps a reference to
 * the action. Cancel marks the dialog as cancelled and then hides it.
 */
package com.ti.et.phoenix.questionPicker.view;

import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.questionPicker.controler.InsertQuestionAction;
import com.ti.et.phoenix.questionPicker.controler.QuestionSelectedIterator;
import com.ti.et.phoenix.utils.MessageUtils;
import com.ti.et.phoenix.utils.PlatformManagement;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * OK inserts the selected question type; Cancel closes the picker.
 */
public class ButtonsPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private final JButton mInsertButton;
	private final JButton mCancelButton;
	private final InsertQuestionAction mInsertAction;
	private QuestionSelectedIterator mIterator;

	public ButtonsPanel(ADocumentApplication app, final QuestionPickerPanel parent, QuestionSelectedIterator iterator) {
		mIterator = iterator;
		mInsertAction = new InsertQuestionAction(MessageUtils.lookupMessage("questionPicker.ok"), parent);
		// The action is told of each selection change, so OK acts on the current question type.
		mIterator.addQuestionSelectionListener(mInsertAction);
		mInsertButton = new JButton(mInsertAction);
		mInsertButton.setName("questionPickerOk");
		mCancelButton = new JButton(MessageUtils.lookupMessage("questionPicker.cancel"));
		mCancelButton.setName("questionPickerCancel");
		mCancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The flag is set before the dialog is hidden, so it is already in place once the
				// dialog is no longer shown.
				parent.getParentDialog().setCancelAction(true);
				parent.getParentDialog().setVisible(false);
			}
		});
		setOpaque(false);
		setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));
		// Glue on the left pushes both buttons to the right edge.
		add(Box.createHorizontalGlue());
		// On Mac, Cancel goes left of OK.
		add(PlatformManagement.isMac() ? mCancelButton : mInsertButton);
		// Keeps a fixed 10-pixel gap between the buttons, whichever order they take.
		add(Box.createHorizontalStrut(10));
		add(PlatformManagement.isMac() ? mInsertButton : mCancelButton);
	}

	public JButton getInsertButton() {
		return mInsertButton;
	}

	public JButton getCancelButton() {
		return mCancelButton;
	}

	public void shutDown() {
		// Undoes the registration made in the constructor.
		mIterator.removeQuestionSelectionListener(mInsertAction);
	}
}
