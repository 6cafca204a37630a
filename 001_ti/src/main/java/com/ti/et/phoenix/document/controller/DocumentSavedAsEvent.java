package com.ti.et.phoenix.document.controller;

import java.awt.AWTEvent;

/**
 * Event carrying the controller of the saved document and the one current at the time, which may
 * differ.
 */
public class DocumentSavedAsEvent extends AWTEvent {

	private static final long serialVersionUID = 302222949211648343L;
	
	/**
	 * The {@link DocController} of current Document
	 */

	private DocController mCurrentNspireWindow;

	/**
	 * The {@link DocController} of the document to save
	 */

	private DocController mDocToSaveNspireWindow;

	/**
	 * Creates an {@link DocumentSavedAsEvent} used by {@link DocController}
	 * to inform that a {@link Document} has been saved.

	 @param source : Object
	 * @param id : int
	 * @param docToSaveNspireWindow : DocController
	 * @param currentNspireWindow : DocController
	 */
	public DocumentSavedAsEvent(Object source, int id, DocController docToSaveNspireWindow, DocController currentNspireWindow) {

		super (source, id);

		// Argument order differs from field order: the document to save comes first in the
		// constructor.
		this.mCurrentNspireWindow = currentNspireWindow;
		this.mDocToSaveNspireWindow = docToSaveNspireWindow;
	}

	/**
	 * @return the current NspireWindow
	 */

	public DocController getCurrentNspireWindow () {

		return mCurrentNspireWindow;
	}

	/**
	 * @return the document to save NspireWindow
	 */

	public DocController getDocToSaveNspireWindow () {

		return mDocToSaveNspireWindow;
	}

}
