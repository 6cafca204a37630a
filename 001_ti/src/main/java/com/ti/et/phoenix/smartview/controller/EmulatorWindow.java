package com.ti.et.phoenix.smartview.controller;

import com.ti.et.phoenix.app.IDocumentApplication;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.controller.ExecutionContext;
import com.ti.et.phoenix.document.view.TIDocumentDesktopViewer;

/**
 * The screen of the on-screen handheld: a document window of its own whose card viewer the
 * keypad panels show. It keeps the execution context it was made with, so the handheld screen
 * can get it back after it showed another one.
 */
public class EmulatorWindow extends DocController {

	private final ExecutionContext mEmulatorExecContext;

	public EmulatorWindow(IDocumentApplication app) {
		// Runs the DocController setup before the execution context is read below.
		super(app, false);
		// Saved at construction, before anything can switch the window to another context.
		mEmulatorExecContext = getExecContext();
	}

	/**
	 * The handheld screen's viewer, made when it is first asked for (the window is made while the
	 * application itself is still being set up).
	 */
	@Override
	public TIDocumentDesktopViewer getCardViewer() {
		// Runs setCardViewer on every call, not only the first.
		setCardViewer();
		return super.getCardViewer();
	}

	public ExecutionContext getEmulatorExecContext() {
		return mEmulatorExecContext;
	}
}
