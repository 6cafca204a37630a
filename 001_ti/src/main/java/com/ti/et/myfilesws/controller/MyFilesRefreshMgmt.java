package com.ti.et.myfilesws.controller;

import com.ti.et.lb.exports.ILessonBundleFile;
import com.ti.et.lb.gui.ILBUpdateListener;
import com.ti.et.lb.implementation.LBFileRefreshMgmt;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.view.MyFilesPerspective;

/**
 * Refresh management of the files workspace, linked both ways with the lesson bundles' one
 * (LessonBundleIntegration.configureLB): files changed here refresh the open bundle windows and
 * the workspace's file views, bundles changed in their windows refresh the file views.
 */
public class MyFilesRefreshMgmt implements ILBUpdateListener
{
    private static MyFilesRefreshMgmt sInstance;

    private LBFileRefreshMgmt mLBRefreshMgmt;
    private MyFilesApplication mApp;

    /**
     * Made lazily on first use; synchronized so that two callers cannot create two instances.
     */
    public static synchronized MyFilesRefreshMgmt getInstance()
    {
        if (sInstance == null)
        {
            sInstance = new MyFilesRefreshMgmt();
        }
        return sInstance;
    }

    /**
     * Until this is called both fields are null, and refresh then does nothing at all.
     */
    public void configure(LBFileRefreshMgmt lbRefreshMgmt, MyFilesApplication uiApplication)
    {
        mLBRefreshMgmt = lbRefreshMgmt;
        mApp = uiApplication;
    }

    /**
     * Files changed: the open bundle windows and the file views refresh.
     */
    public void refresh()
    {
        if (mLBRefreshMgmt != null)
        {
            // Sent with no file and this object as sender.
            mLBRefreshMgmt.sendEventFromLB("REFRESH", null, this);
        }
        // The file views are refreshed here directly rather than left to an event coming back.
        lbUpdated("REFRESH", null);
    }

    public void lbUpdated(String command, ILessonBundleFile lb)
    {
        // The cast assumes the application's perspective is a MyFilesPerspective.
        if (mApp != null)
        {
            ((MyFilesPerspective) mApp.getPerspective()).refreshViews();
        }
    }

    /**
     * A rename needs no refresh here.
     */
    public void lbRenamed(String oldPath, ILessonBundleFile lb)
    {
    }
}
