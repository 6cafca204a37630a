/*
 * Shows four checkboxes that turn problem breaks, headers, footers and borders on or off for
 * publish-view printing. Their starting state is read from the shared PrintAttribute's
 * publish-view settings. Every later change flows through stateChanged back into those settings,
 * followed by a PrintControl change event. The panel also registers as a print dialog listener, so
 * a "reset" option checks all four boxes, and those changes reach the settings through the same
 * listener path.
 */
package com.ti.et.phoenix.print.view;

import com.ti.et.phoenix.print.PrintAttribute;
import com.ti.et.phoenix.print.PrintControl;
import com.ti.et.phoenix.print.controller.PrintDialogListenerInterface;
import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.logging.Logger;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PVLayoutSettingsPanel extends JPanel implements ChangeListener, PrintDialogListenerInterface {

	private static final long serialVersionUID = 1L;

	private static final Logger LOG = Logger.getLogger("DocumentInformationPanel");

	/** The PrintAttribute from the controller. */
	private PrintAttribute mPrintAttribute;

	/** The controller. */
	private PrintControl mPrintControl;

	/**
	 * Each checkbox maps to one publish-view setting, and stateChanged tells them apart by event
	 * source.
	 */
	private JCheckBox chkPrintProblemBreaks;
	private JCheckBox chkPrintHeaders;
	private JCheckBox chkPrintFooters;
	private JCheckBox chkPrintBorders;

	public PVLayoutSettingsPanel() {

		setLayout(new GridBagLayout());

		mPrintControl = PrintControl.getINSTANCE();
		mPrintAttribute = mPrintControl.getPrintAttribute();
		mPrintControl.getListenerIterator().addPrintDialogListenerInterface(this);

		// initializeSettings dereferences the checkboxes. Listeners are attached last so that
		// loading the stored state with setSelected does not write it back or fire change events.
		initializeComponents(); // must be before intialize settings
		initializeSettings();
		addComponents();
		addListeners();

	}

	private void initializeSettings() {

		chkPrintProblemBreaks.setSelected(mPrintAttribute.getPublishViewSettings().getPrintProblemBreaks());
		chkPrintHeaders.setSelected(mPrintAttribute.getPublishViewSettings().getPrintHeaders());
		chkPrintFooters.setSelected(mPrintAttribute.getPublishViewSettings().getPrintFooters());
		chkPrintBorders.setSelected(mPrintAttribute.getPublishViewSettings().getPrintBorders());
	}

	private void initializeComponents() {
		try {

			// Each box takes its label, mnemonic and component name from message keys; a failed
			// lookup stops creation and leaves later boxes null.
			chkPrintProblemBreaks = new JCheckBox();
			chkPrintProblemBreaks.setText(MessageUtils
					.lookupMessage("printDialog.controlPanel.documentInfo.printProblemBreaks.label"));
			chkPrintProblemBreaks.setMnemonic(MessageUtils
					.lookupMnemonic("printDialog.controlPanel.documentInfo.printProblemBreaks.MnemonicKey"));
			chkPrintProblemBreaks.setName(MessageUtils
					.lookupMessage("printDialog.controlPanel.documentInfo.printProblemBreaks.name"));

			chkPrintHeaders = new JCheckBox();
			chkPrintHeaders.setText(MessageUtils
					.lookupMessage("printDialog.controlPanel.documentInfo.printHeaders.label"));
			chkPrintHeaders
					.setMnemonic(MessageUtils
							.lookupMnemonic("printDialog.controlPanel.documentInfo.printHeaders.MnemonicKey"));
			chkPrintHeaders.setName(MessageUtils
					.lookupMessage("printDialog.controlPanel.documentInfo.printHeaders.name"));

			chkPrintFooters = new JCheckBox();
			chkPrintFooters.setText(MessageUtils
					.lookupMessage("printDialog.controlPanel.documentInfo.printFooters.label"));
			chkPrintFooters
					.setMnemonic(MessageUtils
							.lookupMnemonic("printDialog.controlPanel.documentInfo.printFooters.MnemonicKey"));
			chkPrintFooters.setName(MessageUtils
					.lookupMessage("printDialog.controlPanel.documentInfo.printFooters.name"));

			chkPrintBorders = new JCheckBox();
			chkPrintBorders.setText(MessageUtils
					.lookupMessage("printDialog.controlPanel.documentInfo.printBorders.label"));
			chkPrintBorders.setMnemonic(MessageUtils
					.lookupMnemonic("printDialog.controlPanel.documentInfo.printBorders.MnemonicKey"));
			chkPrintBorders.setName(MessageUtils
					.lookupMessage("printDialog.controlPanel.documentInfo.printBorders.name"));

		} catch (Exception e) {
			LOG.warning("Error creating components. Cause: " + e);
		}
	}

	public void addListeners() {
		chkPrintProblemBreaks.addChangeListener(this);
		chkPrintHeaders.addChangeListener(this);
		chkPrintFooters.addChangeListener(this);
		chkPrintBorders.addChangeListener(this);
	}

	/**
	 * Counterpart of addListeners; while detached, setSelected changes the boxes without touching
	 * the settings or firing events.
	 */
	public void removeListeners() {
		chkPrintProblemBreaks.removeChangeListener(this);
		chkPrintHeaders.removeChangeListener(this);
		chkPrintFooters.removeChangeListener(this);
		chkPrintBorders.removeChangeListener(this);
	}

	public void resetToDefaults() {
		// With listeners attached, each box that actually changes state runs stateChanged, which
		// copies the value into the settings. Boxes already checked raise no event, since setting
		// the same selection fires nothing.
		chkPrintProblemBreaks.setSelected(true);
		chkPrintHeaders.setSelected(true);
		chkPrintFooters.setSelected(true);
		chkPrintBorders.setSelected(true);
	}

	private void addComponents() {

		try {
			GridBagConstraints constraints = new GridBagConstraints();
			// A 15-pixel strut in column 0 indents the checkbox column. One constraints object can
			// be reused because GridBagLayout copies constraints on add.
			GridBagConstraints leftIndent = new GridBagConstraints();
			leftIndent.anchor = GridBagConstraints.WEST;
			leftIndent.gridx = 0;
			leftIndent.gridy = 0;
			add(Box.createHorizontalStrut(15), leftIndent);
			constraints.anchor = GridBagConstraints.WEST;
			constraints.gridx = 1;
			constraints.gridy = 0;
			add(chkPrintProblemBreaks, constraints);
			constraints.anchor = GridBagConstraints.WEST;
			constraints.gridx = 1;
			constraints.gridy = 1;
			add(chkPrintHeaders, constraints);
			constraints.anchor = GridBagConstraints.WEST;
			constraints.gridx = 1;
			constraints.gridy = 2;
			add(chkPrintFooters, constraints);
			constraints.anchor = GridBagConstraints.WEST;
			constraints.gridx = 1;
			constraints.gridy = 3;
			add(chkPrintBorders, constraints);
			constraints = new GridBagConstraints();
			constraints.weightx = .5;
			constraints.gridx = 2;
			constraints.gridy = 0;
			constraints.fill = GridBagConstraints.HORIZONTAL;
			// The glue in column 2 takes the spare width through its 0.5 weightx, keeping the
			// checkboxes at the left.
			add(Box.createGlue(), constraints);

		} catch (Exception e) {
			LOG.warning("Error adding components. Cause: " + e);
		}
	}

	public void printDialogItemUpdated(String userOption) {
		// userOption must be non-null; matching ignores case.
		if (userOption.equalsIgnoreCase("reset"))
			resetToDefaults();
	}

	public void stateChanged(ChangeEvent e) {
		// Button ChangeEvents also fire on press, arm and rollover, so a branch can run several
		// times for one click. Each run writes the current selection and fires the event again.
		if (e.getSource().equals(chkPrintProblemBreaks)) {

			mPrintAttribute.getPublishViewSettings().setPrintProblemBreaks(chkPrintProblemBreaks.isSelected());
			// Each branch writes the setting before calling fireChangeEvent(0), so the value is
			// already stored when the event goes out.
			mPrintControl.fireChangeEvent(0);

		} else if (e.getSource().equals(chkPrintHeaders)) {

			mPrintAttribute.getPublishViewSettings().setPrintHeaders(chkPrintHeaders.isSelected());
			mPrintControl.fireChangeEvent(0);

		} else if (e.getSource().equals(chkPrintFooters)) {

			mPrintAttribute.getPublishViewSettings().setPrintFooters(chkPrintFooters.isSelected());
			mPrintControl.fireChangeEvent(0);

		} else if (e.getSource().equals(chkPrintBorders)) {

			mPrintAttribute.getPublishViewSettings().setPrintBorders(chkPrintBorders.isSelected());
			mPrintControl.fireChangeEvent(0);

		}
	}

}
