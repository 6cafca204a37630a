/*
 * Lets the user set the current document's boldness factor with a slider ranging up to 200, with a
 * lower bound of 100 in normal view and 50 in publish view. Every slider change fires a bold-item
 * event with the factor value/100, and in publish view it also notifies the document's mediator.
 * The value is saved to the document mode only once a drag ends and only if the change did not
 * come from a document switch. documentChanged adjusts the minimum and loads the new document's
 * boldness, setting isUpdatingBounds around that work so the programmatic change is not saved back
 * as a user setting.
 */
package com.ti.et.phoenix.statusBar;

import com.jidesoft.status.StatusBarItem;
import com.jidesoft.swing.JideBoxLayout;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.IDocumentApplication;
import com.ti.et.phoenix.app.view.IDocFocusManager;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.controller.DocumentChangedEvent;
import com.ti.et.phoenix.document.controller.DocumentClosedEvent;
import com.ti.et.phoenix.document.controller.DocumentListenerInterface;
import com.ti.et.phoenix.document.controller.DocumentOpenedEvent;
import com.ti.et.phoenix.publisher.utils.PublishViewUtilities;
import com.ti.et.phoenix.statusBar.controller.StatusBarBoldItemUpdated;
import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class BoldnessSliderStatusBarItem extends StatusBarItem implements
		DocumentListenerInterface {

	private static final long serialVersionUID = -3714046503838994905L;

	private static final int NORMAL_VIEW_MINIMUM = 100;

	private static final int PUBLISH_VIEW_MINIMUM = 50;

	/**
	 * True only while documentChanged is adjusting the slider; checked by the change listener.
	 */
	private boolean isUpdatingBounds = false;
	/**
	 * Starts with the normal-view bounds 100 to 200; documentChanged lowers the minimum to 50 for
	 * publish view.
	 */
	JSlider slider = new JSlider(NORMAL_VIEW_MINIMUM, 200);
	JLabel label = new JLabel();

	IDocFocusManager focusManager;
	IDocumentApplication mApp;

	public BoldnessSliderStatusBarItem(IDocumentApplication mCommonResources) {

		this.mApp = mCommonResources;
		this.focusManager = this.mApp.focusManager();

		Dimension rigidSpacerSize = new Dimension(4, 4);

		setLayout(new JideBoxLayout(this));

		setPreferredWidth(200);

		slider.setPaintTicks(true);
		slider.setSnapToTicks(false);
		slider.setPreferredSize(new Dimension(80, 100));
		slider.setVisible(true);

		// Ticks every 50, so 100, 150 and 200 in normal view, plus 50 in publish view.
		slider.setMajorTickSpacing(50);

		// add listeners..
		slider.addChangeListener(new BoldnessChangeListener());

		String labelText = MessageUtils.lookupMessage("statusBar.boldnessSliderItem.boldnessLabel")
				+ MessageUtils.lookupMessage("general.text.colon"); //$NON-NLS-1$
		label.setText(labelText);
		slider.putClientProperty("JComponent.sizeVariant", "small"); //$NON-NLS-1$ //$NON-NLS-2$
		label.putClientProperty("JComponent.sizeVariant", "small"); //$NON-NLS-1$ //$NON-NLS-2$

		add(Box.createRigidArea(rigidSpacerSize));
		add(label);
		add(Box.createRigidArea(rigidSpacerSize));
		add(slider);

		// add listener links..
		registerListeners();

		// make sure we don't control opacity of this component
		putClientProperty("setOpaqueRecursively.excluded", //$NON-NLS-1$
				true);
	}

	public void registerListeners() {
		focusManager.getDocumentListenerIterator()
				.addDocumentListenerInterface(this);
	}

	public void unregisterListeners() {
		focusManager.getDocumentListenerIterator()
				.removeDocumentListenerInterface(this);
	}

	public String getItemName() {
		return null;
	}

	private void updateFireChangeEvent() {

		// Converts the percentage to a factor, for example 150 becomes 1.5.
		double f = (double) slider.getValue() / 100.0;
		DocController currentDocController = Application.getINSTANCE().getDocumentApp()
				.focusManager().getCurrentDocController();

		StatusBarBoldItemUpdated event = new StatusBarBoldItemUpdated(f,
				mApp.focusManager().getCurrentDocController().getExecContext());

		focusManager.getStatusBarItemListenerIterator()
				.fireStatusBarBoldItemUpdate(event);

		// Publish view needs an extra mediator notification on top of the status bar event.
		if (PublishViewUtilities.isCurrentDocPublishView())
			currentDocController.getMediator().notifyBoldnessChange();
	}

	class BoldnessChangeListener implements ChangeListener {

		public void stateChanged(ChangeEvent changeEvent) {

			JSlider source = (JSlider) changeEvent.getSource();
			// Runs on every change, including each step of a drag and changes made by
			// documentChanged, so listeners see live updates.
			updateFireChangeEvent();
			// Adjusting means we have not finished dragging the slider so we
			// don't
			// need to update the settings yet.
			if (!source.getValueIsAdjusting() && !isUpdatingBounds) {

				// Stored as the integer percentage, not the factor, and only after the drag has
				// ended and outside documentChanged.
				focusManager.getCurrentDocController().getDocumentMode().setBoldnessFactorSetting(
						source.getValue(), false);
			}

		}
	}

	public void documentOpened(DocumentOpenedEvent docOpenEvent) {
	}

	public void documentClosed(DocumentClosedEvent docClosingEvent) {
	}

	public void documentChanged(DocumentChangedEvent docChangedEvent) {

		isUpdatingBounds = true;

		// The minimum must be set before the value: JSlider clamps to its range, so a factor of
		// 0.5 would become 100 rather than 50 if the normal minimum were still in place.
		if (PublishViewUtilities.isCurrentDocPublishView())
			slider.setMinimum(PUBLISH_VIEW_MINIMUM);
		else
			slider.setMinimum(NORMAL_VIEW_MINIMUM);

		// The cast truncates, so a factor of 1.259 gives 125.
		slider.setValue((int) (docChangedEvent.getCurrentNspireWindow()
				.getDocumentMode().getBoldnessValue() * 100));

		isUpdatingBounds = false;
	}

	@Override
	public void setEnabled(boolean enabled) {
		slider.setEnabled(enabled);
		// Disabling hides the label but only greys out the slider.
		label.setVisible(enabled);
	}

}
