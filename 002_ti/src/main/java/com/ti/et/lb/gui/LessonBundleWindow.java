/*
 * Wraps one LessonBundlePanel in a modeless dialog owned by the host's main frame, and passes the
 * LBContainer calls on to that panel. A static list records each window from construction until it
 * is closed. That lets setBundleWindowsOnTop switch always-on-top for all open windows at once,
 * and sOnTop keeps the last value for windows shown later. The static factory methods build the
 * panel and window and register the window with the flyout.
 */
package com.ti.et.lb.gui;

import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.et.lb.LessonBundleUtil;
import com.ti.et.lb.exports.ILBDragAndDropHelper;
import com.ti.et.lb.exports.ILBSendToClass;
import com.ti.et.lb.exports.ILessonBundleFile;
import com.ti.et.lb.factory.ILessonBundleFactory;
import com.ti.et.lb.factory.LessonBundlePXFactory;
import com.ti.et.lb.implementation.LessonBundlePXHostFile;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * A window showing one bundle's files (a LessonBundlePanel). While the host program shows its own
 * dialogs, bundle windows stop staying on top (setBundleWindowsOnTop).
 */
public class LessonBundleWindow extends JDialog implements ILessonBundleWindow, LBContainer
{
    private static final long serialVersionUID = 1L;
    /**
     * Every access locks on the list itself. A window leaves it only through windowClosed, which
     * follows disposal under DISPOSE_ON_CLOSE.
     */
    private static final List<LessonBundleWindow> sOpenWindows = new ArrayList<LessonBundleWindow>();
    /**
     * Starts as true, so bundle windows float over the host until setBundleWindowsOnTop(false) is
     * called.
     */
    private static boolean sOnTop = true;

    private final LessonBundlePanel mPanel;

    protected LessonBundleWindow(JFrame owner, LessonBundlePanel panel)
    {
        // false makes the dialog modeless. The title is the bundle's display name at the time of
        // construction.
        super(owner, panel.getBundle().getDisplayName(), false);
        mPanel = panel;
        setName("LessonBundleWindow");
        getContentPane().add(panel);
        setSize(Math.max(480, getPreferredSize().width), 360); // wide enough for all its buttons
        setLocationRelativeTo(owner);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosed(WindowEvent e)
            {
                synchronized (sOpenWindows) {
                    sOpenWindows.remove(LessonBundleWindow.this);
                }
            }
        });
        synchronized (sOpenWindows) {
            sOpenWindows.add(this);
        }
    }

    public static LessonBundleWindow createLessonBundleWindow(ILessonBundleFile bundle, ILessonBundleFactory factory,
            LessonBundleUtil util, ILessonBundleUI ui, ILBDragAndDropHelper dragAndDrop, ILBSendToClass sendToClass)
    {
        LessonBundleWindow window = new LessonBundleWindow(factory.getMainAppFrame(),
                new LessonBundlePanel(bundle, factory, util, ui, factory.getResourceManagement(), dragAndDrop, sendToClass));
        ui.addFlyoutAsListener(window);
        return window;
    }

    /**
     * The window of a bundle on the computer, made by the handheld connection program's factory.
     */
    public static LessonBundleWindow createLessonBundleWindow(IPXFile bundle)
    {
        // Wraps a handheld-connection file as a LessonBundlePXHostFile by its full path. The
        // LessonBundlePXFactory singleton then builds the window, so the panel uses that factory's
        // helpers.
        return LessonBundlePXFactory.getInstance().createLessonBundleWindow(new LessonBundlePXHostFile(bundle.getFullPath()));
    }

    public static void setBundleWindowsOnTop(boolean onTop)
    {
        // Stored first, so windows made or shown later also pick up the new value.
        sOnTop = onTop;
        synchronized (sOpenWindows) {
            for (LessonBundleWindow w : sOpenWindows)
                w.setAlwaysOnTop(onTop);
        }
    }

    @Override
    public void setVisible(boolean visible)
    {
        if (visible)
            setAlwaysOnTop(sOnTop);
        super.setVisible(visible);
    }

    public LessonBundlePanel getPanel()
    {
        return mPanel;
    }

    public void setReadOnlyMode(boolean readOnly)
    {
        mPanel.setReadOnlyMode(readOnly);
    }

    public ILessonBundleFile getBundle()
    {
        return mPanel.getBundle();
    }

    public boolean isReadOnlyMode()
    {
        return mPanel.isReadOnlyMode();
    }

    public void addFile(File file)
    {
        mPanel.addFile(file);
    }

    public void refresh()
    {
        mPanel.refresh();
    }

    public void notifyListeners(String command)
    {
        mPanel.notifyListeners(command);
    }
}
