/*
 * Turns mouse clicks on an SVG keypad drawing and physical key presses into events for the native
 * application layer reached through ApplWrapper, and animates the matching SVG key buttons. The
 * getKeys walkers scan the SVG tree once. They pair each KEY- group with a TINspireKey and an
 * ACSVGButton and attach a ClickListener. Mouse events then go through handleKey, which picks an
 * id segment by the shift and control state and turns it into a character event or a special event
 * from getSpecialKeyEvent. That event is sent at once or handed to a repeat-timer controller.
 * Highlighting runs apart from this: events put on updateACSVGButtonQueue are drained one at a
 * time by a background thread started in init, and shift and control act as one-shot modifiers
 * cleared by the next key release.
 */
package com.ti.et.phoenix.smartview;

import com.ti.et.app.nav.alerts.ScreenCaptureAlert;
import com.ti.et.app.nav.alerts.ScreenCaptureAlertManager;
import com.ti.et.document.actions.controller.tools.StandardScreenCaptureAction;
import com.ti.et.nspirews.NspireApplication;
import com.ti.et.nspirews.actions.controller.NspireAbstractAction;
import com.ti.et.nspirews.controller.NspireActionManager;
import com.ti.et.nspirews.view.NspireFocusManager;
import com.ti.et.phoenix.app.view.NspireKeyboardManager;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.view.TIDocumentDesktopViewer;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.jni.EventClass;
import com.ti.et.phoenix.screenCapture.ScreenShotWindow;
import com.ti.et.phoenix.smartview.controller.ACSVGButton;
import com.ti.et.phoenix.smartview.controller.pointer.EmulatorContinuosController;
import com.ti.et.phoenix.smartview.controller.pointer.EmulatorDiscreteController;
import com.ti.et.phoenix.smartview.controller.pointer.EmulatorGrabController;
import com.ti.et.phoenix.smartview.controller.pointer.EmulatorSwipingController;
import com.ti.et.phoenix.smartview.view.ComboKeysPopup;
import com.ti.et.phoenix.smartview.view.GenericKeypad;
import com.ti.et.phoenix.smartview.view.NspireEmulatorDevice;
import com.ti.et.phoenix.utils.PlatformManagement;
import com.ti.et.phoenix.utils.UpdateACSVGButtonEvent;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.apache.batik.swing.JSVGCanvas;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.events.Event;
import org.w3c.dom.events.EventListener;
import org.w3c.dom.events.EventTarget;
import org.w3c.dom.events.MouseEvent;

/**
 * As an ActionListener it receives key presses whose ActionEvent source is the original KeyEvent;
 * actionPerformed ignores any other source.
 */
public class KeysHandling implements ActionListener{

	private static final Logger LOG = Logger.getLogger(KeysHandling.class.getSimpleName());
	//To know where button was previously hightlighted
	private ACSVGButton lastButtonHighlighted = null;
	//To know if the Control button is highlighted
	private ACSVGButton controlButton;
	/**
	 * Set while scanning to the button whose id starts with KEY-SHIFT, as controlButton is for
	 * KEY-CTRL; both stay null until a keypad containing such a group has been scanned.
	 */
	private ACSVGButton shiftButton;
	//To know what key was last clicked
	private String mCurrentKeyId;
	//Constants
	private static final String DRAGAREA_ID_PREFIX = "KEY-DRAGAREA";
	//Initial delays and runs until
	private final int INITIAL_DELAY_TIMER_CONTINUOS = 500;
	/**
	 * The continuous controller gets an initial delay of 500 and repeats every 30, the discrete
	 * one 500 and 150; sendEvent chooses between them by touchpad presence and mouse mode.
	 */
	private final int REAPEAT_TIMER_CONTINUOS = 30;
	/**
	 * Grab hold time: the grab controller is built with this delay and a repeat of 0, and on
	 * mouseup the grab key's event is sent only if that timer is still running.
	 */
	private final int INITIAL_DELAY_TIMER_CLICK = 1000;
	private final int INITIAL_DELAY_TIMER_DISCRETE = 500;
	/**
	 * Slower repeat than the continuous controller, so key-mode navigation steps are spaced
	 * further apart.
	 */
	private final int REAPEAT_TIMER_DISCRETE = 150;

	//Hash map to store the TINspireKey with the corresponding key stroke
	public HashMap<Object, TINspireKey> keyStrokeToKeyMap = null;
	//Hash map to store the ACSVGButton with the corresponding TINspireKey
	public HashMap<TINspireKey, ACSVGButton> keyToButtonMap = new HashMap<TINspireKey, ACSVGButton>();
	//Queue to store the keys to highlight
	private ArrayBlockingQueue<UpdateACSVGButtonEvent> updateACSVGButtonQueue = new ArrayBlockingQueue<UpdateACSVGButtonEvent>(2000, true);

	//Nspire app object
	private NspireApplication mApp;
	//Application's focus manager
	private NspireFocusManager mFocusManager;
	//Emulator controllers
	private EmulatorSwipingController mSwipingController;
	/**
	 * Used for repeat keys in mouse modes other than key mode when no touchpad is present, and by
	 * movePointerKeyboard, which starts it only if it is not already running.
	 */
	private EmulatorContinuosController mContinuosController;
	/**
	 * Used for repeat keys when a touchpad is present or the mouse mode is key mode; its running
	 * state also decides, on mouseout, whether the last highlighted button is switched off.
	 */
	private EmulatorDiscreteController mDiscreteController;
	/**
	 * Started on mousedown of the KEY-CENTERCLICK-NONE-GRAB key instead of sending that key's
	 * event right away.
	 */
	private EmulatorGrabController mGrabController;
	//Combo keys popup
	private ComboKeysPopup mComboKeysPopup;
	//Emulator device, looked up lazily by the click listener
	public NspireEmulatorDevice mEmulatorDevice;

	/**
	 * Leaves mApp, mFocusManager and mComboKeysPopup null, so only the maps, controllers and
	 * highlight thread exist; click handling and key sending read those fields and need the other
	 * constructor.
	 */
	public KeysHandling(){
		init();
	}

	/**
	 * The application's focus manager is cast to NspireFocusManager, and the combo popup is
	 * created before init so popup keys can use it outside device mode.
	 */
	public KeysHandling(NspireApplication app){
		mApp = app;
		mFocusManager = (NspireFocusManager)mApp.getFocusManager();
		mComboKeysPopup = new ComboKeysPopup(mApp);
		init();
	}

	/**
	 * Starts the highlight consumer thread, builds the four controllers with a reference to this
	 * object, and fills keyStrokeToKeyMap. Each call starts another thread that never ends, so
	 * init runs once per instance from a constructor.
	 */
	private void init() {
		//Initializes update svg button queue
		handleSVGButtonUpdates();
		//Create controller
		mSwipingController = new EmulatorSwipingController(this);
		mContinuosController = new EmulatorContinuosController(this, INITIAL_DELAY_TIMER_CONTINUOS, REAPEAT_TIMER_CONTINUOS);
		mDiscreteController = new EmulatorDiscreteController(this, INITIAL_DELAY_TIMER_DISCRETE, REAPEAT_TIMER_DISCRETE);
		mGrabController = new EmulatorGrabController(this, INITIAL_DELAY_TIMER_CLICK, 0);

		//Initializes keystroke to ti key hash map
		if(null == keyStrokeToKeyMap){
			// The field starts as null, so on the first init this branch always runs.
			keyStrokeToKeyMap = new HashMap<Object, TINspireKey>();
			for(int i = 0; i < KeyStrokeMapping.normalKeyMapping.length; i++){
				// Keys are whatever stroke objects the mapping table holds; getKey later looks
				// them up with both Character and KeyStroke values. A stroke repeated in the table
				// keeps the key of its last entry.
				keyStrokeToKeyMap.put(KeyStrokeMapping.normalKeyMapping[i].stroke, KeyStrokeMapping.normalKeyMapping[i].key);
			}
		}
	}

	/**
	 * Takes the tree obtained from SVG xml document and obtains all the
	 * keys, registers the listeners (click), creates ACSVGButtons (animation of the keypad) and sets the map;
	 */
	public void getKeysVirtualKeypad(Node pNode, JSVGCanvas canvas, boolean pIsOn, boolean isGhosted, boolean registerListeners) {

		// Handles only direct children at each level and recurses into nodes it did not handle, so
		// the whole subtree is visited except the insides of display and logo groups, registered
		// key groups and shape elements.
		NodeList nodeList = pNode.getChildNodes();

		for(int i=0;i<nodeList.getLength();i++) {

			Node node = nodeList.item(i);
			//check if node has attributes
			if(node.hasAttributes() && node instanceof Element){
				Element svgElement = (Element)node;

				//Get element id
				String id = svgElement.getAttribute("id");

				// Opacity is adjusted for every element with attributes, including groups whose
				// children are then skipped.
				changeOpacityElement(svgElement, isGhosted);

				//if element is a group, find every element from child to give them mouse listener
				if("g".equals(svgElement.getLocalName())){
					//If status the keypad is switched on
					if(id.startsWith("DISPLAY")){
						// Display and logo groups are shown only while the keypad is on, and their
						// children are not visited.
						if(!pIsOn){
							//Sets to not visible
							svgElement.setAttribute("visibility", "hidden");
						} else {
							//Sets to visible
							svgElement.setAttribute("visibility", "visible");
						}
						continue;
					} else if(id.startsWith("TI_Logo")){
						if(!pIsOn){
							//Sets to not visible
							svgElement.setAttribute("visibility", "hidden");
						} else {
							//Sets to visible
							svgElement.setAttribute("visibility", "visible");
						}
						continue;
					} else if(id.startsWith("TI-NSPIRE_x5F_CAS_x5F_LOGO")){
						if(!pIsOn){
							//Sets to not visible
							svgElement.setAttribute("visibility", "hidden");
						} else {
							//Sets to visible
							svgElement.setAttribute("visibility", "visible");
						}
						continue;
					}else if (registerListeners && id != null && id.startsWith("KEY-")) {
						if (LOG.isLoggable(Level.FINER)) {
							LOG.finest("Found '" + id + "', registering listeners");
						}
						//Find a TINspireKey
						TINspireKey key = findTINspireKey(id);
						//Create a custom button to store it in the button map
						ACSVGButton button = new ACSVGButton(svgElement, canvas, key, this);
						// A group whose id gives no TINspireKey still gets a button and listeners
						// but is left out of keyToButtonMap, so getButton and unhighlightAllKeys
						// cannot reach it; a second group with the same key replaces the first in
						// the map.
						if (null != key) {
							//Stores the new button
							keyToButtonMap.put(key, button);
						}
						//Adds the click listener to the key
						addClickListeners(svgElement);
						//Save control and shift button in variables
						if (id.startsWith("KEY-CTRL")) {
							//Saves control button id
							controlButton =  button;
						} else if (id.startsWith("KEY-SHIFT")) {
							//Saves shift button id
							shiftButton = button;
						}
						//Key groups are not searched any deeper
						continue;
					}
				} else if("path".equals(svgElement.getLocalName()) || "polygon".equals(svgElement.getLocalName())
						|| "rect".equals(svgElement.getLocalName()) || "line".equals(svgElement.getLocalName())) {
					// Only these named shapes follow the on/off state, yet every path, polygon,
					// rect or line ends the walk on its branch whether or not its id matches.
					if(id.startsWith("OUTSIDE_CASE") || id.startsWith("MIDDLEOUTLINE") || id.startsWith("DISPLAY") ||
							id.startsWith("BLACK_x5F_LINE")){
						if(!pIsOn){
							svgElement.setAttribute("visibility", "hidden");
						} else {
							svgElement.setAttribute("visibility", "visible");
						}
					}
					//Shapes are not searched any deeper
					continue;
				}

			}
			//Get keys from children
			if (node.hasChildNodes()){
				// Reached for non-element nodes, elements without attributes, groups with other
				// ids and any other element name.
				getKeysVirtualKeypad(node, canvas, pIsOn, isGhosted, registerListeners);
			}
		}
	}

	/**
	 * Same key registration as getKeysVirtualKeypad but without visibility changes, and only
	 * elements that have child nodes are examined; childless elements get neither opacity changes
	 * nor listeners.
	 */
	public void getKeysSimplifiedKeypad(Node pNode, JSVGCanvas canvas, boolean isGhosted) {

		NodeList nodeList = pNode.getChildNodes();

		for(int i=0;i<nodeList.getLength();i++) {
			Node node = nodeList.item(i);
			//check if node has children
			if (node.hasChildNodes() && node instanceof Element){
				Element svgElement = (Element)node;

				//Get element id
				String id = svgElement.getAttribute("id");

				changeOpacityElement(svgElement, isGhosted);

				//if element is a group, find every element from child to give them mouse listener
				if("g".equals(svgElement.getLocalName()) && id != null && id.startsWith("KEY-")) {
					if(LOG.isLoggable(Level.FINER)) {
						LOG.finest("Found '" + id + "', registering listeners");
					}
					//Find a TINspireKey
					TINspireKey key = findTINspireKey(id);
					//Create a custom button to store it in the button map
					ACSVGButton button = new ACSVGButton(svgElement, canvas, key, this);
					if(null != key){
						//Stores the new button
						keyToButtonMap.put(key, button);
					}
					// The touchpad border gets a button and map entry so it can be highlighted,
					// but no mouse listeners.
					if(!id.startsWith("KEY-BORDER_TOUCHPAD")){
						//Adds the click listener to the key
						addClickListeners(svgElement);
					}
					//Save control and shift button in variables
					if (id.startsWith("KEY-CTRL")) {
						//Saves control button id
						controlButton =  button;
					} else if (id.startsWith("KEY-SHIFT")) {
						//Saves shift button id
						shiftButton = button;
					}
					//Key groups are not searched any deeper
					continue;
				}
			}
			//Get keys from children
			if (node.hasChildNodes()){
				getKeysSimplifiedKeypad(node, canvas, isGhosted);
			}
		}
	}

	/**
	 * Applies changeOpacityElement to every element below pNode that has child nodes; childless
	 * elements keep their opacity.
	 */
	public void setEmulatorGhosted(Node pNode, boolean isGhosted) {

		NodeList nodeList = pNode.getChildNodes();

		for(int i=0;i<nodeList.getLength();i++) {

			Node node = nodeList.item(i);
			//check if node has children
			if(node.hasChildNodes() && node instanceof Element){
				Element svgElement = (Element)node;
				changeOpacityElement(svgElement, isGhosted);
			}

			//Get keys from children
			if (node.hasChildNodes()){
				setEmulatorGhosted(node, isGhosted);
			}
		}
	}

	/**
	 * Ghosting sets opacity to 0.79 only where it has no value or is 1, and unghosting resets only
	 * an exact 0.79 to 1. Elements with other opacity values are untouched both ways, and
	 * repeating either direction changes nothing more.
	 */
	private void changeOpacityElement(Element svgElement, boolean isGhosted) {
		String opacity = svgElement.getAttribute("opacity");
		if(isGhosted){
			if(opacity == null || opacity.equals("") || opacity.equals("1")){
				//Change the opacity of emulator edges.
				svgElement.setAttribute("opacity", "0.79");
			}
		}else{
			if(opacity != null && opacity.equals("0.79")){
				//Change the opacity of emulator edges.
				svgElement.setAttribute("opacity", "1");
			}
		}

	}

	/**
	 * Gets the TINspireKey corresponding to the new parsed element
	 * @param id
	 * @return
	 */
	public TINspireKey findTINspireKey(String id){
		//Extract TINspireKey stroke instance
		String keyName = "NONE";
		//If an id was given, parse it
		if(null != id){
			// For KEY-TAB-SHIFTTAB-ZONECHANGE the second segment gives TAB. A segment such as
			// ENTER_1_ that ends in an underscore loses its last three characters and becomes
			// ENTER. An id with no hyphen is passed on whole and without upper-casing, and a null
			// id looks up NONE.
			String[] splitId = id.split("-");
			//If key has more than one part in the name
			if(splitId.length > 1){
				//Save the second part (key name)
				keyName = splitId[1].toUpperCase();
				//If the key ends with an underscore
				if(keyName.length() > 0 && keyName.substring(keyName.length() - 1).equals("_")){
					//Delete the last 3 characters
					keyName = keyName.substring(0, keyName.length() - 3);
				}
			}else{
				keyName = id;
			}
		}
		return TINspireKey.findKey(keyName);
	}

	/**
	 * Matches upper-cased prefixes that include the trailing hyphen, so KEY-UP-... counts but
	 * KEY-UPPER does not; null is never a nav key.
	 */
	public boolean isNavPadKey(String keyId) {
		if(keyId == null){
			return false;
		}
		String keyIdAux = keyId.toUpperCase();
		return keyIdAux.startsWith("KEY-RIGHT-")
				|| keyIdAux.startsWith("KEY-NE-")
				|| keyIdAux.startsWith("KEY-UP-")
				|| keyIdAux.startsWith("KEY-NW-")
				|| keyIdAux.startsWith("KEY-SE-")
				|| keyIdAux.startsWith("KEY-DOWN-")
				|| keyIdAux.startsWith("KEY-LEFT-")
				|| keyIdAux.startsWith("KEY-SW-");
	}

	/**
	 * In sendEvent, repeat keys go through a timer controller instead of being sent once. Besides
	 * the eight nav-pad directions the list holds full id prefixes, so a key whose SVG id differs
	 * in any listed segment does not repeat.
	 */
	public boolean isRepeatKey(String keyId) {
		if(keyId == null){
			return false;
		}
		String keyIdAux = keyId.toUpperCase();

		return isNavPadKey(keyIdAux)
				|| keyIdAux.startsWith("KEY-BACKSPACE-NONE-CLEAR")
				|| keyIdAux.startsWith("KEY-PUNCTUATIONPOPUP-NONE-HINTS")
				|| keyIdAux.startsWith("KEY-PUNCTUATIONPOPUP-SHIFTPUNCTUATIONPOPUP-CTRLPUNCTUATIONPOPUP")
				|| keyIdAux.startsWith("KEY-PIPOPUP")
				|| keyIdAux.startsWith("KEY-FLAGPOPUP-NONE-TEMPLATEPALETTE")
				|| keyIdAux.startsWith("KEY-EQUAL-NONE-INEQUALITYPOPUP")
				|| keyIdAux.startsWith("KEY-TRIGPOPUP-NONE-HINTS")
				|| keyIdAux.startsWith("KEY-RETURN-COLUMNTEMPLATE-NONE")
				|| keyIdAux.startsWith("KEY-RETURN-COLUMNTEMPLATE-CTRLRETURN")
				|| keyIdAux.startsWith("KEY-FLAG-NONE-SYMBOLPALETTE")
				|| keyIdAux.startsWith("KEY-TAB-SHIFTTAB-ZONECHANGE");
	}

	/**
	 * Upper-cases the id first, so the prefixes match without regard to case; nav-pad ids count as
	 * swipe keys too.
	 */
	public boolean isSwipeKey(String keyId) {
		if(keyId == null){
			return false;
		}

		String keyIdAux = keyId.toUpperCase();

		return keyIdAux.startsWith("KEY-TOUCHPAD")
				|| keyIdAux.startsWith("KEY-CENTERCLICK")
				|| keyIdAux.startsWith("KEY-BORDER_TOUCHPAD")
				|| isNavPadKey(keyIdAux);
	}

	/**
	 * Adds a click listener to the given button
	 * @param svgElement
	 */
	private void addClickListeners(Element svgElement) {
		// One ClickListener serves all five mouse event types of the element. It is registered for
		// the bubbling phase, and handleEvent stops propagation so enclosing groups do not handle
		// the same event again.
		EventTarget target = (EventTarget)svgElement;
		ClickListener listener = null;
		try {
			listener = new ClickListener(svgElement);
		} catch (Exception e) {
			LOG.severe("Error adding click listeners" + e.getMessage());
		}

		target.addEventListener("mousedown", listener, false);
		target.addEventListener("mouseup", listener, false);
		target.addEventListener("mouseout", listener, false);
		target.addEventListener("mousemove", listener, false);
		target.addEventListener("mouseover", listener, false);

	}
	
	/**
	 * Keeps the element's id from registration time; every later decision uses that stored string,
	 * so changing the id attribute afterward does not change how the key is handled.
	 */
	private class ClickListener implements EventListener {

		private final String keyId;

		public ClickListener(Element svgElement) {
			keyId = svgElement.getAttribute("id");
		}

		/**
		 * Only the primary mouse button (DOM button 0) is handled; other buttons fall through
		 * without stopping propagation.
		 */
		public void handleEvent(Event evt) {
			MouseEvent me = (MouseEvent)evt;
			if (me.getButton() == 0) {
				evt.stopPropagation();

				if ("mousedown".equals(me.getType())) {
					// Clean last key pressed if any
					NspireKeyboardManager nspireKeyboardManager = mApp
							.getNspireKeyboardManager();
					if(nspireKeyboardManager!=null){
						// Clears the physical keyboard's last pressed key so it does not mix with
						// this click.
						nspireKeyboardManager.cleanLastPressedKey();
					}

					//Find TIKey
					TINspireKey tiKey = findTINspireKey(keyId);
					//Find the proper ACSVGButton
					ACSVGButton button = getButton(tiKey);

					/**
					 * We need to know if the mousedown event occurred in one of the DRAG AREA keys to differentiate between a
					 * simple click and a drag operation.
					 */
					if (mEmulatorDevice == null) {
						mEmulatorDevice = mApp.getEmulatorDevice();
					}
					if (mEmulatorDevice != null) {
						GenericKeypad currentKeypad = mEmulatorDevice.getCurrentKeypad();
						if (currentKeypad != null) {
							// Tells the drag-and-drop handler whether this press started on a
							// drag-area key; mouseup and mouseout set the flag back to false.
							currentKeypad.getKeyPadDndHandler().setIsFirstClickOnDragArea(keyId.startsWith(DRAGAREA_ID_PREFIX));
						}
					}

					if (null != button) {
						// Shift and control presses send nothing here; handleKey reads their state
						// later through isOn, and they are cleared when another key is released.
						if(!button.equals(controlButton) && !button.equals(shiftButton)){
							// The grab key only starts its timer now; its event is sent on mouseup
							// if the timer is still running.
							if(keyId.startsWith("KEY-CENTERCLICK-NONE-GRAB")){
								if(!mGrabController.isTimerRunning()){
									mGrabController.startTimer();
								}
							}else{
								boolean shiftOn = shiftButton != null && shiftButton.isOn();
								boolean controlOn = controlButton != null && controlButton.isOn();
								// Modifier state is taken at the press, e.g. with shift on,
								// KEY-TAB-SHIFTTAB-ZONECHANGE sends its SHIFTTAB segment.
								handleKey(keyId, shiftOn, controlOn);
							}
						}
						//Activates the button in the emulator
						button.activateButton(0);
					}
					// Focus returns to the card view after every press, whether or not a button
					// was found.
					sendFocusCardInSmartView();
				} else if ("mouseup".equals(me.getType()) || "mouseout".equals(me.getType())) {

					// mouseout is treated like a release, so dragging off a key also ends its
					// repeat timers.
					if(mEmulatorDevice == null){
						mEmulatorDevice = mApp.getEmulatorDevice();
					}
					if(mEmulatorDevice != null){
						GenericKeypad currentKeypad = mEmulatorDevice.getCurrentKeypad();
						if(currentKeypad != null){
							currentKeypad.getKeyPadDndHandler().setIsFirstClickOnDragArea(false);
						}
					}
					if("mouseup".equals(me.getType())) {
						if(lastButtonHighlighted != null){
							//Checks the last highlighted button and its not veryfing shift or control
							if(!lastButtonHighlighted.equals(controlButton) && !lastButtonHighlighted.equals(shiftButton)){
								// Completes the grab click started on mousedown, using the
								// modifier state at release time.
								if(keyId.startsWith("KEY-CENTERCLICK-NONE-GRAB") && mGrabController.isTimerRunning()){
									boolean controlOn = controlButton != null && controlButton.isOn();
									boolean shiftOn = shiftButton != null && shiftButton.isOn();
									handleKey(keyId, shiftOn, controlOn);
								}
								// Modifiers are one-shot: releasing any non-modifier key turns
								// both off.
								clearModifierButtons();
							}else if(lastButtonHighlighted.equals(shiftButton) && controlButton.isOn()){
								DocController dc = mFocusManager.getCurrentDocController();
								if(dc != null){
									//Activate caps lock action
									dc.setCapsLockOn(!dc.isCapsLockOn());
									//Update the caps lock key
									handleCapsButton(dc.isCapsLockOn());
								}
							}
						}
					}else if(mDiscreteController.isTimerRunning()){
						// Only when leaving a key while the discrete timer runs is the last
						// highlighted button switched off here.
						if((lastButtonHighlighted != null)
								&& lastButtonHighlighted.isOn()){
							lastButtonHighlighted.setOn(false);
						}
					}
					//Stops the timers
					stopTimers();
				} else if("mouseover".equals(me.getType())) {
					// Swipe highlighting applies only to the non-classic keypad and is skipped
					// when the pointer enters the key that is already highlighted.
					if (!mApp.isClassicKeypad() && (lastButtonHighlighted == null || !lastButtonHighlighted.getKeyId().equals(keyId))) {
						mSwipingController.highlightSwipe(keyId, me);
					}
				} else if ("mousemove".equals(me.getType())) {
					// Swipe tracking runs only after the swiping controller has started a swipe.
					if (!mApp.isClassicKeypad() && mSwipingController.isSwiping()) {
						getSwipingController().handleSwipe(keyId, me);
					}
				}
				
				

			}
		}
	}

	/**
	 * Repaints the focused document's card viewer whatever document execId names, then has the
	 * native layer invalidate the pointer for execId.
	 */
	private void repaintCardViewer(long execId) {
		DocController dc = mFocusManager.getCurrentDocController();
		if (null != dc) {
			//If there is no aqua sketch card viewer, repaint regular card viewer
			TIDocumentDesktopViewer cardViewer = dc.getCardViewer();
			if (null != cardViewer) {
				cardViewer.repaint();
			}
		}
		ApplWrapper.InvalPointer(execId);
	}

	/**
	 * Uses the focused document's exec context, so a focused document controller must exist.
	 */
	public void repaintCardViewer(){
		DocController dc = mFocusManager.getCurrentDocController();
		long execId = dc.getExecContext().getId();
		repaintCardViewer(execId);
	}

	/**
	 * Gets the mouse position from a document
	 * @param execId
	 */
	public Point getMousePosition(long execId){
		// Falls back to (0,0) when execId has no document or viewer; the result supplies the
		// coordinates of grab and center-click events.
		Point p = new Point(0, 0);
		DocController dc = mApp.getNspireWndFromExecContextId(execId);
		if (null != dc) {
			TIDocumentDesktopViewer cardViewer = dc.getCardViewer();
			if(null != cardViewer){
				p = cardViewer.getMousePosition();
			}
		}
		return p;
	}

	/**
	 * Sets the mouse position for a document
	 * @param execId
	 * @param p
	 */
	public void setMousePosition(long execId, Point p){
		// Does nothing when execId has no document or viewer.
		DocController dc = mApp.getNspireWndFromExecContextId(execId);
		if (null != dc) {
			TIDocumentDesktopViewer cardViewer = dc.getCardViewer();
			if(null != cardViewer){
				cardViewer.setMousePosition(p);
			}
		}
	}

	/**
	 * Unselects the ctrl and shift buttons
	 */
	public void clearModifierButtons() {
		if(null != controlButton){
			if(controlButton.isOn()){
				controlButton.setOn(false);
			}
		}

		if(null != shiftButton){
			if(shiftButton.isOn()){
				shiftButton.setOn(false);
			}
		}
	}

	/**
	 * Activates or deactivates the Caps lock button (CTRL+shift) and updates
	 * the caps lock option in the emulator
	 * @param capsLockF
	 */
	public void handleCapsButton(boolean capsLockF) {
		final boolean capsLockFtmp = capsLockF;
		// The native caps update and repaint run on the EDT, posted with invokeLater when called
		// from another thread.
		if(SwingUtilities.isEventDispatchThread()){
			ApplWrapper.UpdateCaps(capsLockF);
			repaintCardViewer();
		}else{
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					ApplWrapper.UpdateCaps(capsLockFtmp);
					repaintCardViewer();
				}
			});
		}

		// These button changes run at once on the calling thread. Control is toggled and shift
		// forced off, so when control was on it ends off.
		controlButton.setOn(!controlButton.isOn());
		shiftButton.setOn(false);
	}

	/**
	 * Handles key stroke and sends keyboard event to the running app
	 * @param keyId
	 * @param shiftOn
	 * @param controlOn
	 */
	private void handleKey(String keyId, boolean shiftOn, boolean controlOn) {
		// Id segments after KEY- hold the normal, shift, control and shift-plus-control meanings
		// in that order. keyPart picks one of them and modifier becomes 0 to 3.
		String clickedKey = "NONE";
		int modifier = 0;

		//Save the first part of the id
		String[] keySplit = keyId.split("-");
		int keyPart = 1;

		// Example: KEY-TAB-SHIFTTAB-ZONECHANGE with control alone gives keyPart 3 and ZONECHANGE,
		// which getSpecialKeyEvent maps to 609 with modifier 2; with both on, keyPart 4 is past
		// the end and NONE is used.
		if(shiftOn && controlOn){
			modifier = 3;
			keyPart = 4;
		}else if(shiftOn){
			modifier = 1;
			keyPart = 2;
		}else if(controlOn){
			modifier = 2;
			keyPart = 3;
		}

		// Ids with fewer segments fall back to NONE, e.g. KEY-PIPOPUP pressed with shift on.
		if(keySplit.length > keyPart){
			clickedKey = keySplit[keyPart];
		}

		if (LOG.isLoggable(Level.FINER)) {
			LOG.finer("KeyID:" + keyId + "  Clicked:" + clickedKey);
		}

		//Handle clicked key
		long execId = mFocusManager.getCurrentDocController().getExecContext().getId();
		final String finalkeyId = keyId;

		//Stores current key pressed
		mCurrentKeyId = keyId;
		
		// With exec id 0 nothing is sent, though mCurrentKeyId has already been updated.
		if (execId != 0) {
			//Find character
			final char keyPressed = findKeyChar(clickedKey);
			//If it was a letter, consider as keypressed modifier
			if(Character.isLetter(keyPressed) && keyPart > 2){
				modifier = 2;
			}
			// A zero char means the segment is not a printable key, so it goes to
			// getSpecialKeyEvent instead.
			if (keyPressed != 0) {
				//If a character has been clicked, send the event
				final int modifierToSend = modifier;
				// Character events carry the char value and modifier; off the EDT the same work is
				// posted with invokeLater using final copies.
				if(SwingUtilities.isEventDispatchThread()){
					if (LOG.isLoggable(Level.FINER)) {
						LOG.finer("Phoenix Event:120    KeyPress:" + ((int)keyPressed)
								+ "   Modifier=" + modifierToSend);
					}
					processEvent(execId, new EventClass(120, keyPressed, modifierToSend,
							(int) System.currentTimeMillis()));
					repaintCardViewer();
				}else{
					final long execIdtmp = execId;
					LOG.finer("Keypad click not on EDT");
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							if (LOG.isLoggable(Level.FINER)) {
								LOG.finer("Phoenix Event:120    KeyPress:" + ((int)keyPressed)
										+ "   Modifier=" + modifierToSend);
							}
							processEvent(execIdtmp, new EventClass(120, keyPressed, modifierToSend,
									(int) System.currentTimeMillis()));
							repaintCardViewer();
						}
					});
				}
			} else {
				//It is not a character
				//Find the event if applicable
				EventClass ec = getSpecialKeyEvent(clickedKey, keyPart);
				// getSpecialKeyEvent returns null for unknown names and for keys it handled itself
				// through commands, actions or popups; then nothing more is sent.
				if (ec != null) {
					if(SwingUtilities.isEventDispatchThread()){
						sendEvent(finalkeyId, modifier, ec);
					}else{
						final EventClass ecTmp= ec;
						final int modifierToSend = modifier;
						final String keyToSend = finalkeyId;
						LOG.finer("Keypad click not on EDT");
						SwingUtilities.invokeLater(new Runnable() {
							@Override
							public void run() {
								sendEvent(keyToSend, modifierToSend, ecTmp);
							}
						});
					}
				}
			}
		}

	}

	/**
	 * Repeat keys with no modifier, or the inequality popup key with any modifier, go to a repeat
	 * controller instead of being sent now. That controller is the discrete one when a touchpad is
	 * present or in key mouse mode, else the continuous one. Repeat keys with a modifier are sent
	 * once without follow-ups.
	 */
	public void sendEvent(String keyId, int modifier, EventClass ec){

		long execId = mFocusManager.getCurrentDocController().getExecContext().getId();

		//Takes timer into account
		if (isRepeatKey(keyId)) {
			//Sends the event
			if(modifier != 0 && !keyId.equals("KEY-EQUAL-NONE-INEQUALITYPOPUP")){
				processEvent(execId, ec);
			} else {
				if(ApplWrapper.touchpadPresent()){
					// KEY_PRESSED miliseconds: INITIAL_DELAY_TIMER_DISCRETE. REPEAT NAV KEYS miliseconds: REAPEAT_TIMER_DISCRETE.
					mDiscreteController.handleTimer(execId, keyId);
				}else{
					if(ApplWrapper.getCurrentMouseMode() == ApplWrapper.MOUSE_MODE_KEY){
						// KEY_PRESSED miliseconds: INITIAL_DELAY_TIMER_DISCRETE. REPEAT NAV KEYS miliseconds: REAPEAT_TIMER_DISCRETE.
						mDiscreteController.handleTimer(execId, keyId);
					}else{
						// KEY_PRESSED miliseconds: INITIAL_DELAY_TIMER_CONTINUOS. REPEAT NAV KEYS miliseconds: REAPEAT_TIMER_CONTINUOS.
						mContinuosController.handleTimer(execId, keyId);
					}
				}
			}
		} else {
			//Sends the event
			processEvent(execId, ec);

			// The position is read after the first event has been processed, so the follow-ups use
			// the pointer position that event left.
			Point p = getMousePosition(execId);

			//Depending on the event, sends the follow-up events
			if (ec.getWhat() == 613) {
				processEvent(execId, new EventClass(615, p.x, p.y, modifier,
						(int) System.currentTimeMillis()));
				processEvent(execId, new EventClass(614, p.x, p.y, modifier,
						(int) System.currentTimeMillis()));
			} else if (ec.getWhat() == 618) {
				processEvent(execId, new EventClass(619, 0, 0, modifier,
						(int) System.currentTimeMillis()));
				processEvent(execId, new EventClass(608, 0, 0, modifier,
						(int) System.currentTimeMillis()));
			} else if (ec.getWhat() == 607) {
				processEvent(execId, new EventClass(612, p.x, p.y, modifier,
						(int) System.currentTimeMillis()));
			} else if (ec.getWhat() == 616) {
				processEvent(execId, new EventClass(617, p.x, p.y, modifier,
						(int) System.currentTimeMillis()));
			}
		}
		// 700, 701 and 187 are the device-mode events getSpecialKeyEvent gives for PREVPAGE,
		// NEXTPAGE and CTRLI or ADDPAGE, so the page navigation actions are refreshed after them.
		if (ec.getWhat() == 700
				|| ec.getWhat() == 701
				|| ec.getWhat() == 187) {
			((NspireActionManager)mApp.getActionManager()).updatePrevNextPageActions();
		}
		//Repaints the UI
		repaintCardViewer();
	}

	public void sendFocusCardInSmartView() {
		// Looks the device up on every call, unlike the click listener's cached mEmulatorDevice.
		NspireEmulatorDevice emulatorDevice = mApp.getEmulatorDevice();
		if (null != emulatorDevice) {
			GenericKeypad currentKeypad = emulatorDevice.getCurrentKeypad();
			if (null != currentKeypad) {
				currentKeypad.focusCardInSmartView();
			}
		}
	}

	public void processEvent(long execId, EventClass ec){
		// All native event delivery in this class goes through here.
		ApplWrapper.ProcessEvent(execId, ec);
	}

	/**
	 * The exec id is read on the calling thread before any deferral. Commands 2000, 2001 and 2002
	 * are the ones getSpecialKeyEvent issues for CTRLI or ADDPAGE, PREVPAGE and NEXTPAGE outside
	 * device mode, hence the page action refresh.
	 */
	private void sendCommand(final int command, final int arg2){
		long execId = mFocusManager.getCurrentDocController().getExecContext().getId();
		final long execIdtmp = execId;
		final int commandtmp = command;
		final int arg2tmp = arg2;
		if(SwingUtilities.isEventDispatchThread()){
			ApplWrapper.DoCommand(execId, command, arg2);
			if(commandtmp == 2000
					|| commandtmp == 2002
					|| commandtmp == 2001){
				((NspireActionManager)mApp.getActionManager()).updatePrevNextPageActions();
			}
			repaintCardViewer();
		}else{
			LOG.finer("Keypad click not on EDT");
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					ApplWrapper.DoCommand(execIdtmp, commandtmp, arg2tmp);
					if(commandtmp == 2000
							|| commandtmp == 2002
							|| commandtmp == 2001){
						((NspireActionManager)mApp.getActionManager()).updatePrevNextPageActions();
					}
					repaintCardViewer();
				}
			});
		}
	}

	public void sendCommand(int command){
		sendCommand(command, -1);
	}

	/**
	 * Sends the keypress event corresponding to the received KeyStroke
	 */
	public void actionPerformed(ActionEvent e) {
		// Only a KeyEvent source is handled; this method highlights buttons and may move the
		// pointer, but sends no key event itself.
		Object obj = e.getSource();

		if(obj instanceof KeyEvent) {
			KeyEvent ev = (KeyEvent) obj;

			//Get modifier
			int mod = ev.getModifiersEx() + ev.getModifiers();
			//Get key stroke
			char character = ev.getKeyChar();
			KeyStroke stroke = KeyStroke.getKeyStroke(ev.getKeyCode(),mod);

			//Find button pressed
			Object temp = new Character(character);
			// The typed character is tried first; if no button matches, the key stroke built from
			// the key code and the summed modifier masks is tried.
			ACSVGButton button = getButton(getKey(temp));
			if(null == button){
				temp = stroke;
				button = getButton(getKey(temp));
			}

			//Activates the button and process the keypress if a button was found
			if(null != button){

				mCurrentKeyId = button.getKeyId();
				KeyStroke shiftTypedStroke = KeyStroke.getKeyStroke("shift SHIFT");
				KeyStroke controlTypedStroke = KeyStroke.getKeyStroke("control CONTROL");
				//Don't create an event if only shift or control were pressed
				if(stroke.equals(shiftTypedStroke) || stroke.equals(controlTypedStroke)){
					unhighlightAllKeys();
				// Check if it is a valid shortcut
				}else {
					int modifier = ev.getModifiers();

					// Accepted are no modifier, modifier 1, or the platform control mask alone or
					// with 1 when isValidShortcut passes. Modifier 8 with key code 10 only
					// animates the button, without pointer movement. Any other combination leaves
					// the highlights as they were.
					if(modifier == 0 || modifier == 1 || 
							(modifier == getCtrlMask() && isValidShortcut(ev.getKeyCode())) || 
							(modifier == (getCtrlMask() | 1) && isValidShortcut(ev.getKeyCode()))) {
						//Activate the button
						button.activateButton(ev.getModifiers());
						//move pointer if nav key is used with a virtual mousepad/touchpad.
						movePointerKeyboard(mCurrentKeyId);
						
					}else if(modifier == 8 && ev.getKeyCode() == 10){
						button.activateButton(ev.getModifiers());
					}
				}
			}else{
				unhighlightAllKeys();
			}
		}
	}
	
	/**
	 * Check if it is a valid shortcut
	 * @param keyCode
	 * @return
	 */
	public boolean isValidShortcut(int keyCode) {
		// The letter and digit tests run on the key code as a char value. This covers VK_A to VK_Z
		// and VK_0 to VK_9, whose AWT codes equal the upper-case letters and digits. The highlight
		// thread also passes TINspireKey hash codes here.
		return Character.isLetter(keyCode) || 
				Character.isDigit(keyCode) || 
				keyCode == KeyEvent.VK_EQUALS || 
				keyCode == KeyEvent.VK_SLASH || 
				keyCode == KeyEvent.VK_PERIOD || 
				keyCode == KeyEvent.VK_ENTER || 
				keyCode == KeyEvent.VK_SHIFT || 
				keyCode == KeyEvent.VK_BACK_SPACE ||
				keyCode == KeyEvent.VK_SPACE ||
				keyCode == KeyEvent.VK_UP ||
				keyCode == KeyEvent.VK_DOWN ||
				keyCode == KeyEvent.VK_LEFT ||
				keyCode == KeyEvent.VK_RIGHT ||
				keyCode == KeyEvent.VK_TAB;
	}
	
	public int getCtrlMask() {
		// On Mac the Meta (command) mask stands in for control; every control-mask check in this
		// class goes through here.
		int modifier = InputEvent.CTRL_MASK;
		
        if (PlatformManagement.isMac()) {
        	modifier = InputEvent.META_MASK;
        }

		return modifier;
	}

	/**
	 * The thread loops forever, blocking on take until an event arrives; calling this again would
	 * start a second consumer on the same queue.
	 */
	public void handleSVGButtonUpdates() {
		//Initializes a thread to take care of the keys to be painted
		Thread t = new Thread() {
			public void run() {
				//And endless loop
				while(true) {
					try{
						//Take the queue and lock it
						ArrayBlockingQueue<UpdateACSVGButtonEvent> adqPhysicalKeypad = getUpdateACSVGButtonQueue();
						//If there is something in the queue
						if(null != adqPhysicalKeypad){
							//Take the next event
							UpdateACSVGButtonEvent event = adqPhysicalKeypad.take();
							//If and only if the event is active
							if(event.isActive()){

								// Each active event first clears every highlight, so only one key
								// looks pressed at a time; inactive events are taken and dropped.
								unhighlightAllKeys();
								//Save the new key inside of it
								TINspireKey key = event.getACSVGButton().getTINspireKey();
								
								boolean touchpadHighlighted = false;
								
								// A letter key with modifier 1 first flashes SHIFT for 450 ms, and
								// a control shortcut flashes CTRL the same way; the thread sleeps
								// meanwhile, delaying every queued event behind it.
								if(event.getModifiers() == 1 && Character.isLetter(key.getKeyHashCode())){
									key = TINspireKey.findKey("SHIFT");
									ACSVGButton button = getButton(key);
									if(null != button){
										//Activate the button
										button.updateActivateButton();
										Thread.sleep(450);
										button.unHighlightButton();
									}
								}else if((event.getModifiers() == getCtrlMask() && isValidShortcut(key.getKeyHashCode())) || 
										(event.getModifiers() == (getCtrlMask() | 1) && isValidShortcut(key.getKeyHashCode()))){
									key = TINspireKey.findKey("CTRL");
									ACSVGButton button = getButton(key);
									if(null != button){
										//Activate the button
										button.updateActivateButton();
										Thread.sleep(450);
										button.unHighlightButton();
									}
								}else if(key.getName().startsWith("TOUCHPAD")){
									//Activate the touch pad through rectangle object
									getSwipingController().updateActivateTouchpad();
									touchpadHighlighted = true;
								}
								
								//Save the last button highlighted
								ACSVGButton lastButtonHighlightedTemp = event.getACSVGButton();
								lastButtonHighlighted = lastButtonHighlightedTemp;
								//Activate the clicked key
								if(!touchpadHighlighted){
									//Activate the button
									lastButtonHighlightedTemp.updateActivateButton();
								}
								lastButtonHighlightedTemp.setOn(true);
							}
							// The 30 ms pause after each taken event limits updates to about 33
							// per second.
							Thread.sleep(30);
						}
					}catch(Exception e){
						// Any exception, including an interrupt during take or sleep, is logged
						// and the loop goes on, so interrupting the thread does not end it.
						LOG.severe("Error on update keys thread: " + e.toString());
					}
				}
			}
		};
		//Start the thread to take end update the keys in queue
		t.start();
	}

	/**
	 * Reads under the KeysHandling.class lock, which every instance shares; a null key gives null
	 * because only non-null keys are put in the map.
	 */
	public ACSVGButton getButton(TINspireKey key) {
		ACSVGButton result = null;
		synchronized(KeysHandling.class) {
			result = keyToButtonMap.get(key);
		}
		return result;
	}

	/**
	 * Lookup keys are Character or KeyStroke objects, as passed by actionPerformed and
	 * getKeyIdFromEvent.
	 */
	public TINspireKey getKey(Object action) {
		TINspireKey result = null;
		synchronized(KeysHandling.class) {
			result = keyStrokeToKeyMap.get(action);
		}
		return result;
	}

	public EmulatorSwipingController getSwipingController() {
		return mSwipingController;
	}

	/**
	 * Only nav-pad keys in mouse mode start continuous pointer movement, and only while that timer
	 * is idle, so auto-repeated key presses do not restart it.
	 */
	public void movePointerKeyboard(String keyId) {
		//Only if nav key used
		if(isNavPadKey(keyId)){
			long execId = mFocusManager.getCurrentDocController().getExecContext().getId();
			//If mouse is used and this is the first event
			if(ApplWrapper.getCurrentMouseMode() == ApplWrapper.MOUSE_MODE_MOUSE
					&& !mContinuosController.isTimerRunning()){
				//Stores current key pressed
				mCurrentKeyId = keyId;
				mContinuosController.handleTimer(execId, mCurrentKeyId);
			}
		}
	}

	/**
	 * Same two-step lookup as actionPerformed, character then key stroke, but with no highlighting
	 * or state change; gives null for a null event or one with no matching button.
	 */
	public String getKeyIdFromEvent(KeyEvent event) {
		String keyId = null;
		if(event != null){

			//Get modifier
			int mod = event.getModifiersEx() + event.getModifiers();
			//Get key stroke
			char character = event.getKeyChar();
			KeyStroke stroke = KeyStroke.getKeyStroke(event.getKeyCode(),mod);

			//Find button pressed
			Object temp = new Character(character);
			ACSVGButton button = getButton(getKey(temp));
			if(null == button){
				temp = stroke;
				button = getButton(getKey(temp));
			}

			if(null != button){
				//Get button's id
				keyId = button.getKeyId();
			}
		}
		return keyId;
	}

	/**
	 * @return the updateACSVGButtonQueue
	 */
	public ArrayBlockingQueue<UpdateACSVGButtonEvent> getUpdateACSVGButtonQueue() {
		return updateACSVGButtonQueue;
	}

	/**
	 * Drops pending highlight events, clears all highlights and turns both modifiers off.
	 */
	public void clearButtonQueue() {
		ArrayBlockingQueue<UpdateACSVGButtonEvent> adq;
		adq = getUpdateACSVGButtonQueue();
		if (null != adq){
			adq.clear();
		}
		unhighlightAllKeys();
		//Disables the control key if highlighted
		if(null != controlButton && controlButton.isOn()){
			controlButton.setOn(false);
		}
		//Disables the shift key if highlighted
		if(null != shiftButton && shiftButton.isOn()){
			shiftButton.setOn(false);
		}
	}

	/**
	 * Only buttons in keyToButtonMap are reset; buttons whose id gave no TINspireKey are never
	 * reached.
	 */
	public void unhighlightAllKeys() {
		for (ACSVGButton button : keyToButtonMap.values()) {
			button.updateDeActivateButton();
		}
	}

	/**
	 * @return the lastButtonHighlighted
	 */
	public ACSVGButton getLastButtonHighlighted() {
		return lastButtonHighlighted;
	}

	/**
	 * Runs on every mouseup and mouseout of a key; it also forgets mCurrentKeyId, which handleKey
	 * and movePointerKeyboard set.
	 */
	public void stopTimers() {
		mContinuosController.stopTimer();
		mDiscreteController.stopTimer();
		mGrabController.stopTimer();
		//Clears current key pressed
		mCurrentKeyId = null;
	}

	/**
	 * @return the mCurrentKeyId
	 */
	public String getCurrentKeyId() {
		return mCurrentKeyId;
	}

	/**
	 * @return the mDiscreteController
	 */
	public EmulatorDiscreteController getDiscreteTimer() {
		return mDiscreteController;
	}

	/**
	 * @return the mComboKeysPopup
	 */
	public ComboKeysPopup getComboKeysPopup() {
		return mComboKeysPopup;
	}

	/**
	 * Execute specific actions for the propierly fActionText received
	 * @param fActionText
	 */
	public void executeNormalAction(final String fActionText) {
		// Always deferred to the EDT; the named action runs with a null event, and an unknown name
		// or missing action manager does nothing.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				NspireActionManager am = (NspireActionManager)mApp.getActionManager();
				if(am != null) {
					NspireAbstractAction action = (NspireAbstractAction)am.getAction(fActionText);
					if(action != null) {
						action.actionPerformed(null);
					}
				}
			}
		});
	}

	public char findKeyChar(String clickedKey) {
		// Returns 0 without an app, focus manager or focused document, and also for names not
		// listed at the end; tests are prefix checks taken in order.
		if(null == clickedKey || null == mApp || null == mFocusManager || null == mFocusManager.getCurrentDocController()){
			return 0;
		}
		DocController dc = mFocusManager.getCurrentDocController();
		//If a character key was pressed
		if(clickedKey.startsWith("LC") && dc.isCapsLockOn()){
			return clickedKey.toUpperCase().charAt(2);
		}else if(clickedKey.startsWith("LC")){
			return clickedKey.toLowerCase().charAt(2);
		}else if(clickedKey.startsWith("UC") && dc.isCapsLockOn()){
			return clickedKey.toLowerCase().charAt(2);
		}else if(clickedKey.startsWith("UC")){
			return clickedKey.toUpperCase().charAt(2);
		}else if(clickedKey.startsWith("CTRL") && !clickedKey.startsWith("CTRLCOMMA")){
			return 0;
			//If a number was pressed
		}else if(clickedKey.startsWith("ONE")){
			return '1';
		}else if(clickedKey.startsWith("TWO")){
			return '2';
		}else if(clickedKey.startsWith("THREE")){
			return '3';
		}else if(clickedKey.startsWith("FOUR")){
			return '4';
		}else if(clickedKey.startsWith("FIVE")){
			return '5';
		}else if(clickedKey.startsWith("SIX")){
			return '6';
		}else if(clickedKey.startsWith("SEVEN")){
			return '7';
		}else if(clickedKey.startsWith("EIGHT") || clickedKey.startsWith("SHIFTEIGHT")){
			return '8';
		}else if(clickedKey.startsWith("NINE")){
			return '9';
		}else if(clickedKey.startsWith("ZERO")){
			return '0';
		}else if(clickedKey.startsWith("DECIMAL")){
			return '.';
		}else if(clickedKey.startsWith("PARENLEFT")){
			return '(';
		}else if(clickedKey.startsWith("PIPE")){
			return '|';
		}else if(clickedKey.startsWith("PARENRIGHT")){
			return ')';
		}else if(clickedKey.startsWith("SINGLEQUOTE")){
			return '\'';
		}else if(clickedKey.startsWith("DIVIDE")){
			return '/';
		}else if(clickedKey.startsWith("BACKSLASH")){
			return '\\';
		}else if(clickedKey.startsWith("DOUBLEQUOTE")){
			return '"';
		}else if(clickedKey.startsWith("MULTIPLY")){
			return '*';
		}else if(clickedKey.startsWith("COLON")){
			return ':';
		}else if(clickedKey.endsWith("LESSTHAN")){
			return '<';
		}else if(clickedKey.startsWith("QUESTIONMRK")){
			return '?';
		}else if(clickedKey.endsWith("GREATERTHAN")){
			return '>';
		}else if(clickedKey.startsWith("COMMA") || clickedKey.startsWith("CTRLCOMMA")){
			return ',';
		}else if(clickedKey.startsWith("EQUAL")){
			return '=';
		}else if(clickedKey.startsWith("SPACE")){
			return ' ';
		}else if(clickedKey.startsWith("UNDERSCORE")){
			return '_';
		}else if(clickedKey.startsWith("SEMICOLON")){
			return ';';
		}else if(clickedKey.startsWith("DOLLARSIGN")){
			return '$';
		}else if(clickedKey.startsWith("EXCLAMATION")){
			return '!';
		}else{
			return '\0';
		}
	}

	/**
	 * Returns an event whose code is event and whose modifier comes from keyPart (2 gives 1, 3
	 * gives 2, 4 gives 3, else 0), or null while event stays 120. Tests are prefix checks in
	 * order, so earlier prefixes win; for example NEGATIVE is tested before the NE direction, and
	 * CTRLEIGHT and CTRLEE before CTRLE.
	 */
	public EventClass getSpecialKeyEvent(String clickedKey, int keyPart) {
		EventClass ec = null;
		if(null == clickedKey){
			return null;
		}
		//Initial event (plain key press)
		int event = 120;
		int modifier = 0;
		switch(keyPart){
		case 2:
			modifier = 1;
			break;
		case 3:
			modifier = 2;
			break;
		case 4:
			modifier = 3;
			break;
		}

		if(clickedKey.startsWith("CTRLPUNCTUATIONPOPUP") || clickedKey.startsWith("HINTS")){
			event = 510;
		//For page bar
		}else if (clickedKey.startsWith("PREVPAGE")) {
			// In device mode page keys become events; otherwise the command runs now and null is
			// returned.
			if(ApplWrapper.isDeviceMode()){
				event = 700;
			} else {
				sendCommand(2001);
			}
		} else if (clickedKey.startsWith("NEXTPAGE")) {
			if(ApplWrapper.isDeviceMode()){
				event = 701;
			} else {
				sendCommand(2002);
			}
		} else if (clickedKey.startsWith("TAB") || clickedKey.startsWith("SHIFTTAB")) {
			event = 123;
		} else if(clickedKey.startsWith("NOTEQUAL")){
			event = 177;
		}else if(clickedKey.startsWith("FLAG")){
			event = 131;
			//For ctrl buttons
		} else if (clickedKey.startsWith("CTRLC")) {
			event = 185;
		} else if (clickedKey.startsWith("CTRLG")) {
			event = 502;
		} else if (clickedKey.startsWith("CTRLI") || clickedKey.startsWith("ADDPAGE")) {
			if(ApplWrapper.isDeviceMode()){
				event = 187;
			} else{
				sendCommand(2000);
			}
		} else if (clickedKey.startsWith("CTRLJ")) {
			// The capture is scheduled on the EDT and no event is returned.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					ScreenShotWindow.getInstance().takeScreenCapture();
					ScreenCaptureAlertManager.addScreenCaptureAlert(new ScreenCaptureAlert(StandardScreenCaptureAction.mResourceManager).getCaptureScreenAlert());

				}
			});

		} else if (clickedKey.startsWith("CTRLK")) {
			event = 702;
		} else if (clickedKey.startsWith("CTRLO")) {
			if(ApplWrapper.isDeviceMode()){
				event = 711;
			}else {
				executeNormalAction("action.openDocument");
			}
		} else if (clickedKey.startsWith("CTRLL")) {
			event = 500;
		} else if (clickedKey.startsWith("CTRLN")) {
			if(ApplWrapper.isDeviceMode()){
				event = 610;
			} else{
				executeNormalAction("action.newDocument");
			}
		} else if (clickedKey.startsWith("CTRLR")) {
			event = 504;
		} else if (clickedKey.startsWith("CTRLS") || clickedKey.startsWith("SAVE")) {
			if(ApplWrapper.isDeviceMode()){
				event = 611;
			} else{
				executeNormalAction("action.saveDocument");
			}

		} else if (clickedKey.startsWith("CTRLT")) {
			event = 501;
		} else if (clickedKey.startsWith("CTRLV")) {
			event = 186;
		} else if (clickedKey.startsWith("CTRLW")) {
			if(ApplWrapper.isDeviceMode()){
				event = 620;
			}else{
				executeNormalAction("action.close");
			}
		} else if (clickedKey.startsWith("CTRLX")) {
			event = 184;
		} else if (clickedKey.startsWith("CTRLY")) {
			if(ApplWrapper.isDeviceMode()){
				event = 704;
			} else {
				sendCommand(2011);
			}
		} else if ((clickedKey.startsWith("CTRLZ") && !clickedKey.startsWith("CTRLZERO")) || clickedKey.startsWith("UNDO")) {
			if(ApplWrapper.isDeviceMode()){
				event = 703;
			} else{
				sendCommand(2010);
			}
		}else if (clickedKey.startsWith("GROUP")) {
			sendCommand(2030);
		}else if (clickedKey.startsWith("UNGROUP")) {
			sendCommand(2031);
		} else if (clickedKey.startsWith("DATASAMPLETRIGGER")) {
			event = 503;
		} else if (clickedKey.startsWith("CLEAR")) {
			event = 172;
		} else if (clickedKey.startsWith("APPROXIMATE")) {
			event = 169;
		} else if (clickedKey.startsWith("VIEWUP")) {
			event = 606;
		} else if (clickedKey.startsWith("VIEWDOWN")) {
			event = 605;
		}else if (clickedKey.startsWith("GRAB")) {
			// Returns at once with the pointer position, 616 in mouse mode and 607 otherwise;
			// sendEvent follows these with 617 or 612.
			Point p = getMousePosition(mFocusManager.getCurrentDocController().getExecContext().getId());
			if(ApplWrapper.getCurrentMouseMode() == ApplWrapper.MOUSE_MODE_MOUSE){
				return new EventClass(616, p.x, p.y, modifier, (int) System.currentTimeMillis());
			}else{
				return new EventClass(607, p.x, p.y, modifier, (int) System.currentTimeMillis());
			}
		} else if (clickedKey.startsWith("REDO")) {
			if(ApplWrapper.isDeviceMode()){
				event = 704;
			} else {
				sendCommand(2011);
			}
		} else if (clickedKey.startsWith("TOOLS") || clickedKey.startsWith("DOC")) {
			event = 601;
		} else if(clickedKey.startsWith("CTRLZERO") || clickedKey.startsWith("SCRATCHPAD")) {
			event = 714;
		} else if(clickedKey.startsWith("PAGE_BAR") || clickedKey.startsWith("SHIFTHOME") ) {
			event = 715;
		}else if(clickedKey.startsWith("ZONECHANGE")){
			//Activates zone change
			event = 609;
		} else if(clickedKey.startsWith("CONTEXTMENU")){
			//Activate context menu
			if(ApplWrapper.isDeviceMode()){
				// Outside device mode CONTEXTMENU, like MENU, yields no event and no action.
				event = 603;
			}
		} else if(clickedKey.startsWith("SYMBOLPALETTE")){
			if(ApplWrapper.isDeviceMode()){
				event = 705;
			} else {
				sendCommand(2503);
			}
		} else if (clickedKey.startsWith("LESSTANOREQUAL")) {
			event = 175;
		} else if (clickedKey.startsWith("GREATERTHANOREQUAL")) {
			event = 176;
		} else if (clickedKey.startsWith("STORE")) {
			event = 133;
		} else if (clickedKey.startsWith("BRACKETS")) {
			event = 140;
		} else if (clickedKey.startsWith("BRACES")) {
			event = 141;
		} else if(clickedKey.startsWith("SYMBOLTEMPLATE")) {
			if(ApplWrapper.isDeviceMode()){
				event = 182;
			} else {
				sendCommand(2502);
			}
		} else if(clickedKey.startsWith("DEGREE")) {
			event = 181;
		} else if(clickedKey.startsWith("NTHROOT")) {
			event = 148;
		} else if(clickedKey.startsWith("INVERSESIN")) {
			event = 149;
		} else if(clickedKey.startsWith("INVERSECOS")) {
			event = 150;
		} else if(clickedKey.startsWith("INVERSETAN")) {
			event = 151;
		} else if(clickedKey.startsWith("INFINITY")) {
			event = 178;
		} else if(clickedKey.startsWith("SQRT")) {
			event = 154;
		} else if(clickedKey.startsWith("END")) {
			event = 171;
		} else if(clickedKey.startsWith("BEGINNING")) {
			event = 170;
		} else if(clickedKey.startsWith("PAGEDOWN")) {
			event = 180;
		} else if(clickedKey.startsWith("PAGEUP")) {
			event = 179;
		} else if(clickedKey.startsWith("FRACTIONTEMPLATE")) {
			event = 152;
		} else if(clickedKey.startsWith("TEMPLATE")) {
			if(ApplWrapper.isDeviceMode()){
				event = 183;
			} else {
				sendCommand(2503);
			}
		} else if(clickedKey.startsWith("DERIVATIVE")) {
			event = 174;
		} else if(clickedKey.startsWith("INTEGRATION")) {
			event = 173;
		} else if(clickedKey.startsWith("LOG")) {
			event = 159;
		} else if(clickedKey.startsWith("LN")) {
			event = 162;
		} else if(clickedKey.startsWith("ANS")) {
			event = 166;
		} else if(clickedKey.startsWith("BACKSPACE")) {
			event = 128;
		} else if(clickedKey.startsWith("THETA") || clickedKey.startsWith("CTRLTHETA")) {
			event = 130;
		} else if(clickedKey.startsWith("VAR")) {
			event = 500;
		} else if(clickedKey.startsWith("CATALOG")) {
			if(ApplWrapper.isDeviceMode()){
				event = 136;
			}
			else{
				sendCommand(2500);
			}
		} else if(clickedKey.startsWith("PIPOPUP") ||
				clickedKey.startsWith("CTRLPIPOPUP")) {
			// Outside device mode the popup keys open the combo popup with the same code the
			// device event would carry, and no event is returned.
			if(ApplWrapper.isDeviceMode()){
				event = 709;
			} else {
				mComboKeysPopup.manageComboKeys(709);
			}
		} else if(clickedKey.startsWith("PI") || clickedKey.startsWith("SHIFTPI")) {
			event = 137;
		} else if(clickedKey.startsWith("SIN")) {
			event = 144;
		} else if(clickedKey.startsWith("TRIGPOPUP")) {
			if(ApplWrapper.isDeviceMode()){
				event = 706;
			} else {
				mComboKeysPopup.manageComboKeys(706);
			}
		} else if(clickedKey.startsWith("PUNCTUATIONPOPUP")) {
			if(ApplWrapper.isDeviceMode()){
				event = 708;
			} else {
				mComboKeysPopup.manageComboKeys(708);
			}
		} else if(clickedKey.startsWith("INEQUALITYPOPUP")) {
			if(ApplWrapper.isDeviceMode()){
				event = 707;
			} else {
				mComboKeysPopup.manageComboKeys(707);
			}
		} else if(clickedKey.startsWith("COS")) {
			event = 145;
		} else if(clickedKey.startsWith("TAN")) {
			event = 146;
		} else if(clickedKey.startsWith("CARET")) {
			event = 143;
		} else if(clickedKey.startsWith("EE") || clickedKey.startsWith("CTRLEE")) {
			event = 153;
		} else if(clickedKey.startsWith("XSQUARED")) {
			event = 156;
		} else if(clickedKey.startsWith("ABSOLUTEVAL")) {
			event = 157;
		} else if(clickedKey.startsWith("IMAGINEI")) {
			event = 158;
		} else if(clickedKey.startsWith("TENTOTHEX")) {
			event = 161;
		} else if(clickedKey.startsWith("ETOTHEX")) {
			event = 164;
		} else if(clickedKey.startsWith("MINUS")) {
			event = 160;
		} else if(clickedKey.startsWith("PLUS")) {
			event = 163;
		} else if(clickedKey.startsWith("NEGATIVE")) {
			event = 165;
		} else if(clickedKey.startsWith("ENTER") || clickedKey.startsWith("SHIFTENTER")) {
			event = 121;
		} else if(clickedKey.startsWith("RETURN")) {
			event = 167;
		} else if(clickedKey.startsWith("ESC")) {
			event = 122;
		} else if(clickedKey.startsWith("HOME")) {
			event = 602;
		} else if(clickedKey.startsWith("MENU")) {
			if(ApplWrapper.isDeviceMode()){
				event = 600;
			}
		} else if(clickedKey.startsWith("UP") || clickedKey.startsWith("SHIFTUP")
				|| clickedKey.startsWith("NE") || clickedKey.startsWith("SHIFTNE")
				|| clickedKey.startsWith("NW") || clickedKey.startsWith("SHIFTNW")) {
			// Diagonals fold into vertical moves: NE and NW give the up code, SE and SW the down
			// code. SE also prefixes SEVEN and SEMICOLON, but findKeyChar turns those into
			// characters before this method is reached.
			event = 126;
		} else if(clickedKey.startsWith("RIGHT") || clickedKey.startsWith("SHIFTRIGHT")) {
			event = 125;
		} else if(clickedKey.startsWith("DOWN") || clickedKey.startsWith("SHIFTDOWN")
				|| clickedKey.startsWith("SE") || clickedKey.startsWith("SHIFTSE")
				|| clickedKey.startsWith("SW") || clickedKey.startsWith("SHIFTSW")) {
			event = 127;
		} else if(clickedKey.startsWith("LEFT") || clickedKey.startsWith("SHIFTLEFT")) {
			event = 124;
		} else if(clickedKey.startsWith("CENTERCLICK")) {
			// In mouse mode returns 613 at the pointer, which sendEvent follows with 615 and 614.
			// Otherwise the code is 613 while swiping and 618 when not, the latter followed by 619
			// and 608 at (0,0).
			if(ApplWrapper.getCurrentMouseMode() == ApplWrapper.MOUSE_MODE_MOUSE){
				Point p = getMousePosition(mFocusManager.getCurrentDocController().getExecContext().getId());
				return new EventClass(613, p.x, p.y, modifier, (int) System.currentTimeMillis());
			}else{
				if(mSwipingController.isSwiping()){
					event = 613;
				}else{
					event = 618;
				}
			}
		} else if(clickedKey.startsWith("COLUMNTEMPLATE")) {
			event = 167;
		} else if(clickedKey.startsWith("CTRLEIGHT")) {
			event = 1004;
		} else if(clickedKey.startsWith("CTRLB")) {
			event = 505;
		} else if(clickedKey.startsWith("CTRLF")) {
			event = 506;
		} else if(clickedKey.startsWith("CTRLA")) {
			event = 507;
		} else if(clickedKey.startsWith("CTRLH")) {
			event = 508;
		} else if(clickedKey.startsWith("CTRLM")) {
			event = 509;
		} else if(clickedKey.startsWith("CTRLE")) {
			event = 1005;
		} else if(clickedKey.startsWith("CTRLD")) {
			// Runs command 2800 with argument 2805 and returns no event.
			sendCommand(2800, 2805);
		}else if(clickedKey.startsWith("DEFINE")){
			event = 712;
		}else if(clickedKey.startsWith("MATHBOX")){
			event = 713;
		}

		if(event != 120){
			if (LOG.isLoggable(Level.FINER)) {
				LOG.finer("Phoenix Event:" + event
						+ "    KeyPress:" + null
						+ "   Modifier=" + modifier);
			}
			// Events built here carry 0 where character events carry the char, with the modifier
			// and a timestamp truncated to int.
			ec = new EventClass(event, 0, modifier, (int) System.currentTimeMillis());
		}
		return ec;
	}

}
