package com.ti.et.phoenix.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ti.et.nspirews.DocumentsWorkspace;
import com.ti.et.phoenix.app.RunningApplication;
import com.ti.et.phoenix.print.view.LayoutSettingsPanel;
import com.ti.et.phoenix.print.view.PreviewSheet;
import com.ti.et.phoenix.print.view.PrintDialog;
import com.ti.et.phoenix.print.view.RangeSettingsPanel;
import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;

import org.junit.Assume;
import org.junit.Test;

/**
 * File > New Document, then File > Print: the print window opens with its preview, the preview follows
 * a changed layout, and Print sends the sheets to the chosen printer (the PDF printer that .ci/run
 * sets up), which writes a non-empty PDF file. A publish view document prints the same way.
 */
public class PrintJobTest {

	/**
	 * Runs the action from the action manager on the event thread, then flushes so its effects are
	 * in place on return.
	 */
	public static void act(final String action) throws Exception {
		RunningApplication.onEdt(new Runnable() {
			public void run() {
				RunningApplication.get().getDocumentApp().getActionManager().getAction(action)
						.actionPerformed(new ActionEvent(RunningApplication.frame(), 0, action));
			}
		});
		RunningApplication.flushEdt();
	}

	/** File > Close of the current document, its changes dropped as a No to the save prompt would. */
	public static void closeDiscardingChanges() throws Exception {
		RunningApplication.onEdt(new Runnable() {
			public void run() {
				// With the document no longer dirty, Close has no changes to offer saving, so no
				// prompt stops the test.
				RunningApplication.get().getDocumentApp().focusManager().getCurrentDocController().getDocument().setDirty(false);
			}
		});
		act("action.close");
	}

	/** Opens the print window on the current document (when the PDF printer is here). */
	private static PrintDialog openPrintWindow() throws Exception {
		boolean pdfPrinter = false;
		// Every print service is checked; the PDF printer must be named exactly "PDF".
		for (PrintService service : PrintServiceLookup.lookupPrintServices(null, null)) {
			pdfPrinter |= service.getName().equals("PDF");
		}
		// Where no such printer exists, the test is skipped rather than failed.
		Assume.assumeTrue("no PDF printer here", pdfPrinter);
		// File > Print
		DocumentsWorkspace.act("action.print");
		PrintDialog dialog = PrintControl.getINSTANCE().getPrintDialog();
		assertNotNull(dialog);
		return dialog;
	}

	/** Prints to the PDF printer and waits for the PDF file it writes. */
	private static void printToPdf(final PrintDialog dialog) throws Exception {
		// With HOME unset this becomes the relative path "PDF".
		File pdfFolder = new File(System.getenv("HOME"), "PDF");
		long before = System.currentTimeMillis();
		RunningApplication.onEdt(new Runnable() {
			public void run() {
				RunningApplication.find(dialog, JComboBox.class, "PrinterCB").setSelectedItem("PDF");
				RunningApplication.find(dialog, AbstractButton.class, "PrintPB").doClick();
			}
		});
		// Print has closed the window: the controller instance is gone and the main frame shows.
		assertNull(PrintControl.getINSTANCE());
		assertTrue(RunningApplication.frame().isVisible());

		File pdf = null;
		// Polls every 100 ms for up to 300 rounds, about 30 s. A file counts if it is a non-empty
		// .pdf modified no earlier than 1 s before Print; the extra second allows for coarse file
		// times. listFiles gives null for a missing folder, which is treated as empty.
		for (int i = 0; i < 300 && pdf == null; i++) {
			Thread.sleep(100);
			File[] files = pdfFolder.listFiles();
			for (File f : files == null ? new File[0] : files) {
				if (f.getName().endsWith(".pdf") && f.lastModified() >= before - 1000 && f.length() > 0) {
					pdf = f;
				}
			}
		}
		assertNotNull("no PDF in " + pdfFolder, pdf);
	}

	@Test
	public void printWindowPreviewFollowsLayoutAndPrintsToPdf() throws Exception {
		RunningApplication.get();
		act("action.newDocument");
		final PrintDialog dialog = openPrintWindow();
		final PreviewSheet sheet = dialog.getPreviewArea().getPreviewSheetArea().getPreviewSheet();
		assertTrue(sheet.getWidth() < sheet.getHeight());
		// no printer chosen yet in this session: the default printer (the PDF printer of .ci/run)
		assertEquals(PrintServiceLookup.lookupDefaultPrintService().getName(),
				RunningApplication.find(dialog, JComboBox.class, "PrinterCB").getSelectedItem());

		RunningApplication.onEdt(new Runnable() {
			public void run() {
				LayoutSettingsPanel layout = RunningApplication.find(dialog, LayoutSettingsPanel.class, null);
				// Portrait, then Landscape
				((AbstractButton) RunningApplication.find(layout, JRadioButton.class, null).getParent().getComponent(1)).doClick();
			}
		});
		assertTrue(sheet.getWidth() > sheet.getHeight());
		printToPdf(dialog);
	}

	/**
	 * A document of two problems in the print window: one page per sheet gives two sheets, a range of
	 * the first page one; a higher top margin, the header and no document name in the footer each
	 * change the preview.
	 */
	@Test
	public void rangeLayoutMarginsAndDocumentInformationChangeThePreview() throws Exception {
		RunningApplication.get();
		act("action.newDocument");
		act("action.createProblemSpace");
		act("action.print");
		final PrintControl control = PrintControl.getINSTANCE();
		final PrintDialog dialog = control.getPrintDialog();
		final PreviewSheet sheet = dialog.getPreviewArea().getPreviewSheetArea().getPreviewSheet();
		// Values are gathered in one event-thread task and checked afterwards on the test thread.
		// Their order is: cards, sheets at one page per sheet, sheets for the range, then four
		// previews.
		final java.util.List<Object> seen = new java.util.ArrayList<Object>();
		RunningApplication.onEdt(new Runnable() {
			public void run() {
				seen.add(control.getNumberOfCards());
				RunningApplication.find(dialog, JComboBox.class, "PagesPerSheetCB").setSelectedItem(1);
				seen.add(control.getNumberOfPrintableSheets());
				RangeSettingsPanel range = RunningApplication.find(dialog, RangeSettingsPanel.class, null);
				RunningApplication.find(range, JRadioButton.class,
						MessageUtils.lookupMessage("printDialog.controlPanel.printRange.pageRange.name")).doClick();
				// Ending the range at its first item leaves a single sheet.
				range.getCmbEndRange().setSelectedIndex(0);
				seen.add(control.getNumberOfPrintableSheets());
				seen.add(preview(sheet));
				JSpinner top = RunningApplication.find(dialog, JSpinner.class, "spinnerTop");
				top.setValue(top.getNextValue());
				seen.add(preview(sheet));
				checkBox(dialog, "printDialog.controlPanel.documentInfo.addHeader.label").doClick();
				seen.add(preview(sheet));
				checkBox(dialog, "printDialog.controlPanel.documentInfo.documentName.label").doClick();
				seen.add(preview(sheet));
				RunningApplication.find(dialog, AbstractButton.class, "CancelPB").doClick();
			}
		});
		assertEquals(2, seen.get(0));
		assertEquals("one page per sheet", 2, seen.get(1));
		assertEquals("the first page only", 1, seen.get(2));
		// Each preview, from the margin change on, must differ from the one before it.
		for (int i = 4; i < 7; i++) {
			assertFalse("change " + i, java.util.Arrays.equals((int[]) seen.get(i - 1), (int[]) seen.get(i)));
		}
		closeDiscardingChanges();
	}

	/** The check box of the print window labelled with that message. */
	private static AbstractButton checkBox(Container in, String key) {
		for (Component c : in.getComponents()) {
			AbstractButton found = c instanceof JCheckBox && MessageUtils.lookupMessage(key).equals(((JCheckBox) c).getText())
					? (JCheckBox) c : c instanceof Container ? checkBox((Container) c, key) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The preview sheet's pixels as painted now. */
	private static int[] preview(PreviewSheet sheet) {
		// The sheet must be laid out: a zero width or height makes BufferedImage throw.
		BufferedImage image = new BufferedImage(sheet.getWidth(), sheet.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		sheet.paint(g);
		g.dispose();
		// Row-major, width times height values.
		return image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
	}

	@Test
	public void publishViewDocumentPrintsToPdf() throws Exception {
		RunningApplication.get();
		act("action.newPublishDocument");
		act("action.publishView.insertText");
		printToPdf(openPrintWindow());
		closeDiscardingChanges();
	}
}
