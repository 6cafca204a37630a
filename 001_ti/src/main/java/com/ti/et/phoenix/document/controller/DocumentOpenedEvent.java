package com.ti.et.phoenix.document.controller;

import java.awt.AWTEvent;

/**
 * Event carrying both the controller now in use and the one it replaced, so listeners can switch
 * state from the old to the new.
 */
public class DocumentOpenedEvent extends AWTEvent {

	private static final long serialVersionUID = 4038517955578035798L;

	/**
	 * The {@link DocController} used to be set to
	 * new {@link DocController} (the one corresponding to
	 * the newly opened {@link Document}).
	 */

	private DocController mCurrentNspireWindow;

	/**
	 * The {@link DocController} previously used
	 */

	private DocController mLastNspireWindow;


	/**
	 * {@link DocumentOpenedEvent} is used by {@link DocController}
	 * to inform that a {@link Document} has been opened.

	 @param source : Object
	 * @param id : int
	 * @param currentNspireWindow : DocController
	 * @param lastNspireWindow : DocController
	 */
	public DocumentOpenedEvent(Object source, int id, DocController currentNspireWindow, DocController lastNspireWindow) {

		super (source, id);

		// Either controller may be null; the constructor stores both as given without checks.
		this.mCurrentNspireWindow = currentNspireWindow;
		this.mLastNspireWindow = lastNspireWindow;
	}

	/**
	 * @return the new CurrentNspireWindow model
	 */
	public DocController getCurrentNspireWindow () {
		return mCurrentNspireWindow;
	}

	/**
	 * The last NspireWindow used
	 *
	 @return the last NspireWindow used
	 */
	public DocController getLastNspireWindow () {

		return mLastNspireWindow;
	}
}
