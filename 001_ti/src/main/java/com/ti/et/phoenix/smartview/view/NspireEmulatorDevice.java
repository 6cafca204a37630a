/*
 * Hosts the emulated handheld: an options panel sits at the top, and one of up to four keypad
 * panels fills the center, chosen by keypad type 1–5 from keypad mode events; a loading panel is
 * added while a keypad is switched. Keypad mode and emulator view events arrive through listeners
 * registered with the focus manager in the constructor. keypadModeChanged builds or recolors a
 * keypad through a switchTo method, then setDisplayVisibility, switchDisplay and
 * setEmulatorGhosted bring the new panel in line with the current view, document mode and ghosted
 * flag. The persist fields remember the last built keypad, so a repeated event with the same type
 * and color does nothing. Visibility of handheld-only menus is kept in a shared map that update
 * and noDocumentOpenUpdateMenus hand to the menu bar.
 */
package com.ti.et.phoenix.smartview.view;

import com.ti.et.framework.PerspectiveChangeListener;
import com.ti.et.nspirews.NspireApplication;
import com.ti.et.nspirews.controller.NspireActionManager;
import com.ti.et.nspirews.panels.EmulatorKeypadPanel;
import com.ti.et.nspirews.view.NspireFocusManager;
import com.ti.et.phoenix.app.view.IPhxMenuBar;
import com.ti.et.phoenix.app.view.NspireKeyboardManager;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.controller.DocumentMode;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.panel.GenericDockablePanel;
import com.ti.et.phoenix.print.view.NspireEmulatorLoadingPanel;
import com.ti.et.phoenix.smartview.KeysHandling;
import com.ti.et.phoenix.smartview.controller.AlwaysOnTopController;
import com.ti.et.phoenix.smartview.controller.EmulatorView;
import com.ti.et.phoenix.smartview.controller.EmulatorViewChangedEvent;
import com.ti.et.phoenix.smartview.controller.EmulatorViewListenerInterface;
import com.ti.et.phoenix.smartview.controller.KeypadMode;
import com.ti.et.phoenix.smartview.controller.KeypadModeChangedEvent;
import com.ti.et.phoenix.smartview.controller.KeypadModeListenerInterface;
import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Hashtable;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class NspireEmulatorDevice extends JPanel implements KeypadModeListenerInterface, EmulatorViewListenerInterface,
        PerspectiveChangeListener {

    private static final long serialVersionUID = 1081308876291283927L;

    private ClassicPanel classicPanel;
    private SimplifiedPanel simplifiedPanel;
    private ColorPanel colorPanel;
    private CMPanel cmPanel;

    private SmartViewOptionsPanel emulatorPanel;
    private NspireEmulatorLoadingPanel loadingPanel;

    private NspireApplication mApp;

    private NspireFocusManager mFocusManager;

    private NspireActionManager mActionManager;

    /**
     * Maps a menu key to its visibility flag and is handed to the menu bar; in this code only the
     * keys in handheldOnlyMenus are put into it, by updateMenusMap.
     */
    private Hashtable<String, Boolean> mMenusHandheldOnly;

    /**
     * Frame size saved by restoreEmulatorSize before narrowing to handheld width, so the other
     * branch can restore it; null until the first call.
     */
    private Dimension mFrameSize;

    private AlwaysOnTopController mAlwaysOnTopController;

    private NspireKeyboardManager mKeyboard;

    /**
     * Last ghosted state applied to the keypads; setEmulatorGhosted() reapplies it after a keypad
     * is built or switched.
     */
    private boolean mKeypadGhosted;

    /**
     * Static, so it is shared by every instance: false while the loading panel is added, true
     * after setEmulatorLoading(false); each constructor resets it to false.
     */
    private static boolean mEmulatorLoaded;

    boolean floated = false;

    Point location;

    Rectangle bounds;

    /**
     * Menu keys whose visibility updateMenusMap sets.
     */
    String handheldOnlyMenus[] = { "menu.scaling" };

    /**
     * Actions disabled by noDocumentOpenUpdateMenus when no document is open.
     */
    String handheldOnlyNoDocMenus[] = { "action.viewNormal", "action.viewHandheld", "action.scaleHandheld100", "action.scaleHandheld150",
            "action.scaleHandheld200" };

    /**
     * Current emulator view, set whenever the view changes
     **/
    private EmulatorView view;

    /**
     * Type from the latest keypad mode event: 1 classic, 2 simplified, 3 color, 4 CX China, 5 CM,
     * as dispatched in keypadModeChanged; getCurrentKeypad picks the panel from it.
     */
    private int keypadType;

    /**
     * Color from the latest keypad mode event, compared with persistColor to detect a change.
     */
    private int keypadColor;

    /**
     * Type of the keypad last built by a switchTo method; it is 0 until the first switch, so the
     * first event with a type of 1–5 always triggers one.
     */
    private int persistkeypadType;

    /**
     * Color passed to the last switchTo call; a switch to the same type with a different color
     * recolors the panel instead of rebuilding it.
     */
    private int persistColor;

    public NspireEmulatorDevice(NspireApplication app) {
        mApp = app;
        mFocusManager = (NspireFocusManager) mApp.getFocusManager();
        mActionManager = (NspireActionManager) mApp.getActionManager();
        // Registering here means that events fired through the focus manager, including the one
        // from initEmulator, reach keypadModeChanged and emulatorViewChanged.
        mFocusManager.getKeypadModeListenerIterator().addKeypadModeListenerInterface(this);
        mFocusManager.getEmulatorViewListenerIterator().addEmulatorViewInterface(this);
        mKeyboard = mApp.getNspireKeyboardManager();
        mMenusHandheldOnly = new Hashtable<String, Boolean>();
        mAlwaysOnTopController = new AlwaysOnTopController(mApp);
        // Starts unloaded; init then adds the loading panel, which also keeps this flag false.
        NspireEmulatorDevice.mEmulatorLoaded = false;
        mApp.getMainFrame().getPerspectiveManager().addPerspectiveChangeListener(this);
        init();
    }

    private void init() {
        setLayout(new BorderLayout());
        // use the look-and-feel default background for this panel
        Color c = UIManager.getColor("Synthetica.defaultBackground");

        if (c != null) {
            setBackground(c);
        }

        // Create the options panel and add it at the top
        emulatorPanel = new SmartViewOptionsPanel(mApp);
        add(emulatorPanel, BorderLayout.NORTH);

        loadingPanel = new NspireEmulatorLoadingPanel(mApp);
        // add without a constraint puts the loading panel in BorderLayout's center slot; it stays
        // there until a caller passes false.
        setEmulatorLoading(true);
    }

    /**
     * <code>setEmulatorLoading</code> is a wrapper on adding or removing the Loading panel.
     * 
     * @param flag true to show the loading panel, false to remove it
     */
    public void setEmulatorLoading(boolean flag) {
        if (flag)
            add(loadingPanel);
        else remove(loadingPanel);
        // Loaded is the inverse of the flag, so while the loading panel is shown (true) the
        // emulator reports not loaded.
        NspireEmulatorDevice.mEmulatorLoaded = !flag;
    }

    /**
     * Let's the UI know if the Keypad is done loading.
     * 
     * @return true if loaded, false otherwise
     */
    public static boolean isEmulatorLoaded() {
        return NspireEmulatorDevice.mEmulatorLoaded;
    }

    public void initEmulator() {

        // Reads the type and color stored in the options panel and replays them as a keypad mode
        // event, so the stored keypad is built through the same path as a user change.
        boolean savedHandhelOnly = emulatorPanel.isHandheldOnly();
        int savedColor = emulatorPanel.getColor();
        int savedKeypadType = emulatorPanel.getKeypadType();
        KeypadMode keypadMode = new KeypadMode(mApp);
        keypadMode.setColor(savedColor);
        keypadMode.setType(savedKeypadType);
        // Every registered listener gets this event, this one included; it builds a panel when the
        // saved type is 1–5 and differs from persistkeypadType.
        mFocusManager.getKeypadModeListenerIterator().fireKeypadModeChanged(new KeypadModeChangedEvent(keypadMode));
        // Handheld-only menus are refreshed only when that view was saved.
        if (savedHandhelOnly) {
            update(savedHandhelOnly);
        }

    }

    public SmartViewOptionsPanel getSwitchingPanel() {
        return emulatorPanel;
    }

    /**
     * Returns null when no keypad matches the current type, for example before the first switch.
     */
    public KeysHandling getKeysHandler() {
        KeysHandling keysHandler = null;
        GenericKeypad keyPad = getCurrentKeypad();

        if (keyPad != null)
            keysHandler = keyPad.getKeysHandler();

        return keysHandler;
    }

    /**
     * Types 3 and 4 share colorPanel, so only one of them exists at a time; any other type, or a
     * panel not yet built, gives null.
     */
    public GenericKeypad getCurrentKeypad() {

        GenericKeypad getKeyPad = null;
        if (keypadType == 1) {
            getKeyPad = classicPanel;
        } else if (keypadType == 2) {
            getKeyPad = simplifiedPanel;
        } else if (keypadType == 3 || keypadType == 4) {
            getKeyPad = colorPanel;
        } else if (keypadType == 5) {
            getKeyPad = cmPanel;
        }

        return getKeyPad;
    }

    /**
     * <code>switchToClassicKeypad</code> switches to the classic keypad and updates the UI
     */
    public void switchToClassicKeypad(int keypadColor) {
        // Adds the loading panel and marks the emulator not loaded; it stays that way until
        // setEmulatorLoading(false) is called.
        setEmulatorLoading(true);

        // check if Device Panel already created
        if ((classicPanel == null) || persistkeypadType != 1) {
            classicPanel = new ClassicPanel(mApp, 1);
        } else {
            // only change it if it is a different color
            if (persistkeypadType == 1 && this.persistColor != keypadColor) {
                classicPanel.changeSVG(keypadColor);
            }
        }
        repaintKeypad(classicPanel);
        // Stored after the swap so the next event can tell whether type or color changed.
        persistkeypadType = 1;
        persistColor = keypadColor;
    }

    /**
     * <code>switchToSimplifiedKeypad</code> switches to the simplified keypad and updates the UI
     */
    public void switchToSimplifiedKeypad(int keypadColor) {
        setEmulatorLoading(true);

        // check if Device Panel already created
        if ((simplifiedPanel == null) || (persistkeypadType != 2)) {
            simplifiedPanel = new SimplifiedPanel(mApp, 2);
        } else {
            // only change it if it is a different color
            if (persistkeypadType == 2 && this.persistColor != keypadColor) {
                simplifiedPanel.changeSVG(keypadColor);
            }
        }
        repaintKeypad(simplifiedPanel);
        persistkeypadType = 2;
        persistColor = keypadColor;
    }

    /**
     * <code>switchToColorKeypad</code> switches to the Color keypad and updates the UI
     */
    public void switchToColorKeypad(int keypadColor) {
        setEmulatorLoading(true);

        // check if Device Panel already created

        if ((colorPanel == null) || (persistkeypadType != 3)) {
            colorPanel = new ColorPanel(mApp, 3);
        } else {
            // only change it if it is a different color
            if (persistkeypadType == 3 && this.persistColor != keypadColor) {
                colorPanel.changeSVG(keypadColor);
            }
        }

        repaintKeypad(colorPanel);
        persistkeypadType = 3;
        persistColor = keypadColor;
    }

    /**
     * <code>switchToCXChinaKeypad</code> switches to the CX China keypad and updates the UI
     */
    public void switchToCXChinaKeypad(int keypadColor) {
        setEmulatorLoading(true);

        // check if Device Panel already created
        if ((colorPanel == null) || (persistkeypadType != 4)) {
            colorPanel = new ColorPanel(mApp, 4);
        } else {
            // only change it if it is a different color
            if (persistkeypadType == 4 && this.persistColor != keypadColor) {
                colorPanel.changeSVG(keypadColor);
            }
        }
        repaintKeypad(colorPanel);
        persistkeypadType = 4;
        persistColor = keypadColor;
    }

    /**
     * <code>switchToCMKeypad</code> switches to the CM keypad and updates the UI
     */
    public void switchToCMKeypad(int keypadColor) {
        setEmulatorLoading(true);

        // check if Device Panel already created
        if ((cmPanel == null) || (persistkeypadType != 5)) {
            cmPanel = new CMPanel(mApp, 5);
        } else {
            // only change it if it is a different color
            if (persistkeypadType == 5 && this.persistColor != keypadColor) {
                cmPanel.changeSVG(keypadColor);
            }
        }
        repaintKeypad(cmPanel);
        persistkeypadType = 5;
        persistColor = keypadColor;
    }

    /**
     * <code>repaintKeypad</code> is a helper method that updates the main emulator panel with the correct keypad.
     * 
     * @param keypadPanel the keypad to show
     */
    private void repaintKeypad(GenericKeypad keypadPanel) {
        // Clears pending key state so a key pressed on the old keypad does not carry over to the
        // new one.
        if (mKeyboard != null) {
            mKeyboard.cleanLastPressedKey();
            mKeyboard.clearButtonQueue();
        }
        // remove all keypad panels from here
        removeComponents();
        // add the correct keypad
        add(keypadPanel, BorderLayout.CENTER);
        // Only keypad panels were removed, so the options panel in NORTH and the loading panel
        // remain; repaint and validate then lay out the new center component.
        repaint();
        validate();
    }

    private void removeComponents() {
        for (Component c : getComponents()) {
            // Matches by class, so every keypad panel is removed no matter which field holds it.
            if (c instanceof ClassicPanel || c instanceof SimplifiedPanel || c instanceof ColorPanel || c instanceof CMPanel) {
                remove(c);
            }
        }
    }

    /**
     * <code>keypadModeChanged</code> fired when the keypad mode is changed and updates the keypad menus to match
     */
    public void keypadModeChanged(KeypadModeChangedEvent e) {
        KeypadMode keypadMode = e.getKeypadMode();
        // These fields are set before the change check, so getCurrentKeypad follows the new type
        // even when nothing is rebuilt.
        keypadType = keypadMode.getType();
        keypadColor = keypadMode.getColor();
        boolean deviceModeswitched = false;

        // only update if the mode is changed
        if (!(persistkeypadType == keypadType) || !(persistColor == keypadColor)) {
            // True only for a type change, so a color-only change recolors without calling
            // ApplWrapper.deviceTypeChanged below.
            deviceModeswitched = keypadType != persistkeypadType;
            emulatorPanel.setKeypadType(keypadType); // set type
            emulatorPanel.setColor(keypadColor);
            emulatorPanel.setSelectedKeypadModeItem(keypadType, keypadColor);

            // A type outside 1–5 builds nothing and leaves the persist fields unchanged.
            if (keypadType == 1) {
                switchToClassicKeypad(keypadColor);
            } else if (keypadType == 2) {
                switchToSimplifiedKeypad(keypadColor);
            } else if (keypadType == 3) {
                switchToColorKeypad(keypadColor);
            } else if (keypadType == 4) {
                switchToCXChinaKeypad(keypadColor);
            } else if (keypadType == 5) {
                switchToCMKeypad(keypadColor);
            }

            // Runs after the switch so these calls act on the panel just built or recolored;
            // setEmulatorGhosted reapplies the stored ghosted flag to it.
            setDisplayVisibility();
            switchDisplay(mFocusManager.getCurrentDocController());
            setEmulatorGhosted();

            if (deviceModeswitched) {
                ApplWrapper.deviceTypeChanged();
            }
        }

    }

    /**
     * <code>emulatorViewChanged</code> fired when the view mode is changed through the drop down handheld, handheld and keypad or keypad only
     */
    public void emulatorViewChanged(EmulatorViewChangedEvent e) {
        view = e.getEmulatorView();

        // Handheld-only and handheld side screen both switch every built keypad to handheld, and
        // keypad side screen switches them to keypad. Only handheld-only turns handheld-only mode
        // on in the main frame, and only the two side-screen views move focus to the card viewer.
        if (view.isHandhelOnly()) {
            mApp.getMainFrame().setHandheldOnlyMode(true);

            if (classicPanel != null)
                classicPanel.switchToHandheld();
            if (simplifiedPanel != null)
                simplifiedPanel.switchToHandheld();
            if (colorPanel != null)
                colorPanel.switchToHandheld();
            if (cmPanel != null)
                cmPanel.switchToHandheld();
        } else if (view.isKeypadSideScreen()) {
            mApp.getMainFrame().setHandheldOnlyMode(false);

            if (classicPanel != null)
                classicPanel.switchToKeypad();
            if (simplifiedPanel != null)
                simplifiedPanel.switchToKeypad();
            if (colorPanel != null)
                colorPanel.switchToKeypad();
            if (cmPanel != null)
                cmPanel.switchToKeypad();
            setFocusToCardViewer();
        } else if (view.isHanheldSideScreen()) {
            mApp.getMainFrame().setHandheldOnlyMode(false);

            if (classicPanel != null)
                classicPanel.switchToHandheld();
            if (simplifiedPanel != null)
                simplifiedPanel.switchToHandheld();
            if (colorPanel != null)
                colorPanel.switchToHandheld();
            if (cmPanel != null)
                cmPanel.switchToHandheld();
            setFocusToCardViewer();
        }

        // One-shot restore: after menus and the document view mode are reapplied for the current
        // view, the flag is cleared so later view changes skip this step.
        if (emulatorPanel.restoreHandhelOnly()) {
            update(view.isHandhelOnly());
            changeMode(mFocusManager.getCurrentDocController());
            emulatorPanel.setRestoreHandhelOnly(false);
        }

        // Refreshes display and ghosting for the new view even when none of the three view checks
        // matched.
        setDisplayVisibility();
        switchDisplay(mFocusManager.getCurrentDocController());
        setEmulatorGhosted();
        // The document's menu items are refreshed with the app-wide document mode only when a
        // controller is current.
        if (mFocusManager != null) {
            if (mFocusManager.getCurrentDocController() != null) {
                mFocusManager.getCurrentDocController().getDocumentMode().updateMenuItems(mApp.getAppDocMode());
            }
        }

    }

    /**
     * Deferred to the event thread's queue so focus is requested after the current layout change;
     * it does nothing if no doc controller is current when it runs.
     */
    private void setFocusToCardViewer() {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                DocController controller = mFocusManager.getCurrentDocController();
                if (controller != null)
                    controller.getCardViewer().requestFocus();
            }
        });
    }

    /**
     * <code>setEmulatorView</code> sets the emulator view based on the param.
     */
    public void setEmulatorView(String emulatorView) {
        emulatorPanel.setEmulatorView(emulatorView);
    }

    public void changeMode(DocController currentController) {

        // Acts only in handheld-only view with a current controller whose mode is not null and not
        // already device mode; it then switches that document's view mode with true. In any other
        // view the document mode is left alone.
        boolean handheldOnly = emulatorPanel.isHandheldOnly();

        if (handheldOnly && currentController != null) {
            DocumentMode currentMode = currentController.getDocumentMode();
            if (currentMode != null) {
                if (!currentMode.isDeviceMode() || !handheldOnly) {
                    currentController.getDocumentMode().switchViewMode(handheldOnly);
                }
            }
        }
    }

    public void update(boolean handheldOnly) {

        // Menus in handheldOnlyMenus become visible only when the view is not handheld-only and
        // the viewer tab is active; for example, update(true) always hides them.
        boolean appIsDeviceMode = mApp.getDocViewerManager().isActiveViewerTab();

        // Set menus visible if handheldOnly is false and document mode is in a viewer tab mode
        updateMenusMap(!handheldOnly && appIsDeviceMode);

        mActionManager.updateHandheldOnlyActions();
        ((IPhxMenuBar) mApp.getPerspective().getMenuBar()).updateMenus(mMenusHandheldOnly);

        // With no windows, or a current controller without a document, the no-document path runs
        // after the first menu update; it disables the no-document actions and forces the menus
        // hidden.
        if (mApp.getWindowCount() == 0) {
            noDocumentOpenUpdateMenus();
        } else {
            DocController controller = mFocusManager.getCurrentDocController();
            if (controller != null) {
                if (controller.getDocument() == null) {
                    noDocumentOpenUpdateMenus();
                }
            }
        }
    }

    private void noDocumentOpenUpdateMenus() {
        mActionManager.disableActions(handheldOnlyNoDocMenus);
        updateMenusMap(false);
        ((IPhxMenuBar) mApp.getPerspective().getMenuBar()).updateMenus(mMenusHandheldOnly);
    }

    public void restoreEmulatorSize(boolean handheldOnlyAndFlip) {
        EmulatorKeypadPanel smartViewPanel = (EmulatorKeypadPanel) mApp.getPerspective().getPanel(
                mApp.getResourceManager().lookupMessage("app.panel.smartview.name"));
        Insets mainFrameInsets;
        // Does nothing when no panel is registered under the smart view name.
        if (smartViewPanel != null) {
            // This branch saves the current frame size, then narrows the frame to the panel width
            // (at least PREFERRED_WIDTH_WEST_ZONE) plus the horizontal insets of frame and panel,
            // and trims twice the panel's vertical insets from the height. For example, a 300-wide
            // panel (not below the minimum), frame insets 8+8 and panel insets 2 on each side give
            // 300+16+4 = 320 wide, and an 800-high frame becomes 800-(2+2)*2 = 792.
            if (handheldOnlyAndFlip) {
                mFrameSize = mApp.getMainFrame().getSize();
                int w = (int) smartViewPanel.getSize().getWidth();
                if (w < GenericDockablePanel.PREFERRED_WIDTH_WEST_ZONE)
                    w = GenericDockablePanel.PREFERRED_WIDTH_WEST_ZONE;
                mainFrameInsets = mApp.getMainFrame().getInsets();
                w = w + (mainFrameInsets.left + mainFrameInsets.right);
                Insets insets = smartViewPanel.getInsets();
                w = w + (insets.left + insets.right);
                int h = (int) mFrameSize.getHeight();
                h = h - (insets.bottom + insets.top) * 2;
                mApp.getMainFrame().setSize(new Dimension(w, h));
            } else {
                // Restores the saved size; if none was saved yet, the current size is captured
                // first, so the frame keeps its size after the minimum is reset.
                if (mFrameSize == null)
                    mFrameSize = mApp.getMainFrame().getSize();
                mApp.getMainFrame().setMinimumFrameSize();
                mApp.getMainFrame().setSize(mFrameSize);
            }
        }
    }

    public void switchDisplay(DocController docController) {
        // The checks below run in priority order. With no open windows the no-documents message
        // shows; keypad side screen hides both screen and text; handheld-only always shows the
        // emulated screen; handheld side screen shows it only in device mode and otherwise shows a
        // message.
        boolean handHeldOnly = emulatorPanel.isHandheldOnly();
        boolean keypadOnly = emulatorPanel.isKeypadSideScreen();
        boolean handheldSideScreen = emulatorPanel.isHandheldSideScreen();
        boolean isDeviceMode = false;

        int count = 0;

        // Without a controller, the mode comes from all open screens instead of the current
        // document.
        if (docController == null) {
            isDeviceMode = mApp.getAppDocMode(); // get mode based on all open screens
        } else {
            isDeviceMode = docController.getDocumentMode().isDeviceMode(); // get the current documents mode
        }
        GenericKeypad getKeypad = getCurrentKeypad();
        // Nothing happens until a keypad for the current type is built.
        if (getKeypad != null) {
            if (mApp.getWindowCount() == 0) {
                getKeypad.hideEmulatedScreen();
                // display appropriate message when there are no documents
                String noDocMessage = MessageUtils.lookupMessage("handheld.noDocuments.display.text");
                getKeypad.getTextPane().setText(noDocMessage);
                getKeypad.showTextPane();
            } else if (keypadOnly) {
                getKeypad.hideEmulatedScreen();
                getKeypad.hideTextPane();
            } else if (handHeldOnly) {
                getKeypad.hideTextPane();
                getKeypad.showEmulatedScreen(mApp.getEmulatorWindow().getCardViewer());
            } else if (handheldSideScreen) {
                // if not in device mode display message
                if (isDeviceMode) {
                    getKeypad.hideTextPane();
                    getKeypad.showEmulatedScreen(mApp.getEmulatorWindow().getCardViewer());
                } else {
                    getKeypad.hideEmulatedScreen();
                    String getMessage = MessageUtils.lookupMessage("handheld.normal.display.text");
                    getKeypad.getTextPane().setText(getMessage);
                    getKeypad.showTextPane();
                }

            }
        }
    }

    /**
     * setDisplayVisibility hides the display in keypad only view and shows it otherwise
     */
    public void setDisplayVisibility() {
        boolean keypadOnly = emulatorPanel.isKeypadSideScreen();
        GenericKeypad getKeypad = getCurrentKeypad();

        if (getKeypad != null) {
            if (keypadOnly) {
                getKeypad.hideDisplay();
            } else {
                getKeypad.showDisplay();
            }
        }
    }

    public boolean isEmulatorGhosted() {
        return mKeypadGhosted;
    }

    public void setEmulatorGhosted() {
        // Reapplies the stored flag, so a keypad built after the last ghosting change gets the
        // same state.
        setEmulatorGhosted(mKeypadGhosted);
    }

    /**
     * Null panels are skipped; the flag is stored even when no keypad exists yet, so the next
     * setEmulatorGhosted() applies it.
     */
    public void setEmulatorGhosted(boolean ghosted) {
        if (classicPanel != null)
            classicPanel.setEmulatorGhosted(ghosted);
        if (simplifiedPanel != null)
            simplifiedPanel.setEmulatorGhosted(ghosted);
        if (colorPanel != null)
            colorPanel.setEmulatorGhosted(ghosted);
        if (cmPanel != null)
            cmPanel.setEmulatorGhosted(ghosted);
        mKeypadGhosted = ghosted;
    }

    public void updateMenusMap(boolean visibleIfModeIsAdded) {
        // Each handheld-only menu key gets the same visibility, overwriting any earlier value.
        for (String menu : handheldOnlyMenus) {
            mMenusHandheldOnly.put(menu, visibleIfModeIsAdded);
        }
    }

    public AlwaysOnTopController getAlwaysOnTopController() {
        return mAlwaysOnTopController;
    }

    public void perspectiveChanged(String arg0, String arg1) {
    }
}
