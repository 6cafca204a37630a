package com.ti.et.app.nav.debug;

import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.host.platform.utils.NavPlatformManagement;
import com.ti.eps.nav.integration.NavCompLocator;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Window;
import java.util.EventObject;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * Base class for Operations that uses the Abstract Actions
 * 
 */
public abstract class BaseAbstractAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	/**
	 * Key to store an Icon's medium size key value associated with an
	 * Action. This is similar to Action.SMALL_ICON used by
	 * the <code>putValue</code> method.
	 *
	 * @see #putValue
	 * @see Icon
	 */
	public static final String MEDIUM_ICON = "MediumIcon";  

	/**
	 * Key to store an Icon's large size key value associated with an
	 * Action. This is similar to Action.SMALL_ICON used by
	 * the <code>putValue</code> method.
	 *
	 * @see #putValue
	 * @see Icon
	 */
	public static final String LARGE_ICON = "LargeIcon";  

	/**
	 * Default constructor
	 */
	public BaseAbstractAction() {
	}

	public BaseAbstractAction(String name) {
		this(name, null, null);
	}

	public BaseAbstractAction(String name, Icon smallIcon, Icon mediumIcon) {
		super();
		// Icons may be null; putValue stores them as given.
		putValue(SMALL_ICON, smallIcon);
		putValue(MEDIUM_ICON, mediumIcon);  
		// Name-derived lookups run after the icons are stored so they go through this class's
		// putValue and its Mac handling.
		setupProperties(this, name);
		updateEnableState();
	}

	public void putValue(String key, Object value) {
		Object newValue = value;
		//setup a better key stroke for mac's with command key set to meta
		if (key.equals(ACCELERATOR_KEY)) {
			if (value instanceof KeyStroke && NavPlatformManagement.isMac()) {
				// On Mac, control shortcuts are rewritten to the command (meta) key, e.g. "ctrl S"
				// becomes "meta S".
				newValue = KeyStroke.getKeyStroke(value.toString().
					replaceAll("control","meta").replaceAll("ctrl","meta"));
			}
		}
		else if (key.equals(MNEMONIC_KEY) && value instanceof Integer && NavPlatformManagement.isMac()) {
			//mnemonics are disabled on a mac
			newValue = new Integer(0);
		}
		super.putValue(key, newValue);
	}


	/**
	 * This setups the properties for an action.  Sets up the Name, ActionCommandKey,
	 * MnemonicKey, ShortDescription, and AcceleratorKey based on values found in the message manager.
	 * @param action the action to modify
	 * @param name the name of the action
	 */
	public static void setupProperties (Action action, String name) {
		action.putValue(NAME, name);
		action.putValue(ACTION_COMMAND_KEY, name);
		try {
			// A missing mnemonic surfaces as StringIndexOutOfBoundsException and leaves no
			// mnemonic set.
			action.putValue(MNEMONIC_KEY, new Integer(MessageUtils.lookupMnemonic(name + ".mnemonic")));
		}
		catch (StringIndexOutOfBoundsException e) {
			// no mnemonics in the string
		}
		String desc = MessageUtils.lookupMessage(name + ".desc");
		// Compared by reference to the "###" marker returned for a missing key; this depends on
		// lookupMessage returning that same interned literal.
		if (desc != "###") {
			action.putValue(SHORT_DESCRIPTION, desc);
		}
		String accelerator = MessageUtils.lookupMessage(name + ".accelerator");
		if (accelerator != "###") {
			action.putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(accelerator));
		}		
	}

	/**
	 * This method may be implemeted by a derived class to allow the action to update itself appropriately
	 * before it is displayed.  The default implementation does nothing.
	 */
	public void updateEnableState() {
	}

	/**
	 * Try very hard to determine the frame.  This first tries SwingUtilities.getWindowAncestor() and if
	 * that fails, it uses NavCompLocator.getInstance().getAppUtils().getAppFrame()
	 * @param event The ActionEvent
	 * @return the frame for the action
	 */
	protected Frame getFrameFromSource(EventObject event) {
		Frame frame = null;
		
		// First look at the source to try to determine the frame
		if (event.getSource() instanceof JComponent) {

			Window w = SwingUtilities.getWindowAncestor((JComponent) event.getSource());
			// Only a Frame ancestor is used; a dialog ancestor falls through to the application
			// frame.
			if (w instanceof Frame) {
				frame = (Frame) w;
			}
		}
		if (frame == null) {
			frame = NavCompLocator.getInstance().getAppUtils().getAppFrame();
		}
		return frame;
	}

	/**
	 * Try very hard to determine the parent.  This starts from getFrameFromSource(), prefers the
	 * window of an invoking menu, and finally falls back to the event source itself
	 * @param event The ActionEvent
	 * @return the parent component for the action
	 */
	protected Component getParentFromSource(EventObject event) {
		Component parent = getFrameFromSource(event);
		if (event.getSource() instanceof Component) {
			Component sourceComponent = (Component) event.getSource();
			// Menu items in a popup have no useful window ancestor, so the owning menu's root pane
			// parent is used instead.
			if (sourceComponent.getParent() instanceof JPopupMenu) {
				// The source is from a pop up menu, get the invoker so we can determine parent
				Component invoker = ((JPopupMenu) sourceComponent.getParent()).getInvoker();
				if (invoker instanceof JMenu) {
					JMenu menu = (JMenu) invoker;
					if (parent != menu.getRootPane().getParent()) {
						parent = menu.getRootPane().getParent();
					}
				}	
			}
		}
		// Only reached if the application frame is null and no menu parent was found.
		if (parent == null) {
			//help it along
			parent = (Component) event.getSource();
		}
		return parent;
	}

}
