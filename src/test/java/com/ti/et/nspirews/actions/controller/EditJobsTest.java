/*
 * Tests the Edit menu and the text format tool bar on a Notes page. Each test makes a new
 * document, inserts a Notes page and gives it focus. Actions are picked through the
 * DocumentsWorkspace helpers. Their on or off state is read after the same updates that opening a
 * menu makes, except where toolBarOn reads the button as shown. Each test closes its document with
 * its changes dropped.
 */
package com.ti.et.nspirews.actions.controller;

import static com.ti.et.nspirews.DocumentsWorkspace.*;
import static org.junit.Assert.*;

import com.ti.et.nspirews.view.NspireFontToolBar;
import com.ti.et.nspirews.view.NspirePerspective;
import com.ti.et.phoenix.app.RunningApplication;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.jni.FontFormatStyle;

import java.awt.event.ActionEvent;
import java.util.concurrent.Callable;

import org.junit.Test;

/** The Edit menu (cut, copy, paste, delete, undo, redo) and the text format tool bar on a Notes page. */
public class EditJobsTest {

    private static DocController notesPage() throws Exception {
        final DocController wnd = newDocument();
        act("action.insertNotepad");
        RunningApplication.onEdt(new Runnable() {
            public void run() {
                // a click on the page gives it the focus
                app().focusManager().setCurrentFocusedComponent(wnd.getCardViewer());
            }
        });
        return wnd;
    }

    @Test
    public void cutCopyPasteDeleteUndoRedo() throws Exception {
        DocController wnd = notesPage();
        // Inserting the page has already changed the document, so it is dirty and Undo is on.
        assertTrue(wnd.getDocument().isDirty());
        assertTrue(enabled("action.Undo") && !enabled("action.Redo"));
        assertTrue(enabled("action.Copy") && enabled("action.Cut"));

        act("action.Cut");
        assertFalse("the page is empty", enabled("action.Copy"));
        assertTrue(enabled("action.Paste"));
        // Pasting back the cut content gives something to delete, and deleting it turns Delete off
        // again.
        act("action.Paste");
        assertTrue(enabled("action.Delete"));
        act("action.Delete");
        assertFalse(enabled("action.Delete"));

        // Undo restores the deleted content and turns Redo on; Redo removes it again.
        act("action.Undo");
        assertTrue(enabled("action.Delete") && enabled("action.Redo"));
        act("action.Redo");
        assertFalse(enabled("action.Delete"));
        closeDropping();
    }

    @Test
    public void textFormatOfANotesPage() throws Exception {
        notesPage();
        final NspireFontToolBar toolBar = RunningApplication.onEdt(new Callable<NspireFontToolBar>() {
            public NspireFontToolBar call() {
                return ((NspirePerspective) app().getPerspective()).getFontToolBar();
            }
        });
        assertEquals(NspireFontToolBar.EnableStatus.NOTES, toolBar.getEnableStatus());
        // The size starts at 12. IncreaseTextSize raises it to 14, and DecreaseTextSize brings it
        // back to 12.
        assertEquals("12", toolBar.getTextFontCombos().getFontSizeCombo().getSelectedItem());

        for (String key : new String[] { "action.Bold", "action.Italic", "action.Underline",
                "action.Strikethrough", "action.Superscript", "action.IncreaseTextSize" }) {
            act(key);
        }
        assertTrue(FontFormatStyle.isStyleBold() && FontFormatStyle.isStyleItalic()
                && FontFormatStyle.isEffectUnderline() && FontFormatStyle.isEffectStrikethrough()
                && FontFormatStyle.isEffectSuperscript());
        // The tool bar's toggle buttons follow the style set through the actions.
        assertTrue(toolBar.getBoldButton().isSelected() && toolBar.getSuperscriptButton().isSelected());
        assertEquals(14, FontFormatStyle.getFontSize());
        act("action.DecreaseTextSize");
        assertEquals("12", toolBar.getTextFontCombos().getFontSizeCombo().getSelectedItem());
        act("action.Subscript");
        assertTrue(FontFormatStyle.isEffectSubscript());
        // Undo reverses only the last change, the subscript.
        act("action.Undo");
        assertFalse(FontFormatStyle.isEffectSubscript());

        // outside a math box the math template buttons are off; the exponent goes to the page as typed input
        assertFalse(enabled("action.ExponentMath") || enabled("action.SubscriptMath"));
        act("action.Redo");
        // Redoing the subscript leaves nothing more to redo.
        assertFalse(enabled("action.Redo"));
        // a format change after an Undo leaves nothing to redo: the tool bar's Redo goes off at once
        act("action.Undo");
        act("action.Bold");
        assertFalse(toolBarOn("nspire.toolbar.redo24.name"));
        // The exponent action is fired directly because its menu item is off here, so act would
        // skip it. It still adds an undoable change and clears Redo.
        RunningApplication.onEdt(new Runnable() {
            public void run() {
                actions().getAction("action.ExponentMath").actionPerformed(new ActionEvent(toolBar, 0, null));
            }
        });
        assertTrue(enabled("action.Undo") && !enabled("action.Redo"));
        closeDropping();
    }
}
