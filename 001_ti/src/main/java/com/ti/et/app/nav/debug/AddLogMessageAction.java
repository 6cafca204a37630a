/*
 * A Swing action that asks the user for a line of text and writes it to the "DebugToolkit" logger.
 * This lets a marker be placed in the log from the UI.
 */
package com.ti.et.app.nav.debug;

import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.integration.NavCompLocator;

import java.awt.event.ActionEvent;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

public class AddLogMessageAction extends AbstractAction
{
	private static final long serialVersionUID = 1L;
	private static final Logger LOGGER = Logger.getLogger("DebugToolkit");

	public AddLogMessageAction()
	{
		super(MessageUtils.lookupMessage("action.addLogMessage"));
	}

	@Override
	public void actionPerformed(final ActionEvent ae)
	{
		final String logMessage = JOptionPane.showInputDialog(NavCompLocator.getInstance().getAppUtils().getAppFrame(), MessageUtils.lookupMessage("action.addLogMessage.messagePrompt"));
		// The dialog returns null on cancel, and empty input is ignored as well, so only real text
		// is logged.
		if (logMessage != null && !"".equals(logMessage))
		{
			// The text is logged at SEVERE inside a starred banner, so it passes most level
			// filters and is easy to spot.
			LOGGER.severe("\n\n****************************************\n" + logMessage + "\n****************************************\n\n");
		}
	}
}
