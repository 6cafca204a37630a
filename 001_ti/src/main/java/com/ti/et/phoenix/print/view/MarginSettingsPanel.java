/*
 * Builds the print dialog's margin editor, with four TISpinner controls for top, bottom, left and
 * right margins and a title showing the current metric unit. The constructor registers the panel
 * with the shared PrintControl's listener list, then creates the widgets, then places them in a
 * GridBagLayout, so initializeComponents must run before addComponents. When the dialog reports
 * "reset", resetToDefaults takes one entry from the top spinner's value list, pushes it into all
 * four spinners and their editors, and resets the PrintAttribute's margin settings. saveSettings
 * hands saving to those same settings.
 */
package com.ti.et.phoenix.print.view;

import com.ti.et.phoenix.print.PrintControl;
import com.ti.et.phoenix.print.controller.PrintDialogListenerInterface;
import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.logging.Logger;

import javax.swing.Box;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpinnerListModel;

public class MarginSettingsPanel extends JPanel implements PrintDialogListenerInterface {

	private static final long serialVersionUID = 1L;

	private static final Logger LOG = Logger.getLogger("MarginSettingsPanel");

	private Box boxTitle;
	private JLabel lblTitle;
	private JLabel lblTop;
	private JLabel lblBottom;
	private JLabel lblLeft;
	private JLabel lblRight;
	private TISpinner spinnerTop;
	private TISpinner spinnerBottom;
	private TISpinner spinnerLeft;
	private TISpinner spinnerRight;
	private PrintControl mPrintControl;

	public MarginSettingsPanel() {
		setLayout(new GridBagLayout());
		mPrintControl = PrintControl.getINSTANCE();
		// Registering with the listener list is what routes dialog notifications such as "reset"
		// to printDialogItemUpdated.
		mPrintControl.getListenerIterator().addPrintDialogListenerInterface(this);

		// If creation stops early, the remaining fields stay null, and addComponents logs the
		// failure when it reaches one and adds nothing after it.
		initializeComponents();
		addComponents();
	}

	private void initializeComponents() {
		try {
			// The one unit string feeds the title and every spinner, so all four show the same
			// unit; if this lookup throws, no component is created.
			String displayedUnit = mPrintControl.getMetric().getUnit().toString();

			boxTitle = Box.createHorizontalBox();
			lblTitle = new JLabel();
			lblTitle.setText(MessageUtils.formatMessage("printDialog.controlPanel.margins.titleBorder",
					displayedUnit));
			boxTitle.add(lblTitle);
			boxTitle.add(Box.createHorizontalStrut(5));

			lblBottom = new JLabel();
			lblBottom.setText(MessageUtils.lookupMessage("printDialog.controlPanel.margins.bottom.label"));
			lblBottom.setDisplayedMnemonic(MessageUtils
					.lookupMnemonic("printDialog.controlPanel.margins.bottom.label.MnemonicKey"));

			spinnerBottom = new TISpinner("spinnerBottom", displayedUnit);
			// setLabelFor ties the label's mnemonic to the spinner, so pressing it moves focus
			// there; the same pairing repeats for each side.
			lblBottom.setLabelFor(spinnerBottom);

			lblTop = new JLabel();
			lblTop.setText(MessageUtils.lookupMessage("printDialog.controlPanel.margins.top.label"));
			lblTop.setDisplayedMnemonic(MessageUtils
					.lookupMnemonic("printDialog.controlPanel.margins.top.label.MnemonicKey"));

			spinnerTop = new TISpinner("spinnerTop", displayedUnit);
			lblTop.setLabelFor(spinnerTop);

			lblLeft = new JLabel();
			lblLeft.setText(MessageUtils.lookupMessage("printDialog.controlPanel.margins.left.label"));
			lblLeft.setDisplayedMnemonic(MessageUtils
					.lookupMnemonic("printDialog.controlPanel.margins.left.label.MnemonicKey"));

			spinnerLeft = new TISpinner("spinnerLeft", displayedUnit);
			lblLeft.setLabelFor(spinnerLeft);

			lblRight = new JLabel();
			lblRight.setText(MessageUtils.lookupMessage("printDialog.controlPanel.margins.right.label"));
			lblRight.setDisplayedMnemonic(MessageUtils
					.lookupMnemonic("printDialog.controlPanel.margins.right.label.MnemonicKey"));

			spinnerRight = new TISpinner("spinnerRight", displayedUnit);
			lblRight.setLabelFor(spinnerRight);

		} catch (Exception e) {
			LOG.warning("Issue initializing margin components " + e);
		}
	}

	private void addComponents() {
		try {
			// Row 0 is a 2-pixel spacer, row 1 the optional title and row 2 a 20-pixel indent. Row
			// 4 holds Top (columns 2-4) and Left (columns 6-8), and row 8 holds Bottom and Right
			// in the same columns. Columns 3 and 7 are 5-pixel gaps and column 5 is a 20-pixel
			// gap; the empty rows 3, 5 and 7 take no height.
			GridBagConstraints constraints = new GridBagConstraints();
			// ROW FIRST AKA HEADER ROW

			constraints.anchor = GridBagConstraints.WEST;
			constraints.weightx = 0;
			constraints.weighty = 0;
			constraints.gridx = 0;
			constraints.gridy = 0;
			constraints.gridwidth = 1;

			add(Box.createVerticalStrut(2), constraints);

			if (!mPrintControl.isPublishView()) {
				GridBagConstraints titlebox = new GridBagConstraints();
				titlebox.anchor = GridBagConstraints.LINE_START;
				titlebox.weightx = 0.5;
				titlebox.weighty = 0;
				titlebox.gridx = 0;
				titlebox.gridy = 1;
				// A gridwidth of 0 equals GridBagConstraints.REMAINDER, so the title spans to the
				// end of row 1.
				titlebox.gridwidth = 0;
				titlebox.fill = GridBagConstraints.BOTH;
				add(boxTitle, titlebox);
			}

			// ROW 2
			GridBagConstraints struts = new GridBagConstraints();

			struts.anchor = GridBagConstraints.LINE_START;
			struts.weightx = 0;
			struts.weighty = 0;
			struts.gridx = 0;
			struts.gridy = 2;
			struts.gridwidth = 2;

			add(Box.createVerticalStrut(2), struts);

			struts = new GridBagConstraints();

			struts.anchor = GridBagConstraints.LINE_START;
			struts.weightx = 0;
			struts.weighty = 0;
			struts.gridx = 0;
			struts.gridy = 2;
			struts.gridwidth = 2;

			// This strut shares the cell span of the previous one: the vertical strut sets the
			// row's 2-pixel height and this one the 20-pixel indent before the label column.
			add(Box.createHorizontalStrut(20), struts);

			GridBagConstraints lettops = new GridBagConstraints();

			lettops.anchor = GridBagConstraints.LINE_END;
			lettops.weightx = 0;
			lettops.weighty = 0;
			lettops.gridx = 2;
			lettops.gridy = 4;
			lettops.gridwidth = 1;

			add(lblTop, lettops);

			struts = new GridBagConstraints();

			struts.weightx = 0;
			struts.weighty = 0;
			struts.gridx = 3;
			struts.gridy = 4;
			struts.gridwidth = 1;

			add(Box.createHorizontalStrut(5), struts);

			GridBagConstraints spinnerops = new GridBagConstraints();

			spinnerops.weightx = 0;
			spinnerops.weighty = 0;
			spinnerops.gridx = 4;
			spinnerops.gridy = 4;
			spinnerops.gridwidth = 1;
			// Only the top and bottom spinners fill their cell; the left and right ones keep their
			// preferred width at the start of column 8.
			spinnerops.fill = GridBagConstraints.HORIZONTAL;

			add(spinnerTop, spinnerops);

			struts = new GridBagConstraints();

			struts.weightx = 0;
			struts.weighty = 0;
			struts.gridx = 5;
			struts.gridy = 4;
			struts.gridwidth = 1;

			add(Box.createHorizontalStrut(20), struts);

			lettops = new GridBagConstraints();

			lettops.anchor = GridBagConstraints.LINE_END;
			lettops.weightx = 0;
			lettops.weighty = 0;
			lettops.gridx = 6;
			lettops.gridy = 4;
			lettops.gridwidth = 1;

			add(lblLeft, lettops);

			struts = new GridBagConstraints();

			struts.weightx = 0;
			struts.weighty = 0;
			struts.gridx = 7;
			struts.gridy = 4;
			struts.gridwidth = 1;

			add(Box.createHorizontalStrut(5), struts);

			spinnerops = new GridBagConstraints();

			spinnerops.anchor = GridBagConstraints.LINE_START;
			spinnerops.weightx = 0;
			spinnerops.weighty = 0;
			spinnerops.gridx = 8;
			spinnerops.gridy = 4;
			spinnerops.gridwidth = 1;

			add(spinnerLeft, spinnerops);

			struts = new GridBagConstraints();

			struts.anchor = GridBagConstraints.LINE_START;
			struts.weightx = 0;
			struts.weighty = 0;
			struts.gridx = 1;
			struts.gridy = 6;
			// Spans rows 6-7 in column 1, separating the Top/Left row from the Bottom/Right row.
			struts.gridheight = 2;

			add(Box.createVerticalStrut(2), struts);

			struts = new GridBagConstraints();

			struts.anchor = GridBagConstraints.LINE_START;
			struts.weightx = 0;
			struts.weighty = 0;
			struts.gridx = 0;
			struts.gridy = 8;
			struts.gridwidth = 2;

			add(Box.createHorizontalStrut(20), struts);

			lettops = new GridBagConstraints();

			lettops.anchor = GridBagConstraints.LINE_END;
			lettops.weightx = 0;
			lettops.weighty = 0;
			lettops.gridx = 2;
			lettops.gridy = 8;
			lettops.gridwidth = 1;

			add(lblBottom, lettops);

			struts = new GridBagConstraints();

			struts.weightx = 0;
			struts.weighty = 0;
			struts.gridx = 3;
			struts.gridy = 8;
			struts.gridwidth = 1;

			add(Box.createHorizontalStrut(5), struts);

			spinnerops = new GridBagConstraints();

			spinnerops.weightx = 0;
			spinnerops.weighty = 0;
			spinnerops.gridx = 4;
			spinnerops.gridy = 8;
			spinnerops.gridwidth = 1;
			spinnerops.fill = GridBagConstraints.HORIZONTAL;

			add(spinnerBottom, spinnerops);

			struts = new GridBagConstraints();

			struts.weightx = 0;
			struts.weighty = 0;
			struts.gridx = 5;
			struts.gridy = 8;
			struts.gridwidth = 1;

			add(Box.createHorizontalStrut(20), struts);

			lettops = new GridBagConstraints();

			lettops.anchor = GridBagConstraints.LINE_END;
			lettops.weightx = 0;
			lettops.weighty = 0;
			lettops.gridx = 6;
			lettops.gridy = 8;
			lettops.gridwidth = 1;

			add(lblRight, lettops);

			struts = new GridBagConstraints();

			struts.weightx = 0;
			struts.weighty = 0;
			struts.gridx = 7;
			struts.gridy = 8;
			struts.gridwidth = 1;

			add(Box.createHorizontalStrut(5), struts);

			spinnerops = new GridBagConstraints();

			spinnerops.anchor = GridBagConstraints.LINE_START;
			spinnerops.weightx = 0;
			spinnerops.weighty = 0;
			spinnerops.gridx = 8;
			spinnerops.gridy = 8;
			spinnerops.gridwidth = 1;

			add(spinnerRight, spinnerops);

		} catch (Exception e) {
			LOG.warning("Issue adding Margins info " + e);
		}
	}

	public void resetToDefaults() {

		try {

			// The default comes from the top spinner's list alone; a non-list model fails this
			// cast, and the catch logs it with every margin left unchanged.
			SpinnerListModel spinnerModel = (SpinnerListModel) spinnerTop.getModel();

			// The index is size / 2 - 1, so a 10-entry list gives index 4, the fifth value. A list
			// with fewer than 2 entries gives -1, the get throws, and nothing is reset. The same
			// entry also becomes an Integer through the metric's getValue of its string form.
			Integer defaultIntegerValue = mPrintControl.getMetric().getValue(
					String.valueOf(spinnerModel.getList().get(spinnerModel.getList().size() / 2 - 1)));

			Object defaultObjectValue = spinnerModel.getList().get(spinnerModel.getList().size() / 2 - 1);
			spinnerModel.setValue(defaultObjectValue);
			spinnerTop.setValue(defaultObjectValue);
			// The cast assumes TISpinner's editor is a JFormattedTextField; if it throws, the
			// spinners after this one and the margin settings keep their old values.
			setEditorValue((JFormattedTextField) spinnerTop.getEditor(), defaultObjectValue);

			spinnerBottom.setValue(defaultObjectValue);
			setEditorValue((JFormattedTextField) spinnerBottom.getEditor(), defaultObjectValue);

			spinnerLeft.setValue(defaultObjectValue);
			setEditorValue((JFormattedTextField) spinnerLeft.getEditor(), defaultObjectValue);

			spinnerRight.setValue(defaultObjectValue);
			setEditorValue((JFormattedTextField) spinnerRight.getEditor(), defaultObjectValue);

			// Both reset overloads run, one with the Double list entry and one with the metric's
			// Integer; the argument's static type picks each overload.
			mPrintControl.getPrintAttribute().getMarginSettings().reset((Double) defaultObjectValue);
			mPrintControl.getPrintAttribute().getMarginSettings().reset(defaultIntegerValue);

			spinnerTop.repaint();
			spinnerBottom.repaint();
			spinnerLeft.repaint();
			spinnerRight.repaint();

			spinnerTop.validate();
			spinnerBottom.validate();
			spinnerLeft.validate();
			spinnerRight.validate();

		} catch (Exception e) {
			LOG.warning("Error while reseting margin settings." + e);
		}
	}

	private void setEditorValue(JFormattedTextField textField, Object objValue) {
		// objValue must be a Double; its Double.toString form, for example "0.5", is written as
		// raw text.
		double value = ((Double) objValue).doubleValue();
		textField.setText(Double.toString(value));
	}

	public void clearComponents() {
	}

	public void saveSettings() {
		mPrintControl.getPrintAttribute().getMarginSettings().setSavedValue();
	}

	// Restores the default margins when the dialog reports a reset.
	public void printDialogItemUpdated(String userOption) {

		// userOption must be non-null; the match ignores case, and other options do nothing.
		if (userOption.equalsIgnoreCase("reset"))
			resetToDefaults();
	}

}
