/*
 * Watches item selection events on a combo box placed inside a PhxPanel. When an item becomes
 * selected and callbacks are enabled, it checks that the parent dialog is showing and that the
 * panel is not in combo-box selecting mode, and then logs the item. Deselection is only logged,
 * and no panel callback is sent from here.
 */
package com.ti.et.phoenix.gui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.logging.Logger;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

class ComboBoxItemListener implements ItemListener
{
	private static final Logger LOG = Logger.getLogger("PhxPanel");

	/**
	 * Gates only SELECTED events; DESELECTED events are logged whatever its value.
	 */
	private boolean shouldSendCallBack = true;

	public ComboBoxItemListener()
	{
	}

	public void itemStateChanged(ItemEvent e)
	{
		JComboBox cbf = (JComboBox) e.getSource();
		Object item = e.getItem();		
		if (e.getStateChange() == ItemEvent.SELECTED && shouldSendCallBack)
		{
			// a new item was selected
			PhxUI pd = PhxPanel.getParentDialog(cbf);
			PhxPanel panel = (PhxPanel) SwingUtilities.getAncestorOfClass(PhxPanel.class, cbf);
			// only react while the dialog is visible
			boolean dialogVisible = (pd != null) ? pd.isVisible() : false;
			// isComboBoxSelecting is reached only when the dialog is visible, so the panel is not
			// consulted otherwise.
			if(dialogVisible && !panel.isComboBoxSelecting() )
				LOG.finer("ITEM selection changed:" + item);
		}
		else if (e.getStateChange() == ItemEvent.DESELECTED)
		{
			LOG.finer("ITEM deselected");
		}
	}

	public void setCallbackEnabled(boolean isEnabled)
	{
		shouldSendCallBack = isEnabled;
	}
}
