package com.ti.eps.pxconnect.gui.actionSupport;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

/**
 * Support the dual action and button binding for button or menu item's action setting
 */
class ACDualHelper {

	/**
	 * Toggles a button between two actions: only one is attached and enabled at a time.
	 */
	private AbstractButton mButton = null;
	private ACAction mCurrentAction = null;
	private ACAction mOtherAction = null;
	private boolean mIgnoreNextPropertyChange = false;

	/*
	 * The dual action and button
	 * 
	 * @param button
	 * This parameter can be an ACMenuItem, or any class that derives from AbstractButton
	 * 
	 * @param action1
	 * The action the button uses first
	 * 
	 * @param action2
	 * The other action, switched in after action1
	 */
	public ACDualHelper(AbstractButton button, ACAction action1,
			ACAction action2) {
		this.mCurrentAction = action1;
		this.mOtherAction = action2;
		this.mButton = button;

		// Disable the other action.
		this.mOtherAction.setEnabled(false);

		// When this action is used, switch the other action in and this one out.
		this.mButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				switchActions(true);
			}
		});

		// When the enabled state of the current action changes,
		// switch in the other action
		this.mCurrentAction.addPropertyChangeListener(new PropertyChangeListener() {
			// Only the action current at construction is observed, so after a switch, enabled
			// changes on the new current action do not trigger a swap.
			public void propertyChange(PropertyChangeEvent evt) {
				if (!mIgnoreNextPropertyChange && evt.getPropertyName()
						.equals("enabled")) {
					if (evt.getNewValue() != evt.getOldValue()) {
						// Deferred so the swap happens after the property-change dispatch finishes
						// rather than during it.
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								switchActions(false);
							}
						});
					}
				}
			}
		});

	}

	protected void switchActions(boolean userInitiated) {
		ACAction temp = this.mCurrentAction;
		this.mCurrentAction = this.mOtherAction;
		this.mOtherAction = temp;

		this.mButton.setAction(this.mCurrentAction);

		if (userInitiated) {
			// The flag blocks the listener from scheduling a second swap when these setEnabled
			// calls fire "enabled" events.
			this.mIgnoreNextPropertyChange = true; // suppress re-entrance from next propertychanged event

			this.mCurrentAction.setEnabled(true);
			this.mOtherAction.setEnabled(false);

			this.mIgnoreNextPropertyChange = false; // stop suppression of propertychange event
		}
	}

}
