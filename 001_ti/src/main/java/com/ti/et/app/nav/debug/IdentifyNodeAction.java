/*
 * Lets the user pick students from the current class period and asks each chosen student's node to
 * identify itself. actionPerformed needs a current class session. It shows a one-page wizard with
 * a participant picker, then reads the picker's selection against that session. For each person
 * with a user session, an IndentifyNodeThread sends the identify request to that session's node.
 */
package com.ti.et.app.nav.debug;

import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.Person;
import com.ti.eps.nav.host.model.roster.Student;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.host.session.UserSession;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.et.classws.gui.dialogs.ParticipantPickerPanel;
import com.ti.et.classws.gui.wizards.SimpleWizardDialog;
import com.ti.et.classws.gui.wizards.SimpleWizardPanel;
import com.ti.et.education.commproxy.INodeID;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

class IdentifyNodeAction extends AbstractAction
{
	/**
	 * Default serialVersion ID
	 */
	private static final long serialVersionUID = 1L;

	public IdentifyNodeAction()
	{
		super("Identify Students");
	}

	@Override
	public void actionPerformed(ActionEvent evt)
	{
		final JFrame parent = NavCompLocator.getInstance().getAppUtils().getAppFrame();
		ClassSession classSession = ClassSession.getCurrent();
		// Without a current class session a message is shown and the picker never opens.
		if (classSession == null)
		{
			// no current class session
			JOptionPane.showMessageDialog(
			    NavCompLocator.getInstance().getAppUtils().getAppFrame(),
			    MessageUtils.lookupMessage("action.networkReliabilityTest.noClassSession"));
			return;
		}
		ClassPeriod classPeriod = classSession.getPeriod();

		Student[] selectedStudents = NavCompLocator.getInstance().getAppSelectionManager().getSelectedStudents();

		ParticipantPickerPanel pickerPanel = new ParticipantPickerPanel(
		    classPeriod, selectedStudents, false, false);
		pickerPanel.setTitle(MessageUtils.lookupMessage("sendWizard.selectStudents.title"));
		SimpleWizardDialog.showWizard(
		    parent, new SimpleWizardPanel[] { pickerPanel }, false);

		// The recipients are read from the picker after showWizard returns, and are worked out
		// against the current session.
		Person[] recipients = pickerPanel.getBiasedPersonSelection(classSession);

		for (Person person : recipients)
		{
			// People are matched to sessions by user name. A person with no user session is
			// skipped and nothing is reported.
			UserSession userSession = classSession.findUserSessionByUserName(person.getUserInfo().getUserName());
			if (null != userSession)
			{
				INodeID nodeID = userSession.getNodeID();
				// The identify call runs on its own thread, so the event thread does not block
				// while a node answers.
				new IndentifyNodeThread(nodeID).start();
			}
		}
	}

	private class IndentifyNodeThread extends Thread
	{
		private final INodeID nodeID;

		public IndentifyNodeThread(INodeID nodeID)
		{
			this.nodeID = nodeID;
		}

		@Override
		public void run()
		{
			try
			{
				NavCompLocator.getInstance().getCommProxy().identifyNode(nodeID, true);
			}
			catch (Exception e)
			{
				// A failure is only printed to standard error and does not affect the other nodes'
				// threads.
				e.printStackTrace();
			}

		}
	}
}
