/*
 * Handles drag and drop onto the viewer. dragEnter rejects file lists that contain a directory. It
 * also rejects catalog objects when no Nspire window is open, and anything that is neither a file
 * list, a local object nor a PXConnect transferable. drop opens dropped files with the extensions
 * .tns, .edc, .fig or .tnsp, converting .edc and .fig files to TNS first. It sends the command of
 * a dropped catalog item, or passes PXConnect transferables to that API. Nothing is done while the
 * modal manager consumes the action.
 */
package com.ti.et.phoenix.document.view;

import com.ti.eps.pxconnect.ext.PXConnectExternalAPI;
import com.ti.et.lb.gui.LessonBundleWindow;
import com.ti.et.nspirews.NspireApplication;
import com.ti.et.nspirews.view.NspireModalManager;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.publisher.utils.PublishViewUtilities;
import com.ti.et.phoenix.utilities.view.CatalogButton;
import com.ti.et.phoenix.utilities.view.CatalogLabelItem;
import com.ti.et.phoenix.utils.ConversionUtils;
import com.ti.et.phoenix.utils.Filename;
import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.File;
import java.util.List;
import java.util.ListIterator;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

public class NspireDropTargetAdapter implements DropTargetListener {
	// A DataFlavor representing drag and drop data that has been dropped on the calculator itself (most likely from the catalog).
	static DataFlavor localObjectFlavor;
	static {
		try {
			// If this flavor cannot be built, the stack trace is printed and localObjectFlavor
			// stays null.
			localObjectFlavor = new DataFlavor("application/x-java-jvm-local-objectref");
		} catch (java.lang.ClassNotFoundException cnf) {
			cnf.printStackTrace();
		}
	}
	private static final Logger LOG = Logger.getLogger("NspireDropTargetAdapter");
	
	protected Application mApp = Application.getINSTANCE();

	public void dragEnter(DropTargetDragEvent e) {
		// Check files are valid: if it is a directory reject the drag
		Transferable tr = e.getTransferable();
		try {
			// A file list is rejected if any entry is a directory. Otherwise this method makes no
			// explicit accept call.
			if (tr.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
				List<File> fl = (List<File>) tr.getTransferData(DataFlavor.javaFileListFlavor);
				if (fl != null) {
					for (File f : fl) {
						if (f.isDirectory())
							e.rejectDrag();
					}
				}
			} 
			else if (tr.isDataFlavorSupported(localObjectFlavor) ){
				NspireApplication app = (NspireApplication) Application.getINSTANCE().getAppDelegateManager().getDelegate(
						Application.NSPIRE_APP);
				// Catalog objects may only be dragged in while the Nspire delegate has at least
				// one window.
				if(app.getWindowCount() <= 0){
					e.rejectDrag();
				}	
			}else if (PXConnectExternalAPI.getInstance().isTransferableValid(tr) || tr.isDataFlavorSupported(localObjectFlavor) ){// not a file list
				// so we have no way to check its validity so allow the DnD to continue
			} else {
				e.rejectDrag();
			}
		} catch (Exception err) {
			err.printStackTrace();
		}
	}

	public void dragExit(DropTargetEvent e) {
	}

	public void dragOver(DropTargetDragEvent e) {
	}

	public void dropActionChanged(DropTargetDragEvent e) {
	}

	public void drop(DropTargetDropEvent e) {
		LOG.finest("drop event received");
		// The drop is accepted before its content is inspected, and the finally block always
		// reports the outcome.
		e.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
		Transferable tr = e.getTransferable();
		DocController dController = Application.getINSTANCE().getDocumentApp().focusManager().getCurrentDocController();
		boolean dropSuccess = false;
		try {
			// When the modal manager consumes the action, nothing is opened and dropComplete
			// receives false.
			if (!NspireModalManager.consumeAction()) {
				if (tr.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
					// First, assume some actual files being dragged in
					List<?> fl = (List<?>) tr.getTransferData(DataFlavor.javaFileListFlavor);
					for (ListIterator<?> itr = fl.listIterator(); itr.hasNext();) {
						/*
						 * only supported document types are opened; others
						 * are reported as an invalid file format
						 */
						File f = (File) itr.next();
						
						// A file such as notes.txt shows the invalid-format error and is skipped,
						// while the rest of the list is still processed. Bundle windows lose top
						// placement while the dialog is open and get it back afterwards.
						if (!Filename.getExtension(f).equals(".tns") 
								&& !Filename.getExtension(f).equals(".edc")
								&& !Filename.getExtension(f).equals(".fig")
								&& !Filename.getExtension(f).equals(".tnsp") 
                                ) {
							LessonBundleWindow.setBundleWindowsOnTop(false);
							JOptionPane.showMessageDialog(Application.getINSTANCE().getMainFrame(), MessageUtils
									.lookupMessage("Error.OpenDocument.invalidFileFormatMessage"),
									MessageUtils.lookupMessage("Error.OpenDocument.invalidFileFormatTitle"),
									JOptionPane.ERROR_MESSAGE);
							LessonBundleWindow.setBundleWindowsOnTop(true);
							continue;
						}
						// Only .edc and .fig files reach this conversion. If convertToTNS returns
						// null, that file is skipped without a message.
						if (!Filename.getExtension(f).equals(".tns") && !Filename.getExtension(f).equals(".tnsp")){
							f = ConversionUtils.convertToTNS(f);
						}
						if(f != null)
						    openDocument(f.getAbsolutePath());
					}
					// This is set even when some files were skipped. It is the only place that
					// sets success, so catalog and PXConnect drops report false to dropComplete.
					dropSuccess = true;
				} else if (tr.isDataFlavorSupported(localObjectFlavor)) {
					// If nothing else is available, then it must be something dragged from the catalog on to the calculator.
					Object obj = tr.getTransferData(localObjectFlavor);

					// Exact class comparison means subclasses of these catalog types are ignored.
					// The card viewer regains focus unless the current document is in publish
					// view.
					if (obj.getClass() == CatalogButton.class) {
						((CatalogButton) obj).sendCommand();
						if (!PublishViewUtilities.isCurrentDocPublishView())
							dController.getCardViewer().requestFocusInWindow();
					} else if (obj.getClass() == CatalogLabelItem.class) {
						((CatalogLabelItem) obj).sendCommand();
						if (!PublishViewUtilities.isCurrentDocPublishView())
							dController.getCardViewer().requestFocusInWindow();
					}
				} else if (PXConnectExternalAPI.getInstance().isTransferableValid(tr)) {
					// The PXConnect result is only logged and does not change the reported drop
					// status.
					if(PXConnectExternalAPI.getInstance().openFiles(tr))
						LOG.info("OpenProcessing completes successfully");
					else
						LOG.severe("OpenProcessing fails, one or more files were unable to open");
				}
			}
		} catch (Exception err) {
			err.printStackTrace();
		} finally {
			e.dropComplete(dropSuccess);
		}
	}

	/**
	 * Static, so it can be called without a drop. An existing path opens through the document
	 * application. A missing path shows an error dialog containing the given string s and logs a
	 * severe message.
	 */
	public static void openDocument(String s) {
		File file = new File(s);

		ADocumentApplication app = (ADocumentApplication) Application.getINSTANCE()
				.getDocumentApp();
		
		LOG.info("File Dropped in viewer, Opening..."+s);
		if (file.exists()) {
			app.openDocuments(new String[] { file.getAbsolutePath() });
		} else {
			JOptionPane.showMessageDialog(Application.getINSTANCE().getMainFrame(), MessageUtils
					.formatMessage("documentOpenDialog.documentNonExistent.text", new String[] { s }),
					MessageUtils.lookupMessage("documentOpenDialog.documentNonExistent.title.text"),
					JOptionPane.ERROR_MESSAGE);
			
			LOG.severe("documentOpen failed "+s+" invalid? ");
		}
	}

}
