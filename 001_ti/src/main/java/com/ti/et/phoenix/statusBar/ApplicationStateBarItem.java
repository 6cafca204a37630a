/*
 * Shows the progress of ongoing operations in a progress status bar item driven by
 * application-state events. The constructor registers the item with the focus manager's status bar
 * listener registry and then builds a small-sized progress bar. Each application-state event
 * pushes its percentage and status text into the bar and switches throbbing on or off by
 * threshold. The item receives the other status bar events too but ignores them.
 */
package com.ti.et.phoenix.statusBar;

import com.jidesoft.status.ProgressStatusBarItem;
import com.jidesoft.status.StatusBarItem;
import com.jidesoft.swing.JideBoxLayout;
import com.ti.et.phoenix.app.IDocumentApplication;
import com.ti.et.phoenix.app.view.IDocFocusManager;
import com.ti.et.phoenix.statusBar.controller.StatusBarApplicationStateItemUpdated;
import com.ti.et.phoenix.statusBar.controller.StatusBarBoldItemUpdated;
import com.ti.et.phoenix.statusBar.controller.StatusBarItemListenerInterface;
import com.ti.et.phoenix.statusBar.controller.StatusBarPageProbItemUpdated;
import com.ti.et.phoenix.statusBar.controller.StatusBarScaleItemUpdated;
import com.ti.et.phoenix.statusBar.controller.StatusBarSettingsItemUpdated;
import com.ti.et.phoenix.statusBar.controller.StatusBarZoomItemUpdated;
import com.ti.et.phoenix.utils.MessageUtils;

/**
 * Shows a progress status bar for ongoing operations
 */
public class ApplicationStateBarItem extends StatusBarItem implements
		StatusBarItemListenerInterface {

	private static final long serialVersionUID = -7473119369459430802L;

	/**
	 * Looked up once, when the class is initialised, so every instance shows the same ready text.
	 */
	private static final String READY_LABEL_TEXT = MessageUtils.lookupMessage("statusBar.applicationStateItem.readyLabel"); //$NON-NLS-1$

	private ProgressStatusBarItem progressBar;

	private IDocFocusManager focusManager;

	public ApplicationStateBarItem(IDocumentApplication mCommonResources) {

		this.focusManager = (IDocFocusManager) mCommonResources
				.getFocusManager();

		try {
			registerListeners();

			setLayout(new JideBoxLayout(this));

			initProgressBar();
			progressBar.putClientProperty("JComponent.sizeVariant", "small"); //$NON-NLS-1$ //$NON-NLS-2$
			progressBar.getStatusLabel().putClientProperty(
					"JComponent.sizeVariant", "small"); //$NON-NLS-1$ //$NON-NLS-2$

			add(progressBar);

		} catch (Exception e) {
		}
	}

	/**
	 * Paired with unregisterListeners; without that call the focus manager keeps delivering events
	 * to this item.
	 */
	public void registerListeners() {
		focusManager.getStatusBarItemListenerIterator()
				.addStatusBarItemListenerInterface(this);
	}

	public void unregisterListeners() {
		focusManager.getStatusBarItemListenerIterator()
				.removeStatusBarItemListenerInterface(this);
	}

	private void initProgressBar() {
		progressBar = new ProgressStatusBarItem();
	}

	public String getItemName() {
		return null;
	}

	public void statusBarApplicationStateItemUpdated(
			StatusBarApplicationStateItemUpdated event) {
		// Update progress on event
		String textProgressStatus = event.getTextProgressStatus();
		// update progressbar
		int intProgressStatus = event.getIntProgressStatus();

		// The percentage and text are applied on every event, before the mode switch below.
		progressBar.setProgress(intProgressStatus);
		progressBar.setProgressStatus(textProgressStatus);

		// Start the progress bar immediately if action has begun, but stop the
		// throbbing when completed.
		if (intProgressStatus <= 5) {
			// A value of 5 or less, including 0 and negatives, means the action has just begun.
			// For example, 3 starts throbbing, while 50 leaves the indeterminate mode as it was
			// and only moves the bar.
			progressBar.setIndeterminate(true);
		} else if (intProgressStatus == 100) {
			// Only exactly 100 ends throbbing and shows the ready text; a value above 100 takes
			// neither branch.
			progressBar.setIndeterminate(false);
			progressBar.setStatus(ApplicationStateBarItem.READY_LABEL_TEXT);
		}

	}

	/**
	 * The handlers below are empty because this item only reflects application state.
	 */
	public void statusBarPageProbItemUpdated(StatusBarPageProbItemUpdated event) {
	}

	public void statusBarSettingsItemUpdated(StatusBarSettingsItemUpdated event) {
	}

	public void statusBarScaleItemUpdated(StatusBarScaleItemUpdated event) {
	}

	public void statusBarBoldItemUpdated(StatusBarBoldItemUpdated event) {
	}

	public void statusBarZoomItemUpdated(StatusBarZoomItemUpdated event) {
	}

}
