package com.ti.et.myfilesws.controller;

import com.ti.et.lb.exports.ILessonBundleFile;
import com.ti.et.lb.gui.ILBUpdateListener;
import com.ti.et.lb.implementation.LBFileRefreshMgmt;
import com.ti.et.myfilesws.MyFilesApplication;

/**
 * Refresh management of the files workspace, linked both ways with the lesson bundles' one
 * (LessonBundleIntegration.configureLB): files changed here refresh the open bundle windows.
 */
public class MyFilesRefreshMgmt implements ILBUpdateListener
{
    private static MyFilesRefreshMgmt sInstance;

    private LBFileRefreshMgmt mLBRefreshMgmt;

    public static synchronized MyFilesRefreshMgmt getInstance()
    {
        if (sInstance == null)
        {
            sInstance = new MyFilesRefreshMgmt();
        }
        return sInstance;
    }

    public void configure(LBFileRefreshMgmt lbRefreshMgmt, MyFilesApplication uiApplication)
    {
        mLBRefreshMgmt = lbRefreshMgmt;
    }

    /**
     * Files changed: the open bundle windows refresh.
     */
    public void refresh()
    {
        if (mLBRefreshMgmt != null)
        {
            mLBRefreshMgmt.sendEventFromLB("REFRESH", null, this);
        }
    }

    /** The files workspace lists no bundle contents of its own to refresh. */
    public void lbUpdated(String command, ILessonBundleFile lb)
    {
    }

    public void lbRenamed(String oldPath, ILessonBundleFile lb)
    {
    }
}
