package com.ti.et.livePresenter.gui.utilities;

import java.awt.event.WindowEvent;

/**
 * Told when a screen capture window closes or when the live presenter's state changes, so
 * actions can update their enabled state.
 */
public interface IWindowListener {

	/**
	 * Called once the screen capture frame has been disposed.
	 */
	void windowClosing(WindowEvent event);

	void shouldUpdateState();
}
