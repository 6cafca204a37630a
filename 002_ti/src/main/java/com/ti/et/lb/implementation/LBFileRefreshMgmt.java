package com.ti.et.lb.implementation;

import com.ti.eps.pxconnect.ext.PXConnectExternalAPI;
import com.ti.et.lb.exports.ILBFileRefreshMgmt;
import com.ti.et.lb.exports.ILessonBundleFile;
import com.ti.et.lb.gui.ILBUpdateListener;
import com.ti.et.myfilesws.controller.MyFilesRefreshMgmt;

import java.util.HashSet;

/**
 * Refresh management of the main program: forwards the events of the bundle windows to the
 * registered listeners, the files panel's refresh management among them (configure).
 */
public class LBFileRefreshMgmt implements ILBFileRefreshMgmt
{
    /**
     * Made on first use in getInstance; that method is synchronized, so only one instance is ever
     * made.
     */
    private static LBFileRefreshMgmt sLBFileRefreshMgmt;
    /**
     * A set: a listener added twice is held once and hears each event once.
     */
    private final HashSet<ILBUpdateListener> listeners = new HashSet<ILBUpdateListener>();

    private LBFileRefreshMgmt()
    {
    }

    public static synchronized LBFileRefreshMgmt getInstance()
    {
        if (sLBFileRefreshMgmt == null)
        {
            sLBFileRefreshMgmt = new LBFileRefreshMgmt();
        }
        return sLBFileRefreshMgmt;
    }

    /**
     * Links the files panel's refresh management: it hears every bundle event, as the handheld
     * connection program's view does through its refresh.
     */
    public void configure(MyFilesRefreshMgmt myFilesRefreshMgmt)
    {
        addLBListener(myFilesRefreshMgmt);
    }

    public synchronized void addLBListener(ILBUpdateListener listener)
    {
        listeners.add(listener);
    }

    public synchronized void removeLBListener(ILBUpdateListener listener)
    {
        listeners.remove(listener);
    }

    /**
     * A copy taken under the lock. Listeners then run without the lock and may add or remove
     * listeners during an event without disturbing the loop.
     */
    private synchronized ILBUpdateListener[] snapshot()
    {
        return listeners.toArray(new ILBUpdateListener[listeners.size()]);
    }

    /**
     * The listeners hear the event, then the file views show the bundles as they are now.
     */
    public void sendEventFromLB(String command, ILessonBundleFile lb, ILBUpdateListener originator)
    {
        for (ILBUpdateListener listener : snapshot())
        {
            // The listener that raised the event is skipped. With a null originator, every
            // listener hears it.
            if (listener != originator)
            {
                listener.lbUpdated(command, lb);
            }
        }
        // Runs even when no listener is registered. Rename events do not trigger this refresh.
        PXConnectExternalAPI.getInstance().refresh();
    }

    public void sendRenameEventFromLB(String command, ILessonBundleFile lb, ILBUpdateListener originator)
    {
        for (ILBUpdateListener listener : snapshot())
        {
            if (listener != originator)
            {
                listener.lbRenamed(command, lb);
            }
        }
    }
}
