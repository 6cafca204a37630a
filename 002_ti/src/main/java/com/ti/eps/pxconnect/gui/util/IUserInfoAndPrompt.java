package com.ti.eps.pxconnect.gui.util;

import javax.swing.JFrame;

/**
 * Shows messages and questions to the user. The prompts return the index of the chosen answer
 * (0 for the first: Yes, 1 for the second, ...).
 */
public interface IUserInfoAndPrompt {

	void displayError(String aMessage);

	void displayInfo(String aMessage);

	int displayYesNoPrompt(String aMessage);

	int displayYesNoCancelPrompt(String aMessage);

	int displayYesNoWarning(String aMessage);

	/**
	 * Four answers, so the index runs from 0 to 3.
	 */
	int displayYesYesToAllNoCancelPrompt(String aMessage);

	/**
	 * @return the main window of the program the messages belong to
	 */
	JFrame getMainFrame();
}
