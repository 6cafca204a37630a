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
import com.ti.et.classws.gui.dialogs.ParticipantPickerPanel;
import com.ti.et.nspirews.DocumentsWorkspace;
import com.ti.et.phoenix.app.RunningApplication;
import com.ti.et.phoenix.network.StudentProgram;
import com.ti.et.transferTool.implementation.TransferTool;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;

import javax.swing.Action;
import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The Content workspace of the classroom edition (run by the build with PHOENIX_EDITION=classroom):
 * computer files selected there go to the transfer tool, which sends them to the class once it is
 * begun, and to the class with Send to Class; a student program's network side is logged in.
 */
public class ContentWorkspaceClassroomEditionTest {

    private static List<String> received(File incoming) throws Exception {
        return Files.walk(incoming.toPath()).map(Path::toFile).filter(File::isFile).map(File::getName).collect(Collectors.toList());
    }

    private static void waitFor(File incoming, String name) throws Exception {
        for (int i = 0; i < 200 && !received(incoming).contains(name); i++) {
            Thread.sleep(50);
        }
        assertTrue(received(incoming) + " has no " + name, received(incoming).contains(name));
    }

    @Test(timeout = 120000)
    public void selectedFilesGoToTheTransferToolAndToTheClass() throws Exception {
        System.setProperty("shiny.port", "0");
        RunningApplication.get();
        File documents = RunningApplication.documentsFolder();
        File tool = new File(documents, "tool.tns");
        Files.write(tool.toPath(), "tool".getBytes("UTF-8"));
        File lesson = new File(documents, "lesson.tns");
        Files.write(lesson.toPath(), "lesson".getBytes("UTF-8"));

        // before the class: Save to Transfer Tool lists the file there
        openFromTheDocumentsWorkspace();
        selectComputerFile(tool);
        final Action sendToClass = app().getActionManager().getAction("action.navigatorws.file.sendToClass");
        assertFalse(sendToClass.isEnabled());
        menu(app().getActionManager().getAction(NavigatorApplication.SAVE_SELECTED_TO_TRANSFER_TOOL));
        assertTrue(TransferTool.isTransferToolOpen());
        ListModel listed = RunningApplication.find(TransferTool.getInstance(), JList.class, null).getModel();
        assertEquals(1, listed.getSize());
        assertEquals(tool, listed.getElementAt(0));

        // a class of one student, begun as Class > Begin Class does, and the student program logged in
        ClassPeriod algebra = new ClassPeriod(new ClassPeriodName("Algebra"), 4, NavCompLocator.getInstance().getNavDataStoreService());
        NavCompLocator.getInstance().getHostModelManager().getRoster().add(algebra);
        algebra.add(new Student("ann", "Ann", "Lee", "Annie", "S1"));
        NavCompLocator.getInstance().getAppSelectionManager().setSelectedClassPeriod(algebra);
        RunningApplication.onEdt(() -> NavOneHomeFactory.getInstance().getNavActionsFacade().startSession(30));
        StudentProgram program = new StudentProgram("Algebra", "ann", "secret");
        ClientShinyCommProxy student = program.proxy;
        File incoming = program.incoming;

        // the transfer tool sends its files to the class
        DocumentsWorkspace.click(RunningApplication.find(TransferTool.getInstance(), JList.class, null),
                MessageUtils.lookupMessage("transferTool.startTransfer"));
        waitFor(incoming, "tool.tns");

        // Send to Class of the file selected now, through its wizard
        selectComputerFile(lesson);
        assertTrue(sendToClass.isEnabled());
        SwingUtilities.invokeLater(() -> {
            try {
                menu(sendToClass);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        final JList students = RunningApplication.find(DocumentsWorkspace.await(ParticipantPickerPanel.class), JList.class, null);
        RunningApplication.onEdt(new Callable<Object>() {
            public Object call() {
                students.setSelectionInterval(0, students.getModel().getSize() - 1);
                return null;
            }
        });
        DocumentsWorkspace.click(students, MessageUtils.lookupMessage("wizard.button.finish"));
        waitFor(incoming, "lesson.tns");
        assertEquals("lesson", new String(Files.readAllBytes(Files.walk(incoming.toPath())
                .filter(p -> p.getFileName().toString().equals("lesson.tns")).findFirst().get()), "UTF-8"));
        student.shutdown();
    }
}
