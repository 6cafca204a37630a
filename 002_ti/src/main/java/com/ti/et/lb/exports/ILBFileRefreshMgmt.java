package com.ti.et.lb.exports;

import com.ti.et.lb.gui.ILBUpdateListener;

/**
 * Tells the bundle views and the host's file views of changes to bundles.
 */
public interface ILBFileRefreshMgmt
{
    public void addLBListener(ILBUpdateListener listener);

    public void removeLBListener(ILBUpdateListener listener);

    /**
     * originator is the view that sent the event; the panel passes itself, and the actions pass
     * null.
     */
    public void sendEventFromLB(String command, ILessonBundleFile lb, ILBUpdateListener originator);

    public void sendRenameEventFromLB(String command, ILessonBundleFile lb, ILBUpdateListener originator);
}
