package com.ti.et.phoenix.smartview.controller;

import java.util.Vector;

/**
 * Holds emulator view listeners and sends each change event to them in the order they were added.
 */
public class EmulatorViewListenerIterator {

	/**
	 * Public, so the list can be changed directly. Vector synchronizes each single add or remove.
	 */
	public Vector<EmulatorViewListenerInterface> emulatorViewListeners = new Vector<EmulatorViewListenerInterface>();

	public void addEmulatorViewInterface(EmulatorViewListenerInterface l)
	{
		emulatorViewListeners.add(l);
	}

	public void removeEmulatorViewInterface(EmulatorViewListenerInterface l)
	{
		// Removes only the first equal entry, so a listener added twice is still called once.
		emulatorViewListeners.remove(l);
	}

	//Notify all the listeners that the emulator view changed.
	public void fireEmulatorViewChanged(EmulatorViewChangedEvent e) {
		// Works on a copy so listeners can add or remove themselves while the event is being sent.
		Object listeners[] = emulatorViewListeners.toArray();
		for (int i = 0; i < listeners.length; i++) {
			((EmulatorViewListenerInterface) listeners[i]).emulatorViewChanged(e);
		}
	}
}
