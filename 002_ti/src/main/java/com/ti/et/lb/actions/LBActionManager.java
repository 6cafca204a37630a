package com.ti.et.lb.actions;

import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.fileManagement.factory.FileManagementFactory;
import com.ti.et.lb.exports.ILBActionManager;
import com.ti.et.lb.exports.ILessonBundleFile;
import com.ti.et.lb.gui.LBContainer;
import com.ti.et.myfilesws.view.MyFilesFocusManager;
import com.ti.et.phoenix.app.controller.IActionManager;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.SwingUtilities;

/**
 * The main program's lesson bundle actions, by name ("LB_OPEN_ACTION", "LB_CREATE_BUNDLE", ...).
 */
public class LBActionManager implements ILBActionManager
{
    /**
     * Empty until setActions; getLBAction gives null for names not set, which callers check.
     */
    private final Map<String, ILBAction> mActions = new HashMap<String, ILBAction>();

    /**
     * Neither argument is kept.
     */
    public LBActionManager(MyFilesFocusManager focusMgr, IActionManager appActionManager)
    {
    }

    public ILBAction getLBAction(String name)
    {
        return mActions.get(name);
    }

    public void setActions(Map<String, ? extends ILBAction> actions)
    {
        // Every call replaces all actions, and the entries are copied, so later changes to the
        // caller's map do not show here.
        mActions.clear();
        mActions.putAll(actions);
    }

    /**
     * The bundle view the action was started from: the event's source or the view holding it.
     */
    static LBContainer getContainer(ActionEvent e)
    {
        // A null event, or a source outside any bundle view, gives null.
        Object source = e == null ? null : e.getSource();
        if (source instanceof LBContainer)
        {
            return (LBContainer) source;
        }
        // Finds the nearest enclosing bundle view, such as the panel around a button in its button
        // row.
        return source instanceof Component
                ? (LBContainer) SwingUtilities.getAncestorOfClass(LBContainer.class, (Component) source) : null;
    }

    /**
     * The bundle as a file of the file management.
     */
    static IFile getFile(ILessonBundleFile bundle)
    {
        // A bundle that is not already an IFile is looked up again by its full path.
        return bundle instanceof IFile ? (IFile) bundle : FileManagementFactory.hostFileFactory(bundle.getFullPath());
    }
}
