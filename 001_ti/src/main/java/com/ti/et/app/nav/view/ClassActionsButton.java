/*
 * Drives a split button that offers the next class-session action and keeps its label and popup
 * menu in step with the session state. A click on the button dispatches on its current label, and
 * a click on a menu item dispatches on the item's identity; the chosen action then asks the
 * toolbar's class picker to act. Pause and resume change the state themselves once the picker
 * agrees, while the started and idle states are set by the open and closed session callbacks this
 * registers for. The menu items, toolbar, state and resource manager are static, so the last
 * instance constructed owns them.
 */
package com.ti.et.app.nav.view;

import com.ti.eps.nav.host.model.queue.ClassQueueHistoryElement;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.host.session.UserSession;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.et.app.nav.NavigatorApplication;
import com.ti.et.classws.utils.ClassUtilities;
import com.ti.et.classws.utils.IClassUtilities;
import com.ti.et.components.JSplitButton;
import com.ti.et.livePresenter.LivePresenterApplication;
import com.ti.et.livePresenter.gui.screenCapture.ScreenCaptureFrame;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.IApplication;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.resourceManagement.exports.IResourceManagement;
import com.ti.et.reviewws.QuickPollManager;
import com.ti.et.transferTool.implementation.TransferTool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.MenuElement;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A button that represents actions that could be performed in a class period.
 * 
 * If one click on the button it will perform the associated action with the
 * button label. If one click on the menu button associated it will open a menu
 * that could select another option.
 */
public class ClassActionsButton extends JSplitButton implements ChangeListener,
		ActionListener, ClassSession.Listener {

	private static final long serialVersionUID = 2471451859746347293L;

	private static final Logger LOG = Logger.getLogger("ClassActionsButton");

	// MenuItems
	private static JMenuItem classSelect = null;
	/**
	 * These are static, so each new ClassActionsButton replaces the items built by the previous
	 * one. The identity checks in the listeners compare against the latest items.
	 */
	private static JMenuItem classStart = null;
	private static JMenuItem classEnd = null;
	private static JMenuItem classPause = null;
	private static JMenuItem classResume = null;

	// State enum
	public enum ClassState {
		NONE_SELECTED, // Panel empty (none class selected)
		CLASS_IDLE, // Panel with a class selected and not started
		CLASS_STARTED, // Panel with a class open
		CLASS_PAUSED // Panel with a class paused
	}

	// Menu elements index
	private static final int CLASS_SELECT = 0;
	/**
	 * These index into getPopupMenu().getSubElements() and follow the order in which the
	 * constructor adds the items (select, start, pause, resume, end). Reordering those add calls
	 * requires renumbering these constants.
	 */
	private static final int CLASS_START = 1;
	private static final int CLASS_PAUSE = 2;
	private static final int CLASS_RESUME = 3;
	private static final int CLASS_END = 4;
	// reference to parent toolbar;
	private static GlobalToolBar parentToolBar = null;

	/**
	 * Cast from the IApplication passed to the constructor. Used for resource lookups, the main
	 * frame and the quick-poll controller.
	 */
	private NavigatorApplication mApp;

	/**
	 * Resolved once, at class initialization, from the application singleton's NAV_APP delegate,
	 * so that delegate must exist before this class is first loaded. It supplies the
	 * transfer-warning dialog texts.
	 */
	private static IResourceManagement resourceManagement = Application
			.getINSTANCE().getAppDelegateManager()
			.getDelegate(Application.NAV_APP).getResourceManager();

	// Current state;
	private static ClassState classStatus = ClassState.CLASS_IDLE;

	/**
	 * ClassActionsButton constructor.
	 */
	public ClassActionsButton(IApplication anApplication,
			GlobalToolBar aParentToolBar) {
		// The button starts labelled with the start-class text, which actionPerformed maps to
		// starting a class.
		super(anApplication.getResourceManager().lookupMessage(
				"class.actionsButton.startClass.text"));
		getButton().setName(
				anApplication.getResourceManager().lookupMessage(
						"class.actionsButton.name"));
		mApp = (NavigatorApplication) anApplication;
		// Parent reference
		parentToolBar = aParentToolBar;

		classSelect = new JMenuItem(mApp.getResourceManager().lookupMessage(
				"class.actionsButton.selectClass.text"));
		classStart = new JMenuItem(mApp.getResourceManager().lookupMessage(
				"class.actionsButton.startClass.text"));
		classEnd = new JMenuItem(mApp.getResourceManager().lookupMessage(
				"class.actionsButton.endClass.text"));
		classPause = new JMenuItem(mApp.getResourceManager().lookupMessage(
				"class.actionsButton.pauseClass.text"));
		classResume = new JMenuItem(mApp.getResourceManager().lookupMessage(
				"class.actionsButton.resumeClass.text"));

		// Set names
		classSelect.setName(mApp.getResourceManager().lookupMessage(
				"class.actionsButton.selectClass.name"));
		classStart.setName(mApp.getResourceManager().lookupMessage(
				"class.actionsButton.startClass.name"));
		classEnd.setName(mApp.getResourceManager().lookupMessage(
				"class.actionsButton.endClass.name"));
		classPause.setName(mApp.getResourceManager().lookupMessage(
				"class.actionsButton.pauseClass.name"));
		classResume.setName(mApp.getResourceManager().lookupMessage(
				"class.actionsButton.resumeClass.name"));

		// Add menu Items to the popup menu
		getPopupMenu().add(classSelect);
		getPopupMenu().add(classStart);
		getPopupMenu().add(classPause);
		getPopupMenu().add(classResume);
		getPopupMenu().add(classEnd);

		// Add listener to the button
		getButton().addActionListener(this);

		// Only these four items report here. The select item gets no listener in this class, so
		// choosing it triggers nothing through this button.
		classStart.addActionListener(this);
		classEnd.addActionListener(this);
		classPause.addActionListener(this);
		classResume.addActionListener(this);

		// The constructor starts in NONE_SELECTED with only the select item visible, overriding
		// the static CLASS_IDLE default. It does not disable the button, as changeToNoneSelected
		// does.
		classStatus = ClassState.NONE_SELECTED;
		MenuElement[] components = getPopupMenu().getSubElements();
		components[CLASS_SELECT].getComponent().setVisible(true);
		components[CLASS_START].getComponent().setVisible(false);
		components[CLASS_PAUSE].getComponent().setVisible(false);
		components[CLASS_RESUME].getComponent().setVisible(false);
		components[CLASS_END].getComponent().setVisible(false);
		// Registers for session callbacks, so that open and closed below can move the button to
		// the started or idle state.
		ClassSession.addListener(this);
	}

	/**
	 * Performs action associated with class start.
	 */
	public void classActionStart() {
		LOG.finer("Class selected to be started...");
		// This changes no state itself. The open callback is what moves the button to the started
		// state.
		parentToolBar.getClassPicker().startSelectedClassPeriod();
	}

	/**
	 * Performs action associated with class end.
	 */
	public void classActionEnd() {
		// Checks run in order, and the first that applies decides alone. An active quick poll ends
		// the class only if its warning is confirmed, and the transfer and screen-capture checks
		// are then skipped; likewise, a confirmed transfer warning skips the screen-capture
		// prompt. Only when none applies does the class end straight away.
		if (QuickPollManager.getInstance().isActiveQuickPoll()) {

			if (mApp.getQuickPollController()
					.showEndClassStopQuickPollWarningDialog()) {
				parentToolBar.getClassPicker().endSelectedClassPeriod();
			}

			return;
		}

		if (hasActiveTransfers()) {
			if (showActiveTransferWarningDialog()) {
    			parentToolBar.getClassPicker().endSelectedClassPeriod();
    		}
			
			return;
		}
		
        // A visible screen-capture frame is asked about closing, and a CANCEL_OPTION answer leaves
        // the class running.
        ScreenCaptureFrame screenCaptureFrame = LivePresenterApplication
            .getInstance().getScreenCaptureFrame();
        if (screenCaptureFrame != null
            && screenCaptureFrame.isVisible()
            && screenCaptureFrame.closingClass() == JOptionPane.CANCEL_OPTION) {
            return;
        }

		LOG.finer("Class selected to be ended...");
		parentToolBar.getClassPicker().endSelectedClassPeriod();
	}

	/**
	 * Performs action associated with class pause.
	 */
	public void classActionPause() {
		LOG.finer("Class selected to be paused...");
		// If the picker refuses the pause, the state, label and menu stay as they were.
		if (!parentToolBar.getClassPicker().pauseSelectedClassPeriod()) {
			return;
		}
		classStatus = ClassState.CLASS_PAUSED;

		// Change button text -> resume
		setText(mApp.getResourceManager().lookupMessage(
				"class.actionsButton.resumeClass.text"));

		// Change menuItem visibilities
		MenuElement[] components = getPopupMenu().getSubElements();
		components[CLASS_SELECT].getComponent().setVisible(false);
		components[CLASS_START].getComponent().setVisible(false);
		components[CLASS_END].getComponent().setVisible(true);
		// In laptop mode the pause and resume items keep their current visibility; only the end
		// item and the Resume label change.
		if (!ProductConfig.isLaptopEnabled()) {
			components[CLASS_PAUSE].getComponent().setVisible(false);
			components[CLASS_RESUME].getComponent().setVisible(true);
		}
	}

	/**
	 * Performs action associated with class resume.
	 */
	public void classActionResume() {
		LOG.finer("Class selected to be resumed...");
		// A refused resume leaves everything unchanged.
		if (!parentToolBar.getClassPicker().resumeSelectedClassPeriod()) {
			return;
		}
		classStatus = ClassState.CLASS_STARTED;

		// Change menuItem visibilities
		MenuElement[] components = getPopupMenu().getSubElements();
		components[CLASS_SELECT].getComponent().setVisible(false);
		components[CLASS_START].getComponent().setVisible(false);
		components[CLASS_END].getComponent().setVisible(true);

		// Laptop mode labels the button End and leaves the pause and resume items alone. Otherwise
		// the button is labelled Pause and the pause item is shown again in place of resume.
		if (ProductConfig.isLaptopEnabled()) {
			setText(mApp.getResourceManager().lookupMessage(
					"class.actionsButton.endClass.text"));
		} else {
			// Change button text -> pause
			setText(mApp.getResourceManager().lookupMessage(
					"class.actionsButton.pauseClass.text"));

			components[CLASS_PAUSE].getComponent().setVisible(true);
			components[CLASS_RESUME].getComponent().setVisible(false);
		}
	}

	/**
	 * Performs action associated with change to class idle
	 */
	public void changeToClassIdle() {
		// Sets the state, enablement and menu but not the label, so the text stays whatever it was
		// last set to.
		classStatus = ClassState.CLASS_IDLE;
		setEnabled(true);

		// Change menuItem visibilities
		MenuElement[] components = getPopupMenu().getSubElements();
		components[CLASS_SELECT].getComponent().setVisible(false);
		components[CLASS_START].getComponent().setVisible(true);
		components[CLASS_END].getComponent().setVisible(false);
		components[CLASS_PAUSE].getComponent().setVisible(false);
		components[CLASS_RESUME].getComponent().setVisible(false);
	}

	/**
	 * Performs action associated with change to None Selected state
	 */
	public void changeToNoneSelected() {
		classStatus = ClassState.NONE_SELECTED;
		// Disables the whole split button. As in the constructor, only the select item is shown.
		setEnabled(false);

		// Change menuItem visibilities
		MenuElement[] components = getPopupMenu().getSubElements();
		components[CLASS_SELECT].getComponent().setVisible(true);
		components[CLASS_START].getComponent().setVisible(false);
		components[CLASS_END].getComponent().setVisible(false);
		components[CLASS_PAUSE].getComponent().setVisible(false);
		components[CLASS_RESUME].getComponent().setVisible(false);
	}

	public ClassState getClassState() {
		return classStatus;
	}

	/*
	 * Interface Implementation
	 */
	public void stateChanged(ChangeEvent e) {
		// Uses the same dispatch as actionPerformed, by label for the button and by identity for
		// menu items, but calls the actions directly without the transfer-tool and network checks.
		// Any source other than the button is cast to JMenuItem, which throws ClassCastException
		// if it is not one.
		String selection = getButton().getText();

		if (e.getSource().equals(getButton())) {
			if (selection.equals(mApp.getResourceManager().lookupMessage(
					"class.actionsButton.startClass.text"))) {
				classActionStart();
			} else if (selection.equals(mApp.getResourceManager()
					.lookupMessage("class.actionsButton.endClass.text"))) {
				classActionEnd();
			} else if (selection.equals(mApp.getResourceManager()
					.lookupMessage("class.actionsButton.pauseClass.text"))) {
				classActionPause();
			} else if (selection.equals(mApp.getResourceManager()
					.lookupMessage("class.actionsButton.resumeClass.text"))) {
				classActionResume();
			} else {
				LOG.finer("This option doesn't have an action...");
			}
		} else {
			JMenuItem menuItem = (JMenuItem) e.getSource();
			if (menuItem == classStart) {
				classActionStart();

			} else if (menuItem == classEnd) {
				classActionEnd();
			} else if (menuItem == classPause) {
				classActionPause();
			} else if (menuItem == classResume) {
				classActionResume();
			} else {
				LOG.finer("This option doesn't have an action...");
			}
		}
	}

	/*
	 * ActionListener interface
	 */
	public void actionPerformed(ActionEvent e) {
		// The button's label picks the action, so the text set by open, closed, classActionPause
		// and classActionResume decides what the next click does. Labels are compared with freshly
		// looked-up resource strings, so two keys resolving to the same text would always take the
		// earlier branch.
		String selection = getButton().getText();
		IClassUtilities classUtilities = ClassUtilities.getInstance();

		if (e.getSource().equals(getButton())) {
			// Start class button is pressed
			if (selection.equals(mApp.getResourceManager().lookupMessage(
					"class.actionsButton.startClass.text"))) {

				// Starting is refused with an error while the transfer tool is visible. It is also
				// refused when the network is unavailable; the error's title and text keys are
				// then built by appending .title and .text to the key from ClassUtilities.
				if (TransferTool.getInstance().isVisible()) {
					// Show error message
					JOptionPane.showMessageDialog(mApp.getMainFrame(),
							mApp.getResourceManager().lookupMessage(
							"dialog.class.started.error.transfer.tool"),
					mApp.getResourceManager().lookupMessage(
							"dialog.error.text"), JOptionPane.ERROR_MESSAGE);
		
					return;
				}

				if (classUtilities.isNetworkAvailable()) {
					classActionStart();
				} else {
					String title = mApp.getResourceManager().lookupMessage(
							classUtilities.getNoNetworkAvailableResorceKey()
									+ ".title");
					String text = mApp.getResourceManager().lookupMessage(
							classUtilities.getNoNetworkAvailableResorceKey()
									+ ".text");

					JOptionPane.showMessageDialog(mApp.getMainFrame(), text,
							title, JOptionPane.ERROR_MESSAGE);
				}
			}
			// End class button is pressed
			else if (selection.equals(mApp.getResourceManager().lookupMessage(
					"class.actionsButton.endClass.text"))) {
				classActionEnd();
			}
			// Pause class button is pressed
			else if (selection.equals(mApp.getResourceManager().lookupMessage(
					"class.actionsButton.pauseClass.text"))) {
				classActionPause();
			}
			// Resume class button is pressed
			else if (selection.equals(mApp.getResourceManager().lookupMessage(
					"class.actionsButton.resumeClass.text"))) {
				classActionResume();
			} else {
				LOG.finer("This option doesn't have an action...");
			}

		}
		// Logic for Menu Items
		else {
			JMenuItem menuItem = (JMenuItem) e.getSource();
			// Start Class requested
			if (menuItem == classStart) {
				// Starting from the menu repeats the button's checks: the transfer tool must be
				// hidden and the network available, or an error dialog is shown.
				if (TransferTool.getInstance().isVisible()) {
					// Show error message
					JOptionPane.showMessageDialog(mApp.getMainFrame(),
							mApp.getResourceManager().lookupMessage(
							"dialog.class.started.error.transfer.tool"),
					mApp.getResourceManager().lookupMessage(
							"dialog.error.text"), JOptionPane.ERROR_MESSAGE);
		
					return;
				}

				if (classUtilities.isNetworkAvailable()) {
					classActionStart();
				} else {
					String title = mApp.getResourceManager().lookupMessage(
							classUtilities.getNoNetworkAvailableResorceKey()
									+ ".title");
					String text = mApp.getResourceManager().lookupMessage(
							classUtilities.getNoNetworkAvailableResorceKey()
									+ ".text");

					JOptionPane.showMessageDialog(mApp.getMainFrame(), text,
							title, JOptionPane.ERROR_MESSAGE);
				}
			}
			// End Class requested
			else if (menuItem == classEnd) {
				classActionEnd();
			}
			// Pause Class requested
			else if (menuItem == classPause) {
				classActionPause();
			}
			// Resume Class requested
			else if (menuItem == classResume) {
				classActionResume();
			} else {
				LOG.finer("This option doesn't have an action...");
			}

		}
	}

	/**
	 * Stops at the first match, so an empty history returns false. The raw double cast reads the
	 * history as ClassQueueHistoryElement without a checked conversion, so an element of another
	 * type would fail inside the loop.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private boolean hasActiveTransfers() {
		
		List<ClassQueueHistoryElement> data = (List<ClassQueueHistoryElement>) (List) NavCompLocator.getInstance()
				.getHostModelManager().getClassQueueHistoryModel().getQueueHistory();

		// Find if there is an active transfer: state 1 with any action other than 12.
		boolean aTransferIsActive = false;
		for (ClassQueueHistoryElement element : data) {
			if (element.getState() == 1
					&& element.getAction() != 12) {
				aTransferIsActive = true;
				break;
			}

		}
		return aTransferIsActive;
	}

	/**
	 * Returns true only when the user picks the first (remove) option; cancel, the default button,
	 * returns false. The CLOSED_OPTION test comes first because that value is -1 and would
	 * otherwise index options out of range. For example, 0 gives true, 1 gives false and -1 gives
	 * false.
	 */
	private boolean showActiveTransferWarningDialog() {
		Object[] options = {
				resourceManagement
						.lookupMessage("class.navigatorws.dialog.stopSessionConfirmationDialog.remove"),
				resourceManagement
						.lookupMessage("class.navigatorws.dialog.stopSessionConfirmationDialog.cancel") };

		int value = JOptionPane
				.showOptionDialog(
						NavCompLocator.getInstance().getAppUtils()
								.getAppFrame(),
						resourceManagement
								.lookupMessage("class.navigatorws.dialog.stopSessionConfirmation.text"),
						resourceManagement
								.lookupMessage("class.navigatorws.dialog.stopSessionConfirmation.title"),
						JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
						null, options, options[1]);

		// Closing the dialog counts as cancel
		if (value == JOptionPane.CLOSED_OPTION || options[value] == options[1]) {
			return false;
		}

		return true;
	}

	
	public boolean isClassIdle() {

		// NONE_SELECTED also counts as idle, so this is false only while a class is started or
		// paused.
		return (classStatus == ClassState.CLASS_IDLE || classStatus == ClassState.NONE_SELECTED);
	}

	public void open(ClassPeriod session) {
		// The ClassPeriod argument is not used; the button switches to the started state whichever
		// period opened.
		LOG.finer("Start Class CONFIRMED!");
		classStatus = ClassState.CLASS_STARTED;

		// Laptop mode labels the button End and leaves the pause and resume items as they were.
		// Other modes label it Pause and show the pause item.
		if (ProductConfig.isLaptopEnabled()) {
			setText(mApp.getResourceManager().lookupMessage(
					"class.actionsButton.endClass.text"));
		} else {
			// Change button text -> pause
			setText(mApp.getResourceManager().lookupMessage(
					"class.actionsButton.pauseClass.text"));
		}

		// Change menuItem visibilities
		MenuElement[] components = getPopupMenu().getSubElements();
		components[CLASS_SELECT].getComponent().setVisible(false);
		components[CLASS_START].getComponent().setVisible(false);
		components[CLASS_END].getComponent().setVisible(true);

		if (!ProductConfig.isLaptopEnabled()) {
			components[CLASS_PAUSE].getComponent().setVisible(true);
			components[CLASS_RESUME].getComponent().setVisible(false);
		}
	}

	/**
	 * No reaction here; the idle transition happens in closed.
	 */
	public void close() {
	}

	
	public void closed() {
		LOG.finer("End Class CONFIRMED!");
		// Returns to idle with the Start label, so the next button click starts a class again.
		classStatus = ClassState.CLASS_IDLE;
		// Change button text -> start
		setText(mApp.getResourceManager().lookupMessage(
				"class.actionsButton.startClass.text"));
		// Change menuItem visibilities
		MenuElement[] components = getPopupMenu().getSubElements();
		components[CLASS_SELECT].getComponent().setVisible(false);
		components[CLASS_START].getComponent().setVisible(true);
		components[CLASS_END].getComponent().setVisible(false);
		components[CLASS_PAUSE].getComponent().setVisible(false);
		components[CLASS_RESUME].getComponent().setVisible(false);
	}

	/**
	 * User sessions joining or leaving do not affect the button.
	 */
	@Override
	public void removeUserSession(UserSession userSession) {
	}

	@Override
	public void addUserSession(UserSession userSession) {
	}

}
