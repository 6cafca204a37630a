/*
 * On building, it lists the printers, print choices and paper sizes, and registers for reset
 * notices. It restores the last printer and paper into the shared PrintAttribute and shows them
 * before attaching listeners. Each change writes one setting back. A print-what change fires
 * EVENT_PRINT_MODE and a paper change fires EVENT_UPDATE_ALL; printer and copies changes fire
 * nothing.
 */
package com.ti.et.phoenix.print.view;

import com.ti.et.phoenix.print.PrintAttribute;
import com.ti.et.phoenix.print.PrintControl;
import com.ti.et.phoenix.print.controller.PrintDialogListenerInterface;
import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.print.PrintService;
import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The printer, what to print (the pages as laid out, or the whole document), the paper and the
 * copies. A changed choice goes into the print settings and the preview follows.
 */
public class ServiceSettingsPanel extends JPanel implements ActionListener, ChangeListener, PrintDialogListenerInterface {

	private static final long serialVersionUID = 1L;

	/**
	 * The values live in the shared PrintAttribute, so the preview and other panels see each
	 * change.
	 */
	private final PrintControl mPrintControl = PrintControl.getINSTANCE();

	private final PrintAttribute mPrintAttribute = mPrintControl.getPrintAttribute();

	private final JComboBox cmbPrinter = new JComboBox();

	private final JComboBox cmbPrintWhat = new JComboBox();

	private final JComboBox cmbPaper = new JComboBox();

	private final TICopiesSpinner spnCopies = new TICopiesSpinner();

	public ServiceSettingsPanel() {
		super(new GridBagLayout());
		setBorder(BorderFactory.createTitledBorder(MessageUtils.lookupMessage("printDialog.controlPanel.printService.titleBorder")));
		// Lets a reset broadcast reach printDialogItemUpdated.
		mPrintControl.getListenerIterator().addPrintDialogListenerInterface(this);

		// If no services are found, the printer combo stays empty.
		PrintService[] services = mPrintControl.getPrintServices();
		if (services != null) {
			for (PrintService service : services) {
				cmbPrinter.addItem(service.getName());
			}
		}
		cmbPrintWhat.addItem(MessageUtils.lookupMessage("printDialog.controlPanel.printService.printWhat.layout"));
		// In publish view only the layout choice exists, which is why showSettings checks the item
		// count before choosing index 1.
		if (!mPrintControl.isPublishView()) {
			cmbPrintWhat.addItem(MessageUtils.lookupMessage("printDialog.controlPanel.printService.printWhat.all"));
		}
		for (String paper : mPrintAttribute.getSheetSizeSettings().getMediaSizeText()) {
			cmbPaper.addItem(paper);
		}
		cmbPrinter.setName("PrinterCB");
		cmbPrintWhat.setName("PrintWhatCB");
		cmbPaper.setName("PaperCB");
		spnCopies.setName("CopiesSP");

		// Runs before addListeners, so the selections made while showing fire no writes or events.
		initializeSettings();
		addRow(0, "printDialog.controlPanel.printService.printer.label", cmbPrinter);
		addRow(1, "printDialog.controlPanel.printService.printWhat.label", cmbPrintWhat);
		addRow(2, "printDialog.controlPanel.printService.paperSize.label", cmbPaper);
		addRow(3, "printDialog.controlPanel.printService.copies.label", spnCopies);
		addListeners();
	}

	/**
	 * The label goes on the left; the component in column 1 takes all the extra width.
	 */
	private void addRow(int row, String labelKey, java.awt.Component comp) {
		GridBagConstraints c = new GridBagConstraints();
		c.gridy = row;
		c.insets = new Insets(2, 4, 2, 4);
		c.anchor = GridBagConstraints.WEST;
		JLabel label = new JLabel(MessageUtils.lookupMessage(labelKey));
		label.setLabelFor(comp);
		add(label, c);
		c.gridx = 1;
		c.weightx = 1.0;
		c.fill = GridBagConstraints.HORIZONTAL;
		add(comp, c);
	}

	/**
	 * The last printed printer and paper are chosen again when they are still offered; otherwise
	 * the default printer, as Reset chooses it.
	 */
	private void initializeSettings() {
		String savedService = mPrintAttribute.getServiceSettings().getSavedValue();
		// A printer saved earlier but no longer found falls back to reset; for example, a removed
		// printer gives way to the default.
		if (savedService != null && mPrintControl.getPrintServiceByName(savedService) != null) {
			mPrintAttribute.getServiceSettings().setValue(savedService);
		} else {
			mPrintAttribute.getServiceSettings().reset();
		}
		String savedPaper = mPrintAttribute.getSheetSizeSettings().getSavedValue();
		if (savedPaper != null) {
			mPrintAttribute.getSheetSizeSettings().setValue(savedPaper);
		}
		showSettings();
	}

	private void showSettings() {
		cmbPrinter.setSelectedItem(mPrintAttribute.getServiceSettings().getValue());
		// Index 1 only when printing all and that item exists; for example, printAll true in
		// publish view still shows index 0.
		cmbPrintWhat.setSelectedIndex(mPrintAttribute.getPrintAll() && cmbPrintWhat.getItemCount() > 1 ? 1 : 0);
		cmbPaper.setSelectedItem(mPrintAttribute.getSheetSizeSettings().getMediaName());
		spnCopies.setValue(mPrintAttribute.getCopiesSettings().getValue());
		spnCopies.commitEdit();
	}

	public void addListeners() {
		cmbPrinter.addActionListener(this);
		cmbPrintWhat.addActionListener(this);
		cmbPaper.addActionListener(this);
		spnCopies.addChangeListener(this);
	}

	public void removeListeners() {
		cmbPrinter.removeActionListener(this);
		cmbPrintWhat.removeActionListener(this);
		cmbPaper.removeActionListener(this);
		spnCopies.removeChangeListener(this);
	}

	/**
	 * Every spinner change writes the copies setting at once; no preview event follows.
	 */
	public void stateChanged(ChangeEvent e) {
		mPrintAttribute.getCopiesSettings().setValue((Integer) spnCopies.getValue());
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == cmbPrinter) {
			mPrintAttribute.getServiceSettings().setValue(cmbPrinter.getSelectedItem());
		} else if (e.getSource() == cmbPrintWhat) {
			// Index 1 is the whole-document item; index 0 is the pages as laid out.
			mPrintAttribute.setPrintAll(cmbPrintWhat.getSelectedIndex() == 1);
			mPrintControl.fireChangeEvent(PrintControl.EVENT_PRINT_MODE);
		} else if (e.getSource() == cmbPaper) {
			mPrintAttribute.getSheetSizeSettings().setValue(cmbPaper.getSelectedItem());
			mPrintControl.fireChangeEvent(PrintControl.EVENT_UPDATE_ALL);
		}
	}

	/**
	 * Settings set back to their defaults ("reset") are shown again.
	 */
	public void printDialogItemUpdated(String id) {
		// Other ids are ignored. Listeners are off so that re-showing the values neither writes
		// them back nor fires events. Print-what goes back to the laid-out pages too.
		if (id.equalsIgnoreCase("reset")) {
			removeListeners();
			mPrintAttribute.getServiceSettings().reset();
			mPrintAttribute.getSheetSizeSettings().reset();
			mPrintAttribute.getCopiesSettings().reset();
			mPrintAttribute.setPrintAll(false);
			showSettings();
			addListeners();
		}
	}

	/**
	 * Only printer and paper are kept; copies and print-what are not saved here.
	 */
	public void saveSettings() {
		mPrintAttribute.getServiceSettings().setSavedValue();
		mPrintAttribute.getSheetSizeSettings().setSavedValue();
	}

	public JComboBox getCmbPrinter() {
		return cmbPrinter;
	}

	public JComboBox getCmbPrintWhat() {
		return cmbPrintWhat;
	}

	public JComboBox getCmbPaper() {
		return cmbPaper;
	}
}
