/*
 * Lets the user choose an operating system file for a connected handheld and installs it, with a
 * modal progress dialog, after checking that the file's extension matches the device type. The
 * action takes one of two paths. With a responsive connected device and no modifier, it uses the
 * device type string from PXConnectApp and calls installOS(String). Otherwise it picks a node from
 * CommProxyMux and uses that node's type code through selectOSFile and installOS(String, INodeID),
 * or opens InstallOSDialog. Each install runs on an operation thread while an observer thread
 * polls a shared ProgressStatus, updates the dialog on the Swing event thread, and finally reports
 * the result and hides the dialog. The enabled state comes from isEnabled and is refreshed by node
 * connect and disconnect callbacks.
 */
package com.ti.eps.pxconnect.gui.actions;

import com.ti.eps.pxconnect.app.IPXConnectApp;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXDevice;
import com.ti.eps.pxconnect.ext.PXConnectExternalAPI;
import com.ti.eps.pxconnect.ext.gui.FileBrowser2;
import com.ti.eps.pxconnect.gui.actionSupport.ACAction;
import com.ti.eps.pxconnect.gui.util.IUserInfoAndPrompt;
import com.ti.eps.pxconnect.gui.util.InstallOSDialog;
import com.ti.eps.pxconnect.gui.util.ProgressDialog;
import com.ti.eps.pxconnect.gui.util.UIUtilities;
import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.eps.pxconnect.util.ResourceManagement;
import com.ti.et.phoenix.utils.TIFileChooser;
import com.ti.eps.pxconnect.util.UserPropertyManagement;
import com.ti.eps.util.FileUtility;
import com.ti.et.education.commproxy.CommProxyMux;
import com.ti.et.education.commproxy.INodeConnectionListener;
import com.ti.et.education.commproxy.INodeID;
import com.ti.et.education.commproxy.INodeInfo;
import com.ti.et.navnetcommproxy.NavNetNodeID;
import com.ti.et.navnetcommproxy.ProgressStatus;

import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * This action displays a file browsing dialog and installs the OS selected file
 * into the connected handheld.  The selected file must be the appropriate
 * OS file for the type of handheld connected. The appropriate file types are of
 * extension tnc, tno, tcc, tco, tmc, tmo or tlo.
 *
 */
public class InstallOSAction extends ACAction implements INodeConnectionListener
{
	private static final long serialVersionUID = 1L;

	/**
	 * Action id passed to the ACAction constructor.
	 */
	protected static final String ACTIONID = "InstallOS"; //$NON-NLS-1$

	/**
	 * Device type names are compared case-insensitively with getDeviceType() in the single-device
	 * path, and each pairs with one extension; for example "Cas" pairs with ".tnc".
	 */
	protected static final String casDevice = "Cas"; //$NON-NLS-1$

	protected static final String nonCasDevice = "NonCas"; //$NON-NLS-1$

	protected static final String casColorDevice = "CasColor"; //$NON-NLS-1$

	protected static final String nonCasColorDevice = "NonCasColor"; //$NON-NLS-1$

	protected static final String casCmDevice = "CasCM"; //$NON-NLS-1$

	protected static final String nonCasCmDevice = "NonCasCM"; //$NON-NLS-1$

	/**
	 * Pairs with the ".tlo" extension in both the filter chain in action and the match test in
	 * installOS(String).
	 */
	protected static final String labCradle = "NspireLabCradle"; //$NON-NLS-1$

	/** The modifier that makes the action show the device selection instead of the file chooser */
	private static final int SHOW_SELECTION_DIALOG_MODIFIER = 16;

	/**
	 * Receives reflection failures from isEnabled and getNodeInfo failures from the node-based
	 * path.
	 */
	public static final Logger LOG = Logger.getLogger(InstallOSAction.class.getName());

	/**
	 * User property key holding the parent folder of the last approved file; it is read before
	 * each chooser opens and written after each approval.
	 */
	public static String USER_PROPERTY_INSTALL_FOLDER = "Install.Folder.Path";

	/**
	 * Shared by selectOSFile and action, but reloaded from the user property on every call before
	 * use, so it only carries the chooser's starting folder.
	 */
	protected static String LastOSInstallDir;

	/**
	 * Owner for the chooser in action and for InstallOSDialog; selectOSFile opens its chooser with
	 * a null owner instead.
	 */
	JFrame mParentFrame = null;
	
	/**
	 * Set to false permanently once the transfer tool class cannot be loaded, so later isEnabled
	 * calls skip reflection; any other reflection failure leaves it true, and the lookup is
	 * retried on the next call.
	 */
	private boolean transferToolAvailable = true;
	
	/**
	 * The progress dialog is sized to 410 by 300 before its width is measured, and getWrappedText
	 * keeps each line within 410 - 40 = 370 pixels.
	 */
	private static final int DLG_WIDTH = 410;
    private static final int DLG_HEIGHT = 300;
    private static final int DLG_PADDING = 40;

	/**
	 * Registering with the CommProxyMux singleton routes every node connect and disconnect to
	 * nodeConnected, which re-evaluates the enabled state.
	 */
	public InstallOSAction(JFrame parentFrame)
	{
		super(ACTIONID, parentFrame);

		mParentFrame = parentFrame;
		
		CommProxyMux.getInstance().addNodeConnectionListener(this);
	}
	
	/**
	 * Enabled only when no transfer tool window is open and at least one NavNetNodeID node is
	 * connected. The static isTransferToolOpen is invoked with a null receiver, and any exception
	 * leaves transferToolOpen false, so an error never disables the action by itself.
	 */
	@Override
	public boolean isEnabled() {
	    boolean transferToolOpen = false;
        if (transferToolAvailable) {
            try {
                Class<?> c = Class.forName("com.ti.et.transferTool.implementation.TransferTool");
                Method m = c.getMethod("isTransferToolOpen");
                transferToolOpen = (Boolean)m.invoke(null, new Object[0]);
            }
            catch (ClassNotFoundException e) {
                transferToolAvailable = false;
            } catch (SecurityException e) {
                LOG.log(Level.SEVERE, e.getMessage(), e);
            } catch (NoSuchMethodException e) {
                LOG.log(Level.SEVERE, e.getMessage(), e);
            } catch (IllegalArgumentException e) {
                LOG.log(Level.SEVERE, e.getMessage(), e);
            }  catch (IllegalAccessException e) {
                LOG.log(Level.SEVERE, e.getMessage(), e);
            } catch (InvocationTargetException e) {
                LOG.log(Level.SEVERE, e.getMessage(), e);
            }
        }
		// getConnectedNodes builds a fresh filtered list on each call, so this count reflects the
		// current CommProxyMux state.
		return !transferToolOpen && getConnectedNodes().size() > 0;
	}

	/**
	 * This computes a value from the connected device's responsiveness, but setEnabled below
	 * ignores its argument and applies isEnabled() instead.
	 */
	@Override
	protected void updateEnabledState()
	{
		boolean e = false;
		
		PXDevice curDevice = PXConnectApp.getInstance().connectedDevice(); 
		
		if (null != curDevice) {
			e = !curDevice.isNonResponsive();
		}
		
		setEnabled(e);
	}

	/**
	 * The dialog does not have a provision to wrap the text automatically. So, this method
	 * will wrap the text for display in multiple lines for the progress dialog used during installOS.
	 * @param originalMessage The original message that needs to be wrapped.
	 * @param progressDialog The progress dialog which display the wrapped message.
	 * @return The wrapped message.
	 */
	private static String getWrappedText(String originalMessage, ProgressDialog progressDialog)
	{
		//convert the original message to include <br> at appropriate location in the message and wrap the text.
		StringBuffer wrappedText = new StringBuffer();
		// The message must contain both "<html>" and "</html>"; the + 6 skips the six characters
		// of "<html>", so "<html>a b</html>" yields "a b".
		originalMessage = originalMessage.trim();
		String messageText = originalMessage.substring(originalMessage.indexOf("<html>") + 6, originalMessage.indexOf("</html>")).trim();
		// Existing breaks become spaces so that the whole text is re-flowed from scratch for the
		// dialog's actual width.
		messageText = messageText.replaceAll("<br>", " ");
		// Widths are measured with the dialog's own font so that the computed breaks match what
		// the label renders.
		FontMetrics fontMetrics = progressDialog.getFontMetrics(progressDialog.getFont());
		String[] words = messageText.split(" ");
		String line = "";
		for(int i = 0; i < words.length; i++)
		{
			// Measures the current line plus the next word. If that exceeds the width minus
			// padding (370 px at 410 px wide), the current line is closed with "<br>" and the word
			// starts a new line. The empty-line check stops an oversized first word from producing
			// a leading empty break.
			int wordWidth = fontMetrics.stringWidth(line + words[i]);
			if(wordWidth > progressDialog.getWidth() - DLG_PADDING)
			{
				if(!line.equals(""))
					wrappedText.append(line + "<br>");
				line = words[i];
			}
			else
				line = line + " " + words[i];
		}
		// The last line is appended without a trailing break, and the result is rewrapped in html
		// tags so that the label renders the breaks.
		wrappedText.append(line);
		wrappedText.insert(0, "<html>");
		wrappedText.append("</html>");
		return wrappedText.toString();

	}

	/**
	 * Node-based chooser: it filters by the node's type code, checks the chosen file against that
	 * code, and then calls installOS(path, nodeID), which blocks until its modal dialog closes. rv
	 * is never reassigned, so every path returns its initial value.
	 */
	public static String selectOSFile(INodeID nodeID) {
		String rv = "";
		
		// The stored folder takes precedence; the application documents folder is used only when
		// the property is unset.
		LastOSInstallDir = UserPropertyManagement.getUserProperty(USER_PROPERTY_INSTALL_FOLDER);
		if (null == LastOSInstallDir) {
			LastOSInstallDir = PlatformManagement.getApplicationDocumentsFolder();
		}
		
		TIFileChooser fileChooser = new TIFileChooser(LastOSInstallDir, JFileChooser.OPEN_DIALOG, PlatformManagement.isMac());

		fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fileChooser.setMultiSelectionEnabled(false);
		fileChooser.setDialogTitle(ResourceManagement.getRes().getString("InstallOS.Dialog.Title"));
		// With the all-files filter disabled, the one filter added by the switch below is the only
		// choice; an unlisted type code gets no filter at all.
		fileChooser.setAcceptAllFileFilterUsed(false);

		// Extensions carry the leading dot because the approved file's extension is compared as
		// "." plus getExtension.
		String casOSExtension = (".tnc");
		String nonCasOSExtension = (".tno");
		String casColorOSExtension = (".tcc");
		String nonCasColorOSExtension = (".tco");
		String casCmOSExtension = (".tmc");
		String nonCasCmOSExtension = (".tmo");
		String labCradleOSExtension = (".tlo");

		fileChooser.setApproveButtonText(ResourceManagement.getRes().getString("InstallOS.Accept.Text"));

		String fileDescription = ResourceManagement.getRes().getString("InstallOS.Type.Description");

		IPXConnectApp app = PXConnectApp.getInstance();
		
		// A failed lookup returns before any chooser is built, so no folder is saved either.
		INodeInfo nodeInfo = null;
		try {
		    nodeInfo = CommProxyMux.getInstance().getNodeInfo(nodeID);
		}
		catch (Exception e) {
		    LOG.log(Level.SEVERE, e.getMessage(), e);
		    return rv;
		    
		}
	    // An exception from getNodeInfo is logged and no chooser is shown.
	    byte deviceType = nodeInfo.getNodeTypeCode();
		
		// Each listed type code gets exactly one extension filter, using the same pairs as the
		// match test after approval; for example, code 31 shows only ".tco" files.
		switch (deviceType) {
		case 14: // Cas
			fileChooser.addFilter(fileDescription, casOSExtension);
			break;
		case 30: // Non cas
			fileChooser.addFilter(fileDescription, nonCasOSExtension);
			break;
		case 15: // cas color
			fileChooser.addFilter(fileDescription, casColorOSExtension);
			break;
		case 31: // non cas color
			fileChooser.addFilter(fileDescription, nonCasColorOSExtension);
			break;
		case 16: // cas CM
			fileChooser.addFilter(fileDescription, casCmOSExtension);
			break;
		case 32: // non cas CM
			fileChooser.addFilter(fileDescription, nonCasCmOSExtension);
			break;
		case 13: // Lab Cradle
			fileChooser.addFilter(fileDescription, labCradleOSExtension);
			break;
		// For unlisted codes every selection later fails the match test, because that test only
		// accepts the seven listed codes.
		default:
			// leave without a filter
			break;
		}

		fileChooser.setApproveButtonText(ResourceManagement.getRes().getString("InstallOS.Accept.Text"));
		fileChooser.setApproveButtonMnemonic(ResourceManagement.getRes().getString("InstallOS.Accept.Mnemonic").charAt(0));
		// showDialog blocks until the chooser closes; with a null owner, the chooser is not
		// attached to the main frame.
		int approved = fileChooser.showDialog(null);
		
		// The selected file is read regardless of the outcome but is used only after an approval.
		File selectedOSFile = fileChooser.getSelectedFile();

		// Only an approval stores the folder; cancelling leaves the property unchanged. After an
		// approval the parent folder is saved whether or not the extension matched, and only after
		// any install has returned.
		if (approved == JFileChooser.APPROVE_OPTION) {
			//before saving the folder path, check if the extension matches the currently connected device
			String fileExtension = "." + FileUtility.getExtension(selectedOSFile);

			boolean isExtensionCorrespondingToDevicesConnect = false;
			// The filter does not stop a typed file name with another extension, so the pairing is
			// checked again here with the same seven code-to-extension pairs.
			if ((fileExtension.equalsIgnoreCase(casOSExtension) && deviceType == 14) || (fileExtension.equalsIgnoreCase(nonCasOSExtension) && deviceType == 30)
					|| (fileExtension.equalsIgnoreCase(casColorOSExtension) && deviceType == 15) || (fileExtension.equalsIgnoreCase(nonCasColorOSExtension) && deviceType == 31)
					|| (fileExtension.equalsIgnoreCase(casCmOSExtension) && deviceType == 16) || fileExtension.equalsIgnoreCase(nonCasCmOSExtension) && deviceType == 32
					|| (fileExtension.equalsIgnoreCase(labCradleOSExtension) && deviceType == 13)) {
				isExtensionCorrespondingToDevicesConnect = true;
			}
			
			if(isExtensionCorrespondingToDevicesConnect) {
				//if the file type is a match, proceed with install os
				installOS(selectedOSFile.getAbsolutePath(), nodeID);
			}
			else {
				//otherwise, display an error.
				ProgressStatus currentOperationStatus = new ProgressStatus();
				// The message depends on the app's connected device rather than nodeID: a
				// non-responsive device gets the not-responding text, and any other case gets the
				// wrong-type text.
				IUserInfoAndPrompt userInfoAndPrompt = app.getUserInfoAndPrompt();
				if (app.connectedDevice().isNonResponsive()) {
					currentOperationStatus.setError("Error.DeviceNotResponse");
				}
				else {
					currentOperationStatus.setError("Error.DeviceInstallOS.WrongDeviceType");
				}
				// Errors are stored as resource keys and resolved to text only when displayed.
				userInfoAndPrompt.displayError(ResourceManagement.getRes().getString(currentOperationStatus.getError()));
			}
			
			// Now record the selected folder as the default for User
			UserPropertyManagement.setUserProperty(USER_PROPERTY_INSTALL_FOLDER, selectedOSFile.getParent());
			
		}
		return rv;
		
	}

	/**
	 * this method is used by the single device version
	 * @param osFilename
	 */
	public static void installOS(String osFilename) {
		// Final copies let the anonymous thread and Runnable classes below capture these values.
		final String osFilePath = osFilename;
		
		IPXConnectApp app = PXConnectApp.getInstance();

		IUserInfoAndPrompt userInfoAndPrompt = app.getUserInfoAndPrompt();

		final ProgressStatus currentOperationStatus = new ProgressStatus();

		// The type string comes from the app's single connected device and is matched
		// case-insensitively against the class name constants.
		String deviceType = app.connectedDevice().getDeviceInfo().getDeviceType();

		String remoteFileExtension = "." + FileUtility.getExtension(new File(osFilePath));

		// The seven extension and device-type pairs; for example, ".TCO" on a "NonCasColor" device
		// passes, and any other combination falls to the wrong-type error at the end.
		if ((remoteFileExtension.equalsIgnoreCase(".tnc") && deviceType.equalsIgnoreCase(InstallOSAction.casDevice))
				|| (remoteFileExtension.equalsIgnoreCase(".tno") && deviceType.equalsIgnoreCase(InstallOSAction.nonCasDevice))
				|| (remoteFileExtension.equalsIgnoreCase(".tcc") && deviceType.equalsIgnoreCase(InstallOSAction.casColorDevice))
				|| remoteFileExtension.equalsIgnoreCase(".tco") && deviceType.equalsIgnoreCase(InstallOSAction.nonCasColorDevice)
				|| remoteFileExtension.equalsIgnoreCase(".tmo") && deviceType.equalsIgnoreCase(InstallOSAction.nonCasCmDevice)
				|| remoteFileExtension.equalsIgnoreCase(".tmc") && deviceType.equalsIgnoreCase(InstallOSAction.casCmDevice)
				|| (remoteFileExtension.equalsIgnoreCase(".tlo") && deviceType.equalsIgnoreCase(InstallOSAction.labCradle))) {
			// Only a return value of 0 continues; any other answer leaves without showing the
			// progress dialog.
			int yesNo = userInfoAndPrompt.displayYesNoPrompt(ResourceManagement.getRes().getString("SendFile.UpdateOSConsequence.Message"));

			// Modal dialog with a 0 to 100 range, owned by the main frame; it is built before the
			// answer is checked but shown only after confirmation.
			final ProgressDialog dlgProg = new ProgressDialog(userInfoAndPrompt.getMainFrame(), true, 0, 100);

			dlgProg.setIndeterminate(true);
			dlgProg.setCancelable(true);
			dlgProg.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
			dlgProg.setImage(UIUtilities.createImageIcon("phx_xfer_animation.gif"));
			// The size must be set before the wrap test, because both that test and getWrappedText
			// read getWidth().
			dlgProg.setSize(DLG_WIDTH, DLG_HEIGHT);
			if (0 == yesNo) {
				String progressTitle = ResourceManagement.getRes().getString("SendFile.Progress.InstallingOS.Title");

				// The message must contain "<br>", because substring uses its last index. The text
				// before it, tags included, is measured, and only when it is wider than the 410 px
				// dialog is it re-flowed.
				String progressMessage = ResourceManagement.getRes().getString("SendFile.Progress.InstallingOS.Message");
				//check if the original OS message is one long line, and if so, get the wrapped text for it.
				if(dlgProg.getFontMetrics(dlgProg.getFont()).stringWidth(progressMessage.substring(0, progressMessage.lastIndexOf("<br>"))) > dlgProg.getWidth()) {
					//get the wrapped text. Easier to call method here from within the html brackets.
					progressMessage = getWrappedText(progressMessage, dlgProg);


				}
				dlgProg.setTitle(progressTitle);
				dlgProg.setMessage(progressMessage);

				// switch to a determinate progress bar starting at zero
				dlgProg.setIndeterminate(false);
				// The bar starts at 0 and is then driven by progressPercentage() from the observer
				// thread.
				dlgProg.setProgress(0);

				// The observer must start before setVisible(true) at the end, because that modal
				// call blocks the caller until the dialog is hidden.
				new Thread("Install OS Observer Thread") {
					public void run() {
						// When isSameDeviceTypeConnected is false, no operation thread starts, and
						// the app's current error is copied into the local status so that the
						// result step reports it.
						if(app.isSameDeviceTypeConnected())
						{
						// A separate thread runs app.installOS, so the observer can keep polling
						// and forwarding cancels while the install blocks.
						new Thread("Install OS Operation Thread") {
							public void run() {
								app.installOS(osFilePath, currentOperationStatus);
							}
						}.start();
						}
						else {
							currentOperationStatus.setError(app.getCurrentOperationStatus().getError());
						}
						//while install OS is in progress...
						while (currentOperationStatus.inProgress()) {
							// forward a user cancel to the running operation
							if (dlgProg.hasBeenCanceled()) {
								// A cancel reaches the running install only through the shared
								// status object; the dialog itself does not stop the operation.
								currentOperationStatus.cancel();
							}
							// Progress is pushed to the dialog on the event thread, once every 25
							// ms poll, or about 40 updates per second.
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									dlgProg.setProgress(currentOperationStatus.progressPercentage());
								}
							});

							try {
								sleep(25);
							} catch (InterruptedException ignore) {
							}
						}

						// The result starts as success and is overridden by cancellation first,
						// then by an error, so a cancel wins over any error.
						String finalOperationResultMsg = ResourceManagement.getRes().getString("SendFile.UpdateOSSuccessful.Message"); //$NON-NLS-1$
						if (currentOperationStatus.hasBeenCancelled()) {
							finalOperationResultMsg = ResourceManagement.getRes().getString("Error.OperationCancelled");
						}
						else if (currentOperationStatus.errorOccured()) {
							// Both disk-full keys map to one message, formatted with
							// getErrorDetail() as its single argument.
							if(currentOperationStatus.getError().equals("Error.Rename.DeviceDiskFull") || currentOperationStatus.getError().equals("Error.DeviceInstallOS.DiskFull"))
							{
								String errorMessage = "Error.DeviceInstallOS.DiskFull";
								finalOperationResultMsg = ResourceManagement.getFormattedString(errorMessage, new Object[]{currentOperationStatus.getErrorDetail()});
							}
							else {
								// Any other error key is looked up directly as message text.
								finalOperationResultMsg = ResourceManagement.getRes().getString(currentOperationStatus.getError()); 
							}
						}

						//notify user of result, and dismiss progress dialog
						final String finalOperationResultMsg1 = finalOperationResultMsg;
						// The result is shown on the event thread; displayInfo and displayError
						// block there until dismissed, and only then is the dialog hidden.
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {

								// Success is detected by comparing against the resolved success
								// text, not by a flag on the status.
								if (finalOperationResultMsg1.equals(ResourceManagement.getRes().getString("SendFile.UpdateOSSuccessful.Message"))) {
									// The device stays non-responsive for as long as the success
									// box is open.
									PXConnectApp.getInstance().connectedDevice().setNonResponsive();

									if (PXConnectExternalAPI.getInstance().wasInitialized()) {
										
										// The handheld file browser is refreshed only when the
										// external API is initialised; the cast assumes it is a
										// FileBrowser2.
										FileBrowser2 fb = (FileBrowser2) PXConnectExternalAPI.getInstance().getHandheldFileBrowser();
										fb.refresh();
									}									
									
									userInfoAndPrompt.displayInfo(finalOperationResultMsg1);

									//make device responsive again after user clicks ok.
									PXConnectApp.getInstance().connectedDevice().clearNonResponsive();
								}
								else {
									userInfoAndPrompt.displayError(finalOperationResultMsg1);
									// For this key the device is left non-responsive, with no
									// matching clear, and the app status is refreshed.
									if(currentOperationStatus.getError().equals("SendFile.UnsupportedFilesSkipped.Message")) {
										app.connectedDevice().setNonResponsive();
										app.updateStatus();
									}
								}
								//wait until the dialog has been shown before hiding it.

								while (!dlgProg.isShowing() && !dlgProg.hasBeenCanceled()) {
									// This sleep is the enclosing Thread's static sleep, so it
									// pauses the event thread. If the dialog were hidden before it
									// appeared, the later setVisible(true) would still open it.
									try {
										sleep(10);
									} catch (InterruptedException ignore) {
										// ignore it
									}
								}

								// Hiding the modal dialog lets setVisible(true) return in
								// installOS, which ends the call.
								dlgProg.setVisible(false);
							}

						});

					}
				}.start();

				// custom dialog is displayed modally and program flow will stop
				// here until the dialog is closed or canceled
				dlgProg.setVisible(true);
			}
		}
		else {
			currentOperationStatus.setError("Error.DeviceInstallOS.WrongDeviceType");
			userInfoAndPrompt.displayError(ResourceManagement.getRes().getString(currentOperationStatus.getError()));
		}
	}

	/**
	 * This method is used by the multiple calculator version
	 * @param osFilename
	 */
	public static void installOS(final String osFilename, final INodeID node) {
		// Node-based install: the same flow as installOS(String), but the pairing uses the node's
		// type code, the operation thread always starts, and the success branch null-checks the
		// connected device.
		final String osFilePath = osFilename;
		final INodeID osNode = node;
		
		final IPXConnectApp app = PXConnectApp.getInstance();

		final IUserInfoAndPrompt userInfoAndPrompt = app.getUserInfoAndPrompt();

		final ProgressStatus currentOperationStatus = new ProgressStatus();

		String remoteFileExtension = "." + FileUtility.getExtension(new File(osFilePath));

		INodeInfo nodeInfo = null;
		try {
		    // A lookup failure is logged and returns without any prompt or error message.
		    nodeInfo = CommProxyMux.getInstance().getNodeInfo(osNode);
		}
		catch (Exception e) {
		    LOG.log(Level.SEVERE, e.getMessage(), e);
		    return;
		    
		}
	    byte deviceType = nodeInfo.getNodeTypeCode();
		
		// The same code-to-extension pairs as selectOSFile; for example, ".tmo" passes only for
		// code 32.
		if ((remoteFileExtension.equalsIgnoreCase(".tnc") && deviceType == 14) 
		        || (remoteFileExtension.equalsIgnoreCase(".tno") && deviceType == 30)
				|| (remoteFileExtension.equalsIgnoreCase(".tcc") && deviceType == 15) 
				|| remoteFileExtension.equalsIgnoreCase(".tco") && deviceType == 31
				|| remoteFileExtension.equalsIgnoreCase(".tmo") && deviceType == 32 
				|| remoteFileExtension.equalsIgnoreCase(".tmc") && deviceType == 16 
				|| (remoteFileExtension.equalsIgnoreCase(".tlo") && deviceType == 13)) {
			// Only a return value of 0 proceeds; the dialog is configured either way but shown
			// only after confirmation.
			int yesNo = userInfoAndPrompt.displayYesNoPrompt(ResourceManagement.getRes().getString("SendFile.UpdateOSConsequence.Message"));

			final ProgressDialog dlgProg = new ProgressDialog(userInfoAndPrompt.getMainFrame(), true, 0, 100);

			dlgProg.setIndeterminate(true);
			dlgProg.setCancelable(true);
			dlgProg.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
			dlgProg.setImage(UIUtilities.createImageIcon("phx_xfer_animation.gif"));
			dlgProg.setSize(DLG_WIDTH, DLG_HEIGHT);
			if (0 == yesNo) {
				String progressTitle = ResourceManagement.getRes().getString("SendFile.Progress.InstallingOS.Title");
				String progressMessage = ResourceManagement.getRes().getString("SendFile.Progress.InstallingOS.Message");

				//check if the original OS message is one long line, and if so, get the wrapped text for it.
				if(dlgProg.getFontMetrics(dlgProg.getFont()).stringWidth(progressMessage.substring(0, progressMessage.lastIndexOf("<br>"))) > dlgProg.getWidth()) {
					//get the wrapped text. Easier to call method here from within the html brackets.
					progressMessage = getWrappedText(progressMessage, dlgProg);


				}
				dlgProg.setTitle(progressTitle);
				dlgProg.setMessage(progressMessage);

				// switch to a determinate progress bar starting at zero
				dlgProg.setIndeterminate(false);
				dlgProg.setProgress(0);

				// Started before the modal setVisible(true) below, which blocks until the result
				// step hides the dialog.
				new Thread("Install OS Observer Thread") {
					public void run() {
						new Thread("Install OS Operation Thread") {
							public void run() {
								// Unlike the single-device path, nothing checks the device type
								// before starting, and the node is passed first.
								app.installOS(osNode, osFilePath, currentOperationStatus);
							}
						}.start();
						//while install OS is in progress...
						while (currentOperationStatus.inProgress()) {
							// forward a user cancel to the running operation
							if (dlgProg.hasBeenCanceled()) {
								// A cancel reaches the install only through the shared status,
								// polled every 25 ms.
								currentOperationStatus.cancel();
							}
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									dlgProg.setProgress(currentOperationStatus.progressPercentage());
								}
							});

							try {
								sleep(25);
							} catch (InterruptedException ignore) {
							}
						}

						// Same precedence as before: cancellation, then error, otherwise success.
						String finalOperationResultMsg = ResourceManagement.getRes().getString("SendFile.UpdateOSSuccessful.Message"); //$NON-NLS-1$
						if (currentOperationStatus.hasBeenCancelled()) {
							finalOperationResultMsg = ResourceManagement.getRes().getString("Error.OperationCancelled");
						}
						else if (currentOperationStatus.errorOccured()) {
							if(currentOperationStatus.getError().equals("Error.Rename.DeviceDiskFull") || currentOperationStatus.getError().equals("Error.DeviceInstallOS.DiskFull"))
							{
								String errorMessage = "Error.DeviceInstallOS.DiskFull";
								finalOperationResultMsg = ResourceManagement.getFormattedString(errorMessage, new Object[]{currentOperationStatus.getErrorDetail()});
							}
							else 
							{
								finalOperationResultMsg = ResourceManagement.getRes().getString(currentOperationStatus.getError()); 
							}
						}

						//notify user of result, and dismiss progress dialog
						final String finalOperationResultMsg1 = finalOperationResultMsg;
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {

								// Success is still recognised by its resolved text.
								if (finalOperationResultMsg1.equals(ResourceManagement.getRes().getString("SendFile.UpdateOSSuccessful.Message"))) {
									// As in the single-device path, the connected device, if any,
									// is marked non-responsive while the info box is up.
									PXDevice installedDevice = PXConnectApp.getInstance().connectedDevice();
									if (null != installedDevice) {
										installedDevice.setNonResponsive();
									}

									if (PXConnectExternalAPI.getInstance().wasInitialized()) {
										
										FileBrowser2 fb = (FileBrowser2) PXConnectExternalAPI.getInstance().getHandheldFileBrowser();
										fb.refresh();
									}									
									
									userInfoAndPrompt.displayInfo(finalOperationResultMsg1);

									//make device responsive again after user clicks ok.
									if (null != installedDevice) {
										installedDevice.clearNonResponsive();
									}
									
								}
								else {
									userInfoAndPrompt.displayError(finalOperationResultMsg1);
									// The non-responsive mark goes to the app's connected device,
									// not to osNode.
									if(currentOperationStatus.getError().equals("SendFile.UnsupportedFilesSkipped.Message")) {
										app.connectedDevice().setNonResponsive();
										app.updateStatus();
									}
								}
								//wait until the dialog has been shown before hiding it.

								while (!dlgProg.isShowing() && !dlgProg.hasBeenCanceled()) {
									try {
										sleep(10);
									} catch (InterruptedException ignore) {
										// ignore it
									}
								}

								// Hiding the dialog releases the blocked setVisible(true) in this
								// method.
								dlgProg.setVisible(false);
							}

						});

					}
				}.start();

				// custom dialog is displayed modally and program flow will stop
				// here until the dialog is closed or canceled
				dlgProg.setVisible(true);
			}
		}
		else {
			currentOperationStatus.setError("Error.DeviceInstallOS.WrongDeviceType");
			userInfoAndPrompt.displayError(ResourceManagement.getRes().getString(currentOperationStatus.getError()));
		}
	}

	/**
	 * Routes to one of the two paths described in the file overview, choosing by the modifier bit
	 * and by the responsiveness of the connected device.
	 */
	@Override
	public void action(ActionEvent e) {
		PXDevice curDevice = PXConnectApp.getInstance().connectedDevice(); 
		
		//if modifier key is not down and the current calculator is responsive
		if (((e.getModifiers() & SHOW_SELECTION_DIALOG_MODIFIER) <= 0x00) && (null != curDevice) && (!curDevice.isNonResponsive())) {
			// The folder rule is the same as in selectOSFile: the stored property first, then the
			// documents folder.
			LastOSInstallDir = UserPropertyManagement.getUserProperty(USER_PROPERTY_INSTALL_FOLDER);
			if (null == LastOSInstallDir) {
				LastOSInstallDir = PlatformManagement.getApplicationDocumentsFolder();
			}
			
			TIFileChooser fileChooser = new TIFileChooser(LastOSInstallDir, JFileChooser.OPEN_DIALOG, PlatformManagement.isMac());
	
			fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
			fileChooser.setMultiSelectionEnabled(false);
			fileChooser.setDialogTitle(ResourceManagement.getRes().getString("InstallOS.Dialog.Title"));
			fileChooser.setAcceptAllFileFilterUsed(false);
	
			String casOSExtension = ".tnc";
			String nonCasOSExtension = ".tno";
			String casColorOSExtension = ".tcc";
			String nonCasColorOSExtension = ".tco";
			String casCmOSExtension = ".tmc";
			String nonCasCmOSExtension = ".tmo";
			String labCradleOSExtension = ".tlo";
	
			fileChooser.setApproveButtonText(ResourceManagement.getRes().getString("InstallOS.Accept.Text"));
	
			String fileDescription = ResourceManagement.getRes().getString("InstallOS.Type.Description");
	
			IPXConnectApp app = PXConnectApp.getInstance();
			// The type string drives the filter; a name outside the seven constants gets no
			// filter, and any file then fails the match test.
			String deviceType = app.connectedDevice().getDeviceInfo().getDeviceType();
			if (deviceType.equalsIgnoreCase(InstallOSAction.casDevice)) {
				fileChooser.addFilter(fileDescription, casOSExtension);
			}
			else if (deviceType.equalsIgnoreCase(InstallOSAction.nonCasDevice)) {
				fileChooser.addFilter(fileDescription, nonCasOSExtension);
			}
			else if (deviceType.equalsIgnoreCase(InstallOSAction.casColorDevice)) {
				fileChooser.addFilter(fileDescription, casColorOSExtension);
			}
			else if (deviceType.equalsIgnoreCase(InstallOSAction.nonCasColorDevice)) {
				fileChooser.addFilter(fileDescription, nonCasColorOSExtension);
			}
			else if (deviceType.equalsIgnoreCase(InstallOSAction.casCmDevice)) {
				fileChooser.addFilter(fileDescription, casCmOSExtension);
			}
			else if (deviceType.equalsIgnoreCase(InstallOSAction.nonCasCmDevice)) {
				fileChooser.addFilter(fileDescription, nonCasCmOSExtension);
			}
			else if (deviceType.equalsIgnoreCase(InstallOSAction.labCradle)) {
				fileChooser.addFilter(fileDescription, labCradleOSExtension);
			}
	
			fileChooser.setApproveButtonText(ResourceManagement.getRes().getString("InstallOS.Accept.Text"));
			fileChooser.setApproveButtonMnemonic(ResourceManagement.getRes().getString("InstallOS.Accept.Mnemonic").charAt(0));
			// Unlike selectOSFile, the chooser here is owned by mParentFrame.
			int approved = fileChooser.showDialog(mParentFrame);
			
			File selectedOSFile = fileChooser.getSelectedFile();
	
			if (approved == JFileChooser.APPROVE_OPTION) {
				//before saving the folder path, check if the extension matches the currently connected device
				String fileExtension = "." + FileUtility.getExtension(selectedOSFile);
	
				boolean isExtensionCorrespondingToDevicesConnect = false;
				// The pairs match installOS(String), so a file passing here also passes that
				// method's own check.
				if ((fileExtension.equalsIgnoreCase(casOSExtension) && deviceType.equalsIgnoreCase(casDevice)) || (fileExtension.equalsIgnoreCase(nonCasOSExtension) && deviceType.equalsIgnoreCase(nonCasDevice)) ||
						(fileExtension.equalsIgnoreCase(casColorOSExtension) && deviceType.equalsIgnoreCase(casColorDevice)) || (fileExtension.equalsIgnoreCase(nonCasColorOSExtension) && deviceType.equalsIgnoreCase(nonCasColorDevice)) ||
						(fileExtension.equalsIgnoreCase(casCmOSExtension) && deviceType.equalsIgnoreCase(casCmDevice)) || fileExtension.equalsIgnoreCase(nonCasCmOSExtension) && deviceType.equalsIgnoreCase(nonCasCmDevice) ||
						(fileExtension.equalsIgnoreCase(labCradleOSExtension) && deviceType.equalsIgnoreCase(labCradle))) {
					isExtensionCorrespondingToDevicesConnect = true;
				}
				
				// The single-device install blocks here until its progress dialog is hidden.
				if(isExtensionCorrespondingToDevicesConnect) {
					//if the file type is a match, proceed with install os
					installOS(selectedOSFile.getAbsolutePath());
				}
				else {
					//otherwise, display an error.
					ProgressStatus currentOperationStatus = new ProgressStatus();
					// The same message choice as in selectOSFile: not-responding when the device
					// is non-responsive, otherwise wrong type.
					IUserInfoAndPrompt userInfoAndPrompt = app.getUserInfoAndPrompt();
					if (app.connectedDevice().isNonResponsive()) {
						currentOperationStatus.setError("Error.DeviceNotResponse");
					}
					else {
						currentOperationStatus.setError("Error.DeviceInstallOS.WrongDeviceType");
					}
					userInfoAndPrompt.displayError(ResourceManagement.getRes().getString(currentOperationStatus.getError()));
				}
				
				// Now record the selected folder as the default for User
				UserPropertyManagement.setUserProperty(USER_PROPERTY_INSTALL_FOLDER, selectedOSFile.getParent());
				
			}
		}
		else {
			// With exactly one NavNetNodeID node, that node's chooser opens directly and its
			// return value is ignored; with zero or several nodes, the modal selection dialog
			// opens.
			if (getConnectedNodes().size() == 1) {
				selectOSFile(getConnectedNodes().get(0));
			}
			else {
				// Modal, so setVisible(true) blocks until the dialog closes.
				InstallOSDialog d = new InstallOSDialog(mParentFrame, true);
				d.setLocationRelativeTo(mParentFrame);
				d.setVisible(true);
			}
		}
	}
	
	/**
	 * The argument is not consulted; every caller, including updateEnabledState and nodeConnected,
	 * gets the state computed by isEnabled().
	 */
	@Override
	public void setEnabled(boolean newValue) {
	    if (isEnabled()) {
	        super.setEnabled(true);
	    }
	    else {
	        super.setEnabled(false);
	    }
	}

    @Override
    public void nodeConnected(INodeID nodeID) {
        // The callback may arrive off the event thread, so the Swing state change is posted to it.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                setEnabled(isEnabled());
            }

            });
    }

    @Override
    public void nodeDisconnected(INodeID nodeID) {
        // A disconnect needs the same re-evaluation, because isEnabled counts the nodes currently
        // connected.
        nodeConnected(nodeID);
    }

    /**
     * Keeps only NavNetNodeID nodes, so any other node kind affects neither the enabled state nor
     * the selection in action.
     */
    public List<INodeID> getConnectedNodes() {
        List<INodeID> clist = new ArrayList<INodeID>();
        for (INodeID node : CommProxyMux.getInstance().getConnectedNodes()) {
            if (node instanceof NavNetNodeID) { // only NavNet devices
                clist.add(node);
            }
        }
        return clist;
    }

}
