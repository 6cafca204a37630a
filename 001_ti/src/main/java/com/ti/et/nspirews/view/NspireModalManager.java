package com.ti.et.nspirews.view;

import com.ti.et.nspirews.NspireApplication;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.gui.PhxDialog;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.Frame;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

/**
 * Class to deal with modal dialog states
 */
public class NspireModalManager {

	/**
	 * Logger to enable debug output
	 */
	private final static Logger LOG = Logger.getLogger(NspireModalManager.class.getSimpleName());

	/**
	 * Static, so the last instance constructed sets the application used by all static methods.
	 * consumeAction fails until one has been built.
	 */
	private static ADocumentApplication mNspireApp;

	// Exception events should be added to this Vector which are allowed on screen when a Modal dialog is open
	private static final Vector<Integer> exceptionEvents = new Vector<Integer>();
	
	static {
		// Add all events that do not fired a Modal Event here.
		exceptionEvents.add(2702);
	}
	
	// Save pointer to describe the current dialog shown
	private static PhxDialog currentDialogShown;
	
	/**
	 * Default class constructor
	 * 
	 * @param nspireApp the application
	 */
	public NspireModalManager(ADocumentApplication nspireApp) {
		mNspireApp = nspireApp;
	}

	/**
	 * Restores the main window if it is iconified and checks whether an
	 * event/command has to be consumed because a modal dialog or a common
	 * modal dialog is present. Shows a warning for a modal dialog.
	 * 
	 * @return true if the event/command should be consumed
	 */
	public static boolean consumeAction() {
		
		boolean consume = false;
		// Bring back the main frame from an 'iconized' state so warnings/commonDialogs can show
		if (mNspireApp.getMainFrame().getState() == Frame.ICONIFIED) {
			mNspireApp.getMainFrame().setExtendedState(Frame.NORMAL);
		}
		
		if (modalDialogPresent()) {
			// The keypad chain can be null when no keypad exists. That case is logged and skipped
			// so the event is still consumed.
			try {
				((NspireApplication) mNspireApp).getEmulatorDevice().getCurrentKeypad().getKeysHandler().stopTimers();
			} catch (NullPointerException npe) {
				LOG.finer("Keypad null, skipping stop timers event");
			}
			NspirePerspective nspirePerspective = ((NspirePerspective) mNspireApp.getPerspective());
			NspireFontToolBar nspireFontToolBar = nspirePerspective.getFontToolBar();
			// Open font combo popups are closed so they do not stay above the modal warning.
			if (nspireFontToolBar != null) {
				nspireFontToolBar.getTextFontCombos().getFontSizeCombo().hidePopup();
				nspireFontToolBar.getTextFontCombos().getFontTypeCombo().hidePopup();
			}
			showModalWarning();
			consume = true;
			LOG.finer("Consuming event/command because of modal dialog");
		} else if(getCommonModalDialogPresent()) {
			consume = true;
		}
		
		return consume;
	}
	
	/**
	 * @return true if at least one modal dialog is open
	 */
	public static boolean modalDialogPresent() {
		boolean modalPresent = false;
		// The count comes from the native layer, not from Swing windows.
		if (ApplWrapper.getModalDialogCount() > 0) {
			modalPresent = true;
			LOG.finer("Modal Dialog present");
		}
		return modalPresent;
	}

	/**
	 * Displays dialog indicating the current document already has a modal
	 * dialog open.
	 */
	public static void showModalWarning() {
		try {
			String msg = MessageUtils.lookupMessage("ModalOpenDialog.text");
			String title = MessageUtils.lookupMessage("ModalOpenDialog.title");

			// The warning is shown only if both text and title resolve. A RuntimeException while
			// showing it is logged and swallowed.
			if (msg != null && title != null) {
				JOptionPane.showMessageDialog(mNspireApp.getMainFrame(), msg, title, JOptionPane.WARNING_MESSAGE);
			}

			LOG.finer("Displaying warning message because of modal dialog");
		}

		catch (RuntimeException re) {
			LOG.finer("ModalOpenWarning RuntimeException:" + re.toString());
		}
	}

	/**
	 * Method to analyze if a command is specificly excluded from the ConsumeEvent commands.
	 * This is useful if requiring an action without being able to Close a modal dialog.
	 * 
	 * @param actionId The EVENT_* commmand id used for the action
	 * @return true if the command is allowed while a modal dialog is open
	 */
	public static boolean isCommandAvailableInModalDialog(int actionId) {
		return exceptionEvents.contains(actionId);
	}
	
	/**
	 * Method to register the common modal dialog currently shown
	 * 
	 * @param dlg The Dialog window to be registered as a Modal Dialog.
	 */
	public static void setCommonModalDialog(PhxDialog dlg) {
		// Passing null unregisters the dialog. getCommonModalDialogPresent depends only on this
		// field being non-null.
		currentDialogShown = dlg;
	}

	/**
	 * Method to determined if a common dialog is currently shown.
	 *  
	 * @return True if a common modal dialog is present. False otherwise.
	 */
	public static boolean getCommonModalDialogPresent() {
		return null != currentDialogShown;
	}
	
	/**
	 * Method to dismiss the current dialog shown on screen so we can auto dismiss it.
	 */
	public static void dismissCurrentDialogShown() {
		if(null != currentDialogShown) {
			// The field is not cleared after dismissing, so the dialog still counts as present
			// until setCommonModalDialog(null) is called.
			currentDialogShown.dismiss();
		}
	}
}
