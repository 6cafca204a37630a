/*
 * Registers itself for reset notices and restores the last print's orientation and pages per sheet
 * into the shared PrintAttribute. It shows those values and only then listens to its controls.
 * Each user change writes one setting back and asks PrintControl for a full preview update.
 */
package com.ti.et.phoenix.print.view;

import com.ti.et.phoenix.print.PrintAttribute;
import com.ti.et.phoenix.print.PrintControl;
import com.ti.et.phoenix.print.controller.PrintDialogListenerInterface;
import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * The page layout of a printed document: portrait or landscape, and how many pages go on one
 * sheet. A change goes into the print settings and the preview follows.
 */
public class LayoutSettingsPanel extends JPanel implements ActionListener, PrintDialogListenerInterface {

	private static final long serialVersionUID = 1L;

	/**
	 * The settings live in the shared PrintAttribute rather than in this panel, so other panels
	 * and the preview read the same values.
	 */
	private final PrintControl mPrintControl = PrintControl.getINSTANCE();

	private final PrintAttribute mPrintAttribute = mPrintControl.getPrintAttribute();

	private final JRadioButton rbtPortrait = new JRadioButton(MessageUtils.lookupMessage("printDialog.controlPanel.layout.portrait.label"));

	private final JRadioButton rbtLandscape = new JRadioButton(MessageUtils.lookupMessage("printDialog.controlPanel.layout.landscape.label"));

	private final JComboBox cmbPagPerSheet = new JComboBox();

	public LayoutSettingsPanel() {
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		setBorder(BorderFactory.createTitledBorder(MessageUtils.lookupMessage("printDialog.controlPanel.layout.titleBorder")));
		// Without this, a reset broadcast would not reach printDialogItemUpdated and the controls
		// would keep stale values.
		mPrintControl.getListenerIterator().addPrintDialogListenerInterface(this);

		ButtonGroup group = new ButtonGroup();
		group.add(rbtPortrait);
		group.add(rbtLandscape);
		// The items are Integer objects; showSettings selects one by equality with the setting's
		// current value.
		for (Integer pages : mPrintAttribute.getPagesPerSheetSettings().getPagesPerSheetString()) {
			cmbPagPerSheet.addItem(pages);
		}
		cmbPagPerSheet.setName("PagesPerSheetCB");

		// Null when nothing was saved, and then the setting keeps its current value.
		Integer savedLayout = mPrintAttribute.getLayoutSettings().getSavedValue();
		if (savedLayout != null) {
			mPrintAttribute.getLayoutSettings().setValue(savedLayout);
		}
		Integer savedPages = mPrintAttribute.getPagesPerSheetSettings().getSavedValue();
		if (savedPages != null) {
			mPrintAttribute.getPagesPerSheetSettings().setValue(savedPages);
		}
		// Runs before addListeners, so setting the combo here fires no action back into the
		// settings.
		showSettings();

		JPanel orientation = new JPanel(new FlowLayout(FlowLayout.LEFT));
		orientation.add(rbtPortrait);
		orientation.add(rbtLandscape);
		add(orientation);
		JPanel pages = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblPages = new JLabel(MessageUtils.lookupMessage("printDialog.controlPanel.layout.pagesPerSheet.label"));
		lblPages.setLabelFor(cmbPagPerSheet);
		pages.add(lblPages);
		pages.add(cmbPagPerSheet);
		add(pages);
		addListeners();
	}

	private void showSettings() {
		// Any value other than PORTRAIT shows as landscape.
		boolean portrait = mPrintAttribute.getLayoutSettings().getValue().intValue() == PageFormat.PORTRAIT;
		rbtPortrait.setSelected(portrait);
		rbtLandscape.setSelected(!portrait);
		cmbPagPerSheet.setSelectedItem(mPrintAttribute.getPagesPerSheetSettings().getValue());
	}

	public void addListeners() {
		rbtPortrait.addActionListener(this);
		rbtLandscape.addActionListener(this);
		cmbPagPerSheet.addActionListener(this);
	}

	public void removeListeners() {
		rbtPortrait.removeActionListener(this);
		rbtLandscape.removeActionListener(this);
		cmbPagPerSheet.removeActionListener(this);
	}

	/**
	 * Any source other than the combo is one of the two radio buttons, so orientation is read from
	 * rbtPortrait.
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == cmbPagPerSheet) {
			mPrintAttribute.getPagesPerSheetSettings().setValue(cmbPagPerSheet.getSelectedItem());
		} else {
			mPrintAttribute.getLayoutSettings().setValue(rbtPortrait.isSelected() ? PageFormat.PORTRAIT : PageFormat.LANDSCAPE);
		}
		// Both kinds of change fire the full update, so the preview is rebuilt every time.
		mPrintControl.fireChangeEvent(PrintControl.EVENT_UPDATE_ALL);
	}

	public void printDialogItemUpdated(String id) {
		// Other ids are ignored. Listeners are off meanwhile so that re-selecting the combo
		// neither writes back nor fires another update.
		if (id.equalsIgnoreCase("reset")) {
			removeListeners();
			mPrintAttribute.getLayoutSettings().reset();
			mPrintAttribute.getPagesPerSheetSettings().reset();
			showSettings();
			addListeners();
		}
	}

	/**
	 * Called from PrintSettingsPanel.saveSettings when a print is requested.
	 */
	public void saveSettings() {
		mPrintAttribute.getLayoutSettings().setSavedValue();
		mPrintAttribute.getPagesPerSheetSettings().setSavedValue();
	}

	public JComboBox getCmbPagPerSheet() {
		return cmbPagPerSheet;
	}
}
