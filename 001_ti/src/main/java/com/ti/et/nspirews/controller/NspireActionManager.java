/*
 * Builds and keeps the documents workspace's actions: the constructor creates the edit actions,
 * puts them and the page, format, panel, settings and edition-specific actions into the inherited
 * actionsMap, builds the command map and only then listens to the focus manager's document and
 * viewer events. Those events, and the update methods the workspace calls, switch actions on and
 * off from the focused document controller and from isCmdEnabled answers. getAction looks in this
 * manager first, then in the parent application's manager and the other workspaces' managers, with
 * a flag that stops two managers asking each other back and forth.
 */
package com.ti.et.nspirews.controller;

import com.ti.et.app.actions.controller.AutohidePanelAction;
import com.ti.et.app.actions.controller.LoginLogoutAction;
import com.ti.et.app.actions.controller.MasterBaseAbstractAction;
import com.ti.et.app.actions.controller.SendFileToTeacherAction;
import com.ti.et.app.actions.controller.SubmitResponseAction;
import com.ti.et.document.actions.controller.file.CommProxySendToClassAction;
import com.ti.et.document.actions.controller.tools.CaptureSelectedHandheldWK3Action;
import com.ti.et.document.actions.controller.window.ShowApplicationMenuAction;
import com.ti.et.document.actions.controller.window.ShowMyFilesPanelAction;
import com.ti.et.document.actions.controller.window.ShowPageSorterPanelAction;
import com.ti.et.document.actions.controller.window.ShowSmartViewPanelAction;
import com.ti.et.document.actions.controller.window.ShowUtilitiesPanelAction;
import com.ti.et.nspirews.NspireApplication;
import com.ti.et.nspirews.actions.controller.CopyAction;
import com.ti.et.nspirews.actions.controller.CutAction;
import com.ti.et.nspirews.actions.controller.DeleteAction;
import com.ti.et.nspirews.actions.controller.DocumentSettingsAction;
import com.ti.et.nspirews.actions.controller.ExponentMathAction;
import com.ti.et.nspirews.actions.controller.FilterByNspireOnlyAction;
import com.ti.et.nspirews.actions.controller.FilterByShowAllAction;
import com.ti.et.nspirews.actions.controller.NextPageAction;
import com.ti.et.nspirews.actions.controller.PasteAction;
import com.ti.et.nspirews.actions.controller.PrevPageAction;
import com.ti.et.nspirews.actions.controller.RedoAction;
import com.ti.et.nspirews.actions.controller.RenameAction;
import com.ti.et.nspirews.actions.controller.ScriptSettingsAction;
import com.ti.et.nspirews.actions.controller.SelectHandheldAction;
import com.ti.et.nspirews.actions.controller.SmartViewOptionsAction;
import com.ti.et.nspirews.actions.controller.SubscriptMathAction;
import com.ti.et.nspirews.actions.controller.UndoAction;
import com.ti.et.nspirews.view.NspireFontToolBar.EnableStatus;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.IApplication;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.phoenix.app.controller.ADocumentActionManager;
import com.ti.et.phoenix.app.controller.DocumentViewerChangedEvent;
import com.ti.et.phoenix.app.controller.DocumentViewerListenerInterface;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.controller.DocumentChangedEvent;
import com.ti.et.phoenix.document.controller.DocumentClosedEvent;
import com.ti.et.phoenix.document.controller.DocumentListenerInterface;
import com.ti.et.phoenix.document.controller.DocumentOpenedEvent;
import com.ti.et.phoenix.publisher.utils.PublishViewUtilities;

/**
 * Action manager of the documents workspace: the document actions of {@link ADocumentActionManager}
 * plus the edit, page, format, panel and settings actions of the workspace's menus and tool bars,
 * kept enabled as the focused document and component allow.
 */
public class NspireActionManager extends ADocumentActionManager
        implements DocumentListenerInterface, DocumentViewerListenerInterface {

    /**
     * The owner typed as NspireApplication: passed to every action built here and asked for
     * isHandheldOnly and the parent application.
     */
    private NspireApplication mNspireApp;

    /** Set while another manager is asked, so that it can't ask this one back */
    private boolean mLookingElsewhere;

    /**
     * Kept in fields as well as in actionsMap because updateEditableActions asks each one whether
     * it can run; they stay null until initActions runs.
     */
    private UndoAction undoAction;
    private RedoAction redoAction;
    private CutAction cutAction;
    private CopyAction copyAction;
    private PasteAction pasteAction;
    private DeleteAction deleteAction;
    private RenameAction renameAction;

    /**
     * Keys switched off together when the font toolbar reports DISABLED and switched on together
     * otherwise.
     */
    private static final String[] fontFormatActions = { "action.Bold", "action.Italic",
            "action.Underline", "action.Superscript", "action.Subscript", "action.Strikethrough",
            "action.IncreaseTextSize", "action.DecreaseTextSize" };

    /**
     * The math formats go off with the font formats but come back only through
     * enableSubscriptMathAndExponentMathButtons.
     */
    private static final String[] mathFormatActions = { "action.ExponentMath", "action.SubscriptMath" };

    /** Creates the action manager of the documents workspace */
    public NspireActionManager(NspireApplication theOwner) {
        super(theOwner);
        mNspireApp = theOwner;

        // The order matters: the edit actions exist before addActionsToVector maps them, the map
        // is filled before initCmdToActionMap runs, and listening starts last so no document event
        // arrives while the actions are half built.
        initActions();
        addActionsToVector();
        initCmdToActionMap();
        registerListeners();
    }

    private void registerListeners() {
        // unregisterListeners removes exactly these two registrations.
        mFocusManager.getDocumentListenerIterator().addDocumentListenerInterface(this);
        mFocusManager.getDocumentViewerListenerIterator().addDocumentViewerListenerInterface(this);
    }

    public void unregisterListeners() {
        mFocusManager.getDocumentListenerIterator().removeDocumentListenerInterface(this);
        mFocusManager.getDocumentViewerListenerIterator().removeDocumentViewerListenerInterface(this);
    }

    @Override
    public void initActions() {
        // The inherited actions are built first, so the fields set below are this workspace's own.
        super.initActions();

        undoAction = new UndoAction(mNspireApp, "action.Undo");
        redoAction = new RedoAction(mNspireApp, "action.Redo");
        cutAction = new CutAction(mNspireApp, "action.Cut");
        copyAction = new CopyAction(mNspireApp, "action.Copy");
        pasteAction = new PasteAction(mNspireApp, "action.Paste");
        deleteAction = new DeleteAction(mNspireApp, "action.Delete");
        renameAction = new RenameAction(mNspireApp, "action.Rename");
    }

    @Override
    public void addActionsToVector() {
        // The inherited entries go in first; a key put again below replaces the inherited action
        // of that name, as a map's put does.
        super.addActionsToVector();

        actionsMap.put("action.Undo", undoAction);
        actionsMap.put("action.Redo", redoAction);
        actionsMap.put("action.Cut", cutAction);
        actionsMap.put("action.Copy", copyAction);
        actionsMap.put("action.Paste", pasteAction);
        actionsMap.put("action.Delete", deleteAction);
        actionsMap.put("action.Rename", renameAction);
        actionsMap.put("action.nextPage", new NextPageAction(mNspireApp, "action.nextPage"));
        actionsMap.put("action.prevPage", new PrevPageAction(mNspireApp, "action.prevPage"));
        actionsMap.put("action.ExponentMath", new ExponentMathAction(mNspireApp, "action.ExponentMath"));
        actionsMap.put("action.SubscriptMath", new SubscriptMathAction(mNspireApp, "action.SubscriptMath"));
        actionsMap.put("action.documentSettings", new DocumentSettingsAction(mNspireApp, "action.documentSettings"));
        actionsMap.put("action.scriptSettings", new ScriptSettingsAction(mNspireApp, "action.scriptSettings"));
        actionsMap.put("action.smartViewOptions", new SmartViewOptionsAction(mNspireApp, "action.smartViewOptions"));
        actionsMap.put("action.selectHandheldAction", new SelectHandheldAction(mNspireApp, "action.selectHandheldAction"));
        // These are the documents workspace's filter actions, separate classes from the files
        // workspace's ones of the same names.
        actionsMap.put("action.contentPane.filterBy.submenu.showAll",
                new FilterByShowAllAction(mNspireApp, "action.contentPane.filterBy.submenu.showAll"));
        actionsMap.put("action.contentPane.filterBy.submenu.showTINspireOnly",
                new FilterByNspireOnlyAction(mNspireApp, "action.contentPane.filterBy.submenu.showTINspireOnly"));
        actionsMap.put("action.showApplicationMenu", new ShowApplicationMenuAction(mNspireApp, "action.showApplicationMenu"));
        actionsMap.put("action.showMyFilesPanel", new ShowMyFilesPanelAction(mNspireApp, "action.showMyFilesPanel"));
        actionsMap.put("action.showPageSorterPanel", new ShowPageSorterPanelAction(mNspireApp, "action.showPageSorterPanel"));
        actionsMap.put("action.showSmartViewPanel", new ShowSmartViewPanelAction(mNspireApp, "action.showSmartViewPanel"));
        actionsMap.put("action.showUtilitiesPanel", new ShowUtilitiesPanelAction(mNspireApp, "action.showUtilitiesPanel"));
        actionsMap.put("action.autohidePanel", new AutohidePanelAction(mNspireApp, "action.autohidePanel"));
        actionsMap.put("action.captureSelectedHandheld", new CaptureSelectedHandheldWK3Action(mNspireApp, "action.captureSelectedHandheld"));

        // the student edition logs in to the class, sends files and answers to the teacher
        if (ProductConfig.isStudentEdition()) {
            // The student edition's class actions are built on the parent application rather than
            // on this workspace.
            actionsMap.put("action.login", new LoginLogoutAction(mNspireApp.getParentApp(), "action.login"));
            actionsMap.put("action.sendfile2class", new SendFileToTeacherAction(mNspireApp.getParentApp(), "action.sendfile2class"));
            actionsMap.put("action.submitresponse", new SubmitResponseAction(mNspireApp.getParentApp(), "action.submitresponse"));
        }
        // the classroom edition sends the current document to the connected handhelds (the handheld
        // link library's send to class); its File > Send to Class is the navigator's send wizard
        if (ProductConfig.isClassroomEdition()) {
            // Stored in the inherited sendToClassAction field; nothing is put in actionsMap for it
            // here.
            sendToClassAction = new CommProxySendToClassAction(mNspireApp, "action.navigatorws.tools.sendToClass");
        }
    }

    /**
     * The workspace's own action, else the action of that name of the program (exit, perspectives,
     * screen capture, ...) or of the other workspaces (the class of the classroom edition), which
     * this workspace's menus show as well.
     */
    @Override
    public MasterBaseAbstractAction getAction(String actionName) {
        MasterBaseAbstractAction action = super.getAction(actionName);
        Application parent = mNspireApp.getParentApp();
        // Stops at a hit, without a parent, or when this manager is already in the middle of a
        // lookup elsewhere and is being asked back.
        if (action != null || mLookingElsewhere || parent == null) {
            return action;
        }
        // Set before asking elsewhere: if the parent's or a workspace's manager falls back to this
        // one, the nested call returns only this manager's own action instead of recursing without
        // end; finally clears it even when a lookup throws.
        mLookingElsewhere = true;
        try {
            if (parent.getActionManager() != null) {
                action = parent.getActionManager().getAction(actionName);
            }
            if (action == null && parent.getAppDelegateManager() != null) {
                // Every delegate but this workspace is tried in turn; once one returns an action,
                // the action == null test skips the rest, so the first delegate that knows the key
                // wins.
                for (String name : parent.getAppDelegateManager().getAppDelegates()) {
                    IApplication app = parent.getAppDelegateManager().getDelegate(name);
                    if (action == null && app != mNspireApp && app != null && app.getActionManager() != null) {
                        action = app.getActionManager().getAction(actionName);
                    }
                }
            }
        } finally {
            mLookingElsewhere = false;
        }
        return action;
    }

    /**
     * Called once the workspace is open: with no document yet, the document actions are off.
     */
    public void appDidOpen() {
        // mApp is the inherited owner; a window count of zero means no document is open yet.
        if (mApp.getWindowCount() == 0) {
            disableDocumentActions();
        }
    }

    private void disableDocumentActions() {
        disableActions(noDocumentsOpenedActions);
        // The teacher-only set is switched off in the teacher and classroom editions only,
        // matching documentOpened, which switches it on in the same editions.
        if (ProductConfig.isTeacherEdition() || ProductConfig.isClassroomEdition()) {
            disableActions(noDocumentsOpenedActionsTEOnly);
        }
        // Everything listed here is off while no document is open; documentOpened turns only print
        // and tile back on, and the edit, page and scale actions wait for their own update
        // methods.
        disableActions(new String[] { "action.Undo", "action.Redo", "action.Cut", "action.Copy",
                "action.Paste", "action.Delete", "action.Rename", "action.nextPage", "action.prevPage",
                "action.print", "action.tileTabDocumentsAction", "action.scaleHandheld100",
                "action.scaleHandheld150", "action.scaleHandheld200" });
    }

    /**
     * Edit actions follow the focused component; undo and redo follow the document.
     */
    public void updateEditableActions() {
        // Calls can come before initActions has built the edit actions; undoAction being null
        // marks that state.
        if (undoAction == null) {
            return;
        }
        // Undo and redo take isCmdEnabled's answer for 2010 and 2011; the other five take their
        // own action's answer.
        undoAction.setEnabled(isCmdEnabled(2010));
        redoAction.setEnabled(isCmdEnabled(2011));
        cutAction.setEnabled(cutAction.isCutEnabled());
        copyAction.setEnabled(copyAction.isCopyEnabled());
        pasteAction.setEnabled(pasteAction.isPasteEnabled());
        deleteAction.setEnabled(deleteAction.isDeleteEnabled());
        renameAction.setEnabled(renameAction.isRenameEnabled());
    }

    /**
     * The engine's report after a command brings the edit actions up to date as well.
     */
    @Override
    public void updateMenu(int[] commands, int[] disabled) {
        // The inherited update runs first, so the edit actions are worked out after it has applied
        // the report.
        super.updateMenu(commands, disabled);
        updateEditableActions();
    }

    /**
     * Update previous and next button states.
     */
    @Override
    public void updatePrevNextPageActions() {
        // Both buttons are off without a focused document; otherwise each follows isCmdEnabled for
        // 2001 and 2002. Example: no document controller gives false and false whatever the
        // commands say.
        boolean hasDoc = mFocusManager.getCurrentDocController() != null;
        actionsMap.get("action.prevPage").setEnabled(hasDoc && isCmdEnabled(2001));
        actionsMap.get("action.nextPage").setEnabled(hasDoc && isCmdEnabled(2002));
    }

    /**
     * While the window shows the handheld only, the document can't be switched to the computer
     * view nor scaled; otherwise an open document can, and a handheld view can be scaled.
     */
    public void updateHandheldOnlyActions() {
        DocController wnd = mFocusManager.getCurrentDocController();
        // canSwitch needs a window that is not handheld-only, a focused controller and a loaded
        // document; canScale also needs the document in device mode, so it is never true while
        // canSwitch is false.
        boolean canSwitch = !mNspireApp.isHandheldOnly() && wnd != null && wnd.getDocument() != null;
        boolean canScale = canSwitch && wnd.getDocumentMode() != null && wnd.getDocumentMode().isDeviceMode();
        // One value per action: two for the switch actions and three for the scaling actions.
        updateActions(docModeActions, new boolean[] { canSwitch, canSwitch });
        updateActions(docModeScalingActions, new boolean[] { canScale, canScale, canScale });
    }

    public void updateInsertPageAndProblemActions(boolean enable) {
        // Each is on only when the caller allows it and isCmdEnabled answers yes for its command,
        // 2005 or 2000.
        createProblemSpaceAction.setEnabled(enable && isCmdEnabled(2005));
        insertCardAction.setEnabled(enable && isCmdEnabled(2000));
    }

    public void updateInsertActions(boolean enable) {
        // One state for every widget insert item; when it is on, the program editor items are
        // worked out as well, and when it is off they are left as they were.
        boolean enabled = enable && isCmdEnabled(2200);
        for (String key : insertWidgetActions) {
            actionsMap.get(key).setEnabled(enabled);
        }
        if (enabled) {
            programEditorMenuAvailability();
        }
    }

    public void updateWidgetActions() {
        for (int cmd : new int[] { 2018, 2015, 2006, 2030, 2031 }) {
            // Each of the five numbers is looked up in cmdMap and its action takes isCmdEnabled's
            // answer, so cmdMap needs an entry for each of them.
            cmdMap.get(cmd).setEnabled(isCmdEnabled(cmd));
        }
        deleteCardAction.setEnabled(isCmdEnabled(2003));
    }

    public void updatePrintAction() {
        // Print follows only whether a document is focused.
        printAction.setEnabled(mFocusManager.getCurrentDocController() != null);
    }

    public void updateImageAction() {
        // Uses the same command, 2200, as the widget inserts, but without a caller's enable flag.
        insertImageAction.setEnabled(isCmdEnabled(2200));
    }

    /**
     * Text and video go into publish-view documents only; Show/Hide is a publish-view item too.
     */
    public void updateMultimediaActions() {
        // Needs both a focused document and a publish-view current document; with no focused
        // document the publish-view check isn't made.
        boolean publishView = mFocusManager.getCurrentDocController() != null
                && PublishViewUtilities.isCurrentDocPublishView();
        insertTextAction.setEnabled(publishView);
        insertVideoAction.setEnabled(publishView);
        actionsMap.get("action.publishView.showHide").setEnabled(publishView);
    }

    /**
     * The program editor items, each as the document's core allows it.
     */
    public void programEditorMenuAvailability() {
        // Each item needs command 2200 together with its own second number, as the two-argument
        // isCmdEnabled answers.
        programEditorNewAction.setEnabled(isCmdEnabled(2200, 2211));
        programEditorOpenAction.setEnabled(isCmdEnabled(2200, 2210));
        programEditorViewAction.setEnabled(isCmdEnabled(2200, 2212));
        programEditorImportAction.setEnabled(isCmdEnabled(2200, 2213));
    }

    public void updateFontFormatActions(EnableStatus status) {
        // Disabling also takes the math formats down, but enabling brings back only the font
        // formats.
        if (status == EnableStatus.DISABLED) {
            disableActions(fontFormatActions);
            disableActions(mathFormatActions);
        } else {
            enableActions(fontFormatActions);
        }
    }

    public void enableSubscriptMathAndExponentMathButtons(boolean enable) {
        if (enable) {
            enableActions(mathFormatActions);
        } else {
            disableActions(mathFormatActions);
        }
    }

    /**
     * Implementation of the DocumentViewerListenerInterface
     * This will be called when a new document viewer is displayed.
     */
    public void documentViewerChanged(DocumentViewerChangedEvent theDocumentViewerChangedEvent) {
        enableActions(new String[] { "action.tileTabDocumentsAction" });
        // the item now offers the other viewer
        updatePropertiesActions(new String[] { "action.tileTabDocumentsAction" });
    }

    public void documentChanged(DocumentChangedEvent theChangedEvent) {
        // Any document change works out the edit, page and multimedia states again from the
        // document as it now is.
        updateEditableActions();
        updatePrevNextPageActions();
        updateMultimediaActions();
    }

    public void documentOpened(DocumentOpenedEvent theOpenedNotification) {
        // The same inherited sets disableDocumentActions switches off, under the same edition
        // test.
        enableActions(noDocumentsOpenedActions);
        if (ProductConfig.isTeacherEdition() || ProductConfig.isClassroomEdition()) {
            enableActions(noDocumentsOpenedActionsTEOnly);
        }
        enableActions(new String[] { "action.print", "action.tileTabDocumentsAction" });
    }

    public void documentClosed(DocumentClosedEvent theClosedNotification) {
        // Closing one of several documents leaves the actions on; only closing the last one
        // switches them off.
        if (mApp.getWindowCount() == 0) {
            disableDocumentActions();
        }
    }
}
