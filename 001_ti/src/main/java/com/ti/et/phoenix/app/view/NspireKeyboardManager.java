/*
 * Turns AWT key events from the document and emulator components into numbered command events and
 * passes them to the native layer through ApplWrapper.ProcessEvent. The constructor installs two
 * listeners on the process-wide KeyboardFocusManager. One records which GenericPanel holds focus;
 * the other routes presses, typed keys and releases from three named components to keyPressed,
 * keyTyped and keyReleased. keyPressed maps navigation keys and Ctrl, Shift and Alt shortcuts to
 * command ids, and handles some of them locally (card paging, document switching, caps lock),
 * while keyTyped sends printable characters under a default id. In the Nspire application,
 * compareLastKey records the last key and its modifiers on each press, and a matching release
 * clears them; this marks repeated presses with the AUTO_REPEAT bit and drives key highlighting on
 * the emulator. getModifiers folds an event's modifiers into the small number that both handlers
 * compare against.
 */
package com.ti.et.phoenix.app.view;

import com.ti.et.nspirews.NspireApplication;
import com.ti.et.nspirews.controller.NspireActionManager;
import com.ti.et.nspirews.panels.EmulatorKeypadPanel;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.IDocumentApplication;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.model.Document;
import com.ti.et.phoenix.document.view.CardViewer;
import com.ti.et.phoenix.document.view.TIDocumentDesktopViewer;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.jni.EventClass;
import com.ti.et.phoenix.panel.GenericPanel;
import com.ti.et.phoenix.publisher.utils.PublishViewUtilities;
import com.ti.et.phoenix.smartview.KeysHandling;
import com.ti.et.phoenix.smartview.controller.pointer.EmulatorSwipingController;
import com.ti.et.phoenix.smartview.view.NspireEmulatorDevice;
import com.ti.et.phoenix.smartview.view.NspireEmulatorScreen;
import com.ti.et.phoenix.smartview.view.SmartViewOptionsPanel;
import com.ti.et.phoenix.utils.MessageUtils;
import com.ti.et.phoenix.utils.PlatformManagement;

import java.awt.Container;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.im.InputContext;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

 public class NspireKeyboardManager
{
	private static final Logger LOG = Logger.getLogger("KeyboardEvents");

	/** The number of milliseconds after which events are ignored if ENABLE_DISCARD_KEYBOARD_EVENT is true. */
	private static long IGNORE_KEYBOARD_EVENT_DELAY_TIME = 40;
	/** If true, events that are older than IGNORE_KEYBOARD_EVENT_DELAY_TIME milliseconds are ignored. */
	private static boolean ENABLE_DISCARD_KEYBOARD_EVENT = false;

	/** used to check if autoRepeat is on **/
	private int lastPressedKey = 0;

	/**To detect modifers change**/
	private int lastKeyModifiers = 0;

	/** Add bit 5 to the modifiers if autorepeating (redundant but convenient). */
	public static final int AUTO_REPEAT = 32;

	/**
	 * Bindings of the main frame's root pane in its default focused condition; keyTyped drops any
	 * stroke found here because a bound action handles it.
	 */
	private InputMap inputMap;
	private IDocumentApplication mApp;
	/**
	 * Set by setAltClickEvent; while true, keyReleased consumes every release. Escape and every
	 * press other than Alt clear it in keyPressed.
	 */
	private boolean isAltClickEvent;
	/**
	 * True when the current press repeats the key code of the previous press with no release in
	 * between; both handlers then OR AUTO_REPEAT into the modifiers they send. Only compareLastKey
	 * sets it, so it stays false outside the Nspire application.
	 */
	private boolean autorepeating = false;

	/**
	 * Requires the main frame to exist. Each instance adds its own focus listener and key
	 * dispatcher to the process-wide KeyboardFocusManager.
	 */
	public NspireKeyboardManager(IDocumentApplication mApp)
	{
		this.mApp = mApp;
		inputMap = mApp.getMainFrame().getRootPane().getInputMap();
		this.initKeyboardFocusManager();
	}

	/**
	 * Listen for the KeyboardFocusManager famous "focusOwner" and dispatch the key events of the document panels.
	 */
	public void initKeyboardFocusManager()
	{
		// Keeps the focus manager's current panel up to date; shouldHighlight and the Ctrl+Tab
		// handling in keyPressed read that value.
		KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener("focusOwner", new PropertyChangeListener()
		{
			public void propertyChange(PropertyChangeEvent evt)
			{

				// Only Swing components count; focus moving to a plain AWT component or to nothing
				// leaves the recorded panel unchanged.
				if (evt.getNewValue() != null && evt.getNewValue() instanceof JComponent)
				{
					JComponent focusComponent = (JComponent) evt.getNewValue();
					// retrieve the ancestor of the focused component to know what panel has the keyboard focus
					Container parent = SwingUtilities.getAncestorOfClass(GenericPanel.class, focusComponent);
					if (parent != null && parent instanceof GenericPanel)
					{
						//we listen focusOwner event only from the documentsView/Emulator app.
						if (mApp.getName().equals(mApp.getParentApp().getApp().getName()))
							mApp.getFocusManager().setCurrentFocusedComponent((GenericPanel)parent);

					}

				}
			}
		});

		// Sees every key event of the application before its target component does.
		KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(new KeyEventDispatcher()
		{

			@Override
			public boolean dispatchKeyEvent(KeyEvent e)
			{
				// Same guard as the focus listener: events are ignored unless this application is
				// the one its parent currently shows.
				if(!mApp.getName().equals(mApp.getParentApp().getApp().getName()))
					return false;
				// Unnamed components can't match the names below, and the null checks keep equals
				// from throwing.
				if(e.getComponent() == null || e.getComponent().getName()==null)
					return false;

				// Only the toolbox, the card viewer and the keypad feed the handlers; this
				// dispatcher leaves the keys of other components alone.
				if (e.getComponent().getName().equals("tpaneDocumentsToolbox") || e.getComponent().getName().equals("javaCardViewer") ||
						e.getComponent().getName().equals("keypad"))
				{

					if(e.getID() == KeyEvent.KEY_PRESSED)
					{
						NspireKeyboardManager.this.keyPressed(e);
					}
					else if (e.getID() == KeyEvent.KEY_TYPED)
					{
						NspireKeyboardManager.this.keyTyped(e);
					}
					else if(e.getID() == KeyEvent.KEY_RELEASED)
					{
						NspireKeyboardManager.this.keyReleased(e);
					}
				}
				// Returning false lets AWT deliver the event to its target as usual; the handlers
				// mark an event they take with consume(), which later listeners can test.
				return false;
			}
		});
	}

	/**
	 * True only when the keys handler, its combo popup and the popup window all exist and the
	 * window is visible; false outside Nspire, where getKeysHandler returns null.
	 */
	public boolean isComboPopupVisible()
	{
		if(getKeysHandler() != null && getKeysHandler().getComboKeysPopup() != null && getKeysHandler().getComboKeysPopup().getPopup()!= null &&
		   getKeysHandler().getComboKeysPopup().getPopup().isVisible())
			return true;
		else
			return false;
	}

/*
 * *******************************************************************************************************************
 * 
 * 	keyPress main event handler, handles all the keyPress events with various handlers within
 * 
 * *******************************************************************************************************************
 */
	public void keyPressed(KeyEvent event)
	{
		// Set only for the Alt key itself, so an Alt press keeps the alt click flag while any
		// other key clears it further down.
		boolean altKeyPressed = false;
		final long sysTime = System.currentTimeMillis();
		// close any open menu before handling the key
		MenuSelectionManager.defaultManager().clearSelectedPath();
		// Events consumed earlier are skipped; old events are also consumed so no later handler
		// acts on them.
		if (event.isConsumed())
		{
			LOG.fine("keyPressed:Ignoring consumed event Char:" + event.getKeyChar() + "   Code:" + event.getKeyCode());
			return;
		}
		else if (isOldEvent(sysTime, event))
		{
			LOG.fine("keyPressed:Ignoring old queued up event Char:" + event.getKeyChar() + " Code:" + event.getKeyCode()
					+ "   SysTime:" + sysTime + "   eventTime:" + event.getWhen());
			event.consume();
			return;
		}

		// The default id; the press is forwarded to the native layer only if a case below replaces
		// it, otherwise the character is left to keyTyped.
		int commandID = 120;

		// Values from getModifiers: Ctrl (Command on Mac) is 2, Shift adds 1 and Alt adds 8, so
		// Ctrl alone equals KeyEvent.CTRL_MASK and Ctrl+Shift is 3.
		int modifierType = getModifiers(event);
		final int keyCode = event.getKeyCode();
		char keyChar = event.getKeyChar();

		// A Ctrl digit that isCtrlAndDigitValid rejects under a French locale is consumed and
		// dropped.
		if (!isCtrlAndDigitValid(event))
		{
			event.consume();
			return;
		}

		// Runs before the early returns below, so autorepeat tracking and highlighting see every
		// press that gets this far, including keys handled locally.
		compareLastKey(event);

		//This is to disable the keypressed event if a user press '?' combo (Hints) shortcut
		if (isKeyPressedHintsShortcut(event))
		{
			return;
		}

		// Keys do nothing while the emulator is ghosted; the hints shortcut above is still sent in
		// that state.
		if (mApp.getName().equals(Application.NSPIRE_APP)&&
				mApp.getName().equals(Application.NSPIRE_APP) &&
				((NspireApplication)mApp).getEmulatorDevice().isEmulatorGhosted())
		{
			LOG.finest("Emulator is disable...returning keyPressed");
			return;
		}

		switch (keyCode)
		{
		case KeyEvent.VK_TAB:
			commandID = 123;
			//Ctrl + TAB with the focus on the emulator panel sends its own command
			if (mApp.getName().equals(Application.NSPIRE_APP)&&
					mApp.getFocusManager().getCurrentFocusedComponent() == getEmulatorPanel() && modifierType == 2)
				commandID = 609;
			else
			{
				// getKeyStrokeForEvent reports extended DOWN_MASK modifiers, so these masks test
				// the physical Ctrl key rather than modifierType, which stands for Command on Mac.
				KeyStroke actionStroke= KeyStroke.getKeyStrokeForEvent(event);
				int nextDocMask = KeyEvent.CTRL_DOWN_MASK;
				int prevDocMask = KeyEvent.CTRL_DOWN_MASK + KeyEvent.SHIFT_MASK;
				//Switch to next or previous document
				if((actionStroke.getModifiers() & prevDocMask) == prevDocMask)
				{
					mApp.getDocViewerManager().getActiveDocViewer().showPrevDocument();
					return;
				}
				else if((actionStroke.getModifiers() & nextDocMask) == nextDocMask)
				{
					mApp.getDocViewerManager().getActiveDocViewer().showNextDocument();
					return;
				}
			}
			break;
		case KeyEvent.VK_BACK_SPACE:
			if (modifierType == 2)//control
				commandID = 172;
			else
				commandID = 128;
			break;
		case KeyEvent.VK_SHIFT:
			//Ctrl + Shift toggles the caps lock
			if (modifierType == 3)
			{
				DocController controller = mApp.focusManager().getCurrentDocController();
				if (controller != null)
				{
					controller.setCapsLockOn(!controller.isCapsLockOn());
					if (mApp.getName().equals(Application.NSPIRE_APP) && getKeysHandler() != null)
						mApp.getNspireKeyboardManager().getKeysHandler().handleCapsButton(controller.isCapsLockOn());
				}
			}
			break;
		case KeyEvent.VK_ALT:
			altKeyPressed = true;
			break;
		case KeyEvent.VK_HOME:
			commandID = 170;
			break;
		case KeyEvent.VK_END:
			commandID = 171;
			break;
		case KeyEvent.VK_PAGE_UP:
			// Outside publish view, Ctrl+Page Up turns the card locally and returns focus to the
			// card viewer; otherwise Page Up is forwarded with its modifiers dropped.
			if(!PublishViewUtilities.isCurrentDocPublishView() && modifierType == KeyEvent.CTRL_MASK)
			{
				DocController controller = ((IDocFocusManager) mApp.getFocusManager()).getCurrentDocController();
				controller.getDocument().getCardStackViewer().previousCard();
				controller.getCardViewer().requestFocusInWindow();
				event.consume();
				return;
			}
			else {
				commandID = 179;
				modifierType = 0;//Currently PAGE_UP and PAGE_DOWN use no modifiers.
				break;
			}

		case KeyEvent.VK_PAGE_DOWN:
			if(!PublishViewUtilities.isCurrentDocPublishView() && modifierType == KeyEvent.CTRL_MASK)
			{
				DocController controller = ((IDocFocusManager) mApp.getFocusManager()).getCurrentDocController();
				controller.getDocument().getCardStackViewer().nextCard();
				controller.getCardViewer().requestFocusInWindow();
				event.consume();
				return;
			}
			else {
				commandID = 180;
				modifierType = 0;//Currently PAGE_UP and PAGE_DOWN use no modifiers.
				break;
			}

		case KeyEvent.VK_ENTER:
			if (modifierType == 2)
			{
				//just send enter event if we have a ctrl enter
				commandID = 169;
				modifierType = 0;
			}
			else
				commandID = 121;
			break;
		case KeyEvent.VK_ESCAPE:
			// Escape clears the alt click flag directly, then is forwarded like the other mapped
			// keys.
			setAltClickEvent(false);
			commandID =  122;
			break;
		case KeyEvent.VK_LEFT:
		case KeyEvent.VK_KP_LEFT:
			// Ctrl+Left in device mode forwards id 700 below after refreshing the page actions;
			// otherwise the card stack steps back here and the event ends without reaching the
			// native layer.
			if(modifierType == KeyEvent.CTRL_MASK)
			{
				IDocFocusManager focusManager = (IDocFocusManager) mApp.getFocusManager();
				DocController controller = focusManager.getCurrentDocController();
				// With no document controller, the key is dropped without being consumed.
				if (controller == null)
					return;
				if (controller.getDocumentMode().isDeviceMode())
				{
					updatePrevNextActions();
					commandID = 700;
					event.consume();
					break;
				}
				Document doc = controller.getDocument();
				if (doc != null && doc.getCardStackViewer() != null)
				{
					doc.getCardStackViewer().previousCard();
					controller.getCardViewer().requestFocusInWindow();
				}
				event.consume();
				return;
			}
			else
				commandID = 124;
			break;
		case KeyEvent.VK_RIGHT:
		case KeyEvent.VK_KP_RIGHT:
			if(modifierType == KeyEvent.CTRL_MASK)
			{
				// Here device mode comes from ApplWrapper; outside device mode the next card is
				// shown locally and the event ends.
				if(ApplWrapper.isDeviceMode())
				{
					updatePrevNextActions();
					commandID = 701;
				}
				else
				{
					DocController controller = ((IDocFocusManager) mApp.getFocusManager()).getCurrentDocController();
					controller.getDocument().getCardStackViewer().nextCard();
					controller.getCardViewer().requestFocusInWindow();
					event.consume();
					return;
				}
				event.consume();
				break;
			}
			else
				commandID = 125;
			break;
		case KeyEvent.VK_UP://fall through
		case KeyEvent.VK_KP_UP:
			// Ctrl+Up and Ctrl+Down send their own ids with the modifiers cleared; plain arrows
			// send the standard arrow ids.
			if(modifierType == KeyEvent.CTRL_MASK)
			{
				commandID = 606;
				modifierType = 0;
			}
			else
				commandID = 126;
			break;
		case KeyEvent.VK_DOWN://fall through
		case KeyEvent.VK_KP_DOWN:
			if(modifierType == KeyEvent.CTRL_MASK)
			{
				commandID = 605;
				modifierType = 0;
			}
			else
				commandID = 127;
			break;

		case KeyEvent.VK_SEMICOLON://fallthrough
		case KeyEvent.VK_PERIOD: //fall-through
			// Both paths reach one command: Ctrl+. gives 2, and Ctrl+Shift+; gives 2|1 = 3. Any
			// other combination leaves the id at 120.
			if( 
					(KeyEvent.VK_PERIOD == keyCode && modifierType == KeyEvent.CTRL_MASK) ||
					(KeyEvent.VK_SEMICOLON == keyCode && modifierType == (KeyEvent.CTRL_MASK|KeyEvent.SHIFT_MASK))
			  )
			{
				commandID = 503;//Ctrl + . or Ctrl + Shift + ;
				modifierType = 0;
			}
			break;
		case KeyEvent.VK_SLASH:
		case KeyEvent.VK_DIVIDE:
			if (modifierType == KeyEvent.CTRL_MASK)
			{
				commandID = 152;
				modifierType = 0;
			}
			break;
		// Ctrl with the digit-row or numpad 9, 3, 7 and 1 reuses the ids set above for Page Up
		// (179), Page Down (180), Home (170) and End (171).
		case KeyEvent.VK_9:
		case KeyEvent.VK_NUMPAD9:
			if (modifierType == KeyEvent.CTRL_MASK)
			{
				commandID = 179;
				modifierType = 0;
			}
			break;
		case KeyEvent.VK_3:
		case KeyEvent.VK_NUMPAD3:
			if (modifierType == KeyEvent.CTRL_MASK)
			{
				commandID = 180;
				modifierType = 0;
			}
			break;
		case KeyEvent.VK_7:
		case KeyEvent.VK_NUMPAD7:
			if (modifierType == KeyEvent.CTRL_MASK)
			{
				commandID = 170;
				modifierType = 0;
			}
			break;
		case KeyEvent.VK_1:
		case KeyEvent.VK_NUMPAD1:
			if (modifierType == KeyEvent.CTRL_MASK)
			{
				commandID = 171;
				modifierType = 0;
			}
			break;
		case KeyEvent.VK_0:
		case KeyEvent.VK_NUMPAD0:
			if (modifierType == KeyEvent.CTRL_MASK)
			{
				commandID = 714;
				modifierType = 0;
			}
			break;
		case KeyEvent.VK_8:
		case KeyEvent.VK_NUMPAD8:
			if (modifierType == KeyEvent.CTRL_MASK)
			{
				commandID = 1004;
				modifierType = 0;
			}
			break;
		case KeyEvent.VK_EQUALS:
			if (modifierType == KeyEvent.CTRL_MASK)
			{
				commandID = 177;
				modifierType = 0;
				
				/*
				 * Keypad types other than 1 get their own command for Ctrl+=
				 */
				if(mApp.getName().equals(Application.NSPIRE_APP)){
					NspireEmulatorDevice nspireEmulatorDevice = ((NspireApplication) mApp).getEmulatorDevice();
					if(nspireEmulatorDevice != null)
					{
						SmartViewOptionsPanel switchingPanel = nspireEmulatorDevice.getSwitchingPanel();
						// A missing device or options panel keeps the id chosen for keypad type 1.
						if(switchingPanel!= null && switchingPanel.getKeypadType() != 1){
							commandID = 707;
						}
					}
				}
			}
			break;
		// 'G', 'B', 'M', 'R' and 'T' equal the VK_ codes of those letters, so these cases match
		// the letter keys just as VK_E does below.
		case 'G':
			if (modifierType == KeyEvent.CTRL_MASK)
			{
				commandID = 502;
				modifierType = 0;
			}
			break;
		case 'B':
			if (modifierType == KeyEvent.CTRL_MASK)
			{
				commandID = 505;
				modifierType = 0;
			}
			break;
		case KeyEvent.VK_E:
			if (modifierType == KeyEvent.CTRL_MASK)
			{
				commandID = 1005;
				modifierType = 0;
			}
			break;
		case 'M':
			if (modifierType == KeyEvent.CTRL_MASK) 
			{
				commandID = 509;
				modifierType = 0;
			}
			break;
		case 'R':
			if (modifierType == KeyEvent.CTRL_MASK) 
			{
				commandID = 504;
				modifierType = 0;
			}
			break;
		case 'T':
			if (modifierType == KeyEvent.CTRL_MASK) 
			{
				commandID = 501;
				modifierType = 0;
			}
			break;

		case KeyEvent.VK_K:
			if(modifierType == KeyEvent.CTRL_MASK)
			{
				// Ctrl+K is forwarded only when the native layer returns 1 for command 2018 in the
				// current context; otherwise the id stays 120 and nothing is sent. A current
				// controller is required here.
				if(ApplWrapper.IsCommandAvailable(((IDocFocusManager) mApp.getFocusManager()).getCurrentDocController().getExecContext().getId(), 2018, 0)==1)
				{
					modifierType = 0;
					commandID = 702;
				}

			}
			break;
		case KeyEvent.VK_F:
			if (modifierType == KeyEvent.CTRL_MASK)
			{
				modifierType = 0;
				commandID = 506;
			}
			break;
		case KeyEvent.VK_H:
			if(modifierType == KeyEvent.CTRL_MASK)
			{
				modifierType = 0;
				commandID = 508;
			}
				break;
		case KeyEvent.VK_A:
			if (modifierType == KeyEvent.CTRL_MASK)
			{
				modifierType = 0;
				commandID = 507;
			}
			break;
		// Ctrl with numpad 4 or 6 goes straight to the keys handler; the id stays 120, so nothing
		// more is forwarded.
		case KeyEvent.VK_NUMPAD4:
			if (modifierType == KeyEvent.CTRL_MASK)
			{
				modifierType = 0;
				KeysHandling keysHandler = getKeysHandler();
				if(keysHandler!= null)
					keysHandler.sendCommand(2030);

			}
			break;
		case KeyEvent.VK_NUMPAD6:
			if (modifierType == KeyEvent.CTRL_MASK)
			{
				modifierType = 0;
				KeysHandling keysHandler = getKeysHandler();
				if (keysHandler != null)
					keysHandler.sendCommand(2031);
			}
			break;

		case KeyEvent.VK_F10:
			// Shift+F10 gets the same id as the context-menu key, except on Mac.
			if (!PlatformManagement.isMac() && modifierType == KeyEvent.SHIFT_MASK)
			{
				modifierType = 0;
				commandID = 603;
			}
			break;

		case KeyEvent.VK_CONTEXT_MENU:
			if (modifierType == 0)
			{
				commandID = 603;
			}
			break;
		case KeyEvent.VK_MINUS:
			// Alt+- gets its own id; keyTyped returns early for Alt with '-', so the character is
			// not typed as well.
			if (modifierType == KeyEvent.ALT_MASK)
			{
				modifierType = 0;
				commandID = 165;
			}
			break;
		case KeyEvent.VK_QUOTE:
			if(modifierType == KeyEvent.CTRL_MASK)
			{
				modifierType = 0;
				commandID = 181;
			}
			break;
		default:
		{
			commandID = 120;
			if (LOG.isLoggable(Level.FINEST))
				LOG.finest("Phoenix KEYDOWN Event:" + commandID + "    KeyCharPress:" + (int) keyChar + "    KeyCode:" + keyCode
						+ "   Modifier=" + modifierType);
			break;
		}
		}//End of Switch

		// Any key but Alt ends an alt click, so keyReleased lets later releases through again.
		if(!altKeyPressed)
		{
			setAltClickEvent(false);
		}

		// Mapped keys are consumed and forwarded; the prev/next actions are then refreshed and the
		// card viewer repainted.
		if (commandID != 120)
		{
			event.consume();
			LOG.finest("Phoenix Event:" + commandID + "    KeyPress:" + (int)keyChar + "    KeyCode:" + keyCode + "   Modifier="
					+ modifierType + " autorepeating: " + autorepeating);
			// Example: holding Shift on a repeated Up press gives 1 | 32 = 33; a Ctrl shortcut
			// whose modifiers were cleared gives 32.
			if (autorepeating)
				modifierType |= AUTO_REPEAT;

			// A current document controller is required at this point.
			DocController controller = ((IDocFocusManager) mApp.getFocusManager()).getCurrentDocController();

			// The event time is cast to int, which keeps its low 32 bits.
			ApplWrapper.ProcessEvent(controller.getExecContext().getId(), new EventClass(commandID, keyChar, modifierType, (int) event.getWhen()));
			updatePrevNextActions();
			ApplWrapper.InvalPointer(controller.getExecContext().getId());
			if (controller != null)
			{
				TIDocumentDesktopViewer viewer = controller.getCardViewer();
				if (viewer != null)
					viewer.repaint();
			}
		}
	}



	/**
	 * Only the Nspire action manager has prev/next page actions, so other applications skip the
	 * refresh.
	 */
	private void updatePrevNextActions()
	{
		if (mApp.getName().equals(Application.NSPIRE_APP))
			((NspireActionManager)mApp.getActionManager()).updatePrevNextPageActions();
	}

	/**
	 * Returns false for a Ctrl + digit key press that does not type a digit under a French input locale.
	 */
	private boolean isCtrlAndDigitValid(KeyEvent aEvent)
	{
		int modifierType = getModifiers(aEvent);
		int keyCode = aEvent.getKeyCode();
		char keyChar = aEvent.getKeyChar();

		// VK_0 to VK_9 equal '0' to '9', so this tests for the digit row; numpad codes are not
		// digits and always pass.
		if (Character.isDigit(keyCode))
		{
			// Exactly 2 means Ctrl alone; with Shift also held (3), the press passes.
			if (!Character.isDigit(keyChar) && modifierType == 2)
			{
				// The locale comes from the current input context, so switching input method
				// changes the result.
				if (InputContext.getInstance().getLocale().toString().toLowerCase().startsWith("fr"))
				{
					return false;
				}
			}
		}
		return true;
	}

	public void keyReleased(KeyEvent event)
	{

		// During an alt click, releases are swallowed before any state update, so lastPressedKey
		// is not cleared either.
		if (isAltClickEvent())
		{
			event.consume();
			return;
		}

		//Stop the SmartView timers when the pressed nav pad key is released
		KeysHandling keysHandler = getKeysHandler();
		if(keysHandler != null)
		{
			// Timers stop only when the released key is the one last pressed; releasing an earlier
			// key while another nav key is held keeps them running.
			if(keysHandler.isNavPadKey(keysHandler.getKeyIdFromEvent(event)))
			{
				if (lastPressedKey == event.getKeyCode())
				{
					keysHandler.stopTimers();
				}
			}
		}
		// On Mac, a Caps Lock release also goes through compareLastKey, updating highlight and
		// last-key state as a press would.
		if (PlatformManagement.isMac() && event.getKeyCode() == KeyEvent.VK_CAPS_LOCK)
		{
			compareLastKey(event);
		}

		// Clearing the last key here makes the next press of the same key count as new rather than
		// as autorepeat.
		if (lastPressedKey == event.getKeyCode())
		{
			cleanLastPressedKey();
		}
		// Reads the focus manager of the global document application, not of mApp.
		IDocFocusManager manager = (IDocFocusManager) Application.getINSTANCE().getDocumentApp().getFocusManager();
		DocController controller = manager.getCurrentDocController();
		// In publish view, the current card is repainted and marked changed after every release.
		if (controller != null && PublishViewUtilities.isCurrentDocPublishView())
		{
			final CardViewer viewer = controller.getPublishViewPanel().getPagePanel().getCurrentCardViewer();
			if (viewer != null)
			{
				viewer.getPublishViewComponent().repaint();
				viewer.changed();
			}
		}
	}


	/**
	 * Sends printable characters to the native layer under id 120 after keyPressed has handled
	 * special keys; characters with Ctrl or Alt, strokes bound in the root input map and undefined
	 * characters are dropped.
	 */
	public void keyTyped(KeyEvent event)
	{
		if (event.isConsumed())
		{
			LOG.fine("keyTyped:Ignoring consumed event Char:" + event.getKeyChar() + "   Code:" + event.getKeyCode());
			return;
		}
		// getEmulatorDevice returns null outside Nspire, but the name check comes first, so it is
		// only called for Nspire.
		if (mApp.getName().equals(Application.NSPIRE_APP) && getEmulatorDevice().isEmulatorGhosted())
		{
			LOG.finest("Emulator is disable...returning keyTyped");
			return;
		}

		int modifierType = getModifiers(event);
		char keyChar = event.getKeyChar();
		int keyCode = event.getKeyCode();

		IDocFocusManager manager = mApp.focusManager();

		DocController controller = manager.getCurrentDocController();

		// KEY_TYPED events carry VK_UNDEFINED (0) as key code, so the switch compares the typed
		// character; constants such as VK_MINUS, VK_SLASH and VK_EQUALS share the values of '-',
		// '/' and '='.
		switch (keyCode != 0 ? keyCode : keyChar)
		{

		case KeyEvent.VK_BACK_SPACE:
		case KeyEvent.VK_TAB:
		case KeyEvent.VK_ENTER:
		case KeyEvent.VK_ESCAPE:
		case KeyEvent.VK_DELETE:
			/*back space, tab, enter, escape and delete are not sent from keyTyped*/
			return;
		case KeyEvent.VK_SPACE://fallthrough
			// Ctrl+Space is sent as an underscore under the default id.
			if (modifierType == 2) //Control Check
			{
				ApplWrapper.ProcessEvent(controller.getExecContext().getId(), new EventClass(120, '_', modifierType, (int) event.getWhen()));
				return;
			}
			break;
		case '+':
		case KeyEvent.VK_PLUS:
			// '+' alone or with Shift (0 or 1) is sent with id 163 and KeyEvent.VK_PLUS in the
			// character slot.
			if (modifierType == 0 || modifierType==1)
			{
				ApplWrapper.ProcessEvent(controller.getExecContext().getId(), new EventClass(163, KeyEvent.VK_PLUS, modifierType, (int) event.getWhen()));
				return;
			}
			break;
		case KeyEvent.VK_MINUS:
			// Alt+- was already sent by keyPressed.
			if (modifierType == KeyEvent.ALT_MASK)
				return;
			if (modifierType == 0)
			{
				// A plain '-' is sent with id 160 and modifier 1 rather than 0.
				ApplWrapper.ProcessEvent(controller.getExecContext().getId(), new EventClass(160, '-', 1,
						(int) event.getWhen()));
				return;
			}
			break;
		case KeyEvent.VK_SLASH:
			// Ctrl+/ and Ctrl+= were already sent by keyPressed as their own commands.
			if (modifierType == KeyEvent.CTRL_MASK)
				return;
			break;
		case KeyEvent.VK_EQUALS:
			if (modifierType == KeyEvent.CTRL_MASK)
				return;
			break;
		case 'h':
		case 'H':
			// 3 is Ctrl+Shift; the event carries 'H' with modifiers 0.
			if (modifierType == 3)
			{
				ApplWrapper.ProcessEvent(controller.getExecContext().getId(), new EventClass(508, 'H', 0, (int) event.getWhen()));
				return;
			}
			break;
		}

		// For a typed event the stroke is built from the typed character and its modifiers.
		KeyStroke typedStroke = KeyStroke.getKeyStrokeForEvent(event);
		//Run through keyBinding stuff to see if I've been running action in event queue
		if (inputMap.get(typedStroke) != null)
		{
			LOG.fine("Found keystroke in Document InputMap...sending command");
			return;
		}
		else if (keyChar == java.awt.event.KeyEvent.CHAR_UNDEFINED)
		{
			LOG.fine("KeyEvent.CHAR_UNDEFINED for above key press");
			return;
		}
		else if ((modifierType & KeyEvent.CTRL_MASK) != 0 || (event.getModifiers() & KeyEvent.CTRL_MASK) != 0)
		{
			LOG.fine("KeyTyped:CTRL event, returning...");
			return;
		}
		else if ((modifierType & KeyEvent.ALT_MASK) != 0)
		{
			LOG.fine("KeyTyped:ALT event, returning...");
			return;
		}

		if (LOG.isLoggable(Level.FINEST))
			LOG.finest(event.toString());

		if (autorepeating)
			modifierType |= AUTO_REPEAT;

		// The default id 120 carries the character itself.
		ApplWrapper.ProcessEvent(controller.getExecContext().getId(), new EventClass(120, keyChar, modifierType, (int) event.getWhen()));
	}


	/**
	 * Is this event older than IGNORE_KEYBOARD_EVENT_DELAY_TIME milliseconds while discarding old events is enabled?
	 */
	private boolean isOldEvent(long sysTime, KeyEvent event)
	{
		// With discarding off, as the static flag is initialised, this is always false. Example if
		// enabled: sysTime 1000, event time 950, and 50 > 40, so the event counts as old.
		if (sysTime - event.getWhen() > IGNORE_KEYBOARD_EVENT_DELAY_TIME && ENABLE_DISCARD_KEYBOARD_EVENT)
			return true;
		return false;
	}

	/** Return a single number based on the event state (a bit vector). */
	public static int getModifiers(InputEvent event)
	{
		int value = 0;
		// On Mac, Command plays the role of Ctrl, so Ctrl itself contributes nothing there.
		int controlMacMac = PlatformManagement.isMac() ? KeyEvent.META_MASK : KeyEvent.CTRL_MASK;
		if ((event.getModifiers() & controlMacMac) != 0)
			value = 2;
		if ((event.getModifiers() & KeyEvent.SHIFT_MASK) != 0)
			++value;
		if ((event.getModifiers() & KeyEvent.ALT_MASK) != 0)
			value += 8;
		// AltGraph adds the AUTO_REPEAT value 32. Example: Ctrl+Shift+Alt on Windows gives 2 + 1 +
		// 8 = 11.
		if ((event.getModifiers() & KeyEvent.ALT_GRAPH_MASK) != 0)
			value += AUTO_REPEAT;
		return value;
	}

	/**
	 * Highlights the pressed key on the emulator and keeps the last key and its modifiers to detect auto-repeat.
	 * @param event
	 */
	private void compareLastKey(KeyEvent event)
	{
		// For Nspire only
		if (mApp.getName().equals(Application.NSPIRE_APP))
		{
			int keyValue = event.getKeyCode();
			// Sum of the extended and legacy modifier bits; it is only compared for equality with
			// the previous press, never decoded.
			int keyModifiers = event.getModifiersEx() + event.getModifiers();
			KeysHandling keysHandler = getKeysHandler();
			if (keysHandler != null)
			{
				// Any key press stops an ongoing emulator swipe.
				EmulatorSwipingController swipingController = keysHandler.getSwipingController();
				if (swipingController != null)
				{
					swipingController.stopSwiping();
				}
			}

			// A new key or a changed modifier set goes to the keys handler as an action to
			// highlight; the same key with the same modifiers only moves the keyboard pointer.
			if (shouldHighlight(event))
			{
				if(keyValue != lastPressedKey)
				{
					sendEventKeysHandler(new ActionEvent(event, event.getID(), ""));
				}
				else if(keyModifiers != lastKeyModifiers)
				{
					sendEventKeysHandler(new ActionEvent(event, event.getID(), ""));
				}
				else
				{
					if(keysHandler != null)
						keysHandler.movePointerKeyboard(keysHandler.getKeyIdFromEvent(event));
				}
			}

			// Example: holding A delivers A, A, A; the first press sets autorepeating false and
			// later ones true, until a release clears lastPressedKey.
			if(keyValue == lastPressedKey)
				autorepeating = true;
			else
				autorepeating = false;
			lastPressedKey = keyValue;
			lastKeyModifiers = keyModifiers;
		}
	}
	
	/**
	 * Tells whether the pressed key should be highlighted on the emulator.
	 * 
	 * @param event the keyEvent pressed
	 * @return false if the emulator is ghosted or the focus is neither on the keypad, the emulator screen nor a card
	 * viewer in device mode
	 */
	public boolean shouldHighlight(KeyEvent event)
	{
		// Requires a current document controller. getEmulatorDevice is non-null only for Nspire,
		// the only application in which compareLastKey calls this.
		IDocFocusManager manager = mApp.focusManager();
		return ((manager.getCurrentDocController().getDocumentMode().isDeviceMode() && 
				manager.getCurrentFocusedComponent() instanceof CardViewer &&
				shouldHighlightShortcut(event))||
				manager.getCurrentFocusedComponent() instanceof EmulatorKeypadPanel ||
				manager.getCurrentFocusedComponent() instanceof NspireEmulatorScreen )
				&& !getEmulatorDevice().isEmulatorGhosted();
	}
	
	/**
	 * The shortcuts that move the focus should be prohibit to highlight the Smartview of the nspire emulator.
	 * 
	 * @param event
	 * 
	 * @return false for Ctrl + Tab when the focus is not on the emulator panel
	 */
	public boolean shouldHighlightShortcut(KeyEvent event)
	{
		// Example: Ctrl+Tab (modifiers 2) while a card viewer has focus gives false, so the
		// focus-moving shortcut doesn't light the emulator; on the emulator panel it gives true.
		return ! (mApp.getFocusManager().getCurrentFocusedComponent() != getEmulatorPanel() && 
				event.getKeyCode() == KeyEvent.VK_TAB && getModifiers(event) == 2);
	}
	
	/**
	 * Sends the hints event and returns true if '?' is pressed in combination with Ctrl + Shift.
	 * return false otherwise
	 * 
	 * @param aEvent
	 * @return boolean
	 */
	public boolean isKeyPressedHintsShortcut(KeyEvent aEvent)
	{
		KeyStroke actionStroke= KeyStroke.getKeyStrokeForEvent(aEvent);
		int ctrlShiftMask = KeyEvent.CTRL_DOWN_MASK + KeyEvent.SHIFT_DOWN_MASK;
		// The stroke for '?' is read from the message resources and parsed by
		// KeyStroke.getKeyStroke; text it can't parse gives null and takes the warning branch.
		String key =  MessageUtils.lookupMessage("key.question_mark");
		KeyStroke keyStroke = KeyStroke.getKeyStroke(key);
		if (keyStroke != null) {
			int keyCode = KeyStroke.getKeyStroke(key).getKeyCode();
			
			// By operator precedence this reads (Mac and key code match) or typed char '?', and
			// then requires both Ctrl and Shift down in the stroke's extended modifiers.
			if((PlatformManagement.isMac() && keyCode==aEvent.getKeyCode()|| aEvent.getKeyChar() == '?') 
					&& (actionStroke.getModifiers() & ctrlShiftMask) ==ctrlShiftMask)
			{
				int keyCodePress = 0;
				int modifierType = 0;
				int commandID = 510;
		
				LOG.finest("Phoenix HINTS Event: "+ commandID +"   KeyCharPress:" + keyCodePress + "   KeyCode:" 
						+ keyCodePress + "   Modifier=" + modifierType);
				
	
				// Sends id 510 with char 0 and no modifiers; returning true makes keyPressed stop
				// before mapping.
				ApplWrapper.ProcessEvent(mApp.focusManager().getCurrentDocController().getExecContext().getId(), 
						new EventClass(commandID,keyCodePress,modifierType, (int) aEvent.getWhen()));
				return true;
			}
			else
				return false;
		} else {
			LOG.warning("keyStroke of the pressed key doesn't exisit");
			return false;
		}
		
	}
	
	/**
	 * Resets only in the Nspire application, the only place where compareLastKey sets these
	 * fields.
	 */
	public void cleanLastPressedKey() {
		if (mApp.getName().equals(Application.NSPIRE_APP)) {
			lastPressedKey = 0;
			lastKeyModifiers = 0;
		}
	}

	/**
	 * Skipped without notice when there is no keys handler.
	 */
	private void sendEventKeysHandler(ActionEvent actionEvent) {
		KeysHandling keysHandler = getKeysHandler();
		if (keysHandler != null)
		{
			keysHandler.actionPerformed(actionEvent);
		}
	}

	/**
	 * Clean the button queue of the keysHandler.
	 */
	public void clearButtonQueue()
	{
		// Does nothing outside Nspire, or when there is no emulator device or keys handler.
		if (mApp.getName().equals(Application.NSPIRE_APP))
		{
			NspireEmulatorDevice emulatorDevice = getEmulatorDevice();
			if (emulatorDevice != null)
			{
				KeysHandling keysHandler = emulatorDevice.getKeysHandler();
				if (keysHandler != null)
				{
					keysHandler.clearButtonQueue();
				}
			}
		}
	}

	/**
	 * Null outside the Nspire application or while no emulator device exists; the callers here
	 * check for null.
	 */
	public KeysHandling getKeysHandler() {
		KeysHandling nspireKeysHandler = null;
		if (mApp.getName().equals(Application.NSPIRE_APP)) {
			NspireEmulatorDevice emulatorDevice = getEmulatorDevice();
			if (emulatorDevice != null)
				nspireKeysHandler = emulatorDevice.getKeysHandler();
		}

		return nspireKeysHandler;
	}

	private NspireEmulatorDevice getEmulatorDevice() {
		NspireEmulatorDevice emulatorDevice = null;
		if (mApp.getName().equals(Application.NSPIRE_APP))
			emulatorDevice = ((NspireApplication)mApp).getEmulatorDevice();
		return emulatorDevice;
	}

	/**
	 * Finds the emulator panel by the localized name from the resource manager; null outside
	 * Nspire, so the Ctrl+Tab comparisons then test against null.
	 */
	private JComponent getEmulatorPanel()
	{
		JComponent emulatorPanel = null;
		if (mApp.getName().equals(Application.NSPIRE_APP))
		{
			emulatorPanel = ((NspireApplication)mApp).getPerspective().getPanel(mApp.getResourceManager().lookupMessage("app.panel.smartview.name"));
		}
		return emulatorPanel;
	}

	/**
	 * Sets the alt click flag; while it is set, key releases are consumed.
	 * 
	 * @param shiftMode the new value of the flag
	 */
	public void setAltClickEvent(boolean shiftMode)
	{
		this.isAltClickEvent = shiftMode;
	}
	
	public boolean isAltClickEvent()
	{
		return this.isAltClickEvent;
	}
}
