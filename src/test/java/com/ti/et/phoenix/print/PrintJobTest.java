package com.ti.et.phoenix.print;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ti.et.phoenix.app.RunningApplication;
import com.ti.et.phoenix.print.view.LayoutSettingsPanel;
import com.ti.et.phoenix.print.view.PreviewSheet;
import com.ti.et.phoenix.print.view.PrintDialog;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JRadioButton;

import org.junit.Assume;
import org.junit.Test;

/**
 * File > New Document, then File > Print: the print window opens with its preview, the preview follows
 * a changed layout, and Print sends the sheets to the chosen printer (the PDF printer that .ci/run
 * sets up), which writes a non-empty PDF file. A publish view document prints the same way.
 */
public class PrintJobTest {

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
				RunningApplication.get().getDocumentApp().focusManager().getCurrentDocController().getDocument().setDirty(false);
			}
		});
		act("action.close");
	}

	/** Opens the print window on the current document (when the PDF printer is here). */
	private static PrintDialog openPrintWindow() throws Exception {
		boolean pdfPrinter = false;
		for (PrintService service : PrintServiceLookup.lookupPrintServices(null, null)) {
			pdfPrinter |= service.getName().equals("PDF");
		}
		Assume.assumeTrue("no PDF printer here", pdfPrinter);
		act("action.print");
		PrintDialog dialog = PrintControl.getINSTANCE().getPrintDialog();
		assertNotNull(dialog);
		return dialog;
	}

	/** Prints to the PDF printer and waits for the PDF file it writes. */
	private static void printToPdf(final PrintDialog dialog) throws Exception {
		File pdfFolder = new File(System.getenv("HOME"), "PDF");
		long before = System.currentTimeMillis();
		RunningApplication.onEdt(new Runnable() {
			public void run() {
				RunningApplication.find(dialog, JComboBox.class, "PrinterCB").setSelectedItem("PDF");
				RunningApplication.find(dialog, AbstractButton.class, "PrintPB").doClick();
			}
		});
		assertNull(PrintControl.getINSTANCE());
		assertTrue(RunningApplication.frame().isVisible());

		File pdf = null;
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

	@Test
	public void publishViewDocumentPrintsToPdf() throws Exception {
		RunningApplication.get();
		act("action.newPublishDocument");
		act("action.publishView.insertText");
		printToPdf(openPrintWindow());
		closeDiscardingChanges();
	}
}
