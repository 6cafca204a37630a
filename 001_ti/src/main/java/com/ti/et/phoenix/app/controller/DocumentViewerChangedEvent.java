/*
 * Carries, as an AWT event, the document viewer now in use and whether it is the tabbed kind; both
 * values are fixed at construction.
 */
package com.ti.et.phoenix.app.controller;

import com.ti.et.phoenix.document.view.DocumentViewer;

import java.awt.AWTEvent;

public class DocumentViewerChangedEvent extends AWTEvent {

	private static final long serialVersionUID = -38613761795808072L;
	private DocumentViewer mCurrentDocumentViewer;
	/**
	 * Given by the sender; nothing here checks it against the viewer's real type.
	 */
	private boolean isTabbedView;

	public DocumentViewerChangedEvent(Object source, int id,
			DocumentViewer currentDocumentViewer, boolean isTabbedView) {
		super(source, id);
		mCurrentDocumentViewer = currentDocumentViewer;
		this.isTabbedView = isTabbedView;
	}
	
	public DocumentViewer getDocumentViewer(){
		return mCurrentDocumentViewer;
	}

	public boolean isTabbedView() {
		return isTabbedView;
	}
}
