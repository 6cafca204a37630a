package com.ti.et.myfilesws;

import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXDevice;
import com.ti.eps.pxconnect.app.PXHost;
import com.ti.eps.pxconnect.app.PXHostFile;
import com.ti.eps.pxconnect.ext.gui.FileBrowser2;
import com.ti.eps.pxconnect.gui.deviceExplorer.FileBrowser;
import com.ti.eps.pxconnect.gui.deviceExplorer.IFileView;
import com.ti.et.myfilesws.view.MyFilesLeftViewer;
import com.ti.et.nspirews.DocumentsWorkspace;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.RunningApplication;

import java.awt.Component;
import java.awt.Container;
import java.awt.KeyboardFocusManager;
import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/** The Content workspace of the running program (teacher and classroom editions), worked as a user does. */
public final class ContentWorkspace {

    /**
     * Static helpers only.
     */
    private ContentWorkspace() {
    }

    public static MyFilesApplication app() {
        return (MyFilesApplication) RunningApplication.get().getAppDelegateManager().getDelegate(Application.MYFILES_APP);
    }

    public static JComponent content() {
        return app().getPerspective().getContent();
    }

    public static String currentWorkspace() {
        return RunningApplication.frame().getPerspectiveManager().getCurrentPerspectiveKey();
    }

    /** The item of the action in the menus of the main window's menu bar (the current workspace's). */
    public static JMenuItem menuItem(final Action action) throws Exception {
        return RunningApplication.onEdt(new Callable<JMenuItem>() {
            public JMenuItem call() {
                JMenuItem item = DocumentsWorkspace.item(RunningApplication.frame().getJMenuBar(), action);
                if (item != null) {
                    return item;
                }
                throw new AssertionError("no menu item " + action.getValue(Action.NAME));
            }
        });
    }

    /** Clicks the item of the action in the menus of the main window's menu bar. */
    public static void menu(final Action action) throws Exception {
        final JMenuItem item = menuItem(action);
        RunningApplication.onEdt(new Runnable() {
            public void run() {
                // doClick(0) clicks without holding the button down.
                item.doClick(0);
            }
        });
        RunningApplication.flushEdt();
    }

    /** The button of the action in the workspace. */
    public static AbstractButton button(Action action) {
        return button(content(), action);
    }

    private static AbstractButton button(Container in, Action action) {
        for (Component c : in.getComponents()) {
            // Depth first; a button matches only when it holds this very Action object, and the
            // first found wins.
            AbstractButton found = c instanceof AbstractButton && ((AbstractButton) c).getAction() == action ? (AbstractButton) c
                    : c instanceof Container ? button((Container) c, action) : null;
            if (found != null) {
                return found;
            }
        }
        // null when no button holds the action; callers must check.
        return null;
    }

    /** Window > Content Workspace from the Documents workspace. */
    public static void openFromTheDocumentsWorkspace() throws Exception {
        final Action documents = RunningApplication.actions().getAction("action.nspirePerspective");
        // Already in the Content workspace, the Documents workspace is opened first, so the switch
        // is always made from there.
        if (Application.MYFILES_PERSPECTIVE.equals(currentWorkspace())) {
            menu(documents);
        }
        menu(RunningApplication.actions().getAction("action.myfilesPerspective"));
    }

    /** Picks the place of that name in the places (a web location's activity or file by its path below the location). */
    public static void place(final String... path) throws Exception {
        RunningApplication.onEdt(new Runnable() {
            public void run() {
                MyFilesLeftViewer places = app().getLeftViewer();
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) places.getModel().getRoot();
                // Each name goes one level deeper; a missing name throws AssertionError.
                for (String name : path) {
                    node = child(places, node, name);
                }
                places.setSelectionPath(new TreePath(node.getPath()));
            }
        });
        RunningApplication.flushEdt();
    }

    /**
     * Children are matched by the text the renderer shows, not by their user objects.
     */
    private static DefaultMutableTreeNode child(MyFilesLeftViewer places, DefaultMutableTreeNode parent, String name) {
        for (Enumeration<?> e = parent.children(); e.hasMoreElements();) {
            DefaultMutableTreeNode child = (DefaultMutableTreeNode) e.nextElement();
            if (name.equals(label(places, child))) {
                return child;
            }
        }
        throw new AssertionError("no place " + name + " in " + placeNames());
    }

    private static String label(MyFilesLeftViewer places, DefaultMutableTreeNode node) {
        // Rendered as not selected, collapsed, leaf, row 0, without focus; only the text is read,
        // so the renderer must give a JLabel.
        Component c = places.getCellRenderer().getTreeCellRendererComponent(places, node, false, false, true, 0, false);
        return ((javax.swing.JLabel) c).getText();
    }

    /** The names of the places at the top of the places, as they show. */
    public static List<String> placeNames() {
        try {
            return RunningApplication.onEdt(new Callable<List<String>>() {
                public List<String> call() {
                    MyFilesLeftViewer places = app().getLeftViewer();
                    List<String> names = new ArrayList<String>();
                    DefaultMutableTreeNode root = (DefaultMutableTreeNode) places.getModel().getRoot();
                    for (Enumeration<?> e = root.children(); e.hasMoreElements();) {
                        names.add(label(places, (DefaultMutableTreeNode) e.nextElement()));
                    }
                    return names;
                }
            });
        } catch (Exception e) {
            // Wrapped unchecked, as it also builds the message in child.
            throw new IllegalStateException(e);
        }
    }

    public static FileBrowser computer() {
        // The computer's browser is found by its type name, the handhelds' browser by its class
        // alone.
        return RunningApplication.find(content(), FileBrowser.class, PXHost.getInstance().getTypeName());
    }

    public static FileBrowser2 handhelds() {
        return RunningApplication.find(content(), FileBrowser2.class, null);
    }

    /** Picks the computer file in the computer's view, as a click on it in its folder does. */
    public static void selectComputerFile(final File file) throws Exception {
        place(app().getResourceManager().lookupMessage("gadget.myComputer.title"));
        RunningApplication.onEdt(new Runnable() {
            public void run() {
                // The file's folder is opened first so the view shows the folder that holds the
                // file.
                computer().selectFolderNode(file.getParent());
                computer().getCurrentView().selectFile(new PXHostFile(file));
                // Tells listeners of the change, as a click would.
                computer().getCurrentView().fireCurrentPanelChanged();
            }
        });
        RunningApplication.flushEdt();
    }

    /** Shows the connected handhelds' place, once a handheld is connected, and waits for its view to have the focus. */
    public static void lookInTheHandheld() throws Exception {
        // Waits up to 10 s for a responsive handheld, then goes on even without one.
        for (int i = 0; i < 100 && handheld() == null; i++) {
            Thread.sleep(100);
        }
        place(app().getResourceManager().lookupMessage("gadget.myHandheld.title"));
        // isAncestorOf is false for a null focus owner, so no focus keeps the wait going, for 5 s
        // at most.
        for (int i = 0; i < 50 && !handhelds().isAncestorOf(KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner()); i++) {
            Thread.sleep(100);
        }
    }

    private static PXDevice handheld() {
        for (PXDevice d : PXConnectApp.getInstance().enumerateConnectedDevices()) {
            // A handheld that is restarting stays listed but non-responsive.
            if (!d.isNonResponsive()) {
                return d;
            }
        }
        return null;
    }

    /** Clicks the item of that text in the context menu of the view (it is the view last worked in). */
    public static void contextMenu(final IFileView view, final String text) throws Exception {
        RunningApplication.onEdt(new Runnable() {
            public void run() {
                // Only the popup's own items are searched, not submenus; the first item with that
                // text is clicked.
                for (Component c : view.getComponentPopupMenu().getComponents()) {
                    if (c instanceof JMenuItem && text.equals(((JMenuItem) c).getText())) {
                        ((JMenuItem) c).doClick(0);
                        return;
                    }
                }
                throw new AssertionError("no " + text + " in the context menu");
            }
        });
        RunningApplication.flushEdt();
    }

    /** The names of the files the view lists. */
    public static List<String> listed(final IFileView view) throws Exception {
        return RunningApplication.onEdt(new Callable<List<String>>() {
            public List<String> call() {
                // Selects everything in the view and leaves it selected.
                view.selectAll();
                List<String> names = new ArrayList<String>();
                for (IPXFile f : view.getSelectedFiles()) {
                    names.add(f.getName());
                }
                return names;
            }
        });
    }

    /** Waits until the file is there with its bytes (written by another thread). */
    public static void waitFor(File file) throws Exception {
        // length() is 0 both for a missing and an empty file; the wait ends at the first nonzero
        // length or after 20 s and never fails.
        for (int i = 0; i < 200 && file.length() == 0; i++) {
            Thread.sleep(100);
        }
    }
}
