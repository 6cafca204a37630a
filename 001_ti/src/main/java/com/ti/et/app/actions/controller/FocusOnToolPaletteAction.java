package com.ti.et.app.actions.controller;

import com.ti.et.nspirews.NspireApplication;
import com.ti.et.phoenix.toolpalette.ToolCommandBar;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * This class will simply implement the focus request in tool palette call
 */
public class FocusOnToolPaletteAction extends AbstractAction
{

	private static final long serialVersionUID = 1L;

	private NspireApplication mApp = null;

	/**
	 * Creates the action for the given application.
	 */
	public FocusOnToolPaletteAction(NspireApplication iApp)
	{
		mApp = iApp;
	}

/**
 * Set the focus on the tool palette and open its first menu.
 */
	public void actionPerformed(ActionEvent arg0)
	{
		ToolCommandBar tcmdbar = mApp.getToolPanel().getmToolPalette();
		// Menu 0 must exist before focus is taken; when it is absent nothing happens.
		if(tcmdbar.getMenu(0)!= null)
		{
			tcmdbar.requestFocusInWindow();

			// Clicking opens the first menu, so the keyboard can then move between the menus.
			tcmdbar.getMenu(0).doClick();
			//^The focus is on the menu... and the user can move between them.
		}
	}


}
