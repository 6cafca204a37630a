/*
 * Forwards every spinner value change to the spinner's parent as callback 85005; that parent must
 * be a PhxPanel, or the cast fails.
 */
package com.ti.et.phoenix.gui;

import java.util.logging.Logger;

import javax.swing.JSpinner;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class SpinnerListener implements ChangeListener
{

	private static final Logger LOG = Logger.getLogger("PhxPanel");

	public void stateChanged(final ChangeEvent ce)
	{
		LOG.finer("Spinner state changed...doing callback");
		final JSpinner spinner = (JSpinner) ce.getSource();
		((PhxPanel) spinner.getParent()).doCallback(spinner, 85005);
	}
}
