/*
 * Holds the workspace's focus state: the focused Swing component, the current document controller
 * and the one before it. It also holds one instance of each listener iterator, created in the
 * constructor and returned unchanged by the getters, so every caller registers with and walks the
 * same set. The setters are plain stores, except the one for the focused component: a change there
 * makes the application's action manager refresh its editable actions. The font tool bar combos
 * read the focused component to choose between a publish-view text pane and the notes text.
 */
package com.ti.et.nspirews.view;

import com.ti.et.nspirews.NspireApplication;
import com.ti.et.nspirews.controller.NspireActionManager;
import com.ti.et.phoenix.app.controller.DocumentViewerListenerIterator;
import com.ti.et.phoenix.app.controller.QuestionInPageIterator;
import com.ti.et.phoenix.app.view.IDocFocusManager;
import com.ti.et.phoenix.color.ColorPickerListenerIterator;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.controller.DocumentListenerIterator;
import com.ti.et.phoenix.document.controller.DocumentModeListenerIterator;
import com.ti.et.phoenix.document.controller.DocumentSavedAsListenerIterator;
import com.ti.et.phoenix.smartview.controller.EmulatorViewListenerIterator;
import com.ti.et.phoenix.smartview.controller.KeypadModeListenerIterator;
import com.ti.et.phoenix.statusBar.controller.StatusBarItemListenerIterator;

import java.util.logging.Logger;

import javax.swing.JComponent;

/**
 * Tracks which component and which document window hold focus in the documents workspace, and
 * owns the listener iterators that the workspace's parts fetch through the getters below.
 */
public class NspireFocusManager implements IDocFocusManager {

    /**
     * Starts null and stays null until the first setCurrentFocusedComponent call, so the font
     * combos' instanceof test fails and they take their notes-text path.
     */
    private JComponent mCurrentFocusedComponent;

    private DocController mCurrentNSpireWindow;

    private DocController mLastNSpireWindow;

    private DocumentListenerIterator mDocumentListenerIterator;

    private DocumentModeListenerIterator mDocumentModeListenerIterator;

    private DocumentSavedAsListenerIterator mDocumentSavedAsListenerIterator;

    private KeypadModeListenerIterator mKeypadModeListenerIterator;

    private EmulatorViewListenerIterator mEmulatorViewListenerIterator;

    private StatusBarItemListenerIterator mStatusBarItemListenerIterator;

    private DocumentViewerListenerIterator mDocumentViewerListenerIterator;

    private ColorPickerListenerIterator mColorPickerListenerIterator;

    private QuestionInPageIterator mQuestionInPageIterator;

    private NspireApplication mApp;

    private static final Logger LOG = Logger.getLogger(NspireFocusManager.class.getSimpleName());

    /**
     * Creates the focus manager for the given application.
     */
    public NspireFocusManager(NspireApplication app) {
        this.mApp = app;
        // Each iterator is created once here and never replaced, so each getter returns the same
        // object for the life of this manager.
        mDocumentListenerIterator           = new DocumentListenerIterator();
        mDocumentModeListenerIterator       = new DocumentModeListenerIterator();
        mDocumentSavedAsListenerIterator    = new DocumentSavedAsListenerIterator();
        mKeypadModeListenerIterator         = new KeypadModeListenerIterator();
        mEmulatorViewListenerIterator       = new EmulatorViewListenerIterator();
        mStatusBarItemListenerIterator      = new StatusBarItemListenerIterator();
        mDocumentViewerListenerIterator     = new DocumentViewerListenerIterator();
        mColorPickerListenerIterator        = new ColorPickerListenerIterator();
        mQuestionInPageIterator             = new QuestionInPageIterator();
    }

    public DocumentModeListenerIterator getDocumentModeListenerIterator() {
        return mDocumentModeListenerIterator;
    }

    public DocumentSavedAsListenerIterator getDocumentSavedAsListenerIterator() {
        return mDocumentSavedAsListenerIterator;
    }

    public DocumentListenerIterator getDocumentListenerIterator() {
        return mDocumentListenerIterator;
    }

    /**
     * Capture the current JComponent that has focus.  This component can
     * be any component.
     */
    public void setCurrentFocusedComponent(JComponent comp) {
        // Reference comparison: passing the component already held, or null twice, skips the
        // refresh, so the actions update only on a real change; null is accepted and clears the
        // focus.
        if(mCurrentFocusedComponent != comp) {
            mCurrentFocusedComponent = comp;

            // Keep the edit actions in sync with the component that has focus.
            NspireActionManager actionManager = (NspireActionManager)mApp.getActionManager();
            if(actionManager != null)
                actionManager.updateEditableActions();
        }
        // Logged on every call, whether the component changed or not.
        LOG.finest("SetCurrentFocusedComponent: " + comp);
    }

    public JComponent getCurrentFocusedComponent() {
        return mCurrentFocusedComponent;
    }

    /**
     * Set the Current NSpireWindow
     */
    public void setCurrentDocController(DocController nSpireWindow) {
        // No change check and no side effects: the old value is not copied into mLastNSpireWindow,
        // so a caller that wants the previous window kept must call setLastDocController before
        // overwriting this one.
        mCurrentNSpireWindow = nSpireWindow;
        LOG.finest("SetCurrentNspireWindow: " + nSpireWindow);
    }

    public DocController getCurrentDocController() {
        return mCurrentNSpireWindow;
    }

    /**
     * Set the previous NSpireWindow that had focus.
     */
    public void setLastDocController(DocController nSpireWindow) {
        mLastNSpireWindow = nSpireWindow;
        LOG.finest("SetLastNspireWindow: " + nSpireWindow);
    }

    public DocController getLastDocController() {
        return mLastNSpireWindow;
    }

    public KeypadModeListenerIterator getKeypadModeListenerIterator() {
        return mKeypadModeListenerIterator;
    }

    public EmulatorViewListenerIterator getEmulatorViewListenerIterator() {
        return mEmulatorViewListenerIterator;
    }

    public StatusBarItemListenerIterator getStatusBarItemListenerIterator() {
        return mStatusBarItemListenerIterator;
    }

    public DocumentViewerListenerIterator getDocumentViewerListenerIterator() {
        return mDocumentViewerListenerIterator;
    }

    public ColorPickerListenerIterator getColorPickerListenerIterator() {
        return mColorPickerListenerIterator;
    }

    public QuestionInPageIterator getQuestionInPageIterator() {
        return mQuestionInPageIterator;
    }
}
