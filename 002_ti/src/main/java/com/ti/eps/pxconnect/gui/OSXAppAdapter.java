/*
 * Passes macOS application-menu events to the main frame: About opens the menu bar's about dialog,
 * Quit runs the frame's exit path, and Preferences and Open File are only marked handled. No
 * events arrive until registerMacOSXApplication adds this adapter to the Application made in the
 * constructor.
 */
package com.ti.eps.pxconnect.gui;

import com.apple.eawt.Application;
import com.apple.eawt.ApplicationAdapter;
import com.apple.eawt.ApplicationEvent;

public class OSXAppAdapter 
	extends ApplicationAdapter
{
	private Application macApp;
	private MainFrame mainframe;
	
	public OSXAppAdapter(MainFrame mainframe)
	{
		this.mainframe = mainframe;
		macApp = new Application();
	}
	
	/**
	 * handleAbout: added for listening for General Apple Events
	 */
	@Override
	public void handleAbout(ApplicationEvent e)
	{
		e.setHandled( true );
		mainframe.getPXMenuBar().doAboutDialog();
	}
	
	@Override
	public void handlePreferences(ApplicationEvent e)
	{
		e.setHandled( true );
	}
	
	@Override
	public void handleOpenFile(ApplicationEvent e)
	{
		e.setHandled(true);
    }
	
	@Override
	public void handleQuit(ApplicationEvent e)
	{
		// exitApp may return without exiting when the user cancels saving screen shots.
		mainframe.exitApp();   
    }
	
	public void registerMacOSXApplication()
	{  
		macApp.addApplicationListener(this);
	}
	
	public void enablePrefs( boolean value )
	{
		macApp.setEnabledPreferencesMenu( value );
	}

}
