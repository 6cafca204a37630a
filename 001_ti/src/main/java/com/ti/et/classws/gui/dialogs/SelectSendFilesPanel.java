/*
 * Lists the files to send, which the teacher adds with a file chooser or removes, beside the
 * shared handheld folder box. The wizard may continue only while a file is listed. The result
 * turns the listed files into a send list for the current session's period; the chosen folder is
 * not part of it.
 */
package com.ti.et.classws.gui.dialogs;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.host.actionSupport.SendableToClass;
import com.ti.eps.nav.host.actionSupport.SendableToClassList;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.et.classws.gui.wizards.HandheldFolderComboBox;
import com.ti.et.classws.gui.wizards.SimpleWizardPanel;

/**
 * The send wizard's page of the files to send (added and removed by the teacher) and of the
 * folder on the handhelds they go to. Its result is the files as a SendableToClassList.
 */
public class SelectSendFilesPanel extends SimpleWizardPanel {

	private static final long serialVersionUID = 1L;

	private final DefaultListModel files = new DefaultListModel();
	private final JList list = new JList(files);

	public SelectSendFilesPanel(String title, SendableToClassList sendables) {
		setTitle(title);
		// A null list starts the page empty, so the teacher must add a file before the wizard can
		// go on.
		if (sendables != null) {
			for (SendableToClass s : sendables) {
				files.addElement(s.getFile());
			}
		}
		JButton addButton = new JButton(MessageUtils.lookupMessage("sendWizard.selectFiles.add.text"));
		addButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JFileChooser chooser = new JFileChooser();
				chooser.setMultiSelectionEnabled(true);
				if (chooser.showOpenDialog(SelectSendFilesPanel.this) == JFileChooser.APPROVE_OPTION) {
					for (File f : chooser.getSelectedFiles()) {
						// File equality compares paths, so picking a file that is already listed
						// keeps a single entry.
						if (!files.contains(f)) {
							files.addElement(f);
						}
					}
				}
			}
		});
		JButton removeButton = new JButton(MessageUtils.lookupMessage("sendWizard.selectFiles.remove.text"));
		removeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				for (Object f : list.getSelectedValues()) {
					files.removeElement(f);
				}
			}
		});
		// The combo box is one shared instance, and a Swing component has one parent, so adding it
		// here takes it from any earlier page. The refresh reloads the recent folders and selects
		// the top folder, dropping any text typed before.
		HandheldFolderComboBox folderCombo = HandheldFolderComboBox.getInstance();
		folderCombo.refreshList();
		JLabel folderLabel = new JLabel(MessageUtils.lookupMessage("sendWizard.handheldFolder.text"));
		folderLabel.setLabelFor(folderCombo);

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
		buttons.add(addButton);
		buttons.add(removeButton);
		buttons.add(folderLabel);
		buttons.add(folderCombo);
		add(new JScrollPane(list), BorderLayout.CENTER);
		add(buttons, BorderLayout.SOUTH);
	}

	public boolean canContinue() {
		return !files.isEmpty();
	}

	public Object getResult() {
		List<File> picked = new ArrayList<File>();
		// Copies the files in their listed order, which is the order they are sent in the result.
		for (int i = 0; i < files.size(); i++) {
			picked.add((File) files.get(i));
		}
		// The current session is read only when the result is asked for, so a session must be
		// current when the wizard finishes.
		return new SendableToClassList(picked, ClassSession.getCurrent().getPeriod());
	}
}
