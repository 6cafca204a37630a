/*
 * Builds and holds the lesson bundle UI collaborators as a process-wide singleton whose state
 * lives in static fields. The private constructor wires up the UI, utility and flyout singletons.
 * It then calls configure with the device explorer's main frame when one exists, a null action
 * manager, null resource management, the refresh manager singleton and a new drag-and-drop helper.
 * The create methods pass these shared collaborators into each new window or panel. Whether an
 * action manager is configured decides between a floating panel and a plain window.
 */
package com.ti.et.lb.factory;

import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.gui.deviceExplorer.DeviceExplorer;
import com.ti.eps.pxconnect.gui.util.IUserInfoAndPrompt;
import com.ti.et.lb.LessonBundleUtil;
import com.ti.et.lb.exports.ILBActionManager;
import com.ti.et.lb.exports.ILBDragAndDropHelper;
import com.ti.et.lb.exports.ILBFileRefreshMgmt;
import com.ti.et.lb.exports.ILBResourceManagement;
import com.ti.et.lb.exports.ILBSendToClass;
import com.ti.et.lb.exports.ILessonBundleFile;
import com.ti.et.lb.gui.ILessonBundleUI;
import com.ti.et.lb.gui.LBContainer;
import com.ti.et.lb.gui.LessonBundleFloatingPanel;
import com.ti.et.lb.gui.LessonBundleFlyout;
import com.ti.et.lb.gui.LessonBundlePanel;
import com.ti.et.lb.gui.LessonBundleUI;
import com.ti.et.lb.gui.LessonBundleWindow;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Action;
import javax.swing.JFrame;

public class LessonBundlePXFactory implements ILessonBundleFactory {

    private static ILessonBundleFactory sLessonBundleFactory;
    private static ILessonBundleUI sLessonBundleUI;
    private static LessonBundleUtil sLessonBundleUtil;
    private static LessonBundleFlyout sLessonBundleFlyout;
    private static ILBDragAndDropHelper sLBDragAndDropHelper;
    private static ILBSendToClass sSendToClass;
    private static JFrame sMainAppFrame;
    private static ILBResourceManagement sResourceManagement;
    private final static Logger LOGGER = Logger.getLogger(LessonBundlePXFactory.class.getName());
    private static ILBActionManager sLBActionManager;
    private static ILBFileRefreshMgmt sLBFileRefreshMgmt;
    private static IUserInfoAndPrompt sUserInfoAndPrompt;

    private LessonBundlePXFactory()
    {
        // The util and flyout fields must be assigned before configure runs, since configure calls
        // configure on both of them.
        sLessonBundleUI = LessonBundleUI.getInstance();
        sLessonBundleUtil = LessonBundleUtil.getInstance();
        sLessonBundleFlyout = LessonBundleFlyout.getInstance();
        ((LessonBundleUI) sLessonBundleUI).configure(getLessonBundleFlyout(), getLessonBundleUtil(), this, getResourceManagement() );
        sSendToClass = new PXSendToClass();
        
        if (DeviceExplorer.getInstance() != null && DeviceExplorer.getInstance().getMainFrame() != null) {
            configure(DeviceExplorer.getInstance().getMainFrame(), null, null, LBFileRefreshMgmtPXImp.getInstance(), new PXDragAndDropHelper());
            LOGGER.info("Lesson Bundle student edition config");
        } else {
            configure(null, null, null, LBFileRefreshMgmtPXImp.getInstance(), new PXDragAndDropHelper());
            LOGGER.log(Level.SEVERE,"Running Lesson Bundle Factory with no  main frame or Device Instance");
        }        
    }

    /**
     * Overwrites every stored collaborator with the arguments, nulls included. With a null
     * resource management, the next getResourceManagement call builds a new default. With a null
     * action manager, windows are plain and open requests take the PXConnect path.
     */
    public void configure(JFrame mainFrame, ILBActionManager lbActionManager, ILBResourceManagement resourceManagement, ILBFileRefreshMgmt lbFileRefreshMgmt, ILBDragAndDropHelper lbDragAndDropHelper)
    {
        sResourceManagement = resourceManagement;
        sLBActionManager = lbActionManager;
    	sMainAppFrame = mainFrame;
        sLessonBundleUtil.configure( this );
        sLessonBundleFlyout.configure( this );
        sLBFileRefreshMgmt = lbFileRefreshMgmt;
        sLBDragAndDropHelper = lbDragAndDropHelper;
    }

    /**
     * Double-checked lazy creation; the first call runs the full constructor wiring, which also
     * creates the refresh manager singleton.
     */
    public static ILessonBundleFactory getInstance()  {
        if ( sLessonBundleFactory == null ) {
            synchronized ( LessonBundlePXFactory.class ) {
                if ( sLessonBundleFactory == null ) {
                    sLessonBundleFactory = new LessonBundlePXFactory(); 
                }
            }
        }
        return sLessonBundleFactory;
    }

    public ILessonBundleUI getLessonBundleUI() {
        return sLessonBundleUI;
    }

    public LessonBundleUtil getLessonBundleUtil() {
        return sLessonBundleUtil;
    }


    public LessonBundleWindow createLessonBundleWindow( ILessonBundleFile bundle ) {
        LessonBundleWindow lessonBundleWindow = null;
        
      // use the floating panel when an external action manager is configured
        if(sLBActionManager != null){
            // Only the floating panel also receives the resource management.
            lessonBundleWindow = LessonBundleFloatingPanel.createLessonBundleFloatingPanel(bundle, this, getLessonBundleUtil(), getLessonBundleUI(), getResourceManagement(), sLBDragAndDropHelper, sSendToClass);
        }else{
            lessonBundleWindow = LessonBundleWindow.createLessonBundleWindow(bundle, this, getLessonBundleUtil(), getLessonBundleUI(), sLBDragAndDropHelper, sSendToClass);
        }
        // Windows from this overload always start editable.
        lessonBundleWindow.setReadOnlyMode(false);
        return lessonBundleWindow;
    }

    public LessonBundleWindow createLessonBundleWindow(ILessonBundleFile bundle, boolean readOnly) {
        LessonBundleWindow lessonBundleWindow = createLessonBundleWindow(bundle);
        // Builds through the one-argument overload, which clears read-only mode, and then switches
        // read-only mode on.
        lessonBundleWindow.setReadOnlyMode(true);
        return lessonBundleWindow;
    }

    public LessonBundlePanel createLessonBundlePanel( ILessonBundleFile bundle ) {
        return new LessonBundlePanel( bundle, this, getLessonBundleUtil(), getLessonBundleUI(), getResourceManagement(), sLBDragAndDropHelper, sSendToClass );
    }

    public LessonBundleFlyout getLessonBundleFlyout() {
        return sLessonBundleFlyout;
    }

    public JFrame getMainAppFrame()
    {
        // Picks up the device explorer's frame later when none existed at construction, and keeps
        // it once found.
        if (sMainAppFrame == null && DeviceExplorer.getInstance() != null &&
                                   DeviceExplorer.getInstance().getMainFrame() != null)
        {
            sMainAppFrame = DeviceExplorer.getInstance().getMainFrame();
        }

        return sMainAppFrame;
    }

    public ILBResourceManagement getResourceManagement()
    {
        if (sResourceManagement == null)
        {
            // Locks on the implementation class so that two threads cannot each create an
            // instance.
            synchronized (ResourceManagementPXImp.class)
            {
                if(sResourceManagement == null) {
                    sResourceManagement = new ResourceManagementPXImp();
                }
            }
        }
        return sResourceManagement;
    }

    public Action getAction(String actionName, LBContainer container){
    	// Usable only after configure has supplied an action manager that knows the named action.
    	return sLBActionManager.getLBAction(actionName).getSwingAction();
    }
    
    public ILBActionManager getActionManager(){
        return sLBActionManager;
    }
    
    public ILBFileRefreshMgmt getLBFileRefreshMgmt() {
        return sLBFileRefreshMgmt;
    }
    
    @Override
    public IUserInfoAndPrompt getUserInfoAndPromt() {
        // While no prompt object is stored, each call returns the PXConnect application's prompt
        // without caching it.
        if(sUserInfoAndPrompt == null){
            return PXConnectApp.getInstance().getUserInfoAndPrompt();
        }else {
            return sUserInfoAndPrompt;
        }
    }
}
