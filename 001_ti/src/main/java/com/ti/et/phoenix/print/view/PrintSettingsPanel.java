/*
 * Builds each settings panel and stacks them top to bottom. In publish view a
 * PVLayoutSettingsPanel takes the place of the layout panel on screen. saveSettings passes the
 * request on to the panels that keep values between print windows.
 */
package com.ti.et.phoenix.print.view;

import com.ti.et.phoenix.print.PrintControl;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * The settings column of the print window: printer and paper, range, layout (the publish-view
 * layout for a publish-view document), margins, document information, preview and the buttons.
 */
public class PrintSettingsPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private final ServiceSettingsPanel mServicePanel;

	private final RangeSettingsPanel mRangePanel;

	private final LayoutSettingsPanel mLayoutPanel;

	private final MarginSettingsPanel mMarginPanel;

	private final DocumentInformationPanel mDocumentInformationPanel;

	private final PreviewSettingsPanel mPreviewPanel;

	private final ButtonSettingsPanel mButtonPanel;

	public PrintSettingsPanel() {
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		// Read once here; the column does not change if the mode changes later.
		boolean publishView = PrintControl.getINSTANCE().isPublishView();

		mServicePanel = new ServiceSettingsPanel();
		mRangePanel = new RangeSettingsPanel();
		// Built even in publish view, where it is not shown. Its constructor still registers for
		// reset, and saveSettings still saves its values.
		mLayoutPanel = new LayoutSettingsPanel();
		mMarginPanel = new MarginSettingsPanel();
		mDocumentInformationPanel = new DocumentInformationPanel();
		mPreviewPanel = new PreviewSettingsPanel();
		mButtonPanel = new ButtonSettingsPanel();

		add(mServicePanel);
		add(mRangePanel);
		add(publishView ? new PVLayoutSettingsPanel() : mLayoutPanel);
		add(mMarginPanel);
		add(mDocumentInformationPanel);
		// The glue takes the spare height, so preview and buttons sit at the bottom.
		add(Box.createVerticalGlue());
		add(mPreviewPanel);
		add(mButtonPanel);
	}

	/**
	 * Keeps the settings of this print for the next print window.
	 */
	public void saveSettings() {
		// The range panel is not part of this; its values are not saved between windows here.
		mServicePanel.saveSettings();
		mLayoutPanel.saveSettings();
		mMarginPanel.saveSettings();
		mDocumentInformationPanel.saveSettings();
		mPreviewPanel.saveSettings();
	}

	public ServiceSettingsPanel getServicePanel() {
		return mServicePanel;
	}

	public RangeSettingsPanel getRangePanel() {
		return mRangePanel;
	}

	public LayoutSettingsPanel getLayoutPanel() {
		return mLayoutPanel;
	}

	public DocumentInformationPanel getDocumentInformationPanel() {
		return mDocumentInformationPanel;
	}

	public ButtonSettingsPanel getButtonPanel() {
		return mButtonPanel;
	}
}
