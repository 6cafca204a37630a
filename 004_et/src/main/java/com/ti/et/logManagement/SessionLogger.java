/*
 * Appends class-session, attendance and activity records as CSV rows to files in a SessionLogs
 * subfolder of a caller-given log folder. All state is static and shared by every instance.
 * start(File) sets the directory, and sstart opens three append-mode writers and rebuilds the
 * activity-type table. The log methods expect this order: logBeginClass sets a session id and
 * opens a ClassSession row. logActivity and logAttendance then write rows tagged with that id.
 * logEndClass completes the row and clears the id, and stop closes the writers.
 */
package com.ti.et.logManagement;

import com.ti.et.io.CsvPrintWriter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.rmi.dgc.VMID;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SessionLogger implements ILogger {

	/**
	 * hh is a 12-hour clock, so the trailing "a" marker is needed to tell morning from afternoon.
	 */
	protected final static SimpleDateFormat dateFmt = new SimpleDateFormat(
			"yyyy-MM-dd hh:mm:ss a");

	private final static Logger LOGGER = Logger.getLogger("SessionLogger");

	public final static String SESSION_LOGS = "SessionLogs";
	private static final String CLASS_SESSION_FILE = "ClassSession.csv";
	private static final String ATTENDANCE_FILE = "Attendance.csv";
	private static final String ACTIVITY_TYPES_FILE = "ActivityTypes.csv";
	private static final String ACTIVITIES_FILE = "Activities.csv";
	/**
	 * Each constant pairs a short ID with a description. toString swaps underscores for hyphens,
	 * so QP_MC renders as "QP-MC" while getName gives "Quick Poll - Multiple Choice".
	 */
	public static enum ACTIVITY_TYPE {
		SC("Screen Capture"),
		CF("Collect File"),
		DF("Delete File"),
		SF("Send File"),
		RD("Redistribute"),
		SP("Save to Portfolio"),
		CM("Collect Missing"),
		SM("Send Missing"),
        US("Unprompted Send"),
        LP("Live Presenter"),
        QP_MC("Quick Poll - Multiple Choice"),
        QP_OR("Quick Poll - Open Response"),
        QP_EQ("Quick Poll - Equations"),
        QP_CP("Quick Poll - Coordinate Points"),
        QP_LS("Quick Poll - Lists"),
        QP_CE("Quick Poll - Chemical Expression"),
        QP_EX("Quick Poll - Expressions"),
        QP_IL("Quick Poll - Image with labels"),
        QP_IP("Quick Poll - Image with point(s)");
		
		private String name;
		ACTIVITY_TYPE(String name) {
			this.name = name;
		}
		public String getName() {
			return name;
		}
		public String toString() {
			return super.toString().replace('_', '-');
		}
	}

	/**
	 * Null means no class session is active. logBeginClass sets it and logEndClass clears it.
	 */
	private static String classSessionId;
	private static String className;
	private static CsvPrintWriter classSessionOut;
	private static CsvPrintWriter attendanceOut;
	private static CsvPrintWriter activitiesOut;
	private static File sessionLogsDir;

	private static ILogger instance;

	/**
	 * Lazily creates one instance. Because every field is static, any instance writes to the same
	 * files.
	 */
	public static ILogger getInstance() {
		if (null == instance) {
			instance = new SessionLogger();
		}
		return instance;
	}

	/**
	 * Relies on sessionLogsDir having been set by an earlier start(File).
	 */
	public boolean start() {
		return sstart();
	}

	/**
	 * This static start() method will initialize this class - open the log
	 * files and then write records to them.
	 */
	public final static boolean sstart() {
		boolean returnStatus = true;
		try {
			// The SessionLogs folder is never created here, so a missing folder disables logging.
			// This is the only path that returns false.
			if (!sessionLogsDir.exists()) {
				LOGGER.warning(sessionLogsDir
						+ " does not exist. Session logging will be disabled.");
				return false;
			}

			// openCsvFile writes the header only for a new file, so rows accumulate across runs. A
			// failed open yields null, which turns the matching log method into a no-op.
			classSessionOut = openCsvFile(new File(sessionLogsDir,
					CLASS_SESSION_FILE), new String[] { "ClassSessionID",
					"ClassName", "Start", "End", "NumStudent" });

			attendanceOut = openCsvFile(new File(sessionLogsDir,
					ATTENDANCE_FILE), new String[] { "Class ID", "Class Name",
					"Last Name", "First Name", "Date and Time" });

			activitiesOut = openCsvFile(new File(sessionLogsDir,
					ACTIVITIES_FILE), new String[] { "ClassSessionID",
					"ClassName", "ActivityTypeID", "ActivityDetail",
					"Activity Start", "Activity End", "NumStudent" });

			File activityTypesFile = new File(sessionLogsDir,
					ACTIVITY_TYPES_FILE);
			// Rebuilt on every start so that the table always matches the current enum constants.
			if (activityTypesFile.exists()) {
				// delete old file; it is regenerated from the ACTIVITY_TYPE enum
				activityTypesFile.delete();
			}
			CsvPrintWriter activityTypesOut = null;

			try {
				activityTypesOut = new CsvPrintWriter(new FileOutputStream(
						activityTypesFile));
				activityTypesOut.printRow(new String[] { "Activity ID",
						"Description" });
				for (ACTIVITY_TYPE type : ACTIVITY_TYPE.values()) {
					activityTypesOut.printCell(type);
					activityTypesOut.printCell(type.getName());
					activityTypesOut.printRow();
				}
				activityTypesOut.close();
			} catch (FileNotFoundException e) {
				LOGGER.log(Level.WARNING,
						"Error while generating ActivityTypes.csv", e);
			}

		} catch (Throwable ex) {
			LOGGER.log(Level.SEVERE, "Error during init", ex);
		}
		return returnStatus;
	}

	public boolean start(File logFolder) {
		boolean returnStatus = true;
		// Each call replaces the directory used by later sstart calls.
		sessionLogsDir = new File(logFolder, SESSION_LOGS);
		returnStatus = sstart();
		return returnStatus;
		
	}

	/**
	 * Closes whichever of the three files start opened.
	 */
	public final void stop() {
		// Null checks skip writers whose open failed or that were never opened.
		if (null != classSessionOut) {
			classSessionOut.close();
		}
		if (null != attendanceOut) {
			attendanceOut.close();
		}
		if (null != activitiesOut) {
			activitiesOut.close();
		}
	}

	/**
	 * New file: create it, write the header row and flush so the header lands even if no records
	 * follow. Existing file: open in append mode without a header. Any exception is logged and
	 * null is returned.
	 */
	private final static CsvPrintWriter openCsvFile(File f, String[] headers) {
		CsvPrintWriter out = null;
		try {
			if (!f.exists()) {
				out = new CsvPrintWriter(new FileOutputStream(f));
				out.printRow(headers);
				out.flush();
			} else {
				out = new CsvPrintWriter(new FileOutputStream(f, true));
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error while opening " + f, e);
		}
		return out;
	}

	/**
	 * A new VMID string is used as the class-session id, giving a distinct value on each call.
	 */
	protected final static String createGUID() {
		VMID vmid = new VMID();
		return vmid.toString();
	}

	/**
	 * Writes only the first three ClassSession cells and leaves the row open; logEndClass later
	 * adds End and NumStudent. The parameter shadows the static field, hence the qualified
	 * assignment.
	 */
	public final void logBeginClass(String className) {
		if (null != classSessionOut) {
			classSessionId = createGUID();
			SessionLogger.className = className;

			classSessionOut.printCell(classSessionId);
			classSessionOut.printCell(SessionLogger.className);
			classSessionOut.printCell(dateFmt.format(new Date()));
			classSessionOut.flush();
		}
	}

	/**
	 * Finishes the row opened by logBeginClass. Clearing the id makes later activity and
	 * attendance calls throw until the next logBeginClass; className is kept.
	 */
	public final void logEndClass(int numStudent) {
		if (null != classSessionOut) {
			classSessionOut.printCell(dateFmt.format(new Date()));
			classSessionOut.printCell(numStudent);
			classSessionOut.printRow();
			classSessionOut.flush();

			// reset
			classSessionId = null;
		}
	}

	public final void logActivity(ACTIVITY_TYPE activityType,
			String activityDetails, long activityStartTime, int numStudent) {
		if (null != activitiesOut) {
			// Save to Portfolio (SP) may be logged outside a session. Its row then carries a null
			// session id and whatever className was last set.
			if ((classSessionId == null) && (activityType != ACTIVITY_TYPE.SP)) {
				String msg = "Attempted to log activity with no active class session";
				LOGGER.severe(msg);
				throw new IllegalStateException(msg);
			}
			activitiesOut.printCell(classSessionId);
			activitiesOut.printCell(className);
			activitiesOut.printCell(activityType);
			activitiesOut.printCell(activityDetails);
			// Start comes from the caller's epoch milliseconds, while End is the time of this
			// call.
			activitiesOut.printCell(dateFmt.format(new Date(activityStartTime)));
			activitiesOut.printCell(dateFmt.format(new Date()));
			// A negative value indicates that the student count is unknown;
			// in this case no value will be rendered.
			if (numStudent >= 0) {
				activitiesOut.printCell(numStudent);
			} else {
				activitiesOut.printCell("");
			}
			activitiesOut.printRow();

			activitiesOut.flush();

		}
	}

	/**
	 * Writes an attendance row for the active class session. The id argument
	 * is not written.
	 */
	public final void logAttendance(String lastName, String firstName, String id) {

		if (null != attendanceOut) {
			// Unlike logActivity there is no exempt type, so attendance always requires an active
			// session.
			if (classSessionId == null) {
				String msg = "Attempted to log attendance with no active class session";
				LOGGER.severe(msg);
				throw new IllegalStateException(msg);
			}

			attendanceOut.printCell(classSessionId);
			attendanceOut.printCell(className);
			attendanceOut.printCell(lastName);
			attendanceOut.printCell(firstName);
			attendanceOut.printCell(dateFmt.format(new Date()));
			attendanceOut.printRow();

			// Flushing after each row puts it in the file immediately rather than waiting for
			// stop.
			attendanceOut.flush();
		}
	}
}
