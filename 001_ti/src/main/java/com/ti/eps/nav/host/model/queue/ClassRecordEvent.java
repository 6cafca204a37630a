/*
 * Wraps one CLASS_EVENT row, picked by its ID. Only the type and state are held in fields; every
 * other getter reads the database again, and every setter writes to it at once. The static store
 * inserts the row, copies the primary file and adds the participant rows, and its returned ID is
 * what instances are built with. Kept files live under classRecords/<id>, with participants' files
 * in a subfolder named by their user ID. Listeners hear of each participant file added.
 */
package com.ti.eps.nav.host.model.queue;

import com.ti.eps.nav.host.FileUtils;
import com.ti.eps.nav.host.model.database.NavNSpireDatabase;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.Person;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The record of something done with a class (a file sent, collected or deleted, a poll): its
 * participants, the files it keeps (its primary file, an analysis file, each participant's
 * file) and the points given. Records are stored in the classroom database; their files are kept
 * in the data folder under classRecords/&lt;event id&gt;.
 */
public class ClassRecordEvent {

    protected final NavNSpireDatabase db;
    private final int classEventID;
    private final ClassRecordEventType type;
    protected ClassRecordEventState state;
    /**
     * A copy-on-write list lets listeners be added or removed while addParticipantFile is looping
     * over them.
     */
    private final List<ClassRecordEventListener> listeners = new CopyOnWriteArrayList<ClassRecordEventListener>();

    ClassRecordEvent(NavNSpireDatabase db, int classEventID, ClassRecordEventType type, ClassRecordEventState state) {
        this.db = db;
        this.classEventID = classEventID;
        this.type = type;
        this.state = state;
    }

    /** Stores a new event of the class, with its primary file (or none) and participants. */
    static int store(NavNSpireDatabase db, ClassPeriod period, ClassRecordEventType type, File primaryFile,
            String portfolioName, List<? extends Person> participants) throws IOException {
        // The value update returns is used as the new event's ID and folder name. NAME is null
        // when there is no primary file, and every event starts QUEUED.
        int id = db.update("INSERT INTO CLASS_EVENT (CLASS_ID, EVENT_TYPE, STATE, NAME, PORTFOLIO_NAME, CREATED) VALUES (?, ?, ?, ?, ?, ?)",
                period.getID(), type.name(), ClassRecordEventState.QUEUED.name(),
                (primaryFile == null) ? null : primaryFile.getName(), portfolioName, new java.sql.Timestamp(System.currentTimeMillis()));
        // A missing file, or a folder, leaves PRIMARY_FILE null, so doesPrimaryFileExist is false
        // even though NAME is set.
        if (primaryFile != null && primaryFile.isFile()) {
            // For example, event 42 with report.tns is kept as <data
            // dir>/classRecords/42/report.tns.
            File kept = new File(folder(db, id), primaryFile.getName());
            FileUtils.copyFiles(primaryFile, kept);
            db.update("UPDATE CLASS_EVENT SET PRIMARY_FILE = ? WHERE ID = ?", kept.getName(), id);
        }
        // One EVENT_PARTICIPANT row is added per person in the list, in list order.
        for (Person p : participants) {
            db.update("INSERT INTO EVENT_PARTICIPANT (EVENT_ID, PERSON_ID) VALUES (?, ?)", id, p.getUserID());
        }
        return id;
    }

    private static File folder(NavNSpireDatabase db, int id) {
        return new File(new File(db.getDatastoreDataDirectory(), "classRecords"), String.valueOf(id));
    }

    private File folder() {
        return folder(db, classEventID);
    }

    /**
     * Callers pass only fixed column names. If the row is missing, get(0) throws
     * IndexOutOfBoundsException.
     */
    private Object column(String column) {
        return db.query("SELECT " + column + " FROM CLASS_EVENT WHERE ID = ?", classEventID).get(0)[0];
    }

    private Object participantColumn(String column, Person p) {
        List<Object[]> rows = db.query("SELECT " + column + " FROM EVENT_PARTICIPANT WHERE EVENT_ID = ? AND PERSON_ID = ?",
                classEventID, p.getUserID());
        // Null both for a person who is not a participant and for a column that is null.
        return rows.isEmpty() ? null : rows.get(0)[0];
    }

    private static void copy(File from, String to) throws IOException {
        FileUtils.copyFiles(from, new File(to));
    }

    public int getClassEventID() {
        return classEventID;
    }

    public ClassRecordEventType getClassRecordEventType() {
        return type;
    }

    public void setState(ClassRecordEventState state) {
        // The field is changed before the write, so it stays changed even if the update throws.
        this.state = state;
        db.update("UPDATE CLASS_EVENT SET STATE = ? WHERE ID = ?", state.name(), classEventID);
    }

    /** The name of the file the event was made with (sent, collected or polled). */
    public String getPrimaryFileName() {
        return (String) column("NAME");
    }

    public boolean doesPrimaryFileExist() {
        Object kept = column("PRIMARY_FILE");
        return kept != null && new File(folder(), (String) kept).isFile();
    }

    public void retrievePrimaryFile(String path) throws IOException {
        // With no PRIMARY_FILE the child name is null and new File throws NullPointerException, so
        // check doesPrimaryFileExist first.
        copy(new File(folder(), (String) column("PRIMARY_FILE")), path);
    }

    /** Keeps a copy of the given analysis file with the event. */
    public void setAnalysisFile(String path) throws IOException {
        // The name is "analysis" plus the source's extension: results.csv becomes analysis.csv. A
        // later file with another extension leaves the old copy, but the column names only the new
        // one.
        File kept = new File(folder(), "analysis" + FileUtils.getExtension(new File(path).getName()));
        copy(new File(path), kept.getPath());
        db.update("UPDATE CLASS_EVENT SET ANALYSIS_FILE = ? WHERE ID = ?", kept.getName(), classEventID);
    }

    public boolean doesAnalysisFileExist() {
        Object kept = column("ANALYSIS_FILE");
        return kept != null && new File(folder(), (String) kept).isFile();
    }

    public void retrieveAnalysisFile(OutputStream out) throws IOException {
        try {
            Files.copy(new File(folder(), (String) column("ANALYSIS_FILE")).toPath(), out);
        } finally {
            // The stream is closed even when the copy fails, so the caller must not write to it
            // again.
            out.close();
        }
    }

    /** The portfolio the event is saved to; null for an event not saved to a portfolio. */
    public String getPortfolioName() {
        return (String) column("PORTFOLIO_NAME");
    }

    public void setAvailablePoints(Double points) {
        db.update("UPDATE CLASS_EVENT SET AVAILABLE_POINTS = ? WHERE ID = ?", points, classEventID);
    }

    public void setParticipantPoints(Person p, Double points) {
        db.update("UPDATE EVENT_PARTICIPANT SET POINTS = ? WHERE EVENT_ID = ? AND PERSON_ID = ?", points, classEventID, p.getUserID());
    }

    public Double getParticipantPoints(Person p) {
        return (Double) participantColumn("POINTS", p);
    }

    public List<Person> getParticipants() {
        List<Person> people = new ArrayList<Person>();
        for (Object[] row : db.query("SELECT P.USER_NAME FROM PERSON P JOIN EVENT_PARTICIPANT E ON E.PERSON_ID = P.ID"
                + " WHERE E.EVENT_ID = ? ORDER BY P.LAST_NAME, P.FIRST_NAME", classEventID)) {
            // Each user name is resolved through the roster, in last-name then first-name order.
            people.add(com.ti.eps.nav.host.model.roster.Roster.getInstance().getPersonByUserName((String) row[0]));
        }
        return people;
    }

    /** The name of the file kept for the participant, or null. */
    public String getParticipantFileName(Person p) {
        return (String) participantColumn("FILE_NAME", p);
    }

    public boolean doesParticipantFileExist(Person p) {
        String name = getParticipantFileName(p);
        return name != null && participantFile(p, name).isFile();
    }

    public void retrieveParticipantFile(Person p, String path) throws IOException {
        copy(participantFile(p, getParticipantFileName(p)), path);
    }

    private File participantFile(Person p, String name) {
        return new File(new File(folder(), String.valueOf(p.getUserID())), name);
    }

    /** Keeps the participant's file (replacing an earlier one) and tells the listeners. */
    public void addParticipantFile(Person p, File file, String name) throws IOException {
        // A recorded earlier file is deleted before the copy, so a new name does not leave the old
        // file behind.
        boolean override = getParticipantFileName(p) != null;
        if (override) {
            participantFile(p, getParticipantFileName(p)).delete();
        }
        copy(file, participantFile(p, name).getPath());
        db.update("UPDATE EVENT_PARTICIPANT SET FILE_NAME = ? WHERE EVENT_ID = ? AND PERSON_ID = ?", name, classEventID, p.getUserID());
        for (ClassRecordEventListener l : listeners) {
            // Listeners are told only after the copy and the update succeed; an IOException skips
            // both.
            l.participantFileAdded(p, override);
        }
    }

    public void addClassRecordEventListener(ClassRecordEventListener l) {
        listeners.add(l);
    }

    public void removeClassRecordEventListener(ClassRecordEventListener l) {
        listeners.remove(l);
    }

    /**
     * Equality and hashCode go by ID alone, so two instances read for the same record match in
     * collections.
     */
    public boolean equals(Object o) {
        return o instanceof ClassRecordEvent && ((ClassRecordEvent) o).classEventID == classEventID;
    }

    public int hashCode() {
        return classEventID;
    }
}
