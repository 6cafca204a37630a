/*
 * Builds the main window's menu bar in init and keeps the items that other code enables or
 * disables later. File holds Exit. View holds two radio items in one button group that switch the
 * MainFrame's tabbed view to index 0 or 1. Tools opens the handheld info dialog, modal backup and
 * restore panes, the OS install and update actions and a dictionary installer. Help shows help and
 * the About dialog. The handheld items start disabled, and guaranteeMenuItemLocations moves Help
 * back to the end after other menus are added.
 */
package com.ti.eps.pxconnect.gui;

import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.gui.actions.CheckOSUpdateAction;
import com.ti.eps.pxconnect.gui.actions.InstallOSAction;
import com.ti.eps.pxconnect.gui.backupAndRestore.BackupPane;
import com.ti.eps.pxconnect.gui.backupAndRestore.RestorePane;
import com.ti.eps.pxconnect.util.HelpLauncher;
import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.eps.pxconnect.util.ResourceManagement;
import com.ti.et.navnetcommproxy.ProgressStatus;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;

/**
 * The menu bar of the main window: File, View (the two tabs), Tools (handheld tasks) and Help.
 * The selected tab adds its own menu after File.
 */
public class ClassMenuBar
{
    private static final Logger LOG = Logger.getLogger(ClassMenuBar.class.getName());
    private static final String HELP_FILE_BASE = "help";

    private final MainFrame mMainFrame;
    /**
     * This and the item fields below are set only by init. Every other method except doAboutDialog
     * and the constructor uses them, so init must run first.
     */
    private JMenuBar mMenuBar;
    private JMenu mHelpMenu;
    /**
     * The radio items for the two tabs are exposed through getters so that other code can mark the
     * item for the current tab.
     */
    private JRadioButtonMenuItem it_dev_exp;
    private JRadioButtonMenuItem it_scr_cap;
    private CheckOSUpdateAction mCheckOSUpdateAction;
    private InstallOSAction mInstallOSAction;
    private JMenuItem mInfoItem;
    private JMenuItem mBackupItem;
    private JMenuItem mRestoreItem;
    private JMenuItem mInstallDictionaryItem;

    public ClassMenuBar(MainFrame mainFrame)
    {
        mMainFrame = mainFrame;
    }

    /**
     * Each call builds a new bar and replaces all kept references, so earlier references go stale.
     */
    public JMenuBar init()
    {
        mMenuBar = new JMenuBar();

        JMenu file = new JMenu(ResourceManagement.getString("Menu.File.Name"));
        file.add(item("Menu.File.Exit", new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                mMainFrame.exitApp();
            }
        }));
        mMenuBar.add(file);

        JMenu view = new JMenu(ResourceManagement.getString("Menu.View.Name"));
        ButtonGroup tabs = new ButtonGroup();
        it_dev_exp = new JRadioButtonMenuItem(ResourceManagement.getString("Action.DeviceExplorer.Name"));
        it_dev_exp.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                // These indexes, 0 here and 1 below, must match the order of the tabs in
                // MainFrame's tabbed view.
                mMainFrame.getTabbedView().setSelectedIndex(0);
            }
        });
        it_scr_cap = new JRadioButtonMenuItem(ResourceManagement.getString("Action.ScreenCapture.Name"));
        it_scr_cap.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                mMainFrame.getTabbedView().setSelectedIndex(1);
            }
        });
        tabs.add(it_dev_exp);
        tabs.add(it_scr_cap);
        view.add(it_dev_exp);
        view.add(it_scr_cap);
        mMenuBar.add(view);

        JMenu tools = new JMenu(ResourceManagement.getString("Menu.Tools.Name"));
        // JMenu.add returns the item it added, so the field holds the same item that is in the
        // menu.
        mInfoItem = tools.add(item("Menu.Tools.HandheldInfo", new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                new DeviceInfoDialog(mMainFrame).setVisible(true);
            }
        }));
        tools.addSeparator();
        mBackupItem = tools.add(item("Menu.Tools.Backup", new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                // A new pane is created on each click, so no state carries over between backups.
                showPane(new BackupPane(), "Backup.Dialog.Title");
            }
        }));
        mRestoreItem = tools.add(item("Menu.Tools.Restore", new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                showPane(new RestorePane(), "Restore.Dialog.Title");
            }
        }));
        tools.addSeparator();
        // Actions are added directly, so their own enabled state controls these items, and
        // enableToolsMenuItems leaves them alone.
        mInstallOSAction = new InstallOSAction(mMainFrame);
        tools.add(mInstallOSAction);
        mInstallDictionaryItem = tools.add(item("Menu.Tools.InstallDictionary", new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                installDictionary();
            }
        }));
        mCheckOSUpdateAction = new CheckOSUpdateAction(mMainFrame);
        tools.add(mCheckOSUpdateAction);
        mMenuBar.add(tools);

        mHelpMenu = new JMenu(ResourceManagement.getString("Menu.Help.Name"));
        mHelpMenu.add(item("Menu.Help.Help", new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                showHelp();
            }
        }));
        mHelpMenu.add(item("Menu.Help.About", new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                doAboutDialog();
            }
        }));
        mMenuBar.add(mHelpMenu);
        // The info, backup and restore items stay disabled until enableToolsMenuItems(true) is
        // called.
        enableToolsMenuItems(false);
        return mMenuBar;
    }

    /**
     * The resource key is used both to look up the label and as the component name, so an item can
     * be found by its key.
     */
    private static JMenuItem item(String key, ActionListener listener)
    {
        JMenuItem item = new JMenuItem(ResourceManagement.getString(key));
        item.setName(key);
        item.addActionListener(listener);
        return item;
    }

    private void showPane(JComponent pane, String titleKey)
    {
        // The dialog is modal, so showPane blocks until it closes. pack sizes it to the pane's
        // preferred size.
        JDialog dialog = new JDialog(mMainFrame, ResourceManagement.getString(titleKey), true);
        dialog.setName(titleKey);
        dialog.getContentPane().add(pane);
        dialog.pack();
        dialog.setLocationRelativeTo(mMainFrame);
        dialog.setVisible(true);
    }

    private void installDictionary()
    {
        JFileChooser chooser = new JFileChooser(PlatformManagement.getApplicationDocumentsFolder());
        // Any return value other than APPROVE_OPTION, such as a cancel, exits without installing.
        if (chooser.showOpenDialog(mMainFrame) != JFileChooser.APPROVE_OPTION)
            return;
        ProgressStatus status = new ProgressStatus();
        PXConnectApp.getInstance().installDictionary(chooser.getSelectedFile().getAbsolutePath(), status);
        // The status error text is used as a resource key for the message shown to the user.
        if (status.errorOccured())
            PXConnectApp.getInstance().getUserInfoAndPrompt().displayError(ResourceManagement.getString(status.getError()));
    }

    private void showHelp()
    {
        File helpFolder = new File(HelpLauncher.getInstallPath(), "help");
        HelpLauncher launcher = HelpLauncher.getOSHelpLauncher();
        // When the platform supplies a help launcher, it takes over completely and the file lookup
        // below is skipped.
        if (launcher != null) {
            launcher.launch(helpFolder, HELP_FILE_BASE);
            return;
        }
        // As on Windows: help_<language>.htm, else the English one.
        File help = new File(helpFolder, HELP_FILE_BASE + "_" + java.util.Locale.getDefault().getLanguage() + "." + HelpLauncher.helpExt);
        // For example, a French locale tries help_fr first and falls back to help_en.
        if (!help.exists())
            help = new File(helpFolder, HELP_FILE_BASE + "_en." + HelpLauncher.helpExt);
        try {
            // Throwing here sends a missing English file through the same log-and-error path as a
            // failed open.
            if (!help.exists())
                throw new java.io.FileNotFoundException(help.getPath());
            PlatformManagement.open(help);
        } catch (IOException e) {
            LOG.log(Level.WARNING, "No help at " + helpFolder, e);
            PXConnectApp.getInstance().getUserInfoAndPrompt().displayError(ResourceManagement.getString("Error.HelpNotFound"));
        }
    }

    public void doAboutDialog()
    {
        new AboutDialog(mMainFrame).setVisible(true);
    }

    /**
     * Keeps the Help menu last after a tab has added its menu.
     */
    public void guaranteeMenuItemLocations()
    {
        // Only the last position is checked. If Help is anywhere else it is removed and added
        // again at the end, and revalidate lays the bar out again.
        int last = mMenuBar.getMenuCount() - 1;
        if (mMenuBar.getMenu(last) != mHelpMenu) {
            mMenuBar.remove(mHelpMenu);
            mMenuBar.add(mHelpMenu);
            mMenuBar.revalidate();
        }
    }

    public JRadioButtonMenuItem getIt_dev_exp()
    {
        return it_dev_exp;
    }

    public JRadioButtonMenuItem getIt_scr_cap()
    {
        return it_scr_cap;
    }

    public CheckOSUpdateAction getCheckOSUpdateAction()
    {
        return mCheckOSUpdateAction;
    }

    public void enableUpgradeMenuItems(boolean upgradeOSAvailable)
    {
        // Only the update check follows this flag; the install OS action keeps its own state.
        mCheckOSUpdateAction.setEnabled(upgradeOSAvailable);
    }

    /**
     * Enables the handheld tasks (a handheld is selected) or disables them.
     */
    public void enableToolsMenuItems(boolean enable)
    {
        // Only info, backup and restore change here; the OS actions and the dictionary item are
        // switched separately.
        mInfoItem.setEnabled(enable);
        mBackupItem.setEnabled(enable);
        mRestoreItem.setEnabled(enable);
    }

    public void enableInstallDictionary(boolean enable)
    {
        mInstallDictionaryItem.setEnabled(enable);
    }
}
