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
import java.util.concurrent.Callable;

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
 * sets up), which writes a non-empty PDF file.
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

	@Test
	public void printWindowPreviewFollowsLayoutAndPrintsToPdf() throws Exception {
		PrintService pdfPrinter = null;
		for (PrintService service : PrintServiceLookup.lookupPrintServices(null, null)) {
			if (service.getName().equals("PDF")) {
				pdfPrinter = service;
			}
		}
		Assume.assumeNotNull(pdfPrinter);
		RunningApplication.get();
		File pdfFolder = new File(System.getenv("HOME"), "PDF");
		final long before = System.currentTimeMillis();

		act("action.newDocument");
		act("action.print");
		final PrintDialog dialog = PrintControl.getINSTANCE().getPrintDialog();
		assertNotNull(dialog);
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

		boolean printed = RunningApplication.onEdt(new Callable<Boolean>() {
			public Boolean call() {
				JComboBox printers = RunningApplication.find(dialog, JComboBox.class, "PrinterCB");
				printers.setSelectedItem("PDF");
				RunningApplication.find(dialog, AbstractButton.class, "PrintPB").doClick();
				return true;
			}
		});
		assertTrue(printed);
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
}
