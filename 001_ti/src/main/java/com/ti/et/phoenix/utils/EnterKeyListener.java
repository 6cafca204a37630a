/*
 * Key listener that, on each Enter press, synthesizes a space press and release through a Robot,
 * so the focused component receives a space right after the Enter.
 */
package com.ti.et.phoenix.utils;

import java.awt.AWTException;
import java.awt.Robot;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * KeyListener that generates a space key press on the enter key press. 
 *
 */
public class EnterKeyListener implements KeyListener
{
	
	private Robot myRobot;
	
	public EnterKeyListener()
	{
		// If the Robot cannot be created, the exception is swallowed and myRobot stays null.
		try
		{
			myRobot = new Robot();
		} 
		catch (AWTException e)
		{
		}
	}
	
	@Override
	public void keyPressed(KeyEvent event)
	{
		if (event.getKeyCode() == KeyEvent.VK_ENTER)
		{
			myRobot.keyPress(KeyEvent.VK_SPACE);
			myRobot.keyRelease(KeyEvent.VK_SPACE);
		}
	}
	
	@Override
	public void keyReleased(KeyEvent arg0)
	{
	}

	@Override
	public void keyTyped(KeyEvent arg0)
	{
	}

}
