/*
 * Builds a Swing popup of extra key choices for the emulator and turns the picked item into a key
 * event for the current document. manageComboKeys gets a label set by id from
 * getComboKeyMenuString, which fills both the label array and the shared label-to-code map.
 * comboKeyPopupNormalView makes one menu item per label and shows them near the mouse. Each item's
 * action calls comboKeyActionEvent, which looks up the label's code in the map and sends an event
 * through the device's keys handler. The map is only added to, so labels from earlier sets stay
 * mapped.
 */
package com.ti.et.phoenix.smartview.view;

import com.ti.et.nspirews.NspireApplication;
import com.ti.et.nspirews.view.NspireFocusManager;
import com.ti.et.phoenix.gui.PhxDialog;
import com.ti.et.phoenix.jni.EventClass;
import com.ti.et.phoenix.jni.GrContext;
import com.ti.et.phoenix.smartview.KeysHandling;
import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

public class ComboKeysPopup {

	/**
	 * Device and focus manager are captured once in the constructor; later key sends go to
	 * whatever these return then.
	 */
	private NspireApplication mApp;
	private NspireFocusManager mFocusManager;
	private NspireEmulatorDevice mEmulatorDevice;

	/**
	 * One popup is reused for every set; its items are rebuilt on each show.
	 */
	private JPopupMenu mComboKeyPopup = null;
	/**
	 * Holds the labels of the most recently built set and is overwritten by getComboKeyMenuString.
	 */
	public String[] menuItemStr = null;
	/**
	 * Label to key code; a code of 127 means the label's first character is sent as character
	 * input instead of a key code.
	 */
	public HashMap<String, Integer> comboKeyMap = new HashMap<String, Integer>();

	
	public ComboKeysPopup(NspireApplication app) {

		mApp = app;
		mEmulatorDevice = mApp.getEmulatorDevice();
		mFocusManager = (NspireFocusManager) mApp.getFocusManager();
		mComboKeyPopup = new JPopupMenu();

	}

	public void manageComboKeys(int menuId) {

		// Get the set of Strings as per the menuId.
		menuItemStr = getComboKeyMenuString(menuId);

		comboKeyPopupNormalView(709, menuItemStr);
	}
	
	public void comboKeyPopupNormalView(final int menuId, String[] menuItemStr) {
		// Clears the previous set's items so a new set does not append to the old one.
		mComboKeyPopup.removeAll();
			
		Font scalableCatalogFont = GrContext.loadFont(MessageUtils.lookupMessage("app.font.sansSerif.regular"));
		Font popupMenuFont = scalableCatalogFont.deriveFont(Font.PLAIN, PhxDialog.PHX_FONT_SIZE);
		
		for (int i = 0; i < menuItemStr.length; i++) {
			// With no action command set, a JMenuItem reports its text as the command, so the
			// label itself becomes the map key looked up in comboKeyActionEvent.
			JMenuItem menuItem = new JMenuItem(menuItemStr[i]);
			mComboKeyPopup.add(menuItem);
			menuItem.setFont(popupMenuFont);
			menuItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					// Failures are printed and swallowed, so one failed key send does not break
					// later menu clicks.
					try {
						comboKeyActionEvent(ae, menuId);
					} catch (Exception nfe) {
					
						nfe.printStackTrace();
					}
				}
			});
		}
		
		final Point locationF = mApp.getEmulatorDevice().getMousePosition();
		final JComponent emulatorPanel = mApp.getPerspective().getPanel(MessageUtils.lookupMessage("app.panel.smartview.name"));

		// On the event thread the popup opens at the mouse point; otherwise it is posted there and
		// shifted 20 pixels on each axis, so a mouse at (100, 50) gives (120, 70).
		if (SwingUtilities.isEventDispatchThread()) {
			mComboKeyPopup.show(emulatorPanel, (int) locationF.getX(), (int) locationF.getY());
		} else {
			SwingUtilities.invokeLater(new Runnable() {

				public void run() {
					mComboKeyPopup.show(emulatorPanel, (int) locationF.getX() + 20, (int) locationF.getY() + 20);
				}
			});
		}
	}

	public void comboKeyActionEvent(ActionEvent ae, int menuId) {

		// Id of the current document's execution context, which receives the event.
		long i = mFocusManager.getCurrentDocController().getExecContext().getId();

		KeysHandling keysHandler = mEmulatorDevice.getKeysHandler();
		int keyId = 0;
		String keyString = ae.getActionCommand();
		EventClass keyEvent = null;

		
		// Labels with no map entry produce no event.
		if (comboKeyMap.containsKey(keyString)) {
			keyId = comboKeyMap.get(keyString);
			if (keyId == 127) {
				
				// Keys mapped to 127 are sent as their character in a unicode input event
				char[] keyStringArr = keyString.toCharArray();

				// Only the first character is sent, and the millisecond time is cut to int.
				keyEvent = new EventClass(120, keyStringArr[0], 0, (int) System.currentTimeMillis());
				keysHandler.processEvent(i, keyEvent);
			} else {
				// Other labels are sent by code alone, for example "sin" as 144.
				keyEvent = new EventClass(keyId);
				keysHandler.processEvent(mFocusManager.getCurrentDocController().getExecContext().getId(), keyEvent);
			}
		}
	}

	/**
	 * Ids 709, 706, 708 and 707 each build a set; any other id leaves the map unchanged and
	 * returns the array from the previous call, which is null before any set was built.
	 */
	public String[] getComboKeyMenuString(int menuId) {

		if (menuId == 709) {

			// Array order is the order items appear in the popup.
			menuItemStr = new String[7];

			comboKeyMap.put("\u03c0", 137); 
			comboKeyMap.put("\uf02f", 158);
			comboKeyMap.put("\u221e", 178); 
			comboKeyMap.put("\uf03f", 164); 
			comboKeyMap.put("\u03b8", 130);
			comboKeyMap.put("\uf001", 196);
			comboKeyMap.put("\uf040", 197); 

			menuItemStr[0] = "\u03c0";
			menuItemStr[1] = "\uf02f";
			menuItemStr[2] = "\u221e";
			menuItemStr[3] = "\uf03f";
			menuItemStr[4] = "\u03b8";
			menuItemStr[5] = "\uf001";
			menuItemStr[6] = "\uf040";
		}

		else if (menuId == 706) {

			menuItemStr = new String[12];

			comboKeyMap.put("sin", 144); 
			comboKeyMap.put("cos", 145);
			comboKeyMap.put("tan", 146);
			comboKeyMap.put("csc", 190);
			comboKeyMap.put("sec", 191);
			comboKeyMap.put("cot", 192);
			comboKeyMap.put("sin\uf005", 149); 
			comboKeyMap.put("cos\uf005", 150);
			comboKeyMap.put("tan\uf005", 151);
			comboKeyMap.put("csc\uf005", 193);
			comboKeyMap.put("sec\uf005", 194);
			comboKeyMap.put("cot\uf005", 195);

			menuItemStr[0] = "sin";
			menuItemStr[1] = "cos";
			menuItemStr[2] = "tan";
			menuItemStr[3] = "csc";
			menuItemStr[4] = "sec";
			menuItemStr[5] = "cot";
			menuItemStr[6] = "sin\uf005";
			menuItemStr[7] = "cos\uf005";
			menuItemStr[8] = "tan\uf005";
			menuItemStr[9] = "csc\uf005";
			menuItemStr[10] = "sec\uf005";
			menuItemStr[11] = "cot\uf005";
		}

		else if (menuId == 708) {
			menuItemStr = new String[11];
			
			// Most punctuation maps to 127 and goes in as a character, while "°" and the double
			// quote have their own codes.
			comboKeyMap.put("?", 127); 
			comboKeyMap.put("!", 127);
			comboKeyMap.put("$", 127);
			comboKeyMap.put("°", 181);
			comboKeyMap.put("'", 127);
			comboKeyMap.put("\"", 713);
			comboKeyMap.put(":", 127);
			comboKeyMap.put(";", 127);
			comboKeyMap.put("_", 127);
			comboKeyMap.put("\\", 127); 
			comboKeyMap.put("%", 127);

			menuItemStr[0] = "?";
			menuItemStr[1] = "!";
			menuItemStr[2] = "$";
			menuItemStr[3] = "°";
			menuItemStr[4] = "'";
			menuItemStr[5] = "\"";
			menuItemStr[6] = ":";
			menuItemStr[7] = ";";
			menuItemStr[8] = "_";
			menuItemStr[9] = "\\";
			menuItemStr[10] = "%";
		}

		else if (menuId == 707) {
			menuItemStr = new String[6];
			
			comboKeyMap.put(">", 127);
			comboKeyMap.put("<", 127);
			comboKeyMap.put("≠", 127); 
			comboKeyMap.put("≥", 176);
			comboKeyMap.put("≤", 175);
			comboKeyMap.put("∣", 139); 

			menuItemStr[0] = ">";
			menuItemStr[1] = "<";
			menuItemStr[2] = "≠";
			menuItemStr[3] = "≥";
			menuItemStr[4] = "≤";
			menuItemStr[5] = "∣";
		}
		return menuItemStr;

	}
	/**
	 * Gives callers the shared popup, for example to check or hide it.
	 */
	public JPopupMenu getPopup(){
		return mComboKeyPopup;
	}

}
