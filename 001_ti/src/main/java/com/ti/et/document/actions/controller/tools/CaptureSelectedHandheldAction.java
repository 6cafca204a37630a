package com.ti.et.document.actions.controller.tools;

import com.ti.et.app.actions.controller.MasterBaseAbstractAction;
import com.ti.et.phoenix.app.IApplication;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;

/**
 * Capture Screen Action for the selected handheld. It is created disabled and does nothing when performed.
 */
public class CaptureSelectedHandheldAction extends MasterBaseAbstractAction {
	/**
	 * Placeholder capture action, kept disabled so it cannot be triggered from the UI.
	 */
	private static final long serialVersionUID = 1L;
	private IResourceManagement mResourceManager;
	BufferedImage mCurrentImage;

	/**
	 * Constructor.
	 * @param app - application providing the resource manager
	 * @param actionKey resource key to use for display
	 */
	public CaptureSelectedHandheldAction(IApplication app, String actionKey)
	{
		super(app.getResourceManager(), actionKey);

		mResourceManager = app.getResourceManager();

		// Disabled at construction and never re-enabled by this class.
		setEnabled(false);
	}

	// Intentionally does nothing.
	@Override
	public void actionPerformed(ActionEvent actionevent) {
	}
}
