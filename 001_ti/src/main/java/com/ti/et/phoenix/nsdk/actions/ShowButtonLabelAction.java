package com.ti.et.phoenix.nsdk.actions;

import com.ti.et.phoenix.nsdk.LuaIdeApplication;

import java.awt.event.ActionEvent;

import javax.swing.Action;

/**
 * Toggle action controlling whether button labels are shown.
 * 
 * 
 */

public class ShowButtonLabelAction extends LuaAbstractAction {

	/**
	 * Create an instance of the show button labels action for a Lua IDE
	 * Application
	 * 
	 * @param application
	 */
	public ShowButtonLabelAction(LuaIdeApplication application) {
		// Starts selected, so labels are shown by default.
		super(application, LuaActions.ShowButtonLabelsAction);

		// We want this to be a toggling button
		this.putValue(Action.SELECTED_KEY, Boolean.TRUE);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent
	 * )
	 */
	@Override
	public void actionPerformed(ActionEvent ae) {

		// Hide the action text when not selected
		setHideActionText(!isSelected());
	}
}
