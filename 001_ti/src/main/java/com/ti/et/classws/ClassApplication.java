package com.ti.et.classws;

import com.ti.et.classws.gui.ClassPerspective;
import com.ti.et.framework.IPerspective;
import com.ti.et.phoenix.app.AbstractApplication;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.controller.IActionManager;
import com.ti.et.phoenix.app.view.IFocusManager;
import com.ti.et.phoenix.app.view.MainFrame;
import com.ti.et.resourceManagement.exports.IResourceManagement;
import com.ti.et.userPropertyManagement.implementation.IUserPropertyManagement;

/**
 * The class workspace of the classroom edition, loaded by name (Application.loadApplicationClass)
 * and registered as the CLASS_APP delegate with its perspective, the Class workspace's view. The
 * classroom's actions are the navigator's; this delegate gives them the main program and its window.
 */
public class ClassApplication extends AbstractApplication {

    private Application parentApp;
    private ClassPerspective classPerspective;

    public ClassApplication(Application app) {
        setName(Application.CLASS_APP);
        parentApp = app;
        // parentApp must already be set at this point. The ClassPerspective constructor calls
        // getResourceManager on this object, and that call goes through parentApp.
        classPerspective = new ClassPerspective(this);
        app.registerPerspective(this, classPerspective);
    }

    public Application getParentApp() {
        return parentApp;
    }

    public MainFrame getMainFrame() {
        return parentApp.getMainFrame();
    }

    public IFocusManager getFocusManager() {
        // This workspace has no focus manager of its own, so callers must accept null.
        return null;
    }

    /** The navigator's actions, which the navigator enables and disables through it. */
    public IActionManager getActionManager() {
        // Looked up on every call, so the NAV_APP delegate must be registered before the first
        // use.
        return parentApp.getAppDelegateManager().getDelegate(Application.NAV_APP).getActionManager();
    }

    public IPerspective getPerspective() {
        return classPerspective;
    }

    public IResourceManagement getResourceManager() {
        return parentApp.getResourceManager();
    }

    public IUserPropertyManagement getUserPropertyManager() {
        return parentApp.getUserPropertyManager();
    }
}
