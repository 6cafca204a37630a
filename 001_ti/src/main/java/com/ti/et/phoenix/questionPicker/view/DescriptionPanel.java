/*
 * Shows the description text of the question type chosen in the picker's list. The panel registers
 * itself with the shared selection iterator when it is built, and every fired selection event
 * replaces the text. shutDown must be called to deregister it from that iterator.
 */
package com.ti.et.phoenix.questionPicker.view;

import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.questionPicker.controler.QuestionSelectedEvent;
import com.ti.et.phoenix.questionPicker.controler.QuestionSelectedIterator;
import com.ti.et.phoenix.questionPicker.controler.QuestionSelectedListener;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Shows the description of the question type selected in the picker.
 */
public class DescriptionPanel extends JPanel implements QuestionSelectedListener {

	private static final long serialVersionUID = 1L;

	/**
	 * Four rows by thirty columns sets the preferred size. The area is made read-only and
	 * word-wrapped below.
	 */
	private final JTextArea mText = new JTextArea(4, 30);
	private QuestionSelectedIterator mIterator;

	public DescriptionPanel(ADocumentApplication app, QuestionPickerPanel parent, QuestionSelectedIterator iterator) {
		super(new BorderLayout());
		mIterator = iterator;
		mText.setName("questionDescription");
		mText.setEditable(false);
		mText.setLineWrap(true);
		mText.setWrapStyleWord(true);
		add(new JScrollPane(mText), BorderLayout.CENTER);
		mIterator.addQuestionSelectionListener(this);
	}

	public void update(QuestionSelectedEvent e) {
		mText.setText(e.getSelectedTemplate().getTypeDescription());
		// Moving the caret to 0 makes the scroll pane show the start of a long description.
		mText.setCaretPosition(0);
	}

	public String getDescription() {
		return mText.getText();
	}

	/**
	 * This is the counterpart of the registration in the constructor. After it, selections no
	 * longer update this panel.
	 */
	public void shutDown() {
		mIterator.removeQuestionSelectionListener(this);
	}
}
