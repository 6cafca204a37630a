/*
 * Handles callbacks from the update check and download run by DefaultUpgradeHandler, and adds
 * window feedback and installer launch on top. connecting disables the check-for-updates action
 * and shows a wait cursor. Each outcome callback (done, cantConnect, connectionError,
 * unknownErrorOccurred, updateFound, versionUptoDate) sets the cursor back to default, and only
 * done re-enables the action. downloadComplete finds the installer, stores it in the static
 * upgradeFile and opens it on the Swing event thread.
 */
package com.ti.et.phoenix.upgrade;

import com.ti.et.app.actions.controller.CheckSoftwareUpdatesAction;
import com.ti.et.phoenix.utils.Filename;
import com.ti.et.phoenix.utils.PlatformManagement;
import com.ti.et.utils.upgrade.DefaultUpgradeHandler;
import com.ti.et.utils.upgrade.software.TIDesktopSoftware;

import java.awt.Cursor;
import java.io.File;
import java.io.IOException;
import java.util.logging.Level;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class DocFrameworkUpgradeHandler extends DefaultUpgradeHandler {

	/**
	 * Static so that the Runnable posted by downloadComplete reads whatever file was stored last.
	 * It stays null until a download has completed.
	 */
	public static File upgradeFile = null;
	private JFrame parentFrame;
	public static boolean AutoCheckDone = false;

	public DocFrameworkUpgradeHandler(TIDesktopSoftware software, File siteIndexFile, JFrame parentFrame) {
		// Upgrade settings are read and written through UpgradePropertyManagement, which passes
		// them to the user properties.
		super(software, siteIndexFile, parentFrame, new UpgradePropertyManagement());
		this.parentFrame = parentFrame;
	}

	public void connecting() {
		// Keeps a second check from starting while this one runs. Only done turns the action back
		// on.
		CheckSoftwareUpdatesAction.setState(false);
		parentFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		super.connecting();
	}
	
	public void downloadComplete() {
		try {
			// On the Mac the downloaded image is opened first. The loop below then blocks the
			// calling thread, polling once per second until the package shows up. If
			// Filename.getName yields N, the path it waits for is /Volumes/N/N.pkg. An interrupt
			// ends the wait without setting upgradeFile or opening anything.
			if (PlatformManagement.isMac()){
				PlatformManagement.open(upgradeVersion);
	
				// The mounted disk image exposes the installer package under /Volumes
				String name = Filename.getName(upgradeVersion);
				File temp = new File("/Volumes/" + name + File.separator + name + ".pkg");
	
				while (!temp.exists()) {
					Thread.sleep(1000);
				}
				upgradeFile = temp;
			} else {
				upgradeFile = upgradeVersion;
			}
	
			// The installer is opened later on the event thread. It reads the static field when it
			// runs, not when the Runnable is posted.
			SwingUtilities.invokeLater(new Runnable() {
	
				public void run() {
					if (upgradeFile != null)
					{
						try {
							PlatformManagement.open(upgradeFile);
						} catch (IOException e) {
							LOG.severe("can't open intaller");
						}
					}
				}
			});
		} catch (IOException e) {
			LOG.log(Level.SEVERE, e.getMessage());
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	

	@Override
	public void done() {
		super.done();
		// The default cursor is restored after super.done has run.
		parentFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		
		CheckSoftwareUpdatesAction.setState(true);
	}

	@Override
	public void cantConnect() {
		// Clears the wait cursor set in connecting. The check action stays disabled here, because
		// only done re-enables it.
		parentFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		super.cantConnect();
	}

	@Override
	public void connectionError() {
		parentFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		super.connectionError();
	}

	@Override
	public void unknownErrorOccurred(Exception e) {
		parentFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		super.unknownErrorOccurred(e);
	}

	@Override
	public void updateFound() {
		parentFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		super.updateFound();
	}


	@Override
	public void versionUptoDate() {
		parentFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		super.versionUptoDate();
	}
	
	

}
