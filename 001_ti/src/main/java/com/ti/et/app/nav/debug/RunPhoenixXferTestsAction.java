/*
 * Runs three end-to-end file transfer checks against the current ClassSession and the connected
 * devices, in order: delete, send/collect/redistribute, then device-initiated sends. Each check
 * queues work through the session's queue manager or the comm proxy, waits fixed sleeps of 2 or 5
 * seconds instead of completion callbacks, and then inspects the class queue history, paths on the
 * devices or the unsolicited-file folder. Every unexpected result is reported in its own
 * JOptionPane message. The payloads are temporary .tns files from File.createTempFile, marked
 * deleteOnExit. Two of the checks first offer to empty the unsolicited folder so their later
 * existence checks see only files from this run.
 */
package com.ti.et.app.nav.debug;

import com.ti.eps.calc.nspire.TiNspireCasDeviceHandler;
import com.ti.eps.nav.host.DeviceFileSelection;
import com.ti.eps.nav.host.FileUtils;
import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.host.model.queue.ClassQueueHistoryElement;
import com.ti.eps.nav.host.model.queue.ParticipantQueueItem;
import com.ti.eps.nav.host.model.queue.QueueException;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.Person;
import com.ti.eps.nav.host.model.roster.Student;
import com.ti.eps.nav.host.model.roster.Teacher;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.et.education.commproxy.ICommAutomation;
import com.ti.et.education.commproxy.ICommProxy;
import com.ti.et.education.commproxy.INodeID;
import com.ti.et.education.commproxy.exceptions.NodeCommException;
import com.ti.et.education.commproxy.exceptions.NodeNotResponsiveException;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * This will test:
 * Deleting a sent file
 * Sending 2 assets, one that is not there
 * Collecting 2 assets, one that is not there
 * Redistributing
 * Unprompted sends from the devices
 *
 */
public class RunPhoenixXferTestsAction extends AbstractAction {
    private static final long serialVersionUID = 1L;

    public RunPhoenixXferTestsAction() {
        // The string becomes the action's name, which Swing shows as the menu or button text.
        super("Run Phoenix Xfer Tests");
    }

    /**
     * The three tests run one after another on the calling thread, which stays blocked through
     * every sleep; results depend on queued work finishing within those waits.
     */
    public void actionPerformed(ActionEvent e) {
        deleteFileTest();
        sendCollectRedistributeTest();
        unpromptedSendTest();
    }

    /**
     * Sends a real file and a nonexistent one, collects a nonexistent name and then the real file,
     * redistributes the collected file, checks each included device holds the "(1)" copy, collects
     * again, and finally checks the unsolicited folder for the expected names.
     */
    public void sendCollectRedistributeTest()
    {
        ICommProxy helper = NavCompLocator.getInstance().getCommProxy();
        INodeID[] ids = NavCompLocator.getInstance().getCommProxy().getConnectedNodes();
        // Resolved from the current period; both the deletion prompt and the collect name format
        // point at this folder.
        File unpromptedFolder = NavCompLocator.getInstance().getPropertyManager().getUnsolicitedFileLocation(ClassSession.getCurrent().getPeriod());

        JFrame frame = NavCompLocator.getInstance().getAppUtils().getAppFrame();

        ClassSession cs = ClassSession.getCurrent();
        String period = cs.getPeriod().getName().getName();

        // YES empties the folder and waits 2 s, CANCEL ends the test, and NO or a closed dialog
        // falls through and keeps the existing contents, which can then satisfy the existence
        // checks at the end.
        switch (JOptionPane.showConfirmDialog(frame, MessageUtils.formatMessage("runXferTest.delete.confirm",
                unpromptedFolder.getAbsolutePath()))) {
        case JOptionPane.YES_OPTION:
            FileUtils.deleteDirTree(unpromptedFolder);
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                // Nothing to do.
            }
            break;
        case JOptionPane.CANCEL_OPTION:
            return;
        default:
            break;
        }

        File orig = null;
        try
        {
            // The name is "testing", generated characters, then ".tns"; its base name is what gets
            // collected and redistributed later.
            orig = File.createTempFile("testing", ".tns");
        }
        catch(IOException e){}
        orig.deleteOnExit();

        // The first send names a file that does not exist, so the missing-asset case is queued
        // alongside the real send that follows.
        cs.getQueueManager().addSendActionToQueue(new File[] {new File("__THIS_IS_NOT_REAL_FILE.tns")},null, true);
        cs.getQueueManager().addSendActionToQueue(new File[] {orig},null, true);

        try
        {
            Thread.sleep(5000);
        }
        catch(InterruptedException e){}

        //first try to get a file that isn't there..
        String fakeName = "__thisAintThere__";
        // Raw list used as the recipient list for all three collects and the redistribute, and as
        // the membership test when devices are checked.
        List studentsToRequest = cs.getPeriod().getStudents();

        // A single name pattern that places collected files directly in the unsolicited folder;
        // the brace placeholders are filled by the queue manager.
        String[] collectNameFormats = {unpromptedFolder.getAbsolutePath()
                + File.separator
                + "{5}_{6}_{2}.{4}"};

        try {
            cs.getQueueManager().addCollectActionToQueue(null,
                    new DeviceFileSelection[] {new DeviceFileSelection(
                            TiNspireCasDeviceHandler.DATA_TYPE_APPVAR, fakeName)},
                    studentsToRequest, collectNameFormats, true);
        } catch (QueueException ex) {
            JOptionPane.showMessageDialog(frame, ex.getMessage());
        }

        try
        {
            Thread.sleep(5000);
        }
        catch(InterruptedException e){}

        // Reads the newest history element, taken to be the fake-name collect queued above; each
        // student whose status is anything other than -1 produces a results message.
        ClassQueueHistoryElement latest = NavCompLocator.getInstance().getHostModelManager().getClassQueueHistoryModel().getMostRecentHistoryElement();
        Iterator pi = studentsToRequest.iterator();
        while (pi.hasNext()) {
                // The cast to Student requires every element of the period's student list to be a
                // Student, otherwise a ClassCastException ends the test.
                Person p = (Student) pi.next();
                if (latest.getUserStatus(p.getUserInfo().getUserName())!=-1)
                {
                    JOptionPane.showMessageDialog(frame, MessageUtils.formatMessage("runXferTest.results",
                            new Object[] {p.getFirstName(), fakeName}));
                }
        }

        // Strips the extension, so for testing123.tns the device file requested is testing123.
        String fileNameToCollect = FileUtils.filePathWithoutExtension(orig.getName());

        ClassQueueHistoryElement el = null;
        try {
            ParticipantQueueItem[] pq = cs.getQueueManager().addCollectActionToQueue(null,
                    new DeviceFileSelection[] { new DeviceFileSelection(
                            TiNspireCasDeviceHandler.DATA_TYPE_APPVAR, fileNameToCollect) },
                    studentsToRequest, collectNameFormats, true);

             // Only the first participant item's element ID is used to locate the history element
             // that the redistribute draws on; if the collect throws, el stays null and is passed
             // on as is.
             el = NavCompLocator.getInstance().getHostModelManager().getClassQueueHistoryModel().findByElementId(pq[0].getQueueElementId());
        } catch (QueueException ex) {
            JOptionPane.showMessageDialog(frame, ex.getMessage());
        }

        try {
            Thread.sleep(5000);
        } catch (InterruptedException ex) {
        }

        // The raw list is copied into an exactly sized Person array for the redistribute call.
        cs.getQueueManager().addRedistributeActionToQueue(el, fileNameToCollect, (Person[]) studentsToRequest.toArray(new Person[studentsToRequest.size()]), true);

        try
        {
            Thread.sleep(5000);
        }
        catch(InterruptedException e){}

        //each student should have a (1) copy now.
        String path = period + "/" + fileNameToCollect + "(1)" + FileUtils.getExtension(orig.getName());

        try {
            // The try wraps the whole loop, so a NodeNotResponsiveException or NodeCommException
            // on one device stops the checks for all remaining devices.
            for (INodeID id : ids) {

                // If the student is included in the lesson it should have redistributed files available
                if (studentsToRequest.contains(FileUtils.getPerson(cs.findUserSessionByDeviceID(id)))) {
                    if (!helper.doesPathExist(id, path)) {
                        JOptionPane.showMessageDialog(frame,
                                "After redistribute, DeviceID: " + id
                                        + " did not have file: " + path);
                    }
                }
            }
        } catch (NodeNotResponsiveException ex) {
            JOptionPane.showMessageDialog(frame, ex.getMessage());
        } catch (NodeCommException ex) {
            JOptionPane.showMessageDialog(frame, ex.getMessage());
        }

        //now collect again...
        try {
            // Collects the same name again; the checks below expect both the original and the
            // "(1)" copy for each non-teacher participant.
            cs.getQueueManager().addCollectActionToQueue(null,
                    new DeviceFileSelection[] {new DeviceFileSelection(
                            TiNspireCasDeviceHandler.DATA_TYPE_APPVAR, fileNameToCollect)},
                    studentsToRequest, collectNameFormats, true);
        } catch (QueueException ex) {
            JOptionPane.showMessageDialog(frame, ex.getMessage());
        }

        try
        {
            Thread.sleep(5000);
        }
        catch(InterruptedException e){}

        //now they should be in unprompted folder
        for (INodeID id : ids) {
            // Expected names follow lastName_firstName_fileName, built from the person tied to
            // each device's session.
            Person p = FileUtils.getPerson(cs.findUserSessionByDeviceID(id));
            File expected1 = new File(unpromptedFolder, p.getLastName()
                    + "_" + p.getFirstName()
                    + "_" + orig.getName());
            // Teachers are exempt from the arrival checks, since only students were asked for
            // files.
            if (!expected1.exists()&&!(p instanceof Teacher))
            {
                JOptionPane.showMessageDialog(frame, "File " + expected1.getName() + " never arrived in unprompted folder.");
            }

            File expected2 = new File(unpromptedFolder, p.getLastName()
                    + "_" + p.getFirstName()
                    + "_" + FileUtils.filePathWithoutExtension(orig.getName()) + "(1)" + FileUtils.getExtension(orig.getName()));
            if (!expected2.exists()&&!(p instanceof Teacher))
            {
                JOptionPane.showMessageDialog(frame, "File " + expected2.getName() + " never arrived in unprompted folder.");
            }

            expected1 = new File(unpromptedFolder, p.getLastName()
                    + "_" + p.getFirstName()
                    + "_" + fakeName + ".tns");
            // The fake name must be absent for every person, teachers included.
            if (expected1.exists())
            {
                JOptionPane.showMessageDialog(frame, "File " + expected1.getName() + " shouldn't be in unprompted folder.");
            }
        }
    }

    /**
     * For each connected device, creates a temp file, pushes it into a CLTEST folder on the device
     * and, when the proxy implements ICommAutomation, has the device send it back twice 2 s apart;
     * afterwards both the original name and its "(1)" copy must be in the unsolicited folder.
     */
    public void unpromptedSendTest()
    {
        ICommProxy helper = NavCompLocator.getInstance().getCommProxy();
        INodeID[] ids = NavCompLocator.getInstance().getCommProxy().getConnectedNodes();
        File unpromptedFolder = NavCompLocator.getInstance().getPropertyManager().getUnsolicitedFileLocation(ClassSession.getCurrent().getPeriod());

        JFrame frame = NavCompLocator.getInstance().getAppUtils().getAppFrame();

        ClassSession cs = ClassSession.getCurrent();

        // Maps each device to its own temp file so the check loop can rebuild the expected names.
        HashMap<INodeID, File> files = new HashMap<INodeID, File>();

        String confirmMsg = "Is it okay to delete the contents of the unprompted folder: "
                + unpromptedFolder.getAbsolutePath() + "?";
        // Same three-way choice as in sendCollectRedistributeTest, with the prompt text built
        // inline instead of from a message resource.
        switch (JOptionPane.showConfirmDialog(frame, confirmMsg)) {
        case JOptionPane.YES_OPTION:
            FileUtils.deleteDirTree(unpromptedFolder);
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                // Nothing to do.
            }
            break;
        case JOptionPane.CANCEL_OPTION:
            return;
        default:
            break;
        }


        for (INodeID id : ids)
        {
            File orig = null;
            try
            {
                orig = File.createTempFile("testing", ".tns");
            }
            catch(IOException e){}

            orig.deleteOnExit();

            files.put(id, orig);

            try {
                // The folder is created before the send so the target path exists; errors here are
                // shown with no parent frame, and the loop continues.
                helper.mkDir(id, "CLTEST");
                helper.sendFileToNode(id, orig.getAbsolutePath(), "CLTEST/"
                        + orig.getName());
            } catch (NodeNotResponsiveException ex) {
                JOptionPane.showMessageDialog(null, ex.getMessage());
            } catch (NodeCommException ex) {
                JOptionPane.showMessageDialog(null, ex.getMessage());
            }

            // With a proxy that does not implement ICommAutomation, no device-initiated sends
            // happen and the check loop reports both files missing for every device.
            if (helper instanceof ICommAutomation)
            {
                ICommAutomation auto = (ICommAutomation)helper;
                auto.tellNodeToSendFile(id, "CLTEST/" + orig.getName());
                try
                {
                    Thread.sleep(2000);
                }
                catch(InterruptedException e){}

                // The second send of the same file is what the "(1)" expectation below relies on.
                auto.tellNodeToSendFile(id, "CLTEST/" + orig.getName());
            }
        }

        try
        {
            Thread.sleep(5000);
        }
        catch(InterruptedException e){}

        //now they should be in unprompted folder
        for (INodeID id : ids) {
            Person p = FileUtils.getPerson(cs.findUserSessionByDeviceID(id));
            File orig = files.get(id);
            File expected = new File(unpromptedFolder, p.getLastName() + "_" + p.getFirstName()
                    + "_" + orig.getName());
            // Unlike the collect test, teachers are not exempt here, because every connected
            // device was told to send.
            if (!expected.exists()) {
                JOptionPane.showMessageDialog(frame, "File " + expected.getName()
                        + " never arrived in unprompted folder.");
            }

            expected = new File(unpromptedFolder, p.getLastName() + "_" + p.getFirstName()
                    + "_" + FileUtils.filePathWithoutExtension(orig.getName()) + "(1)" + FileUtils.getExtension(orig.getName()));
            if (!expected.exists()) {
                JOptionPane.showMessageDialog(frame, "File " + expected.getName()
                        + " never arrived in unprompted folder.");
            }
        }
    }

    /**
     * Sends a temp file to the class, queues its deletion, checks that no device still has it,
     * then queues the same deletion again and expects each student's status in the newest history
     * element to be -1.
     */
    public void deleteFileTest()
    {
        INodeID[] ids = NavCompLocator.getInstance().getCommProxy().getConnectedNodes();
        ClassSession cs = ClassSession.getCurrent();
        ClassPeriod cp = cs.getPeriod();
        JFrame frame = NavCompLocator.getInstance().getAppUtils().getAppFrame();

        File orig = null;
        try
        {
            orig = File.createTempFile("deltest", ".tns");
        }
        catch(IOException e){}

        orig.deleteOnExit();

        cs.getQueueManager().addSendActionToQueue(new File[] {orig},null, true);

        try
        {
            Thread.sleep(5000);
        }
        catch(InterruptedException e){}

        // Deletion targets the base name without the extension, matching how the file is named on
        // the devices.
        String fileNameToDelete = FileUtils.filePathWithoutExtension(orig.getName());

        DeviceFileSelection[] dd =new DeviceFileSelection[]{new DeviceFileSelection(TiNspireCasDeviceHandler.DATA_TYPE_APPVAR,
                fileNameToDelete)};

        try {
            cs.getQueueManager().addDeleteActionToQueue(dd, true);
        } catch (QueueException ex) {
            JOptionPane.showMessageDialog(frame, ex.getMessage());
        }

        try
        {
            Thread.sleep(5000);
        }
        catch(InterruptedException e){}

        // Each device's check has its own try, so a failure on one device is shown and the loop
        // moves on.
        for (INodeID id : ids)
        {
            try {
                if (NavCompLocator.getInstance().getCommProxy().doesPathExist(id, cs + "/" + orig.getName())) {
                    JOptionPane.showMessageDialog(frame, "File not deleted," +orig.getName());
                }
            } catch (NodeNotResponsiveException ex) {
                    JOptionPane.showMessageDialog(frame, ex.getMessage());
            }
            catch (NodeCommException ex) {
                JOptionPane.showMessageDialog(frame, ex.getMessage());
            }
        }

        try
        {
            // Deletes the already-deleted file a second time; this pass is expected to fail for
            // each student.
            cs.getQueueManager().addDeleteActionToQueue(dd, true);
        } catch (QueueException ex) {
            JOptionPane.showMessageDialog(frame, ex.getMessage());
        }

        try
        {
            Thread.sleep(5000);
        }
        catch(InterruptedException e){}

        ClassQueueHistoryElement el = NavCompLocator.getInstance().getHostModelManager().getClassQueueHistoryModel().getMostRecentHistoryElement();
        // The double cast turns the raw list into List<Student> without a check, so a non-Student
        // element fails with a ClassCastException inside the loop.
        for (Student p : (List<Student>) (List) cp.getStudents())
        {
            // Any student whose status is not -1 produces the "should have failed" message.
            if (el.getUserStatus(p.getUserInfo().getUserName())!=-1)
            {
                JOptionPane.showMessageDialog(frame, "this user should have failed to delete!");
            }
        }
    }

}
