package com.ti.eps.nav.host.model.queue;

import com.ti.eps.nav.host.DeviceFileSelection;
import com.ti.eps.nav.host.FileUtils;
import com.ti.eps.nav.host.actionSupport.SendableToClass;
import com.ti.eps.nav.host.actionSupport.SendableToClassList;
import com.ti.eps.nav.host.model.roster.Person;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.host.session.UserSession;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.et.education.commproxy.CommProxyMux;
import com.ti.et.education.commproxy.INodeID;
import com.ti.et.education.commproxy.INodeRequestListener;
import com.ti.et.education.commproxy.events.NodeRequestEvent;
import com.ti.et.education.commproxy.events.UnpromptedSendEvent;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The class session's queue of files to send to, collect from and delete on the students'
 * handhelds. Each request becomes a class record event in the queue history with one item per
 * person; an item runs (one at a time) once its person is logged in, and sets the person's status
 * in the event. An event goes to history when no item waits, or when the class ends. It also
 * takes in the files that logged-in students send unprompted.
 */
public class QueueManager implements INodeRequestListener {

    private static final Logger LOG = Logger.getLogger(QueueManager.class.getName());

    /** What an item does on its person's handheld; true when done, false when it failed. */
    private interface Transfer {
        /**
         * tmp is a fresh folder that is deleted after the run. A thrown exception counts as a
         * failure.
         */
        boolean run(ParticipantQueueItem item, INodeID node, File tmp) throws Exception;
    }

    private final ClassSession session;
    /**
     * Insertion order keeps a user's items running in the order they were queued.
     */
    private final Map<ParticipantQueueItem, Transfer> waiting = new LinkedHashMap<ParticipantQueueItem, Transfer>();
    /**
     * The events of this session, kept so that stop() can move them to history.
     */
    private final List<ClassQueueHistoryElement> elements = new ArrayList<ClassQueueHistoryElement>();
    /**
     * One thread for all users, so items run strictly one at a time. It is a daemon so it never
     * keeps the JVM alive.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor(new ThreadFactory() {
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "ClassQueue");
            t.setDaemon(true);
            return t;
        }
    });

    public QueueManager(ClassSession session) {
        this.session = session;
    }

    private static ClassQueueHistoryModel history() {
        return NavCompLocator.getInstance().getHostModelManager().getClassQueueHistoryModel();
    }

    /** Stores the event and adds it to the history. */
    private ClassQueueHistoryElement record(ClassRecordEventType type, File primaryFile, String portfolioName,
            List<? extends Person> persons) {
        ClassQueueHistoryModel history = history();
        ClassQueueHistoryElement element;
        try {
            // Runs outside the lock: the database insert and the file copy can take time.
            int id = ClassRecordEvent.store(history.getDatabase(), session.getPeriod(), type, primaryFile, portfolioName, persons);
            element = new ClassQueueHistoryElement(history.getDatabase(), id, type, ClassRecordEventState.QUEUED);
        } catch (IOException e) {
            throw new IllegalStateException("can't keep " + primaryFile, e);
        }
        history.addRow(element);
        synchronized (this) {
            elements.add(element);
        }
        return element;
    }

    /** Makes the event and its items, and starts those whose person is logged in. */
    private ParticipantQueueItem[] queue(ClassRecordEventType type, File primaryFile, String portfolioName,
            List<? extends Person> persons, Transfer transfer) {
        ClassQueueHistoryElement element = record(type, primaryFile, portfolioName, persons);
        List<ParticipantQueueItem> items = new ArrayList<ParticipantQueueItem>();
        // All items of the event are added under the lock, so userLoggedIn sees either none or all
        // of them.
        synchronized (this) {
            for (Person p : persons) {
                ParticipantQueueItem item = new ParticipantQueueItem(element, p);
                items.add(item);
                waiting.put(item, transfer);
            }
        }
        // Starts the items of people already logged in. The others wait for their own login.
        for (UserSession user : session.getUserSessions()) {
            userLoggedIn(user);
        }
        return items.toArray(new ParticipantQueueItem[items.size()]);
    }

    private List<? extends Person> orClass(List<? extends Person> persons) {
        // Null means all students of the period. An empty list gives an event with no items.
        return (persons == null) ? session.getPeriod().getStudents() : persons;
    }

    /** Runs the waiting items of a person who logged in. */
    public synchronized void userLoggedIn(final UserSession user) {
        // Iterates over a copy because matching items are removed from waiting in the loop.
        for (final ParticipantQueueItem item : new ArrayList<ParticipantQueueItem>(waiting.keySet())) {
            if (item.getPerson().equals(user.getPerson())) {
                // Removed before it is handed to the worker, so a second login of the same person
                // can't run it twice.
                final Transfer transfer = waiting.remove(item);
                // Only the first item to start moves the event from QUEUED. Later items leave
                // ACTIVE or HISTORY alone.
                if (item.getElement().getState() == ClassRecordEventState.QUEUED.ordinal()) {
                    item.getElement().setState(ClassRecordEventState.ACTIVE);
                }
                // The transfer runs on the worker, outside this lock.
                worker.execute(new Runnable() {
                    public void run() {
                        runItem(item, transfer, user.getNodeID());
                    }
                });
            }
        }
    }

    private void runItem(ParticipantQueueItem item, Transfer transfer, INodeID node) {
        boolean done = false;
        File tmp = FileUtils.generateUniqueTmpFolder();
        try {
            // A false result or an exception both end as FAILED.
            done = transfer.run(item, node, tmp);
        } catch (Exception ex) {
            LOG.log(Level.WARNING, "queue item failed for " + item.getUsername(), ex);
        } finally {
            FileUtils.deleteDirTree(tmp);
        }
        ClassQueueHistoryElement element = item.getElement();
        // The status is written outside the lock. Only the move to history below needs it.
        element.setUserStatus(item.getPerson(), done ? ClassQueueHistoryElement.DONE : ClassQueueHistoryElement.FAILED);
        synchronized (this) {
            // The lock keeps two finishing items from both moving the event; the state check
            // avoids writing it again.
            if (element.isDone() && element.getState() != ClassRecordEventState.HISTORY.ordinal()) {
                element.setState(ClassRecordEventState.HISTORY);
            }
        }
    }

    /** The name, or base(n).ext for n above 0. */
    private static String numbered(String name, int n) {
        // numbered("quiz.tns", 2) gives quiz(2).tns.
        return (n == 0) ? name : FileUtils.filePathWithoutExtension(name) + "(" + n + ")" + FileUtils.getExtension(name);
    }

    /** The file itself when free, else the first free base(n).ext beside it. */
    private static File freeFile(File file) {
        int n = 0;
        // Probes 0, 1, 2 and so on, returning the first name that does not exist.
        while (new File(file.getParentFile(), numbered(file.getName(), n)).exists()) {
            n++;
        }
        return new File(file.getParentFile(), numbered(file.getName(), n));
    }

    /**
     * Sends the file into the folder on the handheld (made if missing) under the name, or
     * base(n).ext when that is taken.
     */
    public static void sendToNode(INodeID node, File file, String folder, String name) throws Exception {
        CommProxyMux mux = CommProxyMux.getInstance();
        String prefix = "";
        if (folder != null && folder.length() > 0) {
            // The folder is split on the handheld's own separator, quoted so it is matched
            // literally rather than as a regex. Each level is built and created in turn.
            for (String part : folder.split(java.util.regex.Pattern.quote(mux.getFileSeparator(node)))) {
                prefix = prefix + part;
                // Empty parts, from a leading or doubled separator, are not created but still add
                // a separator.
                if (part.length() > 0 && !mux.doesPathExist(node, prefix)) {
                    mux.mkDir(node, prefix);
                }
                prefix = prefix + mux.getFileSeparator(node);
            }
        }
        int n = 0;
        // Never overwrites: when a.tns is taken the file goes as a(1).tns, then a(2).tns.
        while (mux.doesPathExist(node, prefix + numbered(name, n))) {
            n++;
        }
        // With no folder the file goes to the handheld's root.
        mux.sendFileToNode(node, file.getPath(), prefix + numbered(name, n));
    }

    /**
     * The path of the first file on the handheld named like the selection (any extension), looking
     * in a folder before its subfolders; null when there is none.
     */
    private static String findOnNode(INodeID node, String folder, String name) throws Exception {
        CommProxyMux mux = CommProxyMux.getInstance();
        String[] children = mux.listChildren(node, folder);
        // A null listing ends the search, and that branch, with null.
        if (children == null) {
            return null;
        }
        // The root is listed as "" and its children are used without a leading separator.
        String prefix = (folder.length() == 0) ? "" : folder + mux.getFileSeparator(node);
        for (String child : children) {
            // The name must equal the child's name without its extension exactly. Files of a
            // folder are tried before any subfolder.
            if (!mux.isFolder(node, prefix + child) && FileUtils.filePathWithoutExtension(child).equals(name)) {
                return prefix + child;
            }
        }
        for (String child : children) {
            // Subfolders are searched depth first, in listing order.
            String found = mux.isFolder(node, prefix + child) ? findOnNode(node, prefix + child, name) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Sends the files of the list to the persons' handhelds, into the given folder. */
    public ParticipantQueueItem[] addToQueue(SendableToClassList list, Person[] persons, String folderOnDevice) {
        List<ParticipantQueueItem> items = new ArrayList<ParticipantQueueItem>();
        for (SendableToClass sendable : list) {
            // One event per file, each with an item for every person.
            items.addAll(Arrays.asList(send(sendable.getFile(), Arrays.asList(persons), folderOnDevice)));
        }
        return items.toArray(new ParticipantQueueItem[items.size()]);
    }

    /** Sends the files of the list to the named users' handhelds, into the given folder. */
    public ParticipantQueueItem[] addToQueue(SendableToClassList list, List<String> userNames, boolean notify, String folderOnDevice) {
        // Users not in the class are dropped.
        List<Person> persons = ClassQueueHistoryElement.persons(session.getPeriod(), userNames);
        return addToQueue(list, persons.toArray(new Person[persons.size()]), folderOnDevice);
    }

    /** Collects the file from the named users' handhelds, also to the name format's path. */
    public ParticipantQueueItem[] addToQueue(DeviceFileSelection file, List<String> userNames, String nameFormat, boolean notify,
            String folderOnDevice) throws QueueException {
        // One collect event, saved to no portfolio.
        return addCollectActionToQueue(null, new DeviceFileSelection[] {file},
                ClassQueueHistoryElement.persons(session.getPeriod(), userNames), new String[] {nameFormat}, notify);
    }

    /** Deletes the file from the named users' handhelds. */
    public ParticipantQueueItem[] addToQueue(DeviceFileSelection file, List<String> userNames, boolean notify, String folderOnDevice)
            throws QueueException {
        // The file is searched for across the whole handheld, not only in a folder.
        return delete(new DeviceFileSelection[] {file}, ClassQueueHistoryElement.persons(session.getPeriod(), userNames));
    }

    /** The items still waiting for the user. */
    public ParticipantQueue getQueue(String userName) {
        return new ParticipantQueue(this, userName);
    }

    /**
     * Counts only items that have not started yet.
     */
    synchronized int waitingCount(String userName) {
        int n = 0;
        for (ParticipantQueueItem item : waiting.keySet()) {
            if (item.getUsername().equals(userName)) {
                n++;
            }
        }
        return n;
    }

    /** Drops a waiting item, giving its person the status. */
    synchronized void remove(ParticipantQueueItem item, int status) {
        // An item that has already started, or was dropped before, gets no status from here.
        if (waiting.remove(item) != null) {
            item.getElement().setUserStatus(item.getPerson(), status);
            // Dropping the last waiting item moves the event to history.
            if (item.getElement().isDone()) {
                item.getElement().setState(ClassRecordEventState.HISTORY);
            }
        }
    }

    /** Sends the files to the persons (all the class's students when null), into the class's folder. */
    public ParticipantQueueItem[] addSendActionToQueue(File[] files, Person[] persons, boolean notify) {
        List<ParticipantQueueItem> items = new ArrayList<ParticipantQueueItem>();
        for (File f : files) {
            // The files go into a folder named after the class.
            items.addAll(Arrays.asList(send(f, orClass((persons == null) ? null : Arrays.asList(persons)),
                    session.getPeriod().getNameString())));
        }
        return items.toArray(new ParticipantQueueItem[items.size()]);
    }

    private ParticipantQueueItem[] send(final File file, List<? extends Person> persons, final String folder) {
        return queue(ClassRecordEventType.SEND_FILE, file, null, persons, new Transfer() {
            public boolean run(ParticipantQueueItem item, INodeID node, File tmp) throws Exception {
                // Checked when the item runs, so a file removed after queueing fails for that
                // person.
                if (!file.isFile()) {
                    return false;
                }
                sendToNode(node, file, folder, file.getName());
                return true;
            }
        });
    }

    /**
     * Collects the selected files from the persons' handhelds into the class record (saved to the
     * portfolio of that name, when one is given), and also to each name format's path (base(n).ext
     * when taken): {0} user name, {1} class, {2} file name, {3} student id, {4} extension, {5} last
     * and {6} first name.
     */
    public ParticipantQueueItem[] addCollectActionToQueue(String portfolioName, DeviceFileSelection[] files,
            List<? extends Person> persons, final String[] nameFormats, boolean notify) throws QueueException {
        if (files == null || files.length == 0) {
            // Rejected before any event is stored.
            throw new QueueException("no file to collect");
        }
        List<ParticipantQueueItem> items = new ArrayList<ParticipantQueueItem>();
        for (final DeviceFileSelection selection : files) {
            // The event records the selection's name. No file is copied unless that relative path
            // names a local file.
            items.addAll(Arrays.asList(queue(ClassRecordEventType.COLLECT_FILE, new File(selection.getName()), portfolioName,
                    orClass(persons), new Transfer() {
                        public boolean run(ParticipantQueueItem item, INodeID node, File tmp) throws Exception {
                            String found = findOnNode(node, "", selection.getName());
                            if (found == null) {
                                return false;
                            }
                            // Kept under the handheld file's own name, extension included.
                            File local = new File(tmp, new File(found).getName());
                            CommProxyMux.getInstance().receiveFileFromNode(node, found, local.getPath());
                            // Stored in the record before the format copies. A failed copy below
                            // then throws, and the item counts as FAILED although the record has
                            // the file.
                            item.getElement().addParticipantFile(item.getPerson(), local, local.getName());
                            Person p = item.getPerson();
                            String ext = FileUtils.getExtension(local.getName());
                            for (String format : (nameFormats == null) ? new String[0] : nameFormats) {
                                // {4} is the extension without its dot, so "{5}_{6}.{4}" gives
                                // Last_First.tns for a .tns file, or Last_First(1).tns when that
                                // is taken.
                                FileUtils.copyFiles(local, freeFile(new File(MessageFormat.format(format, item.getUsername(),
                                        session.getPeriod().getNameString(), selection.getName(), p.getSchoolStudentID(),
                                        ext.isEmpty() ? "" : ext.substring(1), p.getLastName(), p.getFirstName()))));
                            }
                            return true;
                        }
                    })));
        }
        return items.toArray(new ParticipantQueueItem[items.size()]);
    }

    /** Deletes the selected files from the handhelds of the class's students. */
    public ParticipantQueueItem[] addDeleteActionToQueue(DeviceFileSelection[] files, boolean notify) throws QueueException {
        // Null persons means every student of the class.
        return delete(files, null);
    }

    private ParticipantQueueItem[] delete(DeviceFileSelection[] files, List<? extends Person> persons) throws QueueException {
        if (files == null || files.length == 0) {
            throw new QueueException("no file to delete");
        }
        List<ParticipantQueueItem> items = new ArrayList<ParticipantQueueItem>();
        for (final DeviceFileSelection selection : files) {
            items.addAll(Arrays.asList(queue(ClassRecordEventType.DELETE_FILE, new File(selection.getName()), null,
                    orClass(persons), new Transfer() {
                        public boolean run(ParticipantQueueItem item, INodeID node, File tmp) throws Exception {
                            String found = findOnNode(node, "", selection.getName());
                            if (found == null) {
                                return false;
                            }
                            CommProxyMux.getInstance().deleteFileFromNode(node, found);
                            return true;
                        }
                    })));
        }
        return items.toArray(new ParticipantQueueItem[items.size()]);
    }

    /**
     * Hands each person the file collected from them by the collect event, into the class's
     * folder, named fileName with the collected file's extension.
     */
    public ParticipantQueueItem[] addRedistributeActionToQueue(final ClassQueueHistoryElement collected, final String fileName,
            Person[] persons, boolean notify) {
        // Unlike addSendActionToQueue, persons must not be null here. All people share one
        // SEND_FILE event.
        return queue(ClassRecordEventType.SEND_FILE, new File(fileName), null, Arrays.asList(persons), new Transfer() {
            public boolean run(ParticipantQueueItem item, INodeID node, File tmp) throws Exception {
                // A person from whom nothing was collected fails.
                if (!collected.doesParticipantFileExist(item.getPerson())) {
                    return false;
                }
                // fileName takes the collected file's extension: "graded" and a collected .tns
                // file give graded.tns.
                File local = new File(tmp, fileName + FileUtils.getExtension(collected.getParticipantFileName(item.getPerson())));
                collected.retrieveParticipantFile(item.getPerson(), local.getPath());
                sendToNode(node, local, session.getPeriod().getNameString(), local.getName());
                return true;
            }
        });
    }

    /** Records a poll of the class on the given question file; the poll itself runs elsewhere. */
    public ClassQueueHistoryElement addQuickPoll(File pollFile) {
        // Stored with participants but no items, so it stays QUEUED until stop() moves it to
        // history.
        return record(ClassRecordEventType.QUICK_POLL, pollFile, null, session.getPeriod().getStudents());
    }

    /**
     * A file a logged-in student sent unprompted lands in the class's folder as
     * Last_First_name, or Last_First_base(n).ext when that is taken.
     */
    public void requestFromDevice(NodeRequestEvent e) {
        UserSession user = session.findUserSessionByDeviceID(e.getNodeID());
        // Other requests, and devices of no logged-in user, are ignored.
        if (!(e instanceof UnpromptedSendEvent) || user == null) {
            return;
        }
        UnpromptedSendEvent sent = (UnpromptedSendEvent) e;
        File folder = NavCompLocator.getInstance().getPropertyManager().getUnsolicitedFileLocation(session.getPeriod());
        String prefix = user.getPerson().getLastName() + "_" + user.getPerson().getFirstName() + "_";
        // Only the last path part of the device's name is used.
        String name = new File(sent.getOriginalFilename()).getName();
        File target = new File(folder, prefix + name);
        // Numbering starts at 1 here: Last_First_quiz.tns, then Last_First_quiz(1).tns.
        for (int n = 1; target.exists(); n++) {
            target = new File(folder, prefix + FileUtils.filePathWithoutExtension(name) + "(" + n + ")" + FileUtils.getExtension(name));
        }
        try {
            FileUtils.copyFiles(new File(sent.getActualFilepath()), target);
        } catch (IOException ex) {
            // A failure is only logged; the student is not told.
            LOG.log(Level.WARNING, "can't keep the file " + user.getUserName() + " sent", ex);
        }
    }

    /** The class ended: waiting items are dropped and every event of the session goes to history. */
    public synchronized void stop() {
        // Items not yet started are dropped and never get a status.
        waiting.clear();
        // Items already handed to the worker still run and may write their status after the event
        // is in history.
        worker.shutdown();
        for (ClassQueueHistoryElement element : elements) {
            if (element.getState() != ClassRecordEventState.HISTORY.ordinal()) {
                element.setState(ClassRecordEventState.HISTORY);
            }
        }
    }
}
