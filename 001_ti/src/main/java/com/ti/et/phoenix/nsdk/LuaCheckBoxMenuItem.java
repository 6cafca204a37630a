package com.ti.et.phoenix.nsdk;

import com.ti.et.phoenix.nsdk.actions.LuaAbstractAction;

import javax.swing.Action;
import javax.swing.JCheckBoxMenuItem;

/**
 * This class is a simple extension of JCheckBoxMenuItem just to
 * add the synchronization of the LuaAbstractAction with the Swing
 * property of the component.
 * 
 * 
 */
public class LuaCheckBoxMenuItem extends JCheckBoxMenuItem
{

	/**
	 * Constructor takes a {@link LuaAbstractAction}
	 * @param action the action to associate with the new menu item
	 */
	public LuaCheckBoxMenuItem(LuaAbstractAction action)
	{
		super(action);
	}

	/**
	 * Called whenever a property of the attached action changes.
	 */
	@Override
	protected void actionPropertyChanged(Action action, String propertyName)
	{
		// this gets the default propertyChange listener update
		super.actionPropertyChanged(action, propertyName);
		
		// but it doesn't capture the latest version of the
		// LuaAbstractAction's SELECTED_KEY so do that here.
		setSelected((Boolean)action.getValue(LuaAbstractAction.SELECTED_KEY));
	}

}
