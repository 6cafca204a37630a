/*
 * Hosts the application's shared emulator device in a dockable panel and initializes it at most
 * once, when the panel is showing or its perspective becomes active. Document focus events point
 * the emulator display at the current document window. When the last window closes, the emulator
 * is greyed out and disabled. Document mode changes and panel deactivation clear the keyboard
 * manager's pressed-key state and button queue. Initialization can be triggered by componentShown,
 * by a perspective change, or by the left dock sliding out of autohide with this panel selected.
 * On shutdown the panel saves the keypad type and color, and in teacher or classroom editions also
 * the view layout.
 */
package com.ti.et.nspirews.panels;

import com.jidesoft.docking.event.DockableFrameAdapter;
import com.jidesoft.docking.event.DockableFrameEvent;
import com.ti.et.framework.PerspectiveChangeListener;
import com.ti.et.nspirews.NspireApplication;
import com.ti.et.nspirews.view.NspireFocusManager;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.phoenix.app.controller.ADocumentActionManager;
import com.ti.et.phoenix.app.view.NspireKeyboardManager;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.controller.DocumentChangedEvent;
import com.ti.et.phoenix.document.controller.DocumentClosedEvent;
import com.ti.et.phoenix.document.controller.DocumentListenerInterface;
import com.ti.et.phoenix.document.controller.DocumentModeChangedEvent;
import com.ti.et.phoenix.document.controller.DocumentModeListenerInterface;
import com.ti.et.phoenix.document.controller.DocumentOpenedEvent;
import com.ti.et.phoenix.panel.GenericPanel;
import com.ti.et.phoenix.smartview.view.EmulatorManager;
import com.ti.et.phoenix.smartview.view.GenericKeypad;
import com.ti.et.phoenix.smartview.view.NspireEmulatorDevice;
import com.ti.et.phoenix.smartview.view.SmartViewOptionsPanel;
import com.ti.et.phoenix.utils.UserPropertyManagement;

import java.awt.BorderLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.logging.Logger;

/**
 * A simple panel that contains an NspireEmulatorDevice.
 */
public class EmulatorKeypadPanel extends GenericPanel implements DocumentModeListenerInterface, DocumentListenerInterface,
        PerspectiveChangeListener {

    private static final long serialVersionUID = 8619961486511000879L;
    private static final Logger LOG = Logger.getLogger(EmulatorKeypadPanel.class.getSimpleName());
    private NspireApplication mApp;
    private NspireFocusManager mFocusManager;
    private NspireEmulatorDevice mNspireEmulator;
    /**
     * Set to true only after the device's initEmulator returns, and never reset in this class, so
     * later triggers return without doing anything.
     */
    private boolean mEmulatorInitialized = false;
    /**
     * Lets initEmulator proceed even when isShowing() is false; only the autohide-showing listener
     * sets it.
     */
    private boolean mAllowEmulatorInitialization = false;

    /**
     * Constructs a panel and adds all the appropriate listeners
     */
    @SuppressWarnings("serial")
    public EmulatorKeypadPanel(NspireApplication app) {
        // The teacher and classroom editions use the te title key; every other edition uses the
        // plain title key.
        super(app.getResourceManager().lookupMessage("app.panel.smartview.name"), (!ProductConfig.isTeacherEdition() && !ProductConfig.isClassroomEdition()) ? app
                .getResourceManager().lookupMessage("app.panel.smartview.title") : app.getResourceManager().lookupMessage(
                "app.panel.smartview.te.title"), app.getResourceManager().getImageIcon("app.panel.smartview.icon"), app);
        this.mApp = app;
        // The emulator device comes from the application; this panel only places it in its own
        // layout, at the centre.
        mNspireEmulator = this.mApp.getEmulatorDevice();
        mFocusManager = (NspireFocusManager) this.mApp.getFocusManager();
        mFocusManager.getDocumentListenerIterator().addDocumentListenerInterface(this);
        mFocusManager.getDocumentModeListenerIterator().addDocumentModeListenerInterface(this);
        // Reacts only when the left panel is a DocumentsToolbox whose selected tab is this panel;
        // other toolbox tabs leave the emulator untouched.
        this.mApp.getPerspective().getLeftPanel().addDockableFrameListener(new DockableFrameAdapter() {

            @Override
            public void dockableFrameAutohideShowing(DockableFrameEvent e) {
                if (mApp.getPerspective().getLeftPanel() != null && mApp.getPerspective().getLeftPanel() instanceof DocumentsToolbox) {
                    DocumentsToolbox documentToolbox = (DocumentsToolbox) mApp.getPerspective().getLeftPanel();
                    if (documentToolbox.getSelectedComponent() != null
                            && documentToolbox.getSelectedComponent() instanceof EmulatorKeypadPanel) {
                        mAllowEmulatorInitialization = true;
                        // Hiding and then showing the panel fires componentShown, which runs
                        // initEmulator below with the allow flag now set.
                        setVisible(false);
                        setVisible(true);
                    }
                }

            }
        });

        add(mNspireEmulator, BorderLayout.CENTER);
        this.addComponentListener(new ComponentAdapter() {

            @Override
            public void componentResized(ComponentEvent arg0) {
                // Every resize re-lays out the emulator immediately, rather than waiting for a
                // later validation pass.
                resizeKeypad();
                LOG.finer("EmulatorKeypadPanel resized");
            }

            @Override
            public void componentShown(ComponentEvent e) {
                // Runs on every showing; the guard in initEmulator turns each call after the first
                // into a no-op.
                initEmulator();
            }
        });

        // Registering for perspective changes gives a second route to initialization when this
        // application's perspective gains focus.
        mApp.getMainFrame().getPerspectiveManager().addPerspectiveChangeListener(this);
    }

    private void resizeKeypad() {
        // Container.validateTree must be called holding the tree lock.
        synchronized (getTreeLock()) {
            this.validateTree();
        }
        this.repaint();
    }

    /**
     * DocumentListenerInterface
     */
    @Override
    public void documentChanged(DocumentChangedEvent e) {
        DocController w = e.getCurrentNspireWindow();
        // A null current window leaves the display and the ghosted state as they were.
        if (w != null) {
            // we now have a valid doc window to display
            mNspireEmulator.setDisplayVisibility();
            // The display is switched to the new window before the emulator is un-greyed, so it
            // accepts input again only once it shows a document.
            mNspireEmulator.switchDisplay(w);

            // Now, enable the panel
            mNspireEmulator.setEmulatorGhosted(false);
        }
    }

    /**
     * DocumentListenerInterface
     */
    @Override
    public void documentClosed(DocumentClosedEvent e) {
        // Closing one of several windows changes nothing here; only closing the last window greys
        // out the emulator.
        if (mApp.getWindowCount() == 0) {
            // Grey out the keypad if there are no opened windows
            // we still need to display the emulator, but make it look grey
            // and set it as disabled.

            mNspireEmulator.setDisplayVisibility();
            mNspireEmulator.switchDisplay(e.getCurrentNspireWindow());

            /** Now, disable the input and set it to grey **/
            mNspireEmulator.setEmulatorGhosted(true);

        }
    }

    /**
     * DocumentListenerInterface
     */
    @Override
    public void documentOpened(DocumentOpenedEvent e) {
        // do nothing
    }

    /**
     * DocumentModeListenerInterface
     */
    @Override
    public void documentModeChanged(DocumentModeChangedEvent e) {
        // When the document mode changes, clean up the pressed keys so none
        // of them stay pressed.

        LOG.info("DocumentModeChanged: isDeviceMode: " + e.getDocumentMode().isDeviceMode());

        // The display is refreshed for the event's window whatever the new mode is; the key
        // cleanup follows.
        mNspireEmulator.setDisplayVisibility();
        mNspireEmulator.switchDisplay(e.getCurrentNspireWindow());

        // If the keyboard manager is null, the key cleanup is skipped.
        NspireKeyboardManager kbdMngr = mApp.getNspireKeyboardManager();
        if (kbdMngr != null) {
            kbdMngr.cleanLastPressedKey();
            kbdMngr.clearButtonQueue();
        }
    }

    @Override
    public void shutdownPanel() {
        LOG.finer("Saving keypad settings ");
        SmartViewOptionsPanel emulatorSwitcingPanel = mNspireEmulator.getSwitchingPanel();
        // The view setting is written as one of three strings, checked in order: handheldOnly,
        // then handheldSideScreen, otherwise keypadSideScreen.
        EmulatorManager.storeEmulatorSettings(emulatorSwitcingPanel.getKeypadType(), emulatorSwitcingPanel.getColor());

        if (ProductConfig.isTeacherEdition() || ProductConfig.isClassroomEdition()) {
            UserPropertyManagement.setUserProperty("EmulatorView",
                    emulatorSwitcingPanel.isHandheldOnly() ? "handheldOnly"
                            : emulatorSwitcingPanel.isHandheldSideScreen() ? "handheldSideScreen"
                                    : "keypadSideScreen");
        }
    }

    /**
     * A straight up getter for the NspireEmulatorDevice.
     * 
     * @return the emulator device shown in this panel
     */
    public NspireEmulatorDevice getNspireEmulatorDevice() {
        return mNspireEmulator;
    }

    /**
     * Passes the request to the current keypad; it does nothing if the device or its keypad is
     * null.
     */
    public void focusCardInSmartView() {
        if (mNspireEmulator != null) {
            GenericKeypad kp = mNspireEmulator.getCurrentKeypad();
            if (kp != null) {
                kp.focusCardInSmartView();
            }
        }
    }

    @Override
    public void deactivate() {
        super.deactivate();
        // Runs after the superclass deactivation and clears any key left pressed, so it cannot
        // stay down while the panel is inactive.
        NspireKeyboardManager kbdMngr = mApp.getNspireKeyboardManager();
        if (kbdMngr != null) {
            kbdMngr.cleanLastPressedKey();
            kbdMngr.clearButtonQueue();
        }
    }

    // Emulator should be loaded as last resource, when perspective is in focus
    @Override
    public void perspectiveChanged(String oldPerspectiveKey, String newPerspectiveKey) {
        // Only a switch to this application's own perspective triggers initialization; any other
        // perspective key is ignored.
        if (newPerspectiveKey.equals(mApp.getPerspective().getKey())) {
            initEmulator();
        }
    }

    @Override
    public boolean isInsertImageEnabled() {
        // 2710 is the insert image command
        return ((ADocumentActionManager) mApp.getActionManager()).isCmdEnabled(2710);
    }

    /**
     * Tries to initialize the emulator to make it ready to be shown
     */
    public void initEmulator() {
        // Example: on the first componentShown with the panel showing, the flag is false, so the
        // device initializes, the card gets focus and the flag is set; every later call fails the
        // first test.
        if (!mEmulatorInitialized && (isShowing() || mAllowEmulatorInitialization) && mNspireEmulator != null) {
            mNspireEmulator.initEmulator();
            focusCardInSmartView();
            // The flag is set last, so if the device's initEmulator throws, the flag stays false
            // and the next trigger tries again.
            mEmulatorInitialized = true;
            LOG.finer("Emulator initialized");
        }
    }

}
