/*
 * Provides shared Swing prompt dialogs for an IUserInfoAndPrompt implementation. Subclasses supply
 * the titles, button labels and parent component through the abstract getters. Each display method
 * first calls setUIManagerLAF and then shows a blocking JOptionPane. setUIManagerLAF installs
 * left/right arrow bindings once into the look-and-feel defaults, and OptionPaneArrowAction turns
 * those keys into Tab or Shift+Tab presses. The four-button prompts remap button indexes to fixed
 * result codes.
 */
package com.ti.eps.pxconnect.gui.util;

import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.eps.pxconnect.util.ResourceManagement;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.plaf.ActionMapUIResource;

public abstract class UserInfoAndPrompt implements IUserInfoAndPrompt {
	public static IUserInfoAndPrompt mInstance = null;
	/**
	 * Assigned by setUIManagerLAF when it installs the key bindings.
	 */
	public static JOptionPane panel;

	public abstract String getErrorTitle();
	
	public abstract String getWarningTitle();

	public abstract String getInfoTitle();

	public abstract String getPromptTitle();
	
	public abstract String getYesText();

	public abstract String getNoText();

	public abstract String getCancelText();
	
	public abstract String getYesToAllText();

	/**
	 * Owner component for the dialogs; displayFileFormatPrompt passes null instead.
	 */
	public abstract Component getParent();
	

	//Static inner class for arrow key handling with JOptionPanes
	private static class OptionPaneArrowAction extends AbstractAction {
		/**
		 * True posts Tab to move to the next button; false posts Shift+Tab to move to the previous
		 * one.
		 */
		private boolean myMoveRight;
		
		OptionPaneArrowAction(boolean aMoveRight) {
		myMoveRight = aMoveRight;
	}
		
	public void actionPerformed(ActionEvent e) {
		// This action is registered only in the OptionPane action map built by setUIManagerLAF, so
		// the event source is the option pane.
		JOptionPane optionPane = (JOptionPane)e.getSource();
		Toolkit tk = Toolkit.getDefaultToolkit();
		EventQueue eq = tk.getSystemEventQueue();
		// Arrow keys are turned into Tab (right) or Shift+Tab (left) presses
		KeyEvent newKE = new KeyEvent(optionPane, KeyEvent.KEY_PRESSED, e.getWhen(), myMoveRight ? 0 : KeyEvent.SHIFT_DOWN_MASK, KeyEvent.VK_TAB, KeyEvent.CHAR_UNDEFINED, KeyEvent.KEY_LOCATION_UNKNOWN);
		// Posting to the system event queue lets normal focus traversal handle the Tab press after
		// this handler returns.
		eq.postEvent(newKE);
		}
	}

	public void displayError(String aMessage) {
		setUIManagerLAF();
		// DEFAULT_OPTION gives a single OK button, and the returned choice is discarded.
		JOptionPane.showConfirmDialog(getParent(), aMessage, getErrorTitle(), JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
	} 

	public void displayInfo(String aMessage) {
		setUIManagerLAF();
		JOptionPane.showConfirmDialog(getParent(), aMessage, getInfoTitle(), JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE);
	} 
    
	public int displayOKCancelPrompt (String aMessage) {
		setUIManagerLAF();
		// Returns OK_OPTION (0), CANCEL_OPTION (2), or CLOSED_OPTION (-1) when the window is
		// closed.
		return JOptionPane.showConfirmDialog(getParent(), aMessage, getPromptTitle(), JOptionPane.OK_CANCEL_OPTION);
	}
	
	public int displayYesNoPrompt(String aMessage) {
		setUIManagerLAF();
		String [] options = {getYesText(), getNoText()};
		// options[1] makes No the default button. The result is the pressed index (0 yes, 1 no),
		// or -1 when the dialog is closed.
		return JOptionPane.showOptionDialog(getParent(), aMessage, getPromptTitle(), JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, null, options, options[1]); 
	}
	
	public int displayYesNoCancelPrompt(String aMessage) {
		setUIManagerLAF();
		String [] options = {getYesText(), getNoText(), getCancelText()};
		// Returns 0, 1 or 2 for the pressed button, or -1 on close. No is the default.
		return JOptionPane.showOptionDialog(getParent(), aMessage, getPromptTitle(), JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE,	null, options, options[1]);
	}
	
	public int displayYesNoWarning(String aMessage) {
		setUIManagerLAF();
		String [] options = {getYesText(), getNoText()};
		
		// its possible someone already create our own UIManager, need to check for this.
		if (UIManager.getLookAndFeelDefaults().get("OptionPane.actionMap") == null)
		{
			setUIManagerLAF();
		}
		// Same buttons as displayYesNoPrompt but with the warning title and icon.
		return JOptionPane.showOptionDialog(getParent(), aMessage, getWarningTitle(), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, options, options[1]); 
	}
	
	public int displayYesYesToAllNoCancelPrompt(String aMessage) {
		setUIManagerLAF();
		String [] options = {getYesText(), getYesToAllText(), getNoText(), getCancelText()};
		// Yes is the default button. The labels run yes, yes to all, no, cancel, so button indexes
		// differ from the result codes.
		int choice = JOptionPane.showOptionDialog(getParent(), aMessage, getPromptTitle(), JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE, null, options, options[0]);
		// Map the chosen button to the result codes: yes 0, no 1, cancel 2, yes to all 3
		int retVal;
		// Example: Yes to All is index 1 and returns 3, and No is index 2 and returns 1. Closing
		// the window gives -1, which falls to the else and returns 2, the same as Cancel.
		if (choice == 0) {
			retVal = 0;
		}
		else if (choice == 1) {
			retVal = 3;
		}
		else if (choice == 2) {
			retVal = 1;
		}
		else {
			retVal = 2;
		}
		return retVal;
	}

	public int displayReplaceReplaceAllSkipCancelPrompt(String aMessage)
	{
		setUIManagerLAF();
		String [] options = new String [] {ResourceManagement.getRes().getString("ScreenCapture.Replace"),
                                       ResourceManagement.getRes().getString("ScreenCapture.ReplaceAll"),
				                           ResourceManagement.getRes().getString("ScreenCapture.Skip"),
				                           ResourceManagement.getRes().getString("ScreenCapture.Cancel")};
				
		// Skip (options[2]) is the default button.
		int choice  = JOptionPane.showOptionDialog(getParent(), aMessage, getPromptTitle(), JOptionPane.YES_NO_CANCEL_OPTION, 
				JOptionPane.INFORMATION_MESSAGE, null, options, options[2]);
		
		// Map the chosen button to the result codes: replace 0, skip 1, cancel 2, replace all 3
		int retVal;
		// Example: Replace All is index 1 and returns 3, and Skip is index 2 and returns 1. Cancel
		// (3) and closing the window (-1) both return 2.
		if (choice == 0) {
			retVal = 0;
		}
		else if (choice == 1) {
			retVal = 3;
		}
		else if (choice == 2) {
			retVal = 1;
		}
		else {
			retVal = 2;
		}
		return retVal;
	}

	/**
	 * Prompt the user for an export file format.
	 * @return the selected format, or null if the user canceled
	 */
	public String displayFileFormatPrompt(String[] aFormats)
	{
		setUIManagerLAF();
		String[] formats = aFormats;
						
		// formats[0] is the initial selection, so aFormats must hold at least one entry.
		Object selected = JOptionPane.showInputDialog(null, 
								ResourceManagement.getRes().getString("FormatOption.Label"),
						    ResourceManagement.getRes().getString("FormatOption.Title"),
						    JOptionPane.INFORMATION_MESSAGE, 
						    null, 
						    formats,
						    formats[0]);
				
		// The result is one of the given strings, or null when the dialog is canceled or closed.
		return (String) selected;
	}

	
	/*
	 * Installs left/right arrow key bindings for option panes when the current
	 * look and feel provides no OptionPane action map, so the arrow keys move the
	 * focus between the prompt buttons. Not applied on Mac.
	 */ 
	private void setUIManagerLAF()
	{
                // Once the map is stored, this key is non-null, so later calls do nothing until
                // the look-and-feel defaults are replaced.
                if(UIManager.getLookAndFeelDefaults().get("OptionPane.actionMap") == null 
                                && !PlatformManagement.isMac())
                {
                        // Maps the LEFT and RIGHT keystrokes to the action names "left" and
                        // "right", which are resolved in the action map built below.
                        UIManager.put("OptionPane.windowBindings", new Object[] {
                                        "LEFT", "left", "RIGHT", "right"});
                        ActionMap map = new ActionMapUIResource(); 
                        map.put("left", new OptionPaneArrowAction(false));
                        map.put("right", new OptionPaneArrowAction(true));

                        // Stored in the look-and-feel defaults, where the null check above looks
                        // for it.
                        UIManager.getLookAndFeelDefaults().put("OptionPane.actionMap", map); 
                        panel = new JOptionPane(UIManager.getLookAndFeelDefaults()); 
                }
	}
}
