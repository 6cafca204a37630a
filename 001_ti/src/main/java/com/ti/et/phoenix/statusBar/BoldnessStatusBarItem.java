/*
 * Specialises the adjustable status bar item for document boldness in percent. On each document
 * change it chooses the range and preset list for publish or normal view, then loads the
 * document's boldness without notifying. User edits reach valueChanged, which fires a bold-item
 * event with factor value/100 and, in publish view, also notifies the mediator.
 */
package com.ti.et.phoenix.statusBar;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.IDocumentApplication;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.controller.DocumentChangedEvent;
import com.ti.et.phoenix.publisher.utils.PublishViewUtilities;
import com.ti.et.phoenix.statusBar.controller.StatusBarBoldItemUpdated;
import com.ti.et.phoenix.utils.MessageUtils;

public class BoldnessStatusBarItem extends AdjustableStatusBarItem {

	private static final long serialVersionUID = 570603414471237092L;

	private static final int NORMAL_VIEW_MINIMUM = 100;

	private static final int PUBLISH_VIEW_MINIMUM = 50;

	private static final int NORMAL_VIEW_MAXIMUM = 200;

	private static final int PUBLISH_VIEW_MAXIMUM = 200;

	/**
	 * Presets shown in the combo box for normal view; the range is 100 to 200.
	 */
	private static final int[] NORMAL_VIEW_BOLDNESS_VALUES = new int[] { 100,
			125, 150, 175, 200 };

	/**
	 * Publish view presets; the range widens down to 50.
	 */
	private static final int[] PUBLISH_VIEW_BOLDNESS_VALUES = new int[] { 50,
			75, 100, 150, 200 };

	public BoldnessStatusBarItem(IDocumentApplication mCommonResources) {

		super(
				mCommonResources,
				MessageUtils.lookupMessage("statusBar.boldnessSliderItem.boldnessLabel"));
	}

	@Override
	protected void valueChanged(int value) {
		// For example, 175 becomes a factor of 1.75.
		double f = value / 100.0;

		DocController currentDocController = Application.getINSTANCE().getDocumentApp()
				.focusManager().getCurrentDocController();

		StatusBarBoldItemUpdated event = new StatusBarBoldItemUpdated(f,
				mApp.focusManager().getCurrentDocController().getExecContext());

		focusManager.getStatusBarItemListenerIterator()
				.fireStatusBarBoldItemUpdate(event);

		if (PublishViewUtilities.isCurrentDocPublishView())
			currentDocController.getMediator().notifyBoldnessChange();
	}

	@Override
	public void documentChanged(DocumentChangedEvent docChangedEvent) {

		// Bounds are set before the value because setAdjustableValue clamps, so a factor of 0.5
		// loads as 50 in publish view but would become 100 under normal bounds.
		if (docChangedEvent.getCurrentNspireWindow().isPublishView()) {
			setMinimum(PUBLISH_VIEW_MINIMUM);
			setMaximum(PUBLISH_VIEW_MAXIMUM);
			setValues(PUBLISH_VIEW_BOLDNESS_VALUES);
		} else {
			setMinimum(NORMAL_VIEW_MINIMUM);
			setMaximum(NORMAL_VIEW_MAXIMUM);
			setValues(NORMAL_VIEW_BOLDNESS_VALUES);
		}

		// Rounded rather than truncated, so 1.5 gives 150. Passing false keeps valueChanged from
		// firing an event back for a value that came from the document.
		setAdjustableValue(
				(int) Math.round(docChangedEvent.getCurrentNspireWindow()
						.getDocumentMode().getBoldnessValue() * 100), false);
	}
}
