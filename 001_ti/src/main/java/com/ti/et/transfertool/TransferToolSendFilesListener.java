package com.ti.et.transfertool;

import java.io.File;

import com.ti.eps.nav.host.session.ClassSession;
import com.ti.et.logManagement.SessionLogger;

/**
 * The navigator's listener to the transfer tool: each file the tool sends while a class runs is
 * written to the session activity log, which takes no such activity outside a class.
 */
public class TransferToolSendFilesListener {

	/**
	 * @param numStudents the number of students the file was sent to
	 * @param startTime when the sending began, in epoch milliseconds
	 */
	public void fileSent(File file, int numStudents, long startTime) {
		// Outside a class there is no current session, so the file goes unlogged; numStudents
		// receives the node count.
		if (ClassSession.getCurrent() != null) {
			((SessionLogger) SessionLogger.getInstance()).logActivity(SessionLogger.ACTIVITY_TYPE.SF, file.getName(), startTime, numStudents);
		}
	}
}
