/*
 * Wires the lesson bundle feature into the application. configureLB stores the resource manager
 * and registers the .tilb host file type. It then builds the action manager with its named
 * actions, links the lesson bundle and My Files refresh managers to each other, and configures the
 * LessonBundlePXFactory singleton. The factory receives the frame, the action manager, a resource
 * adapter, the refresh manager and a new drag-and-drop helper. getIResourceManagement returns
 * whatever configureLB last stored. The nested adapter forwards resource lookups and keeps the
 * starting folder of the add-file dialog.
 */
package com.ti.et.lb;

import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.et.fileManagement.factory.FileManagementFactory;
import com.ti.et.framework.IPerspectiveManager;
import com.ti.et.lb.actions.LBActionCreate;
import com.ti.et.lb.actions.LBActionDelete;
import com.ti.et.lb.actions.LBActionManager;
import com.ti.et.lb.actions.LBActionOpenFile;
import com.ti.et.lb.actions.LBActionSendToConnected;
import com.ti.et.lb.exports.ILBActionManager;
import com.ti.et.lb.exports.ILBResourceManagement;
import com.ti.et.lb.factory.LessonBundlePXFactory;
import com.ti.et.lb.gui.LessonBundleWindow;
import com.ti.et.lb.implementation.LBFileRefreshMgmt;
import com.ti.et.lb.implementation.LessonBundleHostFile;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.controller.MyFilesRefreshMgmt;
import com.ti.et.myfilesws.view.MyFilesFocusManager;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.phoenix.app.controller.IActionManager;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.io.File;
import java.util.HashMap;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

public class LessonBundleIntegration {
    /**
     * Assigned in configureLB; getIResourceManagement returns null until configureLB has run.
     */
    private static IResourceManagement resMgmt;

    /**
     * Configure all Lesson Bundle resources (actions, refresh management, factories)
     * 
     * @param rsm resource management
     * @param frame frame
     * @param perspectiveManager perspective manager
     * @param eayActionManager application action manager
     * @param focusMgr focus manager
     * @param uiApplication application
     */
    public static void configureLB(IResourceManagement rsm, JFrame frame, IPerspectiveManager perspectiveManager,
            IActionManager eayActionManager, MyFilesFocusManager focusMgr, MyFilesApplication uiApplication) {
        resMgmt = rsm;
        // Once registered, files ending in .tilb are handled as LessonBundleHostFile by the file
        // management factory.
        FileManagementFactory.registerHostFileType(".tilb", LessonBundleHostFile.class);

        ILBActionManager lbManager = new LBActionManager(focusMgr, eayActionManager);

        // action created
        HashMap actions = new HashMap();

        // send to connected
        if (!ProductConfig.isLaptopEnabled()) {
            // Send-to-connected exists only when laptop mode is off, so the map holds three
            // actions in laptop mode and four otherwise.
            actions.put("LB_SEND_TO_CONNECTED", new LBActionSendToConnected(rsm, lbManager));
        }

        // open file
        actions.put("LB_OPEN_ACTION", new LBActionOpenFile(rsm, perspectiveManager, lbManager,
                uiApplication));
        // create
        actions.put("LB_CREATE_BUNDLE", new LBActionCreate(rsm, perspectiveManager, lbManager));
        // delete

        actions.put("LB_DELETE_ACTION", new LBActionDelete(rsm, lbManager));

        // Actions are keyed by these string names and handed to the manager together once all are
        // built.
        lbManager.setActions(actions);

        LBFileRefreshMgmt rm = LBFileRefreshMgmt.getInstance();
        MyFilesRefreshMgmt m = MyFilesRefreshMgmt.getInstance();
        // Each refresh manager is given the other. Both come from getInstance, so calling
        // configureLB again reconfigures the same instances.
        rm.configure(m);
        m.configure(rm, uiApplication);
        // The factory gets an adapter around rsm rather than rsm itself, plus a fresh helper
        // instance.
        LessonBundlePXFactory.getInstance().configure(frame, lbManager, new LBResourceManagement(rsm), rm, new LBDragAndDropHelper());

    }

    /**
     * getIResourceManagement
     * 
     * @return resMgmt
     */
    public static IResourceManagement getIResourceManagement() {
        return resMgmt;
    }

    /**
     * setBundleWindowsOnTop
     * 
     * @param setOnTop - set ontop
     */
    public static void setBundleWindowsOnTop(boolean setOnTop) {
        LessonBundleWindow.setBundleWindowsOnTop(setOnTop);
    }

    /*
     * Adapter for existing IResourceManagement
     */
    private static class LBResourceManagement implements ILBResourceManagement {

        private IResourceManagement resMgmt;

        /**
         * Starts at the application documents folder, read when the adapter is created.
         * setAddFileStartingPath later replaces it for this adapter only.
         */
        private File sAddFileDialogStartingPath = new File(PlatformManagement.getApplicationDocumentsFolder());
        
        public LBResourceManagement(IResourceManagement resMgmt) {
            this.resMgmt = resMgmt;
        }

        /**
         * This method and the next two forward their arguments unchanged to the wrapped resource
         * manager.
         */
        public String getFormattedString(String msg, Object[] args) {
            return resMgmt.getFormattedString(msg, args);
        }

        public String lookupMessage(String key) {
            return resMgmt.lookupMessage(key);
        }

        public ImageIcon createImageIcon(String path) {
            return resMgmt.createImageIcon(path);
        }
        public File getAddFileDialogStartingPath() {
            return sAddFileDialogStartingPath;
        }
       
        public void setAddFileStartingPath(File file) {
            // The value is stored as given, without a null check, and later returned by
            // getAddFileDialogStartingPath.
            sAddFileDialogStartingPath = file; 
        }
    }

}
