/*
 * Gathers what the bundle screens need from a host program. configure hands over the host's frame,
 * bundle actions, strings and images, refresh management and drag and drop. The other methods give
 * out the bundle screens, their shared helpers and those host parts. LessonBundlePanel reads the
 * action manager, resource management and refresh management back through these getters while it
 * builds and registers itself.
 */
package com.ti.et.lb.factory;

import com.ti.eps.pxconnect.gui.util.IUserInfoAndPrompt;
import com.ti.et.lb.LessonBundleUtil;
import com.ti.et.lb.exports.ILBActionManager;
import com.ti.et.lb.exports.ILBDragAndDropHelper;
import com.ti.et.lb.exports.ILBFileRefreshMgmt;
import com.ti.et.lb.exports.ILBResourceManagement;
import com.ti.et.lb.exports.ILessonBundleFile;
import com.ti.et.lb.gui.ILessonBundleUI;
import com.ti.et.lb.gui.LBContainer;
import com.ti.et.lb.gui.LessonBundleFlyout;
import com.ti.et.lb.gui.LessonBundlePanel;
import com.ti.et.lb.gui.LessonBundleWindow;

import javax.swing.Action;
import javax.swing.JFrame;

/**
 * Makes and configures the bundle screens and helpers of a host program.
 */
public interface ILessonBundleFactory
{
    /**
     * LessonBundlePanel checks getActionManager and getLBFileRefreshMgmt for null before use, so a
     * host without bundle actions or refresh management still gets working panels, only without
     * those buttons and events.
     */
    public void configure(JFrame mainFrame, ILBActionManager lbActionManager, ILBResourceManagement resourceManagement,
            ILBFileRefreshMgmt lbFileRefreshMgmt, ILBDragAndDropHelper lbDragAndDropHelper);

    public ILessonBundleUI getLessonBundleUI();

    public LessonBundleUtil getLessonBundleUtil();

    public LessonBundleWindow createLessonBundleWindow(ILessonBundleFile bundle);

    public LessonBundleWindow createLessonBundleWindow(ILessonBundleFile bundle, boolean readOnly);

    public LessonBundlePanel createLessonBundlePanel(ILessonBundleFile bundle);

    public LessonBundleFlyout getLessonBundleFlyout();

    public JFrame getMainAppFrame();

    public ILBResourceManagement getResourceManagement();

    /**
     * Gives a named action bound to one bundle view, so the same action name can act on different
     * bundles.
     */
    public Action getAction(String actionName, LBContainer container);

    public ILBActionManager getActionManager();

    public ILBFileRefreshMgmt getLBFileRefreshMgmt();

    public IUserInfoAndPrompt getUserInfoAndPromt();
}
