package com.ti.et.phoenix.app.view;

import com.ti.et.framework.IPerspectiveManager;
import com.ti.et.phoenix.app.Application;

/**
 * Tells the engine which workspace of the main window is shown.
 */
public class WorkSpacePerspectiveUtils
{
    /**
     * @return the index of the current workspace in the main window, or -1 when none is shown
     */
    public static int getCurrentWorkSpace()
    {
        Application app = Application.getINSTANCE();
        if (app == null || app.getMainFrame() == null)
        {
            return -1;
        }
        IPerspectiveManager manager = app.getMainFrame().getPerspectiveManager();
        String key = manager.getCurrentPerspectiveKey();
        return key == null ? -1 : manager.getIndexForPerspective(key);
    }
}
