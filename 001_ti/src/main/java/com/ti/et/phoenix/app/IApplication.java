package com.ti.et.phoenix.app;

import com.ti.et.framework.IPerspective;
import com.ti.et.phoenix.app.controller.IActionManager;
import com.ti.et.phoenix.app.view.IFocusManager;
import com.ti.et.phoenix.app.view.MainFrame;
import com.ti.et.resourceManagement.exports.IResourceManagement;
import com.ti.et.userPropertyManagement.implementation.IUserPropertyManagement;

/**
 * An application delegate: the parent application or one of the child applications (workspaces)
 * it loads. Each has a name, its own resources, actions and focus, and is told of the program's
 * opening and closing through AppDelegateManager.
 */
public interface IApplication
{
    String getName();

    String getTitle();

    MainFrame getMainFrame();

    Application getParentApp();

    IFocusManager getFocusManager();

    IActionManager getActionManager();

    IPerspective getPerspective();

    IResourceManagement getResourceManager();

    IUserPropertyManagement getUserPropertyManager();

    /**
     * @return false to stop the program from opening
     */
    boolean willOpen();

    /**
     * didOpen and didClose reach every delegate in registration order, and none can refuse them.
     */
    void didOpen();

    /**
     * @return false to keep the program open
     */
    boolean willClose();

    /**
     * Asked when the program must close anyway; ends the delegate's pending work.
     */
    boolean willForceClose();

    void didClose();
}
