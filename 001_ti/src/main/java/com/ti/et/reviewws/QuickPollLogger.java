package com.ti.et.reviewws;

import com.ti.eps.nav.host.model.queue.ClassRecordEvent;
import com.ti.et.logManagement.SessionLogger;

/**
 * Writes each quick poll sent to the class to the session activity log. The poll's class record
 * event does not carry its question type, so a poll is logged as an open-response poll.
 */
public class QuickPollLogger implements ReviewWSAPI.QuickPollMonitoringListener {

	public void quickPollSent(ClassRecordEvent quickPoll) {
		((SessionLogger) SessionLogger.getInstance()).logActivity(SessionLogger.ACTIVITY_TYPE.QP_OR,
				quickPoll.getPrimaryFileName(), System.currentTimeMillis(), quickPoll.getParticipants().size());
	}
}
