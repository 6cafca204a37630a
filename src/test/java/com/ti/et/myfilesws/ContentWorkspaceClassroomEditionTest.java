/*
 * Drives the running classroom edition end to end. Two files are written to the documents folder
 * and selected in the Content workspace's computer view. The first is saved to the transfer tool
 * and sent with Start Transfer to a simulated USB handheld and a simulated network handheld. A
 * one-student class is then begun, a student program logs in, and the second file reaches it
 * through Send to Class. Ending the class enables the handheld actions again. Steps that touch the
 * interface go through the ContentWorkspace and DocumentsWorkspace helpers.
 */
package com.ti.et.myfilesws;

import static com.ti.et.myfilesws.ContentWorkspace.*;
import static org.junit.Assert.*;

import com.ti.education.nav.shiny.ClientShinyCommProxy;
import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.ClassPeriodName;
import com.ti.eps.nav.host.model.roster.Student;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.eps.nav.integration.NavOneHomeFactory;
import com.ti.et.app.nav.NavigatorApplication;
import com.ti.et.app.nav.SessionLoggerManager;
import com.ti.et.classws.gui.dialogs.ParticipantPickerPanel;
import com.ti.et.education.commproxy.dummy.DummyPhoenixDevice;
import com.ti.et.logManagement.SessionLogger;
import com.ti.et.nspirews.DocumentsWorkspace;
import com.ti.et.phoenix.app.RunningApplication;
import com.ti.et.phoenix.network.StudentProgram;
import com.ti.et.transferTool.implementation.TransferTool;
import com.ti.et.transfertool.TransferToolSendFilesListener;

import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.Action;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The Content workspace of the classroom edition (run by the build with PHOENIX_EDITION=classroom):
 * computer files selected there go to the transfer tool, which sends them to the handhelds
 * connected outside a class, and to the class with Send to Class; a student program's network side
 * is logged in.
 */
public class ContentWorkspaceClassroomEditionTest {

    private static List<String> received(File incoming) throws Exception {
        // Files.walk recurses, so files in nested subfolders of the incoming folder are counted
        // too.
        return Files.walk(incoming.toPath()).map(Path::toFile).filter(File::isFile).map(File::getName).collect(Collectors.toList());
    }

    private static void waitFor(File incoming, String name) throws Exception {
        // The folder is polled up to 200 times 50 ms (about 10 s), and the failure message lists
        // what did arrive.
        for (int i = 0; i < 200 && !received(incoming).contains(name); i++) {
            Thread.sleep(50);
        }
        assertTrue(received(incoming) + " has no " + name, received(incoming).contains(name));
    }

    @Test(timeout = 120000)
    public void selectedFilesGoToTheTransferToolThatSendsThemToTheConnectedHandheldsAndToTheClass() throws Exception {
        // The property is set before RunningApplication.get() starts the program.
        System.setProperty("shiny.port", "0");
        RunningApplication.get();
        // the session logs kept: their folder made, as the program looks for it when it opens
        new File(NavCompLocator.getInstance().getAppUtils().getPlatformManagement().getTIDocumentsDirectory(), SessionLogger.SESSION_LOGS).mkdir();
        // Session logging is started after its folder exists.
        SessionLoggerManager.start();
        File documents = RunningApplication.documentsFolder();
        File tool = new File(documents, "tool.tns");
        Files.write(tool.toPath(), "tool".getBytes("UTF-8"));
        File lesson = new File(documents, "lesson.tns");
        Files.write(lesson.toPath(), "lesson".getBytes("UTF-8"));

        // before the class: Save to Transfer Tool lists the file there
        openFromTheDocumentsWorkspace();
        selectComputerFile(tool);
        final Action sendToClass = app().getActionManager().getAction("action.navigatorws.file.sendToClass");
        final Action sendToHandhelds = app().getActionManager().getAction(NavigatorApplication.SEND_TO_HAND_HELD);
        final Action saveToTool = app().getActionManager().getAction(NavigatorApplication.SAVE_SELECTED_TO_TRANSFER_TOOL);
        // With no class running, Send to Class stays disabled.
        assertFalse(sendToClass.isEnabled());
        menu(saveToTool);
        assertTrue(TransferTool.isTransferToolOpen());
        ListModel listed = RunningApplication.find(TransferTool.getInstance(), JList.class, null).getModel();
        assertEquals(1, listed.getSize());
        // The transfer tool's list holds the selected File itself, as a single entry.
        assertEquals(tool, listed.getElementAt(0));

        // Start Transfer sends it to the handhelds connected: the simulated USB one and a simulated network one, not logged in
        final DummyPhoenixDevice network = new DummyPhoenixDevice(true);
        final File networkFolder = Files.createTempDirectory("network").toFile();
        // The simulated network device opens a dialog whose title ends with its ID; the test types
        // a folder into it and clicks Connect, so files sent to that device land in networkFolder.
        RunningApplication.onEdt(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof Dialog && ((Dialog) w).getTitle().endsWith(network.getDeviceID().getIDDisplayString())) {
                    JTextField folder = RunningApplication.find(w, JTextField.class, null);
                    folder.setText(networkFolder.getPath());
                    DocumentsWorkspace.click(folder, "Connect");
                }
            }
        });
        RunningApplication.flushEdt();
        final List<String> heard = new ArrayList<String>();
        TransferTool.addTransferToolFileSentListener(new TransferToolSendFilesListener() {
            public void fileSent(File file, int handhelds, long startTime) {
                // Each send event is recorded with its handheld count, so "tool.tns to 2" means
                // one event covering both handhelds.
                heard.add(file.getName() + " to " + handhelds);
            }
        });
        DocumentsWorkspace.click(RunningApplication.find(TransferTool.getInstance(), JList.class, null),
                MessageUtils.lookupMessage("transferTool.startTransfer"));
        waitFor(networkFolder, "tool.tns");
        // The USB handheld's files arrive under the program folder's handheld subfolder.
        waitFor(new File(RunningApplication.folder(), "handheld"), "tool.tns");
        RunningApplication.flushEdt();
        assertEquals(Arrays.asList("tool.tns to 2"), heard);

        // a class of one student, begun as Class > Begin Class does, and the student program logged in
        ClassPeriod algebra = new ClassPeriod(new ClassPeriodName("Algebra"), 4, NavCompLocator.getInstance().getNavDataStoreService());
        NavCompLocator.getInstance().getHostModelManager().getRoster().add(algebra);
        algebra.add(new Student("ann", "Ann", "Lee", "Annie", "S1"));
        NavCompLocator.getInstance().getAppSelectionManager().setSelectedClassPeriod(algebra);
        // The session is started on the event thread, as the Begin Class menu does.
        RunningApplication.onEdt(() -> NavOneHomeFactory.getInstance().getNavActionsFacade().startSession(30));
        RunningApplication.flushEdt();
        // While the class runs, sending to handhelds and saving to the transfer tool are disabled.
        assertFalse(menuItem(sendToHandhelds).isEnabled());
        assertFalse(menuItem(saveToTool).isEnabled());
        // The student program logs in as ann to the Algebra class, and files it receives are
        // written under its incoming folder.
        StudentProgram program = new StudentProgram("Algebra", "ann", "secret");
        ClientShinyCommProxy student = program.proxy;
        File incoming = program.incoming;

        // Send to Class of the file selected now, through its wizard
        selectComputerFile(lesson);
        assertTrue(sendToClass.isEnabled());
        final JMenuItem sendToClassItem = menuItem(sendToClass);
        // The click is queued rather than run and waited for, so this thread can go on to wait for
        // the wizard's participant panel.
        SwingUtilities.invokeLater(() -> sendToClassItem.doClick(0));
        final JList students = RunningApplication.find(DocumentsWorkspace.await(ParticipantPickerPanel.class), JList.class, null);
        // Every student in the picker is selected before Finish is clicked.
        RunningApplication.onEdt(() -> students.setSelectionInterval(0, students.getModel().getSize() - 1));
        DocumentsWorkspace.click(students, MessageUtils.lookupMessage("wizard.button.finish"));
        waitFor(incoming, "lesson.tns");
        // The received file is found anywhere under the incoming folder, and its bytes must match
        // what was written.
        assertEquals("lesson", new String(Files.readAllBytes(Files.walk(incoming.toPath())
                .filter(p -> p.getFileName().toString().equals("lesson.tns")).findFirst().get()), "UTF-8"));
        student.shutdown();

        // Class > End Class: the actions follow the selection again
        RunningApplication.onEdt(() -> NavOneHomeFactory.getInstance().getNavActionsFacade().stopSession());
        RunningApplication.flushEdt();
        assertTrue(menuItem(sendToHandhelds).isEnabled());
        assertTrue(menuItem(saveToTool).isEnabled());
    }
}
