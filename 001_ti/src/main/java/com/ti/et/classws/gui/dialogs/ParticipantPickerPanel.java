package com.ti.et.classws.gui.dialogs;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;

import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.host.actionSupport.NameFormatManager;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.Person;
import com.ti.eps.nav.host.model.roster.Student;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.et.classws.gui.wizards.SimpleWizardPanel;

/**
 * The wizard page on which the teacher picks the students of the class an action is for: the
 * students selected beforehand are picked to begin with (all of them when none is), "logged in
 * only" keeps the students not logged in out, and the send options give how many times to repeat.
 */
public class ParticipantPickerPanel extends SimpleWizardPanel {

	private static final long serialVersionUID = 1L;

	private final DefaultListModel students = new DefaultListModel();
	private final JList list = new JList(students);
	private final JCheckBox loggedInOnlyBox = new JCheckBox(MessageUtils.lookupMessage("participantPicker.loggedInOnly.text"));
	private final JCheckBox selectAllBox = new JCheckBox(MessageUtils.lookupMessage("participantPicker.selectAll.text"));
	/**
	 * A single space keeps the label's height when there is no text.
	 */
	private final JLabel forceLabel = new JLabel(" ");
	/**
	 * Repeat count runs from 1 to 99 in steps of 1, starting at 1.
	 */
	private final JSpinner repeatSpinner = new JSpinner(new SpinnerNumberModel(1, 1, 99, 1));
	private String forceText = "";

	public ParticipantPickerPanel(ClassPeriod period, Person[] biasedSelection, boolean loggedInOnly, boolean singleSelection) {
		this(period, biasedSelection, loggedInOnly, singleSelection, false, true);
	}

	/** Picks one student of the current class, as the live presenter does; logged in only when asked. */
	public ParticipantPickerPanel(boolean loggedInOnly) {
		// Needs a running class session, because its period supplies the students.
		this(ClassSession.getCurrent().getPeriod(), null, loggedInOnly, true);
	}

	/**
	 * @param showSendOptions shows the repeat count
	 * @param showSelectAllList shows the select-all choice
	 */
	public ParticipantPickerPanel(ClassPeriod period, Person[] biasedSelection, boolean loggedInOnly, boolean singleSelection,
			boolean showSendOptions, boolean showSelectAllList) {
		for (Student s : period.getStudents()) {
			students.addElement(s);
		}
		list.setSelectionMode(singleSelection ? ListSelectionModel.SINGLE_SELECTION : ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		list.setCellRenderer(new javax.swing.DefaultListCellRenderer() {
			private static final long serialVersionUID = 1L;

			public java.awt.Component getListCellRendererComponent(JList l, Object value, int index, boolean sel, boolean focus) {
				String name = ((Person) value).getFormattedIdentifier(NameFormatManager.getCurrenNameFormat().getFormatType());
				return super.getListCellRendererComponent(l, name, index, sel, focus);
			}
		});
		// A null selection is treated as empty, which picks every student.
		List<Person> biased = (biasedSelection == null) ? new ArrayList<Person>() : Arrays.asList(biasedSelection);
		for (int i = 0; i < students.size(); i++) {
			// Persons in the selection who are not in this class are ignored. Matching uses
			// equals.
			if (biased.isEmpty() || biased.contains(students.get(i))) {
				// In single-selection mode each add replaces the last, so with no bias the last
				// student ends up selected.
				list.addSelectionInterval(i, i);
			}
		}
		// This only affects getBiasedPersonSelection. The list still shows every student.
		loggedInOnlyBox.setSelected(loggedInOnly);
		selectAllBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Unchecking clears every pick, including ones made by hand. Checking also clears
				// when the class is empty.
				if (selectAllBox.isSelected() && students.size() > 0) {
					list.setSelectionInterval(0, students.size() - 1);
				} else {
					list.clearSelection();
				}
			}
		});

		JPanel options = new JPanel(new FlowLayout(FlowLayout.LEFT));
		// Select-all is offered only when more than one student can be picked.
		if (showSelectAllList && !singleSelection) {
			options.add(selectAllBox);
		}
		options.add(loggedInOnlyBox);
		if (showSendOptions) {
			options.add(new JLabel(MessageUtils.lookupMessage("participantPicker.repeatCount.text")));
			options.add(repeatSpinner);
		}
		add(forceLabel, BorderLayout.NORTH);
		add(new JScrollPane(list), BorderLayout.CENTER);
		add(options, BorderLayout.SOUTH);
	}

	/** The text that asks for a pick when none is made. */
	public void setForceText(String text) {
		forceText = text;
	}

	public boolean isLoggedInOnly() {
		return loggedInOnlyBox.isSelected();
	}

	public int getRepeatCount() {
		return ((Integer) repeatSpinner.getValue()).intValue();
	}

	/** @return the students picked */
	public Person[] getPersonSelection() {
		Object[] picked = list.getSelectedValues();
		return Arrays.copyOf(picked, picked.length, Person[].class);
	}

	/**
	 * @return the students picked, those logged in to the session first; with "logged in only",
	 *         only those
	 */
	public Person[] getBiasedPersonSelection(ClassSession session) {
		// Example: picks A (logged out), B and C (logged in) give B, C, A. With "logged in only"
		// they give B, C. Without a session no one counts as logged in, so "logged in only" gives
		// an empty array.
		List<Person> loggedIn = new ArrayList<Person>();
		List<Person> others = new ArrayList<Person>();
		for (Person p : getPersonSelection()) {
			if (session != null && session.findUserSessionByUserName(p.getUserInfo().getUserName()) != null) {
				loggedIn.add(p);
			} else if (!isLoggedInOnly()) {
				others.add(p);
			}
		}
		loggedIn.addAll(others);
		return loggedIn.toArray(new Person[loggedIn.size()]);
	}

	public boolean canContinue() {
		boolean picked = list.getSelectedIndices().length > 0;
		// A space when something is picked, so the prompt disappears without the label shrinking.
		forceLabel.setText(picked ? " " : forceText);
		return picked;
	}

	public Object getResult() {
		return getPersonSelection();
	}
}
