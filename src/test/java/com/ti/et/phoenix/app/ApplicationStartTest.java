/*
 * Checks that the shared in-process program, once started, shows its main window on the event
 * dispatch thread. The window must have a menu bar with more than three menus, both tool bars, the
 * default perspective, a showing status bar, and exactly one document whose card viewer shows.
 */
package com.ti.et.phoenix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ti.et.nspirews.view.NspireStatusBar;
import com.ti.et.phoenix.app.view.MainFrame;
import com.ti.et.phoenix.toolpalette.PhxToolBar;

import java.util.concurrent.Callable;


import org.junit.Test;

/** Job: the program's start, from Application.main to its main window with a blank document. */
public class ApplicationStartTest
{
    @Test
    public void startShowsMainWindowWithDocumentsWorkspaceAndBlankDocument() throws Exception
    {
        // The first call in this JVM starts the program and waits for its main window; later calls
        // return that same instance, so the count of one document holds only while no earlier test
        // in the JVM has opened or closed one.
        final Application app = RunningApplication.get();
        RunningApplication.onEdt(new Callable<Object>()
        {
            public Object call()
            {
                MainFrame frame = app.getMainFrame();
                assertTrue(frame.isShowing());
                assertNotNull(frame.getJMenuBar());
                assertTrue(frame.getJMenuBar().getMenuCount() > 3);
                assertNotNull(frame.getAppToolBar());
                // find walks the content pane's tree depth first and returns the first PhxToolBar;
                // the null name matches any name.
                assertTrue(RunningApplication.find(frame.getContentPane(), PhxToolBar.class, null).isShowing());
                assertEquals(Application.NSPIRE_PERSPECTIVE, frame.getPerspectiveManager().getCurrentPerspectiveKey());
                NspireStatusBar bar = RunningApplication.find(frame.getContentPane(), NspireStatusBar.class, null);
                assertNotNull(bar);
                assertTrue(bar.isShowing());
                IDocumentApplication docs = app.getDocumentApp();
                assertEquals(1, docs.getDocumentCount());
                // With the count checked as 1, index 0 is the window of that only document.
                assertTrue(docs.getWindows().get(0).getCardViewer().isShowing());
                return null;
            }
        });
    }
}
