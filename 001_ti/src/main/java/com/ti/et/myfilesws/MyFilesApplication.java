/*
 * Builds the files workspace delegate. The constructor fills a private action manager with the
 * file actions, all sharing one MyFilesFocusManager so they act on the same selection. It then
 * copies in two navigator actions, configures lesson bundles, and finally creates and registers
 * the perspective. Most getters pass through to the parent Application; the focus manager, action
 * manager, left viewer and perspective are this workspace's own. The perspective is created last,
 * so it receives this object with its action manager already filled.
 */
package com.ti.et.myfilesws;

import com.ti.et.app.nav.NavigatorApplication;
import com.ti.et.framework.IPerspective;
import com.ti.et.lb.LessonBundleIntegration;
import com.ti.et.myfilesws.actions.controller.file.DownloadSelectedAction;
import com.ti.et.myfilesws.actions.controller.file.SaveSelectedToTransferToolAction;
import com.ti.et.myfilesws.actions.controller.file.SendSelectedFilesAction;
import com.ti.et.myfilesws.actions.controller.file.SendSelectedToHandheldAction;
import com.ti.et.myfilesws.actions.controller.view.FilterByNspireOnlyAction;
import com.ti.et.myfilesws.actions.controller.view.FilterByShowAllAction;
import com.ti.et.myfilesws.view.MyFilesFocusManager;
import com.ti.et.myfilesws.view.MyFilesLeftViewer;
import com.ti.et.myfilesws.view.MyFilesPerspective;
import com.ti.et.phoenix.app.AbstractApplication;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.controller.ActionManagerAdapter;
import com.ti.et.phoenix.app.controller.IActionManager;
import com.ti.et.phoenix.app.view.IFocusManager;
import com.ti.et.phoenix.app.view.MainFrame;
import com.ti.et.resourceManagement.exports.IResourceManagement;
import com.ti.et.resourceManagement.factory.ResourceManagementFactory;
import com.ti.et.userPropertyManagement.implementation.IUserPropertyManagement;

/**
 * The files workspace of the teacher and classroom editions, loaded by name
 * (Application.loadApplicationClass) and registered as the MYFILES_APP delegate with its
 * perspective, the Content workspace. It holds the files panel's selection and the actions on it,
 * and sets up the lesson bundles.
 */
public class MyFilesApplication extends AbstractApplication {

    /**
     * Key of the download action in this workspace's action map; it is public so other code can
     * look the action up.
     */
    public static final String DOWNLOAD_SELECTED = "action.myfiles.download";

    private final Application parentApp;
    private final MyFilesFocusManager mFocusManager = new MyFilesFocusManager();
    private final ActionManagerAdapter mActionManager = new ActionManagerAdapter();
    private final MyFilesLeftViewer mLeftViewer = new MyFilesLeftViewer();
    private final MyFilesPerspective mPerspective;

    public MyFilesApplication(Application app) {
        setName(Application.MYFILES_APP);
        // Must be set before getResourceManager is used in the lesson bundle setup, since that
        // getter reads parentApp.
        parentApp = app;
        // Supplies the texts and icons of the four file actions. The two filter actions use the
        // parent application's resource manager instead.
        IResourceManagement rm = ResourceManagementFactory.getResourceManagement("navigatorstrings", "/navigatoricons/");
        mActionManager.actionsMap.put("action.navigatorws.file.sendToClass", new SendSelectedFilesAction(rm,
                "action.navigatorws.file.sendToClass", mFocusManager));
        mActionManager.actionsMap.put(NavigatorApplication.SEND_TO_HAND_HELD, new SendSelectedToHandheldAction(rm,
                NavigatorApplication.SEND_TO_HAND_HELD, mFocusManager));
        mActionManager.actionsMap.put(NavigatorApplication.SAVE_SELECTED_TO_TRANSFER_TOOL, new SaveSelectedToTransferToolAction(rm,
                NavigatorApplication.SAVE_SELECTED_TO_TRANSFER_TOOL, mFocusManager));
        // Each of the four file actions gets the same focus manager, so each reads the selection
        // made in the files panel.
        mActionManager.actionsMap.put(DOWNLOAD_SELECTED, new DownloadSelectedAction(rm, DOWNLOAD_SELECTED, mFocusManager));
        // the filter the Documents workspace's Filter By keeps in step (by these names)
        mActionManager.actionsMap.put("action.myfiles.contentPane.filterBy.submenu.showTINspireOnly", new FilterByNspireOnlyAction(
                app.getResourceManager(), "action.myfiles.contentPane.filterBy.submenu.showTINspireOnly"));
        mActionManager.actionsMap.put("action.myfiles.contentPane.filterBy.submenu.showAll", new FilterByShowAllAction(
                app.getResourceManager(), "action.myfiles.contentPane.filterBy.submenu.showAll"));
        // The navigator's transfer tool actions, which a class session turns off here too.
        if (app.getAppDelegateManager().getDelegate(Application.NAV_APP) != null) {
            IActionManager nav = app.getAppDelegateManager().getDelegate(Application.NAV_APP).getActionManager();
            for (String tool : new String[] { "action.navigatorws.file.launchTT", "action.navigatorws.tools.installDictionary" }) {
                mActionManager.actionsMap.put(tool, nav.getAction(tool));
            }
        }
        // Runs before mPerspective is assigned, so getPerspective returns null if called during
        // this setup.
        LessonBundleIntegration.configureLB(getResourceManager(), app.getMainFrame(),
                app.getMainFrame().getPerspectiveManager(), app.getActionManager(), mFocusManager, this);
        mPerspective = new MyFilesPerspective(this);
        // Registering ties the perspective to this delegate in the parent application.
        app.registerPerspective(this, mPerspective);
    }

    public MyFilesLeftViewer getLeftViewer() {
        return mLeftViewer;
    }

    public Application getParentApp() {
        return parentApp;
    }

    public MainFrame getMainFrame() {
        // The main frame, resource manager and user property manager are always the parent
        // application's.
        return parentApp.getMainFrame();
    }

    public IFocusManager getFocusManager() {
        return mFocusManager;
    }

    public IActionManager getActionManager() {
        return mActionManager;
    }

    public IPerspective getPerspective() {
        return mPerspective;
    }

    public IResourceManagement getResourceManager() {
        return parentApp.getResourceManager();
    }

    public IUserPropertyManagement getUserPropertyManager() {
        return parentApp.getUserPropertyManager();
    }
}
