package com.ti.et.phoenix.gui;

import com.ti.et.nspirews.panels.ConfigPanel;
import com.ti.et.nspirews.view.NspireModalManager;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.ParseException;
import java.util.logging.Logger;

import javax.swing.JFormattedTextField;
import javax.swing.JSpinner;

/**
 * Key handling for spinner editors inside a PhxPanel. It assumes the source text field sits in a
 * JSpinner.NumberEditor inside a JSpinner, and throws a ClassCastException otherwise.
 */
class SpinnerKeyListener extends KeyAdapter
{

	private static final Logger LOG = Logger.getLogger("PhxPanel");

	public void keyTyped(final KeyEvent e)
	{
		if (e.getSource() instanceof JFormattedTextField)
		{
			final JFormattedTextField text = (JFormattedTextField) e.getSource();
			// The text's parent is the numberEditor, whose parent is the spinner.
			final JSpinner spinner = (JSpinner) ((JSpinner.NumberEditor) text.getParent()).getParent();
			// We're never dealing with the PhxPanel itself when using a spinner.
			if (PhxPanel.getParentDialog(spinner).getParentComponent() instanceof ConfigPanel)
			{
				// Inside a ConfigPanel, typed characters are swallowed while the modal manager
				// asks for actions to be consumed.
				if (NspireModalManager.consumeAction())
				{
					e.consume();
					return;
				}
			}
		}

	}

	public void keyPressed(final KeyEvent e)
	{
		final char key = e.getKeyChar();
		JSpinner spinner = null;
		if (e.getSource() instanceof JFormattedTextField)
		{
			final JFormattedTextField text = (JFormattedTextField) e.getSource();
			// The text's parent is the numberEditor, whose parent is the spinner.
			spinner = (JSpinner) ((JSpinner.NumberEditor) text.getParent()).getParent();
			// We're never dealing with the PhxPanel itself when using a spinner.
		}
		// Necessary to dispatch ENTER and ESCAPE since we're not the root PhxPanel.
		if (key == KeyEvent.VK_ENTER)
		{
			LOG.finer("ENTER key pressed in spinner");
			if (spinner != null)
			{
				try
				{
					// If this is called while the user is typing a new value, it commits
					// the new value and tries to send a change event.
					spinner.commitEdit();
				}
				catch (final ParseException p)
				{
					LOG.finer("ParseException");
				}
				PhxPanel.getParentDialog(spinner).doDefaultCallback(spinner,
						85003);
			}
			return;
		}
		if (key == KeyEvent.VK_ESCAPE)
		{
			LOG.finer("ESCAPE key pressed in spinner");
			if (spinner != null)
			{
				PhxPanel.getParentDialog(spinner).doEscapeCallback(spinner,
						85003);
			}
			return;
		}

		// Keys with no character, such as arrows, get no callback.
		if (key == KeyEvent.CHAR_UNDEFINED)
		{
			return;
		}
		else
		{
			LOG.finer("Key pressed:" + key);
		}
		if (spinner != null)
		{
			LOG.finer("Key pressed...doing callback");
			// no need to fire since key pressed should always change;
			((PhxPanel) spinner.getParent()).doCallback(spinner, 85005);
		}

	}
}
