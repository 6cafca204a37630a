package com.ti.et.document.actions.controller.tools;

import com.ti.eps.pxconnect.app.AppSelectedDeviceChangedListener;
import com.ti.eps.pxconnect.app.IPXConnectApp;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXDevice;
import com.ti.eps.pxconnect.ext.ICaptureSelectedHandheldListener;
import com.ti.eps.pxconnect.gui.MainFrame;
import com.ti.eps.pxconnect.gui.util.CouldTakeAwhile;
import com.ti.eps.pxconnect.gui.util.IUserInfoAndPrompt;
import com.ti.eps.pxconnect.util.ResourceManagement;
import com.ti.et.app.actions.controller.MasterBaseAbstractAction;
import com.ti.et.app.nav.alerts.ScreenCaptureAlert;
import com.ti.et.app.nav.alerts.ScreenCaptureAlertManager;
import com.ti.et.navnetcommproxy.ProgressStatus;
import com.ti.et.phoenix.app.IApplication;
import com.ti.et.phoenix.screenCapture.ScreenShotWindow;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;

/**
 * Capture Screen Action for the selected handheld.
 * It is enabled while the connected device has a node id and a device code other than 13,
 * and captures the screen of that device into the screen shot window.
 */
public class CaptureSelectedHandheldWK3Action extends MasterBaseAbstractAction implements AppSelectedDeviceChangedListener, ICaptureSelectedHandheldListener {
    /**
     * Enable state follows the connected device; captures are skipped for devices with code 13.
     */
    private static final long serialVersionUID = 6816952979116620761L;

    private IResourceManagement mResourceManagement;

    BufferedImage mCurrentImage;

    private PXDevice mDevice;
    
    private String resourceKey;

    private boolean shouldEnable = false;

    /**
     * Constructor.
     * 
     * @param app
     *            - application providing the resource manager
     * @param actionKey
     *            resource key to use for display and the description texts
     */
    public CaptureSelectedHandheldWK3Action(IApplication app, String actionKey) {
        super(app.getResourceManager(), actionKey);

        mResourceManagement = app.getResourceManager();
        
        resourceKey = actionKey;

        // Add listeners.
        PXConnectApp.getInstance().addAppSelectedDeviceChangedListener(this);
        PXConnectApp.getInstance().addICaptureSelectedHandheldListener(this);

        // Sets the initial enable state and description from the currently connected device.
        appSelectedDeviceChanged();
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        getCaptureSelectedHandheldAction();
    }

    private void getCaptureSelectedHandheldAction() {
        // Early exit for code 13 or missing device info avoids posting a capture alert that would never complete.
        if (mDevice != null && (mDevice.getDeviceInfo() == null ||
                mDevice.getDeviceInfo().getDeviceCode() == 13)) {
            return;
        }
        
		// Create a ScreenCaptureAlert if there is not already a screen capture
		// in progress.
		ScreenCaptureAlertManager
				.addScreenCaptureAlert(new ScreenCaptureAlert(
						mResourceManagement).getCaptureScreenAlert());
        
		EventQueue.invokeLater(new Runnable() {

			public void run() {
				final IPXConnectApp app = PXConnectApp.getInstance();
				IUserInfoAndPrompt infoAndPrompt = app.getUserInfoAndPrompt();

				final ProgressStatus status = new ProgressStatus();

				// Reads the current device when the task runs, which may differ from when the
				// action fired.
				PXDevice device = mDevice;
				device.clearNonResponsive();
				// Checked again because the device may have changed between the click and this
				// deferred run.
				if (device.getDeviceInfo() == null || device.getDeviceInfo().getDeviceCode() == 13) {
					// do not process devices with code 13 or without device info
					return;
				}

				// Switches the connection to the captured device if another one is connected.
				if (!app.connectedDevice().equals(device)) {
					app.connect(device);
				}

				MainFrame.busy(true);

				// Called before the capture so that a non-responsive device is detected first.
				app.checkDeviceStillResponsive();

				try {
					// The capture runs in a CouldTakeAwhile task; errors use the status message
					// key, with a fallback text.
					new CouldTakeAwhile(new Runnable() {
						public void run() {									

							mCurrentImage = app.getScreenCaptureImage(status);

							if (mCurrentImage != null && !status.errorOccured()) {
								ScreenShotWindow.getInstance().addScreenCapture(mCurrentImage);
							} else {
								infoAndPrompt.displayError(ResourceManagement
										.getRes().getString(status.getError(),
												"unhandled exception."));
							}
						}
					}).start();
				} catch (OutOfMemoryError memError) {
					// Unable to take photo due to insufficient memory
					infoAndPrompt.displayError(ResourceManagement.getRes()
							.getString("Error.OutOfMemory.TakeScreenShot",
									"Out of Memory"));
					// Asks for garbage collection after an out-of-memory error so later work has
					// memory available.
					System.gc();
				} finally {
					// Always clears the busy state and updates the status, even when the capture
					// fails.
					app.updateStatus();
					MainFrame.busy(false);
				}

			}
		});
    }

    @Override
    public void appSelectedDeviceChanged() {
        mDevice = PXConnectApp.getInstance().connectedDevice();
        // Enabled only with a node id, device info and a device code other than 13; the tooltip
        // key gets ".desc.enabled" or ".desc".
        if (mDevice.getINodeID() != null && mDevice.getDeviceInfo() != null &&
                mDevice.getDeviceInfo().getDeviceCode() != 13) {
            shouldEnable = true;
            this.setEnabled(shouldEnable);
			putValue("ShortDescription", mResourceManagement	.lookupMessage(resourceKey + ".desc.enabled"));
        } else {
        	shouldEnable = false;	
			putValue("ShortDescription", mResourceManagement.lookupMessage(resourceKey + ".desc"));
			this.setEnabled(shouldEnable);
        }
    }

    @Override
    public void captureSelectedHanheldChanged() {
        // A capture request from the connection app runs the same path as the menu action.
        getCaptureSelectedHandheldAction();
    }
}
