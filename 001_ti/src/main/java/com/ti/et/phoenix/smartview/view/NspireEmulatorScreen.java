/*
 * A read-only, white text pane for the emulator screen that shows centered messages and forwards
 * cut, copy, paste and delete to the native layer. When it gains focus, it registers with the
 * focus manager and refreshes the enabled state of the four edit actions from command checks. When
 * it loses focus, it clears pending keyboard state. Edit commands are sent as events to the
 * current document controller's execution context.
 */
package com.ti.et.phoenix.smartview.view;

import com.ti.et.nspirews.NspireApplication;
import com.ti.et.nspirews.controller.NspireActionManager;
import com.ti.et.nspirews.view.NspireFocusManager;
import com.ti.et.phoenix.app.controller.ADocumentActionManager;
import com.ti.et.phoenix.app.controller.EditableInterface;
import com.ti.et.phoenix.app.controller.InsertInterface;
import com.ti.et.phoenix.app.view.NspireKeyboardManager;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.jni.EventClass;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Hashtable;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

public class NspireEmulatorScreen extends JTextPane implements FocusListener, EditableInterface, InsertInterface {
    private static final long serialVersionUID = 1L;

    private NspireApplication mApp;

    private NspireFocusManager mFocusManager;

    private static final Logger LOG = Logger.getLogger("NspireEmulatorScreen");

    public NspireEmulatorScreen(NspireApplication app) {
        initTextPane();
        mApp = app;
        mFocusManager = (NspireFocusManager) app.focusManager();
    }
    
    private void initTextPane() {
        try {
            setBackground(Color.WHITE);

            setEditable(false);
            addFocusListener(this);
            LOG.finer("Init TextPane...done");
        } catch (Exception e) {
            LOG.severe("Error initializing TextArea: " + e.toString());
        }
    }

    @Override
    public void setText(String text) {
        try {
            // A null text leaves the current content untouched; otherwise all content is replaced
            // and the first paragraph is centered.
            if (text != null) {
                SimpleAttributeSet attribs = new SimpleAttributeSet();
                StyleConstants.setAlignment(attribs, StyleConstants.ALIGN_CENTER);
                StyledDocument doc = getStyledDocument();
                // Remove previous text
                doc.remove(0, doc.getLength());
                doc.insertString(0, text, attribs);
                // With replace set to false, the centering is merged into the attributes of the
                // paragraph at offset 0.
                doc.setParagraphAttributes(0, 0, attribs, false);
            }
        } catch (BadLocationException ex) {
            LOG.severe("Error setting text to TextArea: " + ex.toString());
        }
    }


    public void focusGained(FocusEvent e) {
        // register this component with the focus manager as the currently focused one
        LOG.finer("focusGained");

        JComponent component = (JComponent) e.getComponent();
        mFocusManager.setCurrentFocusedComponent(component);
        updateMenuState();

        LOG.finest("Focus Gained...");
    }

    public void focusLost(FocusEvent focusEvent) {

        LOG.finer("focusLost");
        // Drops the last pressed key and queued buttons so no input is left pending after focus
        // moves away.
        NspireKeyboardManager keyboard = mApp.getNspireKeyboardManager();
        if (keyboard != null) {
            keyboard.cleanLastPressedKey();
            keyboard.clearButtonQueue();
        }

        LOG.finest("Focus lost...");
    }

    public void updateMenuState() {
        NspireActionManager nspireActionManager = (NspireActionManager) mApp.getActionManager();

        // Each edit action's enabled flag comes from the action manager's command check and is
        // pushed back through updateActions.
        Hashtable<String, Boolean> currentActionState = new Hashtable<String, Boolean>();

        currentActionState.put("action.Cut", new Boolean(nspireActionManager.isCmdEnabled(2012)));
        currentActionState.put("action.Copy", new Boolean(nspireActionManager.isCmdEnabled(2013)));
        currentActionState.put("action.Paste", new Boolean(nspireActionManager.isCmdEnabled(2014)));
        currentActionState.put("action.Delete", new Boolean(nspireActionManager.isCmdEnabled(2009)));

        nspireActionManager.updateActions(currentActionState);
    }

    /**
     * Needs a current document controller; the event goes to its execution context, and the (int)
     * cast keeps only the low 32 bits of the millisecond time.
     */
    public void doCopy() {
        ApplWrapper.ProcessEvent(mFocusManager.getCurrentDocController().getExecContext().getId(), new EventClass(185, 0, 2,
                (int) System.currentTimeMillis()));
    }

    public void doCut() {
        ApplWrapper.ProcessEvent(mFocusManager.getCurrentDocController().getExecContext().getId(), new EventClass(184, 0, 2,
                (int) System.currentTimeMillis()));
    }

    public void doDelete() {
        ApplWrapper.ProcessEvent(mFocusManager.getCurrentDocController().getExecContext().getId(), new EventClass(129, 0, 2,
                (int) System.currentTimeMillis()));
    }

    public void doPaste() {
        ApplWrapper.ProcessEvent(mFocusManager.getCurrentDocController().getExecContext().getId(), new EventClass(186, 0, 2,
                (int) System.currentTimeMillis()));
    }

    public void doRename() {
        // renaming is not supported here
    }

    /**
     * These four checks always report enabled; the per-command state is what updateMenuState
     * pushes to the action manager.
     */
    public boolean isCopyEnabled() {
        return true;
    }

    public boolean isCutEnabled() {
        return true;
    }

    public boolean isDeleteEnabled() {
        return true;
    }

    public boolean isPasteEnabled() {
        return true;
    }

    /**
     * Consistent with doRename doing nothing.
     */
    public boolean isRenameEnabled() {
        return false;
    }

    public boolean isInsertImageEnabled() {
        // Unlike the four edit checks, this one asks the action manager for the command's current
        // state.
        return ((ADocumentActionManager) mApp.getActionManager()).isCmdEnabled(2710);
        
    }

}
