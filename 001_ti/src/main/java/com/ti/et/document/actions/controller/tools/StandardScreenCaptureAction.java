package com.ti.et.document.actions.controller.tools;

import com.ti.et.app.actions.controller.MasterBaseAbstractAction;
import com.ti.et.app.nav.alerts.ScreenCaptureAlert;
import com.ti.et.app.nav.alerts.ScreenCaptureAlertManager;
import com.ti.et.framework.PerspectiveChangeListener;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.document.controller.DocumentChangedEvent;
import com.ti.et.phoenix.document.controller.DocumentClosedEvent;
import com.ti.et.phoenix.document.controller.DocumentListenerInterface;
import com.ti.et.phoenix.document.controller.DocumentOpenedEvent;
import com.ti.et.phoenix.publisher.utils.PublishViewUtilities;
import com.ti.et.phoenix.screenCapture.ScreenShotWindow;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;

/**
 * A Screen grab action that is disabled when a PublishView tab is active, and enabled when a document tab is active.
 */
public class StandardScreenCaptureAction extends MasterBaseAbstractAction implements DocumentListenerInterface, PerspectiveChangeListener {
	private static final long serialVersionUID = 1L;

	public int varTemp = 0;

	/**
	 * Static, so each new instance replaces the manager used by all instances.
	 */
	public static IResourceManagement mResourceManager;

	private ADocumentApplication[] docApps;

	/**
     * Constructor.
     * @param resourceManagement
     *          Resource manager
     * @param actionKey
     *          Command identifying this action.
     */
	public StandardScreenCaptureAction(IResourceManagement resourceManagement, String actionKey) {
		super(resourceManagement, actionKey);

		mResourceManager = resourceManagement;
		
		// The document listeners are registered later, on the first switch to the Nspire
		// perspective.
		Application.getINSTANCE().getMainFrame().getPerspectiveManager().addPerspectiveChangeListener(this);
	}    

	public void actionPerformed(ActionEvent e)
	{
		// Create a ScreenCaptureAlert if there is not already a screen capture
		// in progress.
		ScreenCaptureAlertManager
				.addScreenCaptureAlert(new ScreenCaptureAlert(
						mResourceManager).getCaptureScreenAlert());

		// Deferred so the alert is posted before the capture runs.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				final ScreenShotWindow screenShotWin = ScreenShotWindow.getInstance();
				screenShotWin.takeScreenCapture();
			}
		});

	}

	private void registerForDocAppsNotifications() {
		// Assumes docApps is set; it is called only after it has been fetched.
		for (ADocumentApplication docApp : docApps)
			docApp.focusManager().getDocumentListenerIterator().addDocumentListenerInterface(this);
	}

	public void perspectiveChanged(String previousPerspectiveName,  String newPerspectiveName) {
		// docApps stays null until the Nspire perspective is first entered, so registration
		// happens only once.
		if (docApps == null) { // Fetch the document apps and register for their notifications on the first switch to the Nspire perspective
			if (newPerspectiveName.equals(Application.NSPIRE_APP)) {
				docApps = Application.getINSTANCE().getDocumentApps();
				registerForDocAppsNotifications();
			}
		}
	
		boolean bThisApp = newPerspectiveName.equals(Application.NSPIRE_APP);
		boolean bWindowCount = Application.getINSTANCE().getDocumentApp().getWindowCount() > 0; // true, if there is at least one Window tab active
		boolean bPublishing = PublishViewUtilities.isCurrentDocPublishView();

        // Enabled only in the Nspire perspective with at least one window open and not in publish
        // view.
        this.setEnabled(bThisApp && bWindowCount && (!bPublishing));
	}

	public void documentChanged(DocumentChangedEvent evt) {
		boolean bWindowCount = Application.getINSTANCE().getDocumentApp().getWindowCount() > 0; // true, if there is at least one Window tab active
		boolean bPublishing = PublishViewUtilities.isCurrentDocPublishView();

		// No perspective check here, since these events come only from document apps registered in
		// the Nspire perspective.
		this.setEnabled(bWindowCount && (!bPublishing));
	}

	public void documentOpened(DocumentOpenedEvent evt) {
		// Don't care about document added event
	}

	public void documentClosed(DocumentClosedEvent evt) {
		boolean bWindowCount = Application.getINSTANCE().getDocumentApp().getWindowCount() > 0; // true, if there is at least one Window tab active
		boolean bPublishing = PublishViewUtilities.isCurrentDocPublishView();

		this.setEnabled(bWindowCount && (!bPublishing));
	}
}
