package com.ti.et.app.nav.debug;

import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.host.model.roster.Teacher;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.integration.NavCompLocator;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JDialog;

/**
 * An action that opens the teacher screen dialog.
 */
public class TeacherScreenCaptureAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	public TeacherScreenCaptureAction() {
		super("Teacher Screen Capture");
	}

	public void actionPerformed(ActionEvent e) {
		ClassSession classSession = ClassSession.getCurrent();
		if (classSession == null) {
			// With no error handling available, the number of beeps tells the failures apart: one
			// for no class session, two for no teacher, three for no teacher session.
			beep(); // the default choice if something isn't located and we have no error handling is to beep and return
			return;
		}

		// The dialog is created before the checks, so on failure it is left unshown. As built, it
		// has no content.
		JDialog dlg = new JDialog(NavCompLocator.getInstance().getAppUtils().getAppFrame()
				, MessageUtils.lookupMessage("teacherScreen.Title"));
		dlg.setResizable(false);
		dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		dlg.getContentPane().setLayout(new BorderLayout());

		// locate the teacher so he can be found in the classSession
		Teacher teacher = NavCompLocator.getInstance().getHostModelManager().getRoster().getTeacher();
		if (teacher == null) {
			beep(); // couldn't find teacher in the roster?
			beep();
			return;
		}

		// check that the teacher has a session in the class
		if (classSession.findUserSession(teacher.getUserInfo()) == null) {
			beep(); // there's no teacher from the user's perspective?
			beep();
			beep();
			return;
		}

		// pack and show the dialog
		dlg.pack();
		dlg.setLocationRelativeTo(dlg.getParent());
		dlg.setVisible(true);
	}

	/**
	 * Beep and sleep
	 */
	private static void beep() {
		Toolkit.getDefaultToolkit().beep();
		try {
			// The pause keeps consecutive beeps audible as separate sounds. The interruption is
			// swallowed.
			Thread.sleep(200); // make sure we beep
		}
		catch (Exception e) {
			// swallow
		}
	}
}
