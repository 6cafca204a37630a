/*
 * Builds one flat list model in which each of four question groups puts its header string ahead of
 * its TemplateInfoProvider types. The renderer draws types with their name and icon, and draws
 * headers in bold and never highlighted. Selecting a type fires a QuestionSelectedEvent through
 * the shared iterator, which other views such as DescriptionPanel receive. Selecting a header
 * moves the selection one row down, which calls valueChanged again. A double click on a type
 * clicks the parent's Insert button.
 */
package com.ti.et.phoenix.questionPicker.view;

import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.questionPicker.controler.QuestionSelectedEvent;
import com.ti.et.phoenix.questionPicker.controler.QuestionSelectedIterator;
import com.ti.et.phoenix.questionPicker.controler.TemplateInfoProvider;
import com.ti.et.phoenix.questionPicker.questions.ChemistryQuestions;
import com.ti.et.phoenix.questionPicker.questions.CoordinatePointsAndListsQuestions;
import com.ti.et.phoenix.questionPicker.questions.EquationQuestions;
import com.ti.et.phoenix.questionPicker.questions.ExpressionQuestions;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The question types, under the header of their group. Selecting one tells the picker's
 * listeners; a header cannot be selected, and a double click inserts the type.
 */
public class QuestionListPanel extends JPanel implements ListSelectionListener {

	private static final long serialVersionUID = 1L;

	private final JList mList;
	/**
	 * The model mixes header Strings with TemplateInfoProvider rows. The renderer, valueChanged
	 * and the mouse listener all tell the two kinds apart with instanceof.
	 */
	private final DefaultListModel mModel = new DefaultListModel();
	private QuestionPickerPanel mParent;
	private QuestionSelectedIterator mIterator;

	public QuestionListPanel(ADocumentApplication app, QuestionPickerPanel parent, QuestionSelectedIterator iterator) {
		super(new BorderLayout());
		mParent = parent;
		mIterator = iterator;
		// The order of these calls is the display order. selectdDefaultQuestion relies on the
		// Equation header sitting at row 0.
		addGroup(EquationQuestions.getHeaderName(), EquationQuestions.Equation.values());
		addGroup(ExpressionQuestions.getHeaderName(), ExpressionQuestions.Expression.values());
		addGroup(CoordinatePointsAndListsQuestions.getHeaderName(), CoordinatePointsAndListsQuestions.PointsAndLists.values());
		addGroup(ChemistryQuestions.getHeaderName(), ChemistryQuestions.Chemistry.values());
		mList = new JList(mModel);
		mList.setName("questionList");
		// With single selection, getSelectedValue is the one row the user picked.
		mList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		mList.setCellRenderer(new DefaultListCellRenderer() {
			private static final long serialVersionUID = 1L;

			@Override
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
					boolean cellHasFocus) {
				// A type row is passed to the default renderer as its type name, so the label
				// shows that name rather than the object's toString.
				if (value instanceof TemplateInfoProvider) {
					TemplateInfoProvider t = (TemplateInfoProvider) value;
					super.getListCellRendererComponent(list, t.getTypeName(), index, isSelected, cellHasFocus);
					setIcon(t.getTypeIcon());
				} else {
					// Headers are rendered with isSelected and cellHasFocus forced to false. They
					// therefore never look highlighted, even while briefly selected.
					super.getListCellRendererComponent(list, value, index, false, false);
					setFont(getFont().deriveFont(Font.BOLD));
				}
				return this;
			}
		});
		mList.addListSelectionListener(this);
		mList.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// The selected value must be a type, so double-clicking a header inserts nothing.
				// doClick runs the Insert button's own action, so a double click does exactly what
				// pressing Insert does.
				if (e.getClickCount() == 2 && mList.getSelectedValue() instanceof TemplateInfoProvider) {
					mParent.getButtonsPanel().getInsertButton().doClick();
				}
			}
		});
		add(new JScrollPane(mList), BorderLayout.CENTER);
	}

	/**
	 * Appends the header and then each type in array order. An empty array leaves a header with
	 * nothing under it.
	 */
	private void addGroup(String header, TemplateInfoProvider[] types) {
		mModel.addElement(header);
		for (TemplateInfoProvider t : types) {
			mModel.addElement(t);
		}
	}

	public void valueChanged(ListSelectionEvent e) {
		Object selected = mList.getSelectedValue();
		if (selected instanceof TemplateInfoProvider) {
			// The event carries this panel as its source and the chosen template.
			mIterator.fireQuestionSelectedEvent(new QuestionSelectedEvent(this, 0, (TemplateInfoProvider) selected));
		} else if (selected != null) {
			// a header: move on to the first type under it
			mList.setSelectedIndex(mList.getSelectedIndex() + 1);
		}
	}

	/**
	 * Selects the first question type.
	 */
	public void selectdDefaultQuestion() {
		// Row 1 is the first type under the first header, because addGroup places each header
		// before its types.
		mList.setSelectedIndex(1);
	}

	public JList getList() {
		return mList;
	}

	/**
	 * Removes only the selection listener, so no further selections reach the iterator.
	 */
	public void shutDown() {
		mList.removeListSelectionListener(this);
	}
}
