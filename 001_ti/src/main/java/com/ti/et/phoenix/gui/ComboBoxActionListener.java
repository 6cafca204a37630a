package com.ti.et.phoenix.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Objects;
import java.util.logging.Logger;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

class ComboBoxActionListener implements ActionListener {
	private static final Logger LOG =Logger.getLogger("PhxPanel");
	
	private boolean shouldSendCallback = true;
	Object oldItem;

	public ComboBoxActionListener() {
	}

	public void actionPerformed(ActionEvent e) {
		// The previous selection is tracked here because Swing fires comboBoxChanged even when the
		// same item is chosen again.
		JComboBox cbf = (JComboBox)e.getSource();
		Object newItem = cbf.getSelectedItem();
		boolean isSame = Objects.equals(newItem, oldItem); 
		// oldItem is updated before the command checks, so an edit event also moves the baseline
		// for the next comparison.
		if (!isSame)
			oldItem = newItem;
		if ("comboBoxEdited".equals(e.getActionCommand())) {
			LOG.finer("ComboBoxEdited ...doing callback?");
			// this seems to occur when user directly edits a combo box
			// do nothing
		} else if ("comboBoxChanged".equals(e.getActionCommand())) {
			if (!isSame) {
				// a new item was selected
				// notify the Phoenix panel
				PhxPanel panel = (PhxPanel)SwingUtilities.getAncestorOfClass(PhxPanel.class, cbf);
				PhxUI pd = PhxPanel.getParentDialog(cbf);
				// callbacks are only sent while the dialog is visible
				boolean dialogVisible = (pd != null ? pd.isVisible() : false); 
				// only send a selection change callback if the selected item
				// is a member of the combo box list
				int index = -1;
				// A null selection, or an edited value not found in the model, leaves index at -1
				// and sends no callback.
				if(newItem != null) {
					ComboBoxModel model = cbf.getModel();
					for (int i = 0; i <model.getSize(); i++) {
						if (newItem.equals(model.getElementAt(i))) {
							index = i;
							break;
						}
					}
				}
				if (dialogVisible && index != -1 && shouldSendCallback) {
					LOG.finer("ComboBox value changed...doing callback");
					panel.doCallback(cbf, 85009);
				}
			}
		}
	}
	
	public void setCallbackEnabled(boolean isEnabled) {
		shouldSendCallback = isEnabled;
	}
}
