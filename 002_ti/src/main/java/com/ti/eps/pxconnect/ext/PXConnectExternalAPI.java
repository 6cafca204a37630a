/*
 * Embeds the handheld connection program in a host program through one lazily made instance. init
 * wires up the comm proxy and file conversion, and installs an alternative main frame backed by
 * this object. It then builds the computer and handheld browsers and registers this object as
 * their current-view listener and as the app's device-selection listener. Copy, paste and delete
 * act on whichever view panelChanged last reported. Saving writes the document to a temp computer
 * file and copies that to the handheld; refresh and the OS update check react to network and
 * device events.
 */
package com.ti.eps.pxconnect.ext;

import com.ti.eps.pxconnect.app.AppSelectedDeviceChangedListener;
import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXDevice;
import com.ti.eps.pxconnect.app.PXHost;
import com.ti.eps.pxconnect.app.PXHostFile;
import com.ti.eps.pxconnect.ext.gui.FileBrowser2;
import com.ti.eps.pxconnect.ext.gui.OpenProcessing;
import com.ti.eps.pxconnect.fileConversion.FileConversionAPI;
import com.ti.eps.pxconnect.gui.IMainFrame;
import com.ti.eps.pxconnect.gui.MainFrame;
import com.ti.eps.pxconnect.gui.MyUserInfoAndPrompt;
import com.ti.eps.pxconnect.gui.actions.CheckOSUpdateAction;
import com.ti.eps.pxconnect.gui.actions.InstallOSAction;
import com.ti.eps.pxconnect.gui.deviceExplorer.CurrentPanelListener;
import com.ti.eps.pxconnect.gui.deviceExplorer.DeviceFileList;
import com.ti.eps.pxconnect.gui.deviceExplorer.FileBrowser;
import com.ti.eps.pxconnect.gui.deviceExplorer.FileViewActions;
import com.ti.eps.pxconnect.gui.deviceExplorer.ICopyPasteable;
import com.ti.eps.pxconnect.gui.deviceExplorer.IDeletable;
import com.ti.eps.pxconnect.gui.deviceExplorer.ISelectableView;
import com.ti.eps.pxconnect.util.ResourceManagement;
import com.ti.et.education.commproxy.ICommProxy;
import com.ti.et.education.commproxy.NspireNetworkInterfaceAvailabilityListener;
import com.ti.et.navnetcommproxy.NavNetCommProxy;
import com.ti.et.navnetcommproxy.ProgressStatus;

import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * The handheld connection program embedded in a host program (see IPXConnectExternalAPI).
 */
public class PXConnectExternalAPI implements IPXConnectExternalAPI, CurrentPanelListener, AppSelectedDeviceChangedListener,
        NspireNetworkInterfaceAvailabilityListener
{
    private static final Logger LOG = Logger.getLogger(PXConnectExternalAPI.class.getName());
    private static final int LOG_LEVEL = 0;
    private static PXConnectExternalAPI sInstance = null;

    /**
     * Set at the start of init and cleared by shutdown; init, shutdown and refresh return at once
     * when it does not allow them to run.
     */
    private boolean mInitialized = false;
    /**
     * Stays false until allowDeviceUpgradeChecks; appSelectedDeviceChanged checks for OS updates
     * only when it is true.
     */
    private boolean mUpgradeChecksAllowed = false;
    private JFrame mHostFrame = null;
    private ISaveableFactory mSaveableFactory = null;
    private INspireDocumentHelper mDocumentHelper = null;
    private FileBrowser mComputerBrowser = null;
    private FileBrowser2 mHandheldBrowser = null;
    /**
     * The view panelChanged last reported. It is null until then, so all three edit actions start
     * disabled.
     */
    private ISelectableView mCurrentView = null;
    private SelectHandheldAction mSelectHandheldAction = null;
    private SaveAsToHandheldAction mSaveAsToHandheldAction = null;
    private CheckOSUpdateAction mCheckOSUpdateAction = null;
    private InstallOSAction mInstallOSAction = null;
    /**
     * Backs the busy state of the alternative main frame installed by init.
     */
    private boolean mBusy = false;

    private final Action mCopyAction = new AbstractAction("Copy") {
        private static final long serialVersionUID = 1L;

        public void actionPerformed(ActionEvent e)
        {
            // isEnabled is checked again because the view or its selection may have changed since
            // panelChanged last updated the action. It also guards the cast, being true only for
            // an ICopyPasteable view.
            if (isEnabled())
                ((ICopyPasteable) mCurrentView).copy();
        }

        @Override
        public boolean isEnabled()
        {
            // Overridden so the state is computed from the current view each time it is read;
            // panelChanged pushes that result into the stored enabled flag.
            return mCurrentView instanceof ICopyPasteable && ((ICopyPasteable) mCurrentView).canCopy();
        }
    };

    private final Action mPasteAction = new AbstractAction("Paste") {
        private static final long serialVersionUID = 1L;

        public void actionPerformed(ActionEvent e)
        {
            if (isEnabled())
                ((ICopyPasteable) mCurrentView).paste();
        }

        @Override
        public boolean isEnabled()
        {
            return mCurrentView instanceof ICopyPasteable && ((ICopyPasteable) mCurrentView).canPaste();
        }
    };

    private final Action mDeleteAction = new AbstractAction("Delete") {
        private static final long serialVersionUID = 1L;

        public void actionPerformed(ActionEvent e)
        {
            // As with copy, the instanceof test in isEnabled guards the IDeletable cast.
            if (isEnabled())
                ((IDeletable) mCurrentView).delete();
        }

        @Override
        public boolean isEnabled()
        {
            return mCurrentView instanceof IDeletable && ((IDeletable) mCurrentView).canDelete();
        }
    };

    /**
     * Synchronized so threads asking at the same time get the same single instance, made on the
     * first call.
     */
    public static synchronized PXConnectExternalAPI getInstance()
    {
        if (sInstance == null)
            sInstance = new PXConnectExternalAPI();
        return sInstance;
    }

    /**
     * Connects the program's handheld link, creates its file browsers and actions inside the host
     * program's frame.
     */
    public void init(JFrame hostFrame, String appName, File preferencesFolder, File converterFolder,
            ISaveableFactory saveableFactory, File logFolder, boolean disableSoftQuickLink)
    {
        if (mInitialized)
            return;
        mHostFrame = hostFrame;
        mSaveableFactory = saveableFactory;
        // The flag is set before the remaining steps, so a second call returns at once even if a
        // later step throws.
        mInitialized = true;
        // The comm proxy is set up with the log folder and app name before its instance is handed
        // to PXConnectApp.
        NavNetCommProxy.init(logFolder, appName, LOG_LEVEL);
        PXConnectApp.getInstance().setCommProxy(NavNetCommProxy.getInstance());
        PXConnectApp.getInstance().setFileConversionAPI(FileConversionAPI.getInstance(converterFolder));
        // Replaces the program's own main frame on the host frame: the busy state is kept in
        // mBusy, and upgrade availability enables or disables the check-update action.
        MainFrame.SetAlternativeFrame(new IMainFrame() {
            public boolean getBusyState()
            {
                return mBusy;
            }

            public void setBusyState(boolean busy)
            {
                mBusy = busy;
            }

            public void enableUpgradeMenuItems(boolean upgradeOSAvailable)
            {
                mCheckOSUpdateAction.setEnabled(upgradeOSAvailable);
            }
        }, hostFrame);
        // Selects the dummy non-responsive device first, so the handheld browser built below has a
        // device before any handheld is chosen.
        PXConnectApp.getInstance().connect(PXDevice.getDummyNonResponsiveDevice());

        mSaveAsToHandheldAction = new SaveAsToHandheldAction(this);
        mCheckOSUpdateAction = new CheckOSUpdateAction(hostFrame);
        mInstallOSAction = new InstallOSAction(hostFrame);
        mComputerBrowser = new FileBrowser(null, PXHost.getInstance(), ResourceManagement.getString("ComputerFileBrowser.Title"), null, true, "DetailView");
        // This first call to getSelectHandheldAction makes the action with the host frame set
        // above. The browser takes its handheld choices from that action's controller.
        mHandheldBrowser = new FileBrowser2(PXConnectApp.getInstance().connectedDevice(),
                ResourceManagement.getString("HandheldFileBrowser.Title"), getSelectHandheldAction().getSelectHanheldController());
        // As in the program's own start, messages go to the host frame once the views exist.
        PXConnectApp.getInstance().setUserInfoAndPrompt(new MyUserInfoAndPrompt(hostFrame));
        // Each browser reports its active view here; panelChanged turns that into the enabled
        // state of the edit actions.
        mComputerBrowser.addCurrentViewListener(this);
        mHandheldBrowser.addCurrentViewListener(this);
        // The views' context menu: open, rename, new folder, new lesson bundle, ... of the view last worked in.
        FileViewActions actions = new FileViewActions();
        actions.addContextMenu(mComputerBrowser);
        actions.addContextMenu(mHandheldBrowser);
        PXConnectApp.getInstance().addAppSelectedDeviceChangedListener(this);
        // The listener is added before the controller is told of the connected devices, so any
        // selection that follows already reaches appSelectedDeviceChanged.
        getSelectHandheldAction().getSelectHanheldController().connectedDevicesChanged();
    }

    /**
     * The host closes its files panel: the browsers' settings are kept. The handheld link stays
     * up, so a later init finds the handhelds again.
     */
    public void shutdown()
    {
        if (!mInitialized)
            return;
        // Only user settings are saved; browsers, actions and listeners stay in place. A later
        // init runs every step again and creates new browsers and actions.
        mComputerBrowser.persistUserSettings();
        mHandheldBrowser.persistUserSettings();
        mInitialized = false;
    }

    public boolean wasInitialized()
    {
        return mInitialized;
    }

    public void panelChanged(ISelectableView component)
    {
        mCurrentView = component;
        // setEnabled(isEnabled()) copies the computed state into AbstractAction's stored flag.
        // When that flag changes it fires the enabled property change, so buttons and menu items
        // bound to the action update.
        mCopyAction.setEnabled(mCopyAction.isEnabled());
        mPasteAction.setEnabled(mPasteAction.isEnabled());
        mDeleteAction.setEnabled(mDeleteAction.isEnabled());
    }

    /**
     * Once the host has started, a newly selected handheld is checked for an OS update once.
     */
    public void appSelectedDeviceChanged()
    {
        PXDevice device = PXConnectApp.getInstance().connectedDevice();
        // Needs checks to be allowed, a responsive selected device and no earlier check of that
        // device. The device is marked checked before the check starts, so selecting it again
        // later does not repeat it.
        if (mUpgradeChecksAllowed && device != null && !device.isNonResponsive()
                && !PXConnectApp.getInstance().isDeviceUpdateChecked(device)) {
            PXConnectApp.getInstance().deviceUpdateChecked(device);
            mCheckOSUpdateAction.checkForUpdate(device, true);
        }
    }

    public void allowDeviceUpgradeChecks()
    {
        mUpgradeChecksAllowed = true;
        // If this is called before init, nothing is checked now; the first check then waits for a
        // later device-selection event.
        if (mInitialized)
            appSelectedDeviceChanged();
    }

    public JComponent getComputerFileBrowser()
    {
        return mComputerBrowser;
    }

    public JComponent getHandheldFileBrowser()
    {
        return mHandheldBrowser;
    }

    public Action getCopyAction()
    {
        return mCopyAction;
    }

    public Action getPasteAction()
    {
        return mPasteAction;
    }

    public Action getDeleteAction()
    {
        return mDeleteAction;
    }

    public Action getCheckOSUpdateAction()
    {
        return mCheckOSUpdateAction;
    }

    public Action getInstallOSAction()
    {
        return mInstallOSAction;
    }

    /**
     * The file tables of both programs take their handheld selection from this action, so it is
     * made on first use.
     */
    public synchronized SelectHandheldAction getSelectHandheldAction()
    {
        // Before init sets mHostFrame, the program's own main frame owns the action. Once made,
        // the action is kept even if init later sets a host frame.
        if (mSelectHandheldAction == null)
            mSelectHandheldAction = new SelectHandheldAction(mHostFrame != null ? mHostFrame : MainFrame.getJFrame());
        return mSelectHandheldAction;
    }

    public SaveAsToHandheldAction getSaveAsToHandheldAction()
    {
        return mSaveAsToHandheldAction;
    }

    public ISaveableFactory getSaveableFactory()
    {
        return mSaveableFactory;
    }

    public void setNspireDocumentHelper(INspireDocumentHelper helper)
    {
        mDocumentHelper = helper;
    }

    public INspireDocumentHelper getNspireDocumentHelper()
    {
        return mDocumentHelper;
    }

    public JFrame getHostFrame()
    {
        return mHostFrame;
    }

    /**
     * The selected handheld (the dummy non-responsive one when none is).
     */
    public PXDevice getActiveHandheld()
    {
        return PXConnectApp.getInstance().connectedDevice();
    }

    /**
     * Saves the document again to the handheld file it came from, when that handheld is the
     * selected one.
     */
    public boolean saveToHandheld(Saveable saveable)
    {
        PXDevice device = getActiveHandheld();
        // Returns false without calling saveComplete in three cases: no responsive handheld is
        // selected, the document came from another handheld, or the document has no handheld path.
        if (device == null || device.isNonResponsive() || !device.equals(saveable.getHandheld())
                || saveable.getHandheldPath() == null)
            return false;
        return saveTo(saveable, device, saveable.getHandheldPath());
    }

    /**
     * Asks for a handheld folder and name, then saves the document there.
     */
    public boolean saveAsToHandheld(Saveable saveable)
    {
        return mSaveAsToHandheldAction.saveAs(saveable);
    }

    /**
     * Writes the document to a computer file of its handheld name and copies that to the handheld.
     */
    boolean saveTo(Saveable saveable, PXDevice device, String handheldPath)
    {
        try {
            IPXFile target = device.getFile(handheldPath);
            // The temp file is named after the target and copied into the target's parent folder.
            // A target named quiz.tns in folder Class gives <temp folder>/quiz.tns, which is
            // copied into Class.
            File temp = new File(PXHost.getInstance().getTempFolder().getFullPath(), target.getName());
            saveable.save(temp.getPath());
            ProgressStatus status = new ProgressStatus();
            PXConnectApp.getInstance().copyFile(new PXHostFile(temp), device.getFile(target.getParentPath()), status);
            // The status error is a resource key, looked up for the message shown to the user; the
            // save is then reported as failed.
            if (status.errorOccured()) {
                LOG.severe("Save to handheld failed: " + status.getError());
                PXConnectApp.getInstance().getUserInfoAndPrompt().displayError(ResourceManagement.getString(status.getError()));
                saveable.saveComplete(SaveableAdapter.SAVE_FAILED);
                return false;
            }
            // The saveable now records this handheld, path and name, so a later saveToHandheld
            // matches the selected handheld and writes to the same file.
            saveable.setHandheld(device);
            saveable.setHandheldPath(target.getFullPath());
            saveable.setHandheldFilename(target.getName());
            saveable.saveComplete(SaveableAdapter.SAVE_SUCCEEDED);
            // Updates both browsers, the handheld one only when a real handheld is selected.
            refresh();
            return true;
        } catch (IOException e) {
            // An IOException from resolving the file, finding the temp folder or saving falls
            // through to the SAVE_FAILED report below; other exceptions are not caught here.
            LOG.log(Level.SEVERE, "Save to handheld failed", e);
        }
        saveable.saveComplete(SaveableAdapter.SAVE_FAILED);
        return false;
    }

    /**
     * Whether the transferable carries files of this program (computer or handheld files).
     */
    public boolean isTransferableValid(Transferable transferable)
    {
        return transferable != null && transferable.isDataFlavorSupported(DeviceFileList.deviceFileListFlavor);
    }

    public boolean openFiles(Transferable transferable)
    {
        try {
            // Any failure is logged and reported as false. This covers a wrong flavor, an I/O
            // error, or elements that are not IPXFile, in which case toArray throws
            // ArrayStoreException.
            List<?> files = (List<?>) transferable.getTransferData(DeviceFileList.deviceFileListFlavor);
            return OpenProcessing.getInstance().doOpenProcessing(files.toArray(new IPXFile[files.size()]));
        } catch (Exception e) {
            LOG.log(Level.SEVERE, "Cannot open the dropped files", e);
            return false;
        }
    }

    public boolean openComputerFiles(String[] paths)
    {
        List<IPXFile> files = new ArrayList<IPXFile>();
        for (String path : paths)
            files.add(new PXHostFile(path));
        return OpenProcessing.getInstance().doOpenProcessing(files.toArray(new IPXFile[files.size()]));
    }

    /**
     * Whether the host program has the given computer file open.
     */
    public boolean isDocumentOpen(IPXFile file)
    {
        // Handheld files and a missing document helper both give false; only computer files are
        // looked up, by their full path.
        return mDocumentHelper != null && file instanceof PXHostFile && mDocumentHelper.isDocumentOpen(new File(file.getFullPath()));
    }

    public void selectFileInComputerFileBrowser(String path)
    {
        File file = new File(path);
        // The parent folder is selected first, so the current view lists it before the file is
        // selected in it.
        mComputerBrowser.selectFolderNode(file.getParent());
        mComputerBrowser.getCurrentView().selectFile(new PXHostFile(file));
    }

    /**
     * A handheld network of the host came up: its handhelds may now show in the views.
     */
    public void nspireNetworkInterfaceAvailable(ICommProxy comm)
    {
        LOG.info("Handheld network available: " + comm);
        // refresh runs later on the Swing event thread, since Swing components are to be updated
        // only there.
        SwingUtilities.invokeLater(new Runnable() {
            public void run()
            {
                refresh();
            }
        });
    }

    public void nspireNetworkInterfaceInitException(byte[] networkInterface, Throwable t)
    {
        LOG.log(Level.SEVERE, "A handheld network of the host could not start", t);
    }

    public void refresh()
    {
        // Does nothing before init or after shutdown; before init the browsers are still null.
        if (!mInitialized)
            return;
        mComputerBrowser.refresh();
        // The stand-in for "no handheld" has no files: listing it only reports it not connected.
        if (!PXConnectApp.getInstance().connectedDevice().isDummyNonResponsiveDevice())
            mHandheldBrowser.refresh();
    }
}
