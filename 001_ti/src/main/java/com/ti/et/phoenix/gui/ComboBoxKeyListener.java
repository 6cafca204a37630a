/*
 * Turns key presses on a combo box, or on a direct child of it such as its editor, into Phoenix
 * callbacks. Enter schedules the dialog's default callback and Escape calls its escape callback,
 * both only while the popup is closed so an open list keeps those keys. Any other key with a
 * character triggers the panel's callback immediately, but only for an editable combo box.
 */
package com.ti.et.phoenix.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.logging.Logger;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

class ComboBoxKeyListener extends KeyAdapter
{
	private static final Logger LOG = Logger.getLogger("PhxPanel");

	public ComboBoxKeyListener()
	{
	}

	@Override
	public void keyPressed(KeyEvent e)
	{
		// Enter and Escape are matched by character: their key chars are 10 and 27, the same
		// values as VK_ENTER and VK_ESCAPE.
		char input = e.getKeyChar();
		JComboBox cbf = null;
		// If the source is neither the combo box nor its direct child, cbf stays null and every
		// branch below skips its callback.
		if (e.getSource() instanceof JComboBox)
			cbf = (JComboBox) e.getSource();
		else if (((JComponent) e.getSource()).getParent() instanceof JComboBox)
			cbf = (JComboBox) ((JComponent) e.getSource()).getParent();
		if (input == KeyEvent.VK_ENTER)
		{			
			LOG.finer("ENTER key pressed...calling back");
			// in case the callback brings up a modal dialog
			// execute it later on the event thread

			if (cbf != null && !cbf.isPopupVisible())
			{
				final PhxUI pd = PhxPanel.getParentDialog(cbf);
				// A final copy lets the anonymous Runnable capture the combo box. The dialog is
				// looked up now, when the key is pressed, not when the Runnable runs.
				final JComboBox cbf1 = cbf;
				SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						pd.doDefaultCallback(cbf1, 85008); 						
					}
				});
			}
		}
		else if (input == KeyEvent.VK_ESCAPE)
		{
			LOG.finer("ESCAPE key pressed...ignoring in comboBox");
			
			if (cbf != null && !cbf.isPopupVisible())
				PhxPanel.getParentDialog(cbf).doEscapeCallback(cbf, 85003);
		}
		else
		{
			// Keys without a character, such as arrows or Shift, report CHAR_UNDEFINED and are
			// ignored.
			if (input != KeyEvent.CHAR_UNDEFINED)
			{
				// only editable combo boxes send a callback for typed keys
				LOG.finer("Key pressed:" + input);
				if (cbf != null && cbf.isEditable())
				{
					LOG.finest("Key pressed...doing callback");
					((PhxPanel) SwingUtilities.getAncestorOfClass(PhxPanel.class, cbf)).doCallback(cbf, 85009);
				}
			}
		}
	}
}
