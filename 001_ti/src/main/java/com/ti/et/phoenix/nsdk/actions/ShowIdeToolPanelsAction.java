package com.ti.et.phoenix.nsdk.actions;

import com.ti.et.phoenix.nsdk.LuaIdeApplication;

import java.awt.event.ActionEvent;

import javax.swing.Action;

/**
 * This class extends the LuaAbstractAction class for the Action of show tool
 * panel button
 * 
 * 
 * @see LuaAbstractAction
 */
public class ShowIdeToolPanelsAction extends LuaAbstractAction {

	/**
	 * Create an instance of the show tool panel action for a Lua IDE
	 * Application
	 * 
	 * @param application
	 */
	public ShowIdeToolPanelsAction(LuaIdeApplication application) {
		super(application, LuaActions.ShowToolPanelsAction);
		putValue(Action.SELECTED_KEY, Boolean.TRUE);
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

		// This only fires a property change notification. The stored selected value is whatever
		// isSelected reports when showToolsPanel reads it.
		firePropertyChange(Action.SELECTED_KEY, isSelected(), !isSelected());
		luaIdeApp.showToolsPanel(isSelected());

	}
}
