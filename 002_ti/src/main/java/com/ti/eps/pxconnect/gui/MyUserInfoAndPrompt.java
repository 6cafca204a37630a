package com.ti.eps.pxconnect.gui;

import com.ti.eps.pxconnect.gui.util.UserInfoAndPrompt;
import com.ti.eps.pxconnect.util.ResourceManagement;

import java.awt.Component;
import java.awt.KeyboardFocusManager;

import javax.swing.JFrame;

/**
 * A class that displays messages and prompts to the user.
 */
public class MyUserInfoAndPrompt extends UserInfoAndPrompt {

	/**
	 * A reference to the main frame for our application.
	 */
	protected JFrame mFrame = null;
	
	/**
	 * The main constructor for the MyUserInfoAndPrompt
	 * @param frame    A reference to the JFrame to build off of.
	 */
	public MyUserInfoAndPrompt(JFrame frame)
	{
		mFrame = frame;
	}
	
	/**
	 * A simple accessor used to get a reference to the main frame for our application.
	 * @return main frame for this application.
	 */
	public JFrame getMainFrame()
	{
		return mFrame;
	}

	/* (non-Javadoc)
	 * @see com.ti.eps.pxconnect.gui.util.UserInfoAndPrompt#getParent()
	 */
	@Override
	public Component getParent() 
	{
		// The main frame is the dialog parent only while it is active; otherwise the active window
		// is used so a prompt opens over a focused dialog.
		if (mFrame != null && mFrame.isActive())
			return mFrame;
		// May return null when no window of this application is active.
		return KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
	}

	/* (non-Javadoc)
	 * @see com.ti.eps.pxconnect.gui.util.UserInfoAndPrompt#getErrorTitle()
	 */
	@Override
	public String getErrorTitle() 
	{
		return ResourceManagement.getRes().getString("Error.Title");
	}

	/* (non-Javadoc)
	 * @see com.ti.eps.pxconnect.gui.util.UserInfoAndPrompt#getInfoTitle()
	 */
	@Override
	public String getInfoTitle() 
	{
		return ResourceManagement.getRes().getString("Information.Title");
	}

	/* (non-Javadoc)
	 * @see com.ti.eps.pxconnect.gui.util.UserInfoAndPrompt#getWarningTitle()
	 */
	@Override
	public String getWarningTitle() 
	{
		return ResourceManagement.getRes().getString("Warning.Title");
	}

	/* (non-Javadoc)
	 * @see com.ti.eps.pxconnect.gui.util.UserInfoAndPrompt#getPromptTitle()
	 */
	@Override
	public String getPromptTitle() 
	{
		return ResourceManagement.getRes().getString("Prompt.Title");
	}
	
	/* (non-Javadoc)
	 * @see com.ti.eps.pxconnect.gui.util.UserInfoAndPrompt#getCancelText()
	 */
	@Override
	public String getCancelText() 
	{
		return ResourceManagement.getRes().getString("Prompt.Cancel");
	}

	/* (non-Javadoc)
	 * @see com.ti.eps.pxconnect.gui.util.UserInfoAndPrompt#getNoText()
	 */
	@Override
	public String getNoText()
	{
		return ResourceManagement.getRes().getString("Prompt.No");
	}
	
	/* (non-Javadoc)
	 * @see com.ti.eps.pxconnect.gui.util.UserInfoAndPrompt#getYesText()
	 */
	@Override
	public String getYesText()
	{
		return ResourceManagement.getRes().getString("Prompt.Yes");
	}

	/* (non-Javadoc)
	 * @see com.ti.eps.pxconnect.gui.util.UserInfoAndPrompt#getYesToAllText()
	 */
	@Override
	public String getYesToAllText()
	{
		return ResourceManagement.getRes().getString("Prompt.YesToAll");
	}

}
