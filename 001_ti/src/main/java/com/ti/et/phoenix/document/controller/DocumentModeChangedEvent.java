/*
 * An AWT event that tells listeners a document's mode changed. It carries the changed
 * DocController, the focus manager's last controller and the DocumentMode whose flag now holds the
 * new mode. Callers in DocumentMode pass the card viewer as source and 0 as id.
 */
package com.ti.et.phoenix.document.controller;

import java.awt.AWTEvent;

public class DocumentModeChangedEvent extends AWTEvent{
	
	private static final long serialVersionUID = -7481969511891999821L;

	private DocController mCurrentNspireWindow;
	private DocumentMode mCurrentDocumentMode;
	private DocController mLastNspireWindow;
	
	public DocumentModeChangedEvent(Object source, int id,DocController currentWindow,DocController lastWindow,DocumentMode documentMode){
		super(source,id);
		this.mCurrentDocumentMode = documentMode;
		this.mCurrentNspireWindow = currentWindow;		
		this.mLastNspireWindow = lastWindow;
	}
	
	public DocumentMode getDocumentMode() {
		return mCurrentDocumentMode;
	}
	public DocController getCurrentNspireWindow() {
		return mCurrentNspireWindow;
	}
	
	public DocController getLastNspireWindow() {
		return mLastNspireWindow;
	}

}
