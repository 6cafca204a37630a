package com.ti.et.utils.upgrade;

import com.ti.et.utils.upgrade.connections.ConnectionTask;
import com.ti.et.utils.upgrade.connections.SoftwareDownloadConnection;
import com.ti.et.utils.upgrade.gui.EulaDialog;
import com.ti.et.utils.upgrade.gui.ProgressDialog;
import com.ti.et.utils.upgrade.gui.UpgradePromptDialog;
import com.ti.et.utils.upgrade.gui.UptoDateDialog;
import com.ti.et.utils.upgrade.software.TIDesktopSoftware;
import com.ti.et.utils.upgrade.software.TISoftware;
import com.ti.et.utils.upgrade.util.PlatformManagement;
import com.ti.et.utils.upgrade.util.PreferencesManager;
import com.ti.et.utils.upgrade.util.PropertiesHandler;
import com.ti.et.utils.upgrade.util.ResourceManagement;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Default implementation of an stock behavior for an upgrade handler, this
 * handler shows dialog prompts based on the state of the upgrade process
 * 
 */
public class DefaultUpgradeHandler implements UpgradeHandler {
	/** Logging */
	protected static final Logger LOG = Logger
			.getLogger(DefaultUpgradeHandler.class.getName());
	/** The software that is to be upgraded */
	protected TISoftware upgradeableSoftware;
	/** The software object that defines the functionality of the desktop application */
	protected TIDesktopSoftware webUpdateClient;
	/** Default file downloads location */
	protected File downloadsFolder;
	/** The file location where the product was downloaded */
	protected File upgradeVersion;
	/** Default frame for which the handler is attached */
	protected JFrame parentFrame;
	/** used for downloads */
	private ProgressDialog progressDlg;
	/** Determines if the software to be updated is the same as the desktop */
	private boolean isComputerSoftwareUpdate;
	/** Flag to know if the handler is still searching */
	private boolean isSearching;
	/** Flag to know if the process if done or not */
	private boolean isDone;

	/**
	 * Fully parameterized constructor for the default handler
	 * 
	 * @param webUpdateClient
	 *            the client's implementation of a
	 *            {@link com.ti.et.utils.upgrade.software.TIDesktopSoftware}
	 * @param upgradeableSoftware
	 *            the {@link com.ti.et.utils.upgrade.software.TISoftware} to be
	 *            upgraded
	 * @param downloadsFolder
	 *            the default downloads folder, if <code>null</code> then the
	 *            system's temp directory will be used
	 * @param parentFrame
	 *            the frame that performs this operation, used as parent of
	 *            the dialogs
	 * @param customModel
	 *            values proportioned by the client for customization
	 */
	public DefaultUpgradeHandler(TIDesktopSoftware webUpdateClient,
			TISoftware upgradeableSoftware, File downloadsFolder,
			JFrame parentFrame, PropertiesHandler customModel) {
		super();
		this.webUpdateClient = webUpdateClient;
		this.upgradeableSoftware = upgradeableSoftware;
		this.parentFrame = parentFrame;
		// A null folder falls back to the platform temp directory, so downloadsFolder is never
		// null after construction as long as getTmpDir returns a value.
		if (null == downloadsFolder) {
			downloadsFolder = PlatformManagement.getTmpDir();
		}
		this.downloadsFolder = downloadsFolder;
		// Fixed at construction. UpgradeAPI reads this to decide whether the download runs on its
		// own thread or on the caller's thread.
		this.isComputerSoftwareUpdate = upgradeableSoftware instanceof TIDesktopSoftware;

		// This sets a static on PreferencesManager, so the most recently constructed handler's
		// model applies to every handler. The three-argument constructors pass null here.
		PreferencesManager.setPropertiesHandler(customModel);
	}

	/**
	 * Shortened version of the constructor
	 * 
	 * @param upgradeableSoftware
	 * @param downloadsFolder
	 * @param parentFrame
	 */
	public DefaultUpgradeHandler(TIDesktopSoftware upgradeableSoftware,
			File downloadsFolder, JFrame parentFrame,
			PropertiesHandler customModel) {
		// The desktop software is both the client and the target, so isComputerSoftwareUpdate is
		// always true for this constructor.
		this(upgradeableSoftware, upgradeableSoftware, downloadsFolder,
				parentFrame, customModel);
	}

	/**
	 * Shortened version of the constructor
	 * 
	 * @param upgradeableSoftware
	 * @param downloadsFolder
	 * @param parentFrame
	 */
	public DefaultUpgradeHandler(TIDesktopSoftware upgradeableSoftware,
			File downloadsFolder, JFrame parentFrame) {
		this(upgradeableSoftware, upgradeableSoftware, downloadsFolder,
				parentFrame, null);
	}

	/**
	 * Shortened version of the constructor, where the software to be download
	 * is different than the desktop
	 * 
	 * @param webUpdateClient
	 * @param upgradeableSoftware
	 * @param downloadsFolder
	 * @param parentFrame
	 */
	public DefaultUpgradeHandler(TIDesktopSoftware webUpdateClient,
			TISoftware upgradeableSoftware, File downloadsFolder,
			JFrame parentFrame) {
		this(webUpdateClient, upgradeableSoftware, downloadsFolder,
				parentFrame, null);
	}

	/**
	 * Gets the downloads folder.
	 * 
	 * @return the downloads folder
	 */
	public File getDownloadsFolder() {
		return downloadsFolder;
	}

	/**
	 * Gets the parent frame.
	 * 
	 * @return the parent frame
	 */
	public JFrame getParentFrame() {
		return parentFrame;
	}

	/**
	 * Returns if this handler is still searching for available download
	 * information
	 * 
	 * @return <code>true</code> if still searching, <code>false</code>
	 *         otherwise
	 */
	public boolean isSearching() {
		return isSearching;
	}

	/**
	 * Returns if the process for the handler is complete or not. There is a gap
	 * in between when the searching is complete and the downloading actually
	 * starts and ends. Such period of time will be the process complete period
	 * 
	 * @return <code>true</code> if the process is done, <code>false</code>
	 *         otherwise
	 */
	public boolean isDone() {
		return isDone;
	}

	/**
	 * {@inheritDoc}
	 */
	public TIDesktopSoftware getWebUpdateClient() {
		return webUpdateClient;
	}

	/**
	 * {@inheritDoc}
	 */
	public TISoftware getUpgradeableSoftware() {
		return upgradeableSoftware;
	}

	/**
	 * {@inheritDoc}
	 */
	public void connecting() {
		LOG.log(Level.INFO, "");
		isSearching = true;
	}

	/**
	 * {@inheritDoc}
	 */
	public void versionUptoDate() {
		isSearching = false;
		hideDialog();
		LOG.log(Level.INFO, "");
		// Dispose any open progress dialog before showing the up-to-date dialog, so both are never
		// visible together.
		new UptoDateDialog(this).setVisible(true);
	}

	/**
	 * {@inheritDoc}
	 */
	public void updateFound() {
		isSearching = false;
		LOG.log(Level.INFO, "");
		/*
		 * There is a scenario were this handler is passed to another instance of it ( when there is a self-update )
		 * if that instance already have a reference to the file this will avoid to display the prompt again for initiating the process
		 */
		if (null == upgradeVersion) {
			// A null selected file means the prompt was declined, and upgradeVersion stays null so
			// no download starts.
			File selectedFile = new UpgradePromptDialog(this).getSelectedFile();
			if (null != selectedFile) {
				// The chosen file is kept only once the license is accepted. A rejected EULA
				// leaves getFile() null, and the download thread then logs that no file was
				// provided.
				if (new EulaDialog(this).isLicenseAccepted()) {
					upgradeVersion = selectedFile;
				}
				else {
					upgradeVersion = null;
				}
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public File getFile() {
		return upgradeVersion;
	}

	/**
	 * {@inheritDoc}
	 */
	public void downloadComplete() {
		LOG.log(Level.INFO, "");
		
	}

	/**
	 * {@inheritDoc}
	 */
	public void done() {
		LOG.log(Level.INFO, "");
		isDone = true;
	}

	/**
	 * Helper method to hide the progress dialog
	 */
	private void hideDialog() {
		if (null != progressDlg) {
			progressDlg.dispose();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public void processingConnectionTask(ConnectionTask task) {
		if (task instanceof SoftwareDownloadConnection) {
			// If a dialog already exists, it is reused and not shown a second time.
			if (null == progressDlg) {
				progressDlg = new ProgressDialog(this, task);
				progressDlg.setVisible(true);
			}
			// Busy-waits in 10 ms steps until the task stops. An interrupt is swallowed and the
			// loop continues, so this only returns once the task itself finishes.
			while (task.isInProgress()) {
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
				}
			}
			if (task.hasBeenCancelled()) {
				try {
					// A cancelled download may leave a partial file. It is deleted, and the
					// handler forgets the file whether or not the delete succeeds.
					if (null != upgradeVersion) {
						LOG.log(Level.INFO, " Download cancelled, trying to delete "
								+ upgradeVersion + " returned : "
								+ upgradeVersion.delete());
					}
				} catch (Exception e) {
					LOG.log(Level.SEVERE, "Unable to delete "
							+ upgradeVersion);
				}
				upgradeVersion = null;
			} else {
				LOG.log(Level.INFO, "Download ConnectionTask complete...");
			}
		}
		/*
		 * Always dispose the dialog, also when the operation was cancelled
		 */
		hideDialog();
		// Cleared so the next download task builds a new dialog.
		progressDlg = null;
	}

	/**
	 * Returns if the software to be updated is the desktop software itself
	 * 
	 * @return <code>true</code> if it is a desktop software update
	 */
	public boolean isComputerSoftwareUpdate() {
		return isComputerSoftwareUpdate;
	}

	/**
	 * {@inheritDoc}
	 */
	public void cantConnect() {
		isSearching = false;
		LOG.log(Level.INFO, "");
		String title = ResourceManagement
		.getString("upgrade.cantconnect.title");
		String text = ResourceManagement
				.getString("upgrade.cantconnect.text");
		JOptionPane.showMessageDialog(parentFrame, text, title,
				JOptionPane.ERROR_MESSAGE);
		// Clearing the file means a later updateFound() prompts the user again.
		upgradeVersion = null;
	}

	/**
	 * {@inheritDoc}
	 */
	public void connectionError() {
		isSearching = false;
		LOG.log(Level.INFO, "");
		String title = ResourceManagement
		.getString("upgrade.cantconnect.title");
		String text = ResourceManagement
				.getString("upgrade.cantconnect.text");
		JOptionPane.showMessageDialog(parentFrame, text, title,
				JOptionPane.ERROR_MESSAGE);
		upgradeVersion = null;
	}

	/**
	 * {@inheritDoc}
	 */
	public void fileIOError() {
		LOG.log(Level.INFO, "");
		String type = upgradeableSoftware.getType();
		String title = ResourceManagement.getString("uptodate.title."+type);
		// The message names the downloads folder by default, and the target file's parent
		// directory once a file has been chosen.
		String name = downloadsFolder.getName();
		if(null != upgradeVersion) {
			name = upgradeVersion.getParent();
		}
		String message = ResourceManagement.formatMessage("upgrade.fileioerror", name);
		JOptionPane.showMessageDialog(parentFrame, message, title,
				JOptionPane.WARNING_MESSAGE);
		upgradeVersion = null;
	}

	/**
	 * {@inheritDoc}
	 */
	public void unknownErrorOccurred(Exception e) {
		// Only logged. No dialog is shown for unclassified errors.
		isSearching = false;
		LOG.log(Level.SEVERE, e.getClass().getName());
		LOG.log(Level.SEVERE, e.getMessage());
		upgradeVersion = null;
	}

}
