/*
 * Drives the File and Window menus of a running workspace through its actions, dialogs and keys,
 * and checks window counts, frame titles, dirty flags and files on disk. Actions that open a
 * chooser or a question are started with later, which hands back a latch; the test then answers
 * with choose or answer and only afterwards awaits that latch. Each test closes the documents it
 * opened, so the next one starts from a known window count.
 */
package com.ti.et.document.actions.controller.file;

import static com.ti.et.nspirews.DocumentsWorkspace.*;
import static org.junit.Assert.*;

import com.ti.et.document.actions.controller.window.ActivateOpenedDocumentAction;
import com.ti.et.document.actions.controller.window.MoreDocumentsAction;
import com.ti.et.phoenix.app.RunningApplication;
import com.ti.et.phoenix.app.controller.OpenedDocumentsManager;
import com.ti.et.phoenix.utils.MessageUtils;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.model.Document;

import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** The File menu (new, open, open recent, save, save as, close) and the Window menu's documents. */
public class DocumentFileJobsTest {

    /**
     * The application frame's title shows the active document's name, so several tests check that
     * it starts with that name.
     */
    private static String title() {
        return RunningApplication.frame().getTitle();
    }

    @Test
    public void newDocumentAndNewPublishViewDocument() throws Exception {
        // The count taken before opening anything lets the checks below hold whatever windows
        // earlier tests left open.
        int windows = app().getWindowCount();
        DocController doc = newDocument();
        assertEquals(windows + 1, app().getWindowCount());
        assertTrue(title(), title().startsWith(doc.getDocument().getDocumentTitle()));
        assertFalse(doc.isPublishView());

        act("action.newPublishDocument");
        DocController publish = current();
        assertNotSame(doc, publish);
        assertTrue(publish.isPublishView());
        assertEquals(windows + 2, app().getWindowCount());
        // Two closes: one for the publish-view document, one for the first new document.
        closeDropping();
        closeDropping();
        assertEquals(windows, app().getWindowCount());
    }

    @Test
    public void saveAsOverwriteCloseOpenAndOpenRecent() throws Exception {
        // The same name is reused through the whole test: saved, refused while open, overwritten,
        // reopened, opened from the recent list and finally deleted.
        File file = new File(RunningApplication.documentsFolder(), "lesson.tns");
        Document doc = newDocument().getDocument();
        act("action.insertCard");
        assertTrue(doc.isDirty());

        // Save As is only started here; its chooser is filled next, and the latch is awaited once
        // the save has finished.
        CountDownLatch saved = later("action.saveAs");
        choose(file);
        await(saved);
        assertTrue(file.exists());
        assertFalse(doc.isDirty());
        assertTrue(title(), title().startsWith("lesson"));
        // a second save leaves the document editable
        act("action.saveDocument");
        act("action.insertCard");
        assertTrue(doc.isDirty());
        pressCtrl(KeyEvent.VK_S);
        assertFalse(doc.isDirty());

        // the name of an open document is refused; the chooser comes again, cancelled
        saved = later("action.saveAs");
        choose(file);
        assertTrue(answer(JOptionPane.OK_OPTION).contains("is open"));
        choose(null);
        await(saved);
        act("action.close");
        assertFalse(app().isDocumentOpen(file));

        // another document under that name: the overwrite question, No, then Yes
        newDocument();
        // A new, unsaved document now takes the name of a closed file that still exists, so the
        // overwrite question comes up: No brings the chooser back, and Yes lets the save go ahead.
        saved = later("action.saveAs");
        choose(file);
        assertTrue(answer(JOptionPane.NO_OPTION).contains("lesson.tns already exists"));
        choose(file);
        answer(JOptionPane.YES_OPTION);
        await(saved);
        assertTrue(app().isDocumentOpen(file));
        act("action.close");

        // a document's bytes come back as they were when it is changed and saved
        byte[] bytes = { 'T', 'N', 'S', 0, 1, 2 };
        // Writing these bytes replaces whatever the overwrite above left in the file, so the
        // reopened document starts from exactly this content.
        Files.write(file.toPath(), bytes);

        CountDownLatch opened = later("action.openDocument");
        choose(file);
        await(opened);
        assertTrue(app().isDocumentOpen(file));
        assertTrue(title(), title().startsWith("lesson"));
        act("action.insertCard");
        assertTrue(current().getDocument().isDirty());
        act("action.saveDocument");
        assertFalse(current().getDocument().isDirty());
        assertTrue(Arrays.equals(bytes, Files.readAllBytes(file.toPath())));
        act("action.close");

        // A recent-file menu item is found by its label; the leading space before the name is part
        // of the text being matched.
        await(clickItem(OpenRecentDocumentAction.class, " lesson"));
        // The click returns once its latch is released, and draining the event thread lets the
        // opened window register before isDocumentOpen is checked.
        RunningApplication.flushEdt();
        assertTrue(app().isDocumentOpen(file));
        act("action.close");

        // a recent document that is no longer there: the message names it
        Files.delete(file.toPath());
        // With the file deleted, the recent entry is still offered; the message box must be
        // answered before the latch can be released.
        CountDownLatch gone = clickItem(OpenRecentDocumentAction.class, " lesson");
        String message = answer(JOptionPane.OK_OPTION);
        assertTrue(message, message.startsWith("lesson.tns cannot be opened"));
        await(gone);
    }

    @Test
    public void switchDocumentsFromTheWindowMenuAndMoreDocuments() throws Exception {
        DocController first = newDocument();
        List<DocController> opened = new ArrayList<DocController>();
        // Opens new documents until the window count is one more than MAX_FILE_NUMBER, so the
        // Window menu can't list them all and More Documents is needed.
        while (app().getWindowCount() <= OpenedDocumentsManager.MAX_FILE_NUMBER) {
            opened.add(newDocument());
        }
        String name = first.getDocument().getDocumentFileName();
        // Strips the extension, so a file name "a.tns" becomes "a". The name must contain a dot,
        // because otherwise lastIndexOf gives -1 and substring throws.
        name = name.substring(0, name.lastIndexOf('.'));
        await(clickItem(ActivateOpenedDocumentAction.class, " " + name));
        RunningApplication.flushEdt();
        assertSame(first, current());
        assertTrue(title(), title().startsWith(name));

        CountDownLatch done = clickItem(MoreDocumentsAction.class, "");
        final JList list = await(JList.class);
        final DocController last = opened.get(opened.size() - 1);
        RunningApplication.onEdt(new Runnable() {
            public void run() {
                // The list row is chosen by the document's index in the workspace's window list,
                // so this relies on the dialog listing windows in that same order.
                list.setSelectedIndex(app().getWindows().indexOf(last));
            }
        });
        click(list, MessageUtils.lookupMessage("moreDocumentsDialog.okButton"));
        await(done);
        RunningApplication.flushEdt();
        assertSame(last, current());
        // Runs opened.size() + 1 times: once for each document opened in the loop and once for the
        // first one.
        for (int i = 0; i <= opened.size(); i++) {
            closeDropping();
        }
    }

    @Test
    public void legacyFileIsRefusedByTheConverter() throws Exception {
        File edc = new File(RunningApplication.documentsFolder(), "old.edc");
        // The content is never read as a document; the .edc extension alone sends the open to the
        // converter, which refuses it, and no window is added.
        Files.write(edc.toPath(), new byte[] { 1, 2, 3 });
        int windows = app().getWindowCount();
        CountDownLatch opened = later("action.openDocument");
        choose(edc);
        assertTrue(answer(JOptionPane.OK_OPTION).contains("old.edc"));
        await(opened);
        assertEquals(windows, app().getWindowCount());

        // a figure file: the message names it apart from its text
        File fig = new File(RunningApplication.documentsFolder(), "old.fig");
        Files.write(fig.toPath(), new byte[] { 1, 2, 3 });
        opened = later("action.openDocument");
        choose(fig);
        String message = answer(JOptionPane.OK_OPTION);
        assertTrue(message, message.contains(" old.fig"));
        await(opened);
        assertEquals(windows, app().getWindowCount());
    }

    @Test
    public void closeAskSaveOnlyWhenChanged() throws Exception {
        // Cancel on the save question keeps the changed document open, and No closes it without
        // saving; each close is awaited before the window count is checked.
        int windows = app().getWindowCount();
        newDocument();
        act("action.insertCard");
        CountDownLatch closed = later("action.close");
        answer(JOptionPane.CANCEL_OPTION);
        await(closed);
        assertEquals(windows + 1, app().getWindowCount());

        closed = later("action.close");
        answer(JOptionPane.NO_OPTION);
        await(closed);
        assertEquals(windows, app().getWindowCount());
    }

    @Test
    public void closeKeepsADocumentItCouldNotSave() throws Exception {
        // After Save As, the file is replaced by a folder of the same name, so saving on close
        // fails, and the document must stay open rather than be lost.
        File file = new File(RunningApplication.documentsFolder(), "kept.tns");
        newDocument();
        CountDownLatch saved = later("action.saveAs");
        choose(file);
        await(saved);
        act("action.insertCard");
        // the file's place is taken, so the save can't write it
        Files.delete(file.toPath());
        assertTrue(file.mkdir());

        CountDownLatch closed = later("action.close");
        answer(JOptionPane.YES_OPTION);
        await(closed);
        assertTrue(app().isDocumentOpen(file));
        closeDropping();
        // Files.delete removes the folder made above; that works only because the folder is empty.
        Files.delete(file.toPath());
    }

    @Test
    public void exitClosesAllAskingForTheChangedOnes() throws Exception {
        newDocument();
        act("action.insertCard");
        newDocument();
        // A one-element array lets the anonymous Runnable hand its result back; awaiting the latch
        // makes the value written on the event thread visible here.
        final boolean[] closedAll = new boolean[1];
        final CountDownLatch done = new CountDownLatch(1);
        Runnable exit = new Runnable() {
            public void run() {
                // what File > Exit asks of the workspace before the program ends
                closedAll[0] = app().willClose();
                done.countDown();
            }
        };
        // willClose runs on the event thread through invokeLater, so the test thread stays free to
        // answer the save question that it opens.
        SwingUtilities.invokeLater(exit);
        // Cancelling the question for the changed document stops the whole exit, so willClose
        // returns false and the windows stay.
        answer(JOptionPane.CANCEL_OPTION);
        await(done);
        assertFalse(closedAll[0]);
        assertTrue(app().getWindowCount() > 0);

        final CountDownLatch again = new CountDownLatch(1);
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                closedAll[0] = app().willClose();
                again.countDown();
            }
        });
        // Answering No discards the changes, so willClose returns true and every window is gone.
        answer(JOptionPane.NO_OPTION);
        await(again);
        assertTrue(closedAll[0]);
        assertEquals(0, app().getWindowCount());
    }

    @Test
    public void openingAMissingFileSaysSo() throws Exception {
        int windows = app().getWindowCount();
        CountDownLatch opened = later("action.openDocument");
        choose(new File(RunningApplication.documentsFolder(), "gone.tns"));
        // The message must match this exact text, not just contain the file name.
        assertEquals("gone.tns does not exist.", answer(JOptionPane.OK_OPTION));
        await(opened);
        assertEquals(windows, app().getWindowCount());
    }
}
