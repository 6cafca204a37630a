/*
 * Relays lesson bundle change events to a shared set of update listeners. The single instance
 * registers itself with PXConnectApp when first created, so application content changes arrive
 * through contentChanged. Code holding the manager pushes its own events through sendEventFromLB
 * and sendRenameEventFromLB. Both notify paths copy the listener set into iteratorSet and skip the
 * originator, which they compare by identity.
 */
package com.ti.et.lb.factory;

import com.ti.eps.pxconnect.app.ContentChangedListener;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.ext.PXConnectExternalAPI;
import com.ti.et.lb.exports.ILBFileRefreshMgmt;
import com.ti.et.lb.exports.ILessonBundleFile;
import com.ti.et.lb.gui.ILBUpdateListener;
import com.ti.et.lb.implementation.LessonBundlePXHostFile;

import java.io.File;
import java.util.HashSet;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Forwards content change and rename events to the registered lesson bundle listeners.
 */

class LBFileRefreshMgmtPXImp implements ILBFileRefreshMgmt, ContentChangedListener
{
    /**
     * Static, so registrations are shared across the process, and the HashSet ignores a second
     * registration of the same listener.
     */
    public static HashSet<ILBUpdateListener> listeners = new HashSet<ILBUpdateListener>();
    public static HashSet<ILBUpdateListener> iteratorSet = new HashSet<ILBUpdateListener>();
    private static LBFileRefreshMgmtPXImp sLessonBundleFileMgmt;
    private static Logger LOG = Logger.getLogger(LBFileRefreshMgmtPXImp.class.getName());
    
    private LBFileRefreshMgmtPXImp (){
        PXConnectApp.getInstance().addContentChangedListener(this);
    }
    
    /**
     * Double-checked lazy creation; the first call is the one that subscribes the instance to
     * PXConnectApp content changes.
     */
    public static LBFileRefreshMgmtPXImp getInstance(){
        if(sLessonBundleFileMgmt == null){
            synchronized(LBFileRefreshMgmtPXImp.class){
                if(sLessonBundleFileMgmt == null){
                    sLessonBundleFileMgmt = new LBFileRefreshMgmtPXImp();
                }
            }
        }
        return sLessonBundleFileMgmt;
    }
    
    
    public void addLBListener(ILBUpdateListener listener) {
        listeners.add(listener);
    }

    public void removeLBListener(ILBUpdateListener listener) {
        listeners.remove(listener);
    }

    private void notifyLBListeners(String command, ILessonBundleFile lb, ILBUpdateListener originator) {
        // Iterating over a copy lets a listener add or remove registrations during its callback
        // without altering the set being walked.
        iteratorSet.clear();
        iteratorSet.addAll(listeners);
        for (ILBUpdateListener listener : iteratorSet) {
            if (originator != null && originator == listener) {
    		// don't notify originator
    		continue;
            }
            listener.lbUpdated(command, lb);
        }
    }

    private void notifyRenameLBListeners(String command, ILessonBundleFile lb, ILBUpdateListener originator) {
        iteratorSet.clear();
        iteratorSet.addAll(listeners);
        for (ILBUpdateListener listener : iteratorSet) {
            if (originator != null && originator == listener) {
    		// don't notify originator
    		continue;
            }
            listener.lbRenamed(command, lb);
        }
    }

    public void sendEventFromLB(String command, ILessonBundleFile lb, ILBUpdateListener originator) {
        notifyLBListeners(command, lb, originator);
        // Only update events trigger the PXConnect refresh afterwards; rename events sent through
        // sendRenameEventFromLB do not.
        PXConnectExternalAPI.getInstance().refresh();
    }
    
    public void sendRenameEventFromLB(String command, ILessonBundleFile lb, ILBUpdateListener originator){
        notifyRenameLBListeners(command, lb, originator);
    } 

        
    public void contentChanged() {
        // A null originator means no listener is skipped, and listeners receive a null bundle with
        // the "REFRESH" command.
        notifyLBListeners("REFRESH", null, null);
    }

    // only renamed lesson bundle files are forwarded to the rename listeners
    @Override
    public void contentChanged(String oldName, String newName) {
        LOG.log(Level.INFO, "File"+oldName + " : " + newName);
        // The new name is appended to the old bundle's parent path with ".tilb", so a new name
        // "unit2" becomes parent path + separator + "unit2.tilb". The old name is passed along as
        // the command.
        if (oldName.endsWith(LessonBundlePXHostFile.BUNDLE_EXTENSION)) {
            LessonBundlePXHostFile lb = new LessonBundlePXHostFile(oldName);
            String newLBName = lb.getParentPath() + File.separator + newName + ".tilb";
            notifyRenameLBListeners(oldName, new LessonBundlePXHostFile(newLBName), null);
        }
    }
}
