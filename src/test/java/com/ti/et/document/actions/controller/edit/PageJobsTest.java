package com.ti.et.document.actions.controller.edit;

import static com.ti.et.nspirews.DocumentsWorkspace.*;
import static org.junit.Assert.*;

import com.ti.et.phoenix.app.RunningApplication;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.model.Document;

import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.util.concurrent.Callable;

import org.junit.Test;

/** Pages and problems of a document, from the Insert and Edit menus and the page buttons. */
public class PageJobsTest {

    /**
     * Problem id, relative page id, page count and the number of problems at the card stack's
     * root. For example, "1.2/2 problems 1" is problem 1, page 2 of 2 pages, with 1 problem. The
     * values are read on the EDT.
     */
    private static String pageStatus(final Document doc) throws Exception {
        return RunningApplication.onEdt(new Callable<String>() {
            public String call() {
                return doc.getProblemId() + "." + doc.getRelativePageId() + "/" + doc.getNumberOfPages()
                        + " problems " + doc.getCardStackViewer().getRoot().getChildCount();
            }
        });
    }

    @Test
    public void insertMoveDeletePagesAndProblems() throws Exception {
        DocController wnd = newDocument();
        Document doc = wnd.getDocument();
        assertEquals("1.1/1 problems 1", pageStatus(doc));
        // A lone page has no next page.
        assertFalse(enabled("action.nextPage"));

        act("action.insertCard");
        assertEquals("1.2/2 problems 1", pageStatus(doc));
        // Ctrl+Z takes the page back, the tool bar's Redo button (as big as its icon) puts it back
        pressCtrl(KeyEvent.VK_Z);
        assertEquals("1.1/1 problems 1", pageStatus(doc));
        Rectangle redo = clickToolBarButton("nspire.toolbar.redo24.name");
        assertTrue(redo.toString(), redo.width >= 24 && redo.height >= 24);
        assertEquals("1.2/2 problems 1", pageStatus(doc));
        assertTrue(doc.isDirty());
        act("action.prevPage");
        assertEquals("1.1/2 problems 1", pageStatus(doc));
        assertTrue(enabled("action.nextPage"));
        // A new problem from page 1 of 2 adds a page and a problem and goes to it: "2.3/3 problems
        // 2".
        act("action.createProblemSpace");
        assertEquals("2.3/3 problems 2", pageStatus(doc));

        // One Undo takes the whole new problem back, page and all.
        act("action.Undo");
        assertEquals("1.1/2 problems 1", pageStatus(doc));
        act("action.Redo");
        assertEquals("2.3/3 problems 2", pageStatus(doc));
        // Deleting the new problem's only page also drops the problem count to 1.
        act("action.deleteCard");
        assertEquals("1.1/2 problems 1", pageStatus(doc));
        closeDropping();
    }

    @Test
    public void applicationsLayoutsGroupsAndVariables() throws Exception {
        Document doc = newDocument().getDocument();
        String[] apps = { "action.insertScratchPad", "action.insertGrapher", "action.insertGeometry",
                "action.insertTabulator", "action.insertNotepad", "action.insertDataStatistics",
                "action.insertVernierDataQuest" };
        for (String app : apps) {
            assertTrue(app, enabled(app));
            act(app);
        }
        // the first goes on the empty page, each other one on a page of its own
        assertEquals("1." + apps.length + "/" + apps.length + " problems 1", pageStatus(doc));

        act("action.prevPage");
        assertTrue(enabled("action.cardLayout3"));
        act("action.cardLayout3");
        assertTrue(enabled("action.Undo"));
        assertFalse(enabled("action.ungroup"));
        // Grouping takes the page count from 7 to 6, and ungrouping brings it back to 7.
        act("action.group");
        assertEquals("1." + (apps.length - 1) + "/" + (apps.length - 1) + " problems 1", pageStatus(doc));
        act("action.ungroup");
        assertEquals(apps.length, doc.getNumberOfPages());
        // Only checked to run without an exception.
        act("action.variables");
        closeDropping();
    }

    @Test
    public void editButtonsAndKeysFollowAnApplicationOnThePage() throws Exception {
        Document doc = newDocument().getDocument();
        // Insert > Graphs puts the application on the empty page: Undo and Copy are on at once
        act("action.insertGrapher");
        assertTrue(toolBarOn("nspire.toolbar.undo24.name") && toolBarOn("nspire.toolbar.copy24.name"));
        pressCtrl(KeyEvent.VK_Z);
        // After the undo the page is empty, so Copy is off.
        assertFalse("the page is empty", toolBarOn("nspire.toolbar.copy24.name"));
        clickToolBarButton("nspire.toolbar.redo24.name");
        // after the tool bar's Copy, Ctrl+V pastes the application on a page of its own
        clickToolBarButton("nspire.toolbar.copy24.name");
        pressCtrl(KeyEvent.VK_V);
        assertEquals("1.2/2 problems 1", pageStatus(doc));
        closeDropping();
    }
}
