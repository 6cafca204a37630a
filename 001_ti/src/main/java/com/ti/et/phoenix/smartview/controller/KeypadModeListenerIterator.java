package com.ti.et.phoenix.smartview.controller;

import java.util.Vector;

/**
 * Holds keypad mode listeners and sends each change event to them in the order they were added.
 */
public class KeypadModeListenerIterator {

	/**
	 * Public, so the list can be changed directly. Vector synchronizes each single add or remove.
	 */
	public Vector<KeypadModeListenerInterface> keypadModeListeners = new Vector<KeypadModeListenerInterface>();

	public void addKeypadModeListenerInterface(KeypadModeListenerInterface l)
	{
		keypadModeListeners.add(l);
	}

	public void removeKeypadModeListenerInterface(KeypadModeListenerInterface l)
	{
		// Removes only the first equal entry, so a listener added twice is still called once.
		keypadModeListeners.remove(l);
	}

	//Notify all the listeners that the keypad mode changed.
	public void fireKeypadModeChanged(KeypadModeChangedEvent e) {
		// Works on a copy so listeners can add or remove themselves while the event is being sent.
		Object listeners[] = keypadModeListeners.toArray();
		for (int i = 0; i < listeners.length; i++) {
			((KeypadModeListenerInterface) listeners[i]).keypadModeChanged(e);
		}
	}
}
