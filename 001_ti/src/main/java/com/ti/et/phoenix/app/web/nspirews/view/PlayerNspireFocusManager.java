package com.ti.et.phoenix.app.web.nspirews.view;

import com.ti.et.nspirews.view.NspireFocusManager;
import com.ti.et.phoenix.app.controller.DocumentViewerListenerIterator;
import com.ti.et.phoenix.app.view.IDocFocusManager;
import com.ti.et.phoenix.app.web.controller.PlayerNspireActionManager;
import com.ti.et.phoenix.app.web.nspirews.PlayerNspireApplication;
import com.ti.et.phoenix.color.ColorPickerListenerIterator;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.controller.DocumentListenerIterator;
import com.ti.et.phoenix.document.controller.DocumentModeListenerIterator;
import com.ti.et.phoenix.document.controller.DocumentSavedAsListenerIterator;
import com.ti.et.phoenix.document.controller.ExecutionContext;
import com.ti.et.phoenix.jni.GrContext;
import com.ti.et.phoenix.smartview.controller.EmulatorViewListenerIterator;
import com.ti.et.phoenix.smartview.controller.KeypadModeListenerIterator;
import com.ti.et.phoenix.statusBar.controller.StatusBarItemListenerIterator;

import java.util.logging.Logger;

import javax.swing.JComponent;

/**
 * Tracks which component and which document window hold focus, and owns the listener iterators
 * that other parts of the player fetch through the getters below.
 */
public class PlayerNspireFocusManager implements IDocFocusManager {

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

    private PlayerNspireApplication mApp;

    /**
     * The logger is named after NspireFocusManager, not this class, so its output appears under
     * that name.
     */
    private static final Logger LOG = Logger.getLogger(NspireFocusManager.class.getSimpleName());
    /**
     * Creates the focus manager for the given application.
     */
    public PlayerNspireFocusManager(PlayerNspireApplication app) {
        // Only five iterators are created here; the getters for the saved-as, keypad-mode and
        // color-picker iterators return null because those fields are never assigned in this
        // class.
        this.mApp = app;
        mDocumentListenerIterator           = new DocumentListenerIterator();
        mDocumentModeListenerIterator       = new DocumentModeListenerIterator();
        mEmulatorViewListenerIterator       = new EmulatorViewListenerIterator();
        mStatusBarItemListenerIterator      = new StatusBarItemListenerIterator();
        mDocumentViewerListenerIterator     = new DocumentViewerListenerIterator();
    }
    /**
     * @return the mDocumentModeListenerIterator
     */
    public DocumentModeListenerIterator getDocumentModeListenerIterator() {
        return mDocumentModeListenerIterator;
    }
    /**
     * @return the mDocumentSavedAsListenerIterator
     */
    public DocumentSavedAsListenerIterator getDocumentSavedAsListenerIterator() {
        return mDocumentSavedAsListenerIterator;
    }
    /**
     * @return the mDocumentListenerIterator
     */
    public DocumentListenerIterator getDocumentListenerIterator() {
        return mDocumentListenerIterator;
    }

    /**
     * Capture the current JComponent that has focus.  This component can
     * be any component.
     */
    public void setCurrentFocusedComponent(JComponent comp) {

        //check to prevent coming in here multiple times
        if(mCurrentFocusedComponent != comp) {
            // Storing the component before updating actions lets the action manager read the new
            // focus owner while it refreshes.
            mCurrentFocusedComponent = comp;

            // Keep actions in sync with the editable component that has focus.
            PlayerNspireActionManager actionManager = (PlayerNspireActionManager)mApp.getActionManager();
            // The action manager may not exist yet during startup, so a null result is tolerated
            // and the refresh is skipped.
            if(actionManager != null)
                actionManager.updateEditableActions();
        }

        // Logged on every call, including repeats that changed nothing.
        LOG.finest("SetCurrentFocusedComponent: " + comp);
    }

    /**
     * Return the Current JComponent that has focus.
     * This component can be any component.
     */
    public JComponent getCurrentFocusedComponent() {
        return mCurrentFocusedComponent;
    }

    /**
     * Set the Current NSpireWindow
     */
    public void setCurrentDocController(DocController nSpireWindow) {
        // A null window is accepted and stored; the exec-context sync below is then skipped.
        mCurrentNSpireWindow = nSpireWindow;

        //  If the new window has an exec context that doesn't match the current execContext
        //  assign the new exec context to the application's document controller.
        if(mCurrentNSpireWindow != null) {
            ExecutionContext execContext = mCurrentNSpireWindow.getExecContext();
            // The application's controller is switched only when the new window brings a
            // different, non-null context, so refocusing the same window does no work.
            if(execContext != null && execContext != mApp.getDocController().getExecContext()) {
                mApp.getDocController().setExecContext(execContext);

                // And make sure we have an GrContext for the new exec context.
                GrContext gc = mCurrentNSpireWindow.getCardViewer().getGraphingContext();
                if(gc != null)
                    mApp.getDocController().getCardViewer().setGraphingContext(gc);
            }
        }

        LOG.finest("SetCurrentNspireWindow: " + nSpireWindow);
    }
    /**
     * Get the current NSpireWindow
     */
    public DocController getCurrentDocController() {
        return mCurrentNSpireWindow;
    }

    /**
     * Set the previous NSpireWindow that had focus.
     * @param nSpireWindow
     */
    public void setLastDocController(DocController nSpireWindow) {
        // Stored as given, with no check against the current controller; null clears it.
        mLastNSpireWindow = nSpireWindow;

        LOG.finest("SetLastNspireWindow: " + nSpireWindow);
    }
    /**
     * Get the last document window that had focus.
     * @return the last document window, or null if none was set
     */
    public DocController getLastDocController() {
        return mLastNSpireWindow;
    }
    /**
     * @return the mKeypadModeListenerIterator
     */
    public KeypadModeListenerIterator getKeypadModeListenerIterator() {
        return mKeypadModeListenerIterator;
    }
    /**
     * @return the mEmulatorViewListenerIterator
     */
    public EmulatorViewListenerIterator getEmulatorViewListenerIterator() {
        return mEmulatorViewListenerIterator;
    }
    /**
     * @return the mStatusBarItemListenerIterator
     */
    public StatusBarItemListenerIterator getStatusBarItemListenerIterator() {
        return mStatusBarItemListenerIterator;
    }
    /**
     * @return the mDocumentViewerListenerIterator
     */
    public DocumentViewerListenerIterator getDocumentViewerListenerIterator() {
        return mDocumentViewerListenerIterator;
    }
    public ColorPickerListenerIterator getColorPickerListenerIterator() {
        return mColorPickerListenerIterator;
    }
}
