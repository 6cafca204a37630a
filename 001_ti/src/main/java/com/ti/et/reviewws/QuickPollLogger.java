package com.ti.et.reviewws;

import java.util.logging.Level;
import java.util.logging.Logger;

import com.ti.eps.nav.host.model.queue.ClassRecordEvent;
import com.ti.eps.nav.host.model.roster.Person;
import com.ti.et.assessment.AssessmentAnalysisModel;
import com.ti.et.assessment.AssessmentAnalysisTool;
import com.ti.et.assessment.AssessmentFileException;
import com.ti.et.logManagement.SessionLogger;

/**
 * Writes each quick poll sent to the class to the session activity log, under the type of the
 * poll's question read from the poll document (an open-response poll when it can't be read).
 */
public class QuickPollLogger implements ReviewWSAPI.QuickPollMonitoringListener {

	private static final Logger LOG = Logger.getLogger(QuickPollLogger.class.getSimpleName());

	/**
	 * Logged with the current time and the number of the poll's participants.
	 */
	public void quickPollSent(ClassRecordEvent quickPoll) {
		((SessionLogger) SessionLogger.getInstance()).logActivity(activityType(quickPoll),
				quickPoll.getPrimaryFileName(), System.currentTimeMillis(), quickPoll.getParticipants().size());
	}

	/** The log has a row per poll sent, none per answer. */
	public void quickPollAnswered(ClassRecordEvent quickPoll, Person student) {
	}

	/**
	 * The type comes from the poll's first item only.
	 */
	private static SessionLogger.ACTIVITY_TYPE activityType(ClassRecordEvent quickPoll) {
		try {
			AssessmentAnalysisModel aam = AssessmentAnalysisTool.loadAssessmentModel(quickPoll, false, false);
			if (aam != null && !aam.getItemModels().isEmpty()) {
				// Both multiple-choice kinds log as QP_MC, and both point-on-image kinds as QP_IP.
				switch (aam.getItemModels().iterator().next().getItemType()) {
				case MULTIPLE_CHOICE_SINGLE:
				case MULTIPLE_CHOICE_MULTI:
					return SessionLogger.ACTIVITY_TYPE.QP_MC;
				case EQUATION_RESPONSE:
					return SessionLogger.ACTIVITY_TYPE.QP_EQ;
				case EXPRESSION_RESPONSE:
					return SessionLogger.ACTIVITY_TYPE.QP_EX;
				case COORDINATE_RESPONSE:
					return SessionLogger.ACTIVITY_TYPE.QP_CP;
				case LIST_RESPONSE:
					return SessionLogger.ACTIVITY_TYPE.QP_LS;
				case CHEMISTRY_RESPONSE:
					return SessionLogger.ACTIVITY_TYPE.QP_CE;
				case LABEL_ON_IMAGE:
					return SessionLogger.ACTIVITY_TYPE.QP_IL;
				case POINT_ON_IMAGE_MCSR:
				case POINT_ON_IMAGE_MCMR:
					return SessionLogger.ACTIVITY_TYPE.QP_IP;
				// Any other item type falls through to QP_OR, as does a poll with no items or none
				// loaded.
				default:
				}
			}
		} catch (AssessmentFileException e) {
			// A read failure is logged at INFO only, and the poll is still logged, as open
			// response.
			LOG.log(Level.INFO, "The question of " + quickPoll.getPrimaryFileName() + " can't be read", e);
		}
		return SessionLogger.ACTIVITY_TYPE.QP_OR;
	}
}
