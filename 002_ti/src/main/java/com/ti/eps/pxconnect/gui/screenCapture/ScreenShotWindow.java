/*
 * Builds a panel that collects captures of the connected handheld's screen, with capture, copy and
 * save actions shared by a button row and a menu. takeScreenCapture fetches an image from the
 * application, wraps it in a CalcScreen and appends it both to mScreens and to the panel, which
 * stay in the same order. Copy puts the latest capture on the system clipboard. Saving asks for a
 * folder, remembers it as a user property and writes PNG files named after each capture's default
 * name, marking each one saved. scrToBeSaved reports whether any capture is still unsaved.
 */
package com.ti.eps.pxconnect.gui.screenCapture;

import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXDevice;
import com.ti.eps.pxconnect.gui.IMenuItemProvider;
import com.ti.eps.pxconnect.gui.MainFrame;
import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.eps.pxconnect.util.ResourceManagement;
import com.ti.eps.pxconnect.util.UserPropertyManagement;
import com.ti.et.navnetcommproxy.ProgressStatus;
import com.ti.et.phoenix.screenCapture.ImageSelection;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The Screen Capture tab: captures of the selected handheld's screen, which can be copied and
 * saved as PNG images.
 */
public class ScreenShotWindow extends JPanel implements IMenuItemProvider
{
    private static final long serialVersionUID = 1L;
    private static final Logger LOG = Logger.getLogger(ScreenShotWindow.class.getName());
    /**
     * User property key that stores the last folder chosen for saving, reused as the chooser's
     * starting folder.
     */
    private static final String USER_PROPERTY_SAVE_FOLDER = "ScreenShotWindow.saveFolder";
    private static final String IMAGE_EXT = ".png";

    private final MainFrame mMainFrame;
    /**
     * Every capture in the order taken. Copy uses the last one, and saving reads each one's saved
     * flag.
     */
    private final List<CalcScreen> mScreens = new ArrayList<CalcScreen>();
    /**
     * Captures flow left to right with 10-pixel gaps and wrap to new rows.
     */
    private final JPanel mScreensPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 10));
    private final JMenu mMenu;

    private final Action mCaptureAction = new AbstractAction(ResourceManagement.getString("Action.TakeScreenShot.Name")) {
        private static final long serialVersionUID = 1L;

        public void actionPerformed(ActionEvent e)
        {
            takeScreenCapture();
        }
    };
    private final Action mCopyAction = new AbstractAction(ResourceManagement.getString("Action.CopyScreenShot.Name")) {
        private static final long serialVersionUID = 1L;

        public void actionPerformed(ActionEvent e)
        {
            // last() would fail on an empty list, so Copy does nothing until a capture exists.
            if (!mScreens.isEmpty()) {
                // The selection is passed both as the clipboard contents and as its owner.
                ImageSelection selection = new ImageSelection(last().getScreenShot());
                Toolkit.getDefaultToolkit().getSystemClipboard().setContents(selection, selection);
            }
        }
    };
    private final Action mSaveAction = new AbstractAction(ResourceManagement.getString("Action.SaveScreenShots.Name")) {
        private static final long serialVersionUID = 1L;

        public void actionPerformed(ActionEvent e)
        {
            // Saves every capture not saved yet, asking for a folder first.
            exportAllScreens(false, true);
        }
    };

    public ScreenShotWindow(MainFrame mainFrame)
    {
        super(new BorderLayout());
        mMainFrame = mainFrame;
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        // The same three action objects back the buttons and the menu items, so both share text
        // and enabled state.
        for (Action a : new Action[] { mCaptureAction, mCopyAction, mSaveAction })
            buttons.add(new JButton(a));
        add(buttons, BorderLayout.NORTH);
        add(new JScrollPane(mScreensPanel), BorderLayout.CENTER);
        mMenu = new JMenu(ResourceManagement.getString("Menu.ScreenCapture.Name"));
        mMenu.add(mCaptureAction);
        mMenu.add(mCopyAction);
        mMenu.add(mSaveAction);
    }

    /**
     * Captures the selected handheld's screen and adds it to the captures.
     *
     * @return the capture, or null when there is no handheld or the capture failed
     */
    public CalcScreen takeScreenCapture()
    {
        PXDevice device = PXConnectApp.getInstance().connectedDevice();
        // No capture is tried, and no error is shown, when no handheld is connected or it is
        // marked non-responsive.
        if (device == null || device.isNonResponsive())
            return null;
        ProgressStatus status = new ProgressStatus();
        BufferedImage image = PXConnectApp.getInstance().getScreenCaptureImage(status);
        // A missing image or an error recorded in the progress status both count as failure; the
        // user sees one error message and null is returned.
        if (image == null || status.errorOccured()) {
            PXConnectApp.getInstance().getUserInfoAndPrompt().displayError(ResourceManagement.getString("Error.ScreenCaptureFailure"));
            return null;
        }
        CalcScreen screen = new CalcScreen(image);
        // The handheld type becomes the capture's default name, which later names its saved file.
        screen.setDefaultName(device.getHandheldType());
        mScreens.add(screen);
        // The capture is a component itself and is added to the panel. revalidate and repaint make
        // the new capture appear at once.
        mScreensPanel.add(screen);
        mScreensPanel.revalidate();
        mScreensPanel.repaint();
        return screen;
    }

    /**
     * Whether some captures are not saved yet.
     */
    public boolean scrToBeSaved()
    {
        // Returns at the first unsaved capture; with no captures it returns false.
        for (CalcScreen s : mScreens)
            if (!s.isSaved())
                return true;
        return false;
    }

    /**
     * Saves the captures (the selected ones, or all; only the unsaved ones when unsavedOnly) as
     * PNG files into a folder the user chooses.
     *
     * @return false when the user gave up
     */
    public boolean exportAllScreens(boolean selected, boolean unsavedOnly)
    {
        List<CalcScreen> toSave = new ArrayList<CalcScreen>();
        // With unsavedOnly false every capture is saved again; with true, only those whose saved
        // flag is false.
        for (CalcScreen s : mScreens)
            if (!(unsavedOnly && s.isSaved()))
                toSave.add(s);
        // With nothing to save, no dialog appears and the result counts as success.
        if (toSave.isEmpty())
            return true;
        String start = UserPropertyManagement.getUserProperty(USER_PROPERTY_SAVE_FOLDER);
        // Starts in the last folder used, or in the application's screen-captures documents folder
        // the first time.
        JFileChooser chooser = new JFileChooser(start != null ? start : PlatformManagement.getApplicationDocumentsScreenCapturesFolder());
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        // Cancelling or closing the chooser returns false, and nothing is written or remembered.
        if (chooser.showSaveDialog(mMainFrame) != JFileChooser.APPROVE_OPTION)
            return false;
        File folder = chooser.getSelectedFile();
        // The folder is remembered before writing, so it is kept even if a write later fails.
        UserPropertyManagement.setUserProperty(USER_PROPERTY_SAVE_FOLDER, folder.getAbsolutePath());
        return saveScreens(toSave, folder);
    }

    /**
     * Writes the captures as PNG files into the folder, named after their default names.
     */
    public boolean saveScreens(List<CalcScreen> screens, File folder)
    {
        for (CalcScreen s : screens) {
            // Characters that are invalid in Windows file names are replaced with underscores.
            // Example: default name "a/b:c" becomes the file "a_b_c.png".
            File file = new File(folder, s.getDefaultName().replaceAll("[\\\\/:*?\"<>|]", "_") + IMAGE_EXT);
            try {
                ImageIO.write(s.getScreenShot(), "png", file);
                // Only a successful write records the path and marks the capture saved.
                s.setFileNamePath(file.getAbsolutePath());
                s.setSaved(true);
            } catch (IOException e) {
                LOG.log(Level.SEVERE, "Cannot save " + file, e);
                PXConnectApp.getInstance().getUserInfoAndPrompt().displayError(ResourceManagement.getString("Error.ScreenCaptureFailure"));
                // Stops at the first failure. Captures written before it stay marked saved, and
                // the remaining ones are not tried.
                return false;
            }
        }
        return true;
    }

    /**
     * The captures are not kept between runs; the save folder is stored when it is chosen.
     */
    public void persistUserSettings()
    {
    }

    public void addMenuItems(JMenuBar menuBar)
    {
        if (menuBar == null)
            return;
        // Returns when the menu is already in the bar, so repeated calls never add it twice.
        for (int i = 0; i < menuBar.getMenuCount(); i++)
            if (menuBar.getMenu(i) == mMenu)
                return;
        // Inserts the menu second, after the bar's first menu, or first when the bar is empty.
        menuBar.add(mMenu, Math.min(1, menuBar.getMenuCount()));
        menuBar.revalidate();
    }

    public void removeMenuItems(JMenuBar menuBar)
    {
        if (menuBar != null) {
            menuBar.remove(mMenu);
            menuBar.revalidate();
            menuBar.repaint();
        }
    }

    private CalcScreen last()
    {
        // Precondition: mScreens is not empty, which the Copy action checks before calling.
        return mScreens.get(mScreens.size() - 1);
    }
}
