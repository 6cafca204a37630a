/*
 * Checks that SessionLogger records a class session, its attendance and its activities as CSV
 * files in a SessionLogs folder under the given root. A second session appends to the same files.
 * start refuses to begin when that folder is missing.
 */
package com.ti.et.logManagement;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SessionLoggerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private List<String> lines(String name) throws Exception {
        return Files.readAllLines(new File(folder.getRoot(), "SessionLogs/" + name).toPath());
    }

    @Test
    public void classSessionIsLoggedAsCsv() throws Exception {
        // The SessionLogs folder must exist before start; the second test shows start returns
        // false without it.
        folder.newFolder("SessionLogs");
        SessionLogger log = (SessionLogger) SessionLogger.getInstance();
        assertTrue(log.start(folder.getRoot()));
        log.logBeginClass("Algebra 1");
        log.logAttendance("Doe", "Jane", "7");
        // The activity name holds a comma and quotes, so the expected cell is quoted with its
        // inner quotes doubled.
        log.logActivity(SessionLogger.ACTIVITY_TYPE.QP_MC, "Poll 1, part \"a\"", 0L, 3);
        log.logEndClass(1);
        // Once logEndClass has run, further attendance must throw IllegalStateException.
        try {
            log.logAttendance("Roe", "Rick", "8");
            fail("attendance logged after the class ended");
        } catch (IllegalStateException expected) {
        }
        log.stop();

        List<String> session = lines("ClassSession.csv");
        assertEquals("ClassSessionID,ClassName,Start,End,NumStudent", session.get(0));
        // A plain split is enough here because this row's cells hold no commas; cell 0 is the
        // session ID that rows in the other files begin with.
        String[] cells = session.get(1).split(",");
        assertEquals(5, cells.length);
        assertEquals("Algebra 1", cells[1]);
        assertEquals("1", cells[4]);
        assertTrue(lines("Attendance.csv").get(1).startsWith(cells[0] + ",Algebra 1,Doe,Jane,"));
        String activity = lines("Activities.csv").get(1);
        assertTrue(activity, activity.startsWith(cells[0] + ",Algebra 1,QP-MC,\"Poll 1, part \"\"a\"\"\","));
        assertTrue(activity.endsWith(",3"));
        // ActivityTypes.csv maps the code QP-MC to its readable description.
        assertTrue(lines("ActivityTypes.csv").contains("QP-MC,Quick Poll - Multiple Choice"));

        // a second session appends to the same files, without a second header
        assertTrue(log.start(folder.getRoot()));
        log.logBeginClass("Algebra 2");
        log.logEndClass(0);
        log.stop();
        // One header plus one row per session gives 3 lines.
        assertEquals(3, lines("ClassSession.csv").size());
    }

    @Test
    public void noLoggingWithoutTheSessionLogsFolder() throws Exception {
        assertFalse(new SessionLogger().start(folder.getRoot()));
    }
}
