/*
 * Switches the active document between computer and handheld view, changes the handheld scale, and
 * toggles the workspace between tiled and tabbed document viewers. Each step is checked through
 * the document's mode, the application's scale value or the active viewer's class.
 */
package com.ti.et.document.actions.controller.view;

import static com.ti.et.nspirews.DocumentsWorkspace.*;
import static org.junit.Assert.*;

import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.view.tabbedViewer.TabbedDocumentViewer;
import com.ti.et.phoenix.document.view.tiledViewer.TiledDocumentViewer;

import org.junit.Test;

/** The View menu: computer or handheld view, handheld scale, and the Window menu's tile or tab documents. */
public class ViewJobsTest {

    @Test
    public void handheldViewScaleAndTiledDocuments() throws Exception {
        DocController wnd = newDocument();
        act("action.viewNormal");
        assertFalse(wnd.getDocumentMode().isDeviceMode());
        act("action.viewHandheld");
        assertTrue(wnd.getDocumentMode().isDeviceMode());
        // The scale action has to be enabled once handheld view is on.
        assertTrue(actions().getAction("action.scaleHandheld150").isEnabled());
        act("action.scaleHandheld150");
        // A scale of 150 gives 1.5; the 0.001 tolerance allows for rounding in the stored double.
        assertEquals(1.5, app().getHandheldScalingValue(), 0.001);
        act("action.scaleHandheld100");
        assertEquals(1.0, app().getHandheldScalingValue(), 0.001);
        act("action.viewNormal");
        assertFalse(wnd.getDocumentMode().isDeviceMode());

        // The same action is used both ways, and its Name tells what the next call will do: "Tile
        // documents" before tiling, "Tab documents" after.
        assertEquals("Tile documents", actions().getAction("action.tileTabDocumentsAction").getValue("Name"));
        act("action.tileTabDocumentsAction");
        assertTrue(app().getDocViewerManager().getActiveDocViewer() instanceof TiledDocumentViewer);
        assertEquals("Tab documents", actions().getAction("action.tileTabDocumentsAction").getValue("Name"));
        act("action.tileTabDocumentsAction");
        assertTrue(app().getDocViewerManager().getActiveDocViewer() instanceof TabbedDocumentViewer);
        // Toggling the viewer must keep the same document active.
        assertSame(wnd, current());
        closeDropping();
    }
}
