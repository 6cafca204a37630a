package com.ti.et.phoenix.publisher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jidesoft.action.Chevron;
import com.ti.et.nspirews.DocumentsWorkspace;
import com.ti.et.nspirews.view.FontFamilyCombo;
import com.ti.et.nspirews.view.FontSizeCombo;
import com.ti.et.phoenix.app.IDocumentApplication;
import com.ti.et.phoenix.app.RunningApplication;
import com.ti.et.phoenix.document.controller.SaveDocumentHandler;
import com.ti.et.phoenix.document.model.Document;
import com.ti.et.phoenix.print.PrintJobTest;
import com.ti.et.phoenix.publisher.controller.LinkAction;
import com.ti.et.phoenix.publisher.model.ZipPublisherHandler;
import com.ti.et.phoenix.publisher.view.DrawPanel;
import com.ti.et.phoenix.publisher.view.ExportDialog;
import com.ti.et.phoenix.publisher.view.PagePanel;
import com.ti.et.phoenix.publisher.view.ProblemBreak;
import com.ti.et.phoenix.publisher.view.PublishViewComponent;
import com.ti.et.phoenix.publisher.view.PublishViewImage;
import com.ti.et.phoenix.publisher.view.PublishViewVideo;
import com.ti.et.phoenix.publisher.view.PublishViewTextPane;
import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.MenuSelectionManager;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.HTML;

import org.junit.Test;

/**
 * Publish view jobs from the main program's menus: File > New Publish View, Insert Text, type into
 * it, save as a .tnsp file, copy its embed HTML (File > Export > Copy HTML) and open the file again
 * (the text is back); the font tool bar's lists leave its buttons their room, a size picked in it
 * is taken back by Edit > Undo; Align Center, from the font bar's chevron menu, centres the text, Edit > Undo takes back the alignment
 * and the text and Redo puts the text back; Undo takes back a problem break added from the page's context
 * menu, Redo puts it back and the break's own right-click menu removes it; Link makes the selected
 * text a hyperlink to the typed address; File > Convert To turns a document into a publish view and
 * back; View > Show/Hide opens in a publish view only.
 */
public class PublishViewJobTest {

	/**
	 * Same as PrintJobTest.act: runs the action on the event thread, then flushes.
	 */
	private static void act(final String action) throws Exception {
		RunningApplication.onEdt(new Runnable() {
			public void run() {
				RunningApplication.get().getDocumentApp().getActionManager().getAction(action)
						.actionPerformed(new ActionEvent(RunningApplication.frame(), 0, action));
			}
		});
		RunningApplication.flushEdt();
	}

	/** A new publish view with a text box inserted, which has the focus. */
	private static PublishViewTextPane newFocusedTextPane() throws Exception {
		act("action.newPublishDocument");
		act("action.publishView.insertText");
		final PublishViewTextPane pane = textPane();
		RunningApplication.onEdt(new Runnable() {
			public void run() {
				pane.requestFocusInWindow();
			}
		});
		// Waits up to 100 × 50 ms, 5 s, for the focus; the pane is returned whether or not the
		// focus came.
		for (int i = 0; i < 100 && !pane.isFocusOwner(); i++) {
			Thread.sleep(50);
		}
		RunningApplication.flushEdt();
		return pane;
	}

	/** The text pane inserted into the page (the header's and footer's are not in a component). */
	private static PublishViewTextPane textPane() throws Exception {
		return RunningApplication.onEdt(new Callable<PublishViewTextPane>() {
			public PublishViewTextPane call() {
				return inserted(RunningApplication.frame());
			}
		});
	}

	/**
	 * Searches depth-first, and only a showing pane whose parent is a PublishViewComponent counts.
	 * Returns null when there is none, which the Undo checks rely on.
	 */
	private static PublishViewTextPane inserted(Container container) {
		for (Component c : container.getComponents()) {
			if (c instanceof PublishViewTextPane && c.getParent() instanceof PublishViewComponent && c.isShowing()) {
				return (PublishViewTextPane) c;
			}
			PublishViewTextPane found = c instanceof Container ? inserted((Container) c) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void textInPublishViewSavesToTnspAndOpensAgain() throws Exception {
		RunningApplication.get();
		final IDocumentApplication docApp = RunningApplication.get().getDocumentApp();
		act("action.newPublishDocument");
		act("action.publishView.insertText");
		final PublishViewTextPane pane = textPane();
		assertNotNull(pane);
		final File tnsp = new File(RunningApplication.documentsFolder(), "lesson.tnsp");
		RunningApplication.onEdt(new Runnable() {
			public void run() {
				pane.setText("Slopes of lines");
				Document doc = docApp.focusManager().getCurrentDocController().getDocument();
				doc.setDocumentFile(tnsp);
				// Saved straight through the handler, so no Save As window opens.
				new SaveDocumentHandler(doc).savePublishViewDocument();
			}
		});
		assertTrue(ZipPublisherHandler.isTIPUBHeaderFile(tnsp.getAbsolutePath()));
		act("action.copyHtml");
		String embed = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
		// The embed code must point at the saved file by name.
		assertTrue(embed, embed.contains("<iframe") && embed.contains("file=lesson.tnsp"));

		act("action.close");
		assertTrue(RunningApplication.onEdt(new Callable<Boolean>() {
			public Boolean call() {
				return docApp.openDocument(tnsp);
			}
		}));
		RunningApplication.flushEdt();
		PublishViewTextPane reopened = textPane();
		// A new pane shows the text was read back from the file, not left over from the closed
		// view.
		assertNotSame(pane, reopened);
		assertEquals("Slopes of lines", reopened.getText().trim());
		act("action.close");
	}

	/** A save whose file can't be made (its folder is gone) leaves the document unsaved, so closing still asks. */
	@Test
	public void tnspThatCannotBeWrittenLeavesTheDocumentUnsaved() throws Exception {
		act("action.newPublishDocument");
		act("action.publishView.insertText");
		// The folder "gone" is never created, so the file can't be written.
		final File tnsp = new File(new File(RunningApplication.folder(), "gone"), "lesson.tnsp");
		assertFalse(RunningApplication.onEdt(new Callable<Boolean>() {
			public Boolean call() {
				Document doc = RunningApplication.get().getDocumentApp().focusManager().getCurrentDocController().getDocument();
				doc.setDocumentFile(tnsp);
				new SaveDocumentHandler(doc).savePublishViewDocument();
				return doc.isSavedFile();
			}
		}));
		PrintJobTest.closeDiscardingChanges();
	}

	@Test
	public void insertedTextIsAlignedAndUndoneAndRedone() throws Exception {
		final PublishViewTextPane pane = newFocusedTextPane();

		// the font tool bar: the font and size lists take their own width, the buttons after them keep theirs
		final FontSizeCombo sizes = RunningApplication.onEdt(new Callable<FontSizeCombo>() {
			public FontSizeCombo call() {
				return RunningApplication.find(RunningApplication.frame(), FontSizeCombo.class, null);
			}
		});
		RunningApplication.onEdt(new Runnable() {
			public void run() {
				Container bar = sizes.getParent();
				FontFamilyCombo faces = RunningApplication.find(bar, FontFamilyCombo.class, null);
				assertEquals(faces.getPreferredSize().width, faces.getWidth());
				assertEquals(sizes.getPreferredSize().width, sizes.getWidth());
				// The component after the size list in z-order must end inside the bar.
				Component next = bar.getComponent(bar.getComponentZOrder(sizes) + 1);
				assertTrue(next.getX() + " + " + next.getWidth() + " in " + bar.getWidth(), next.getX() + next.getWidth() <= bar.getWidth());
			}
		});
		// a size picked in the list for the selected text; Undo takes it back
		RunningApplication.onEdt(new Runnable() {
			public void run() {
				pane.selectAll();
				sizes.setSelectedItem("24");
			}
		});
		// Offset 1 lies inside the selection rather than on its start boundary.
		assertEquals(24, StyleConstants.getFontSize(pane.getStyledDocument().getCharacterElement(1).getAttributes()));
		act("action.Undo");
		assertEquals(12, StyleConstants.getFontSize(textPane().getStyledDocument().getCharacterElement(1).getAttributes()));
		// the align buttons don't fit the font bar at the default window size: its chevron menu presses them
		final Chevron chevron = RunningApplication.onEdt(new Callable<Chevron>() {
			public Chevron call() {
				return RunningApplication.find(sizes.getParent(), Chevron.class, null);
			}
		});
		DocumentsWorkspace.click(chevron);
		DocumentsWorkspace.click(RunningApplication.onEdt(new Callable<Component>() {
			public Component call() {
				for (Component item : chevron.getPopupMenu().getComponents()) {
					// Matched on the literal English label. Every popup child is cast to
					// JMenuItem, so a separator there would throw.
					if ("Align center".equals(((JMenuItem) item).getText())) {
						return item;
					}
				}
				// Null here makes the click below fail.
				return null;
			}
		}));
		assertEquals(StyleConstants.ALIGN_CENTER, StyleConstants.getAlignment(pane.getParagraphAttributes()));
		// Undo goes back one step at a time: first the alignment, then the inserted text box.
		act("action.Undo");
		assertEquals(StyleConstants.ALIGN_LEFT, StyleConstants.getAlignment(textPane().getParagraphAttributes()));
		act("action.Undo");
		assertNull(textPane());
		act("action.Redo");
		assertNotNull(textPane());
		PrintJobTest.closeDiscardingChanges();
	}

	private static Document currentDocument() throws Exception {
		return RunningApplication.onEdt(new Callable<Document>() {
			public Document call() {
				return RunningApplication.get().getDocumentApp().focusManager().getCurrentDocController().getDocument();
			}
		});
	}

	@Test
	public void documentConvertsToPublishViewAndBack() throws Exception {
		act("action.newDocument");
		act("action.insertCard");
		// Each conversion opens a new Document, so the one before and the one after must differ.
		Document tns = currentDocument();
		act("action.convertToTnsp");
		Document publishView = currentDocument();
		assertNotSame(tns, publishView);
		assertTrue(publishView.isPublishView());
		// the document's two pages stand side by side in the first row, in their order on the sheet
		PublishViewComponent[] pages = RunningApplication.onEdt(new Callable<PublishViewComponent[]>() {
			public PublishViewComponent[] call() {
				PagePanel pagePanel = RunningApplication.get().getDocumentApp().focusManager().getCurrentDocController()
						.getPublishViewPanel().getPagePanel();
				// Problem 1's first and second pages.
				return new PublishViewComponent[] { pagePanel.getPVComponentOfCard(1, 1), pagePanel.getPVComponentOfCard(1, 2) };
			}
		});
		assertEquals(pages[0].getY(), pages[1].getY());
		assertTrue(pages[0].getX() < pages[1].getX());
		assertEquals(0, pages[0].getSavedZOrder());
		assertEquals(1, pages[1].getSavedZOrder());
		act("action.convertToTns");
		Document back = currentDocument();
		assertNotSame(publishView, back);
		assertFalse(back.isPublishView());
	}

	/** View > Show/Hide is off in a normal document; in a publish view it opens its window, whose OK closes it. */
	@Test
	public void showHideOpensInAPublishViewOnly() throws Exception {
		DocumentsWorkspace.newDocument();
		assertFalse(DocumentsWorkspace.enabled("action.publishView.showHide"));
		DocumentsWorkspace.closeDropping();
		act("action.newPublishDocument");
		CountDownLatch done = DocumentsWorkspace.later("action.publishView.showHide");
		DocumentsWorkspace.click(DocumentsWorkspace.await(JCheckBox.class), MessageUtils.lookupMessage("dialog.okButton.desc"));
		DocumentsWorkspace.await(done);
		PrintJobTest.closeDiscardingChanges();
	}

	private static int problemBreaks() throws Exception {
		return RunningApplication.onEdt(new Callable<Integer>() {
			public Integer call() {
				return count(RunningApplication.frame(), ProblemBreak.class);
			}
		});
	}

	/**
	 * Counts showing instances of type anywhere below container, nested ones included.
	 */
	private static int count(Container container, Class<?> type) {
		int n = 0;
		for (Component c : container.getComponents()) {
			n += (type.isInstance(c) && c.isShowing() ? 1 : 0) + (c instanceof Container ? count((Container) c, type) : 0);
		}
		return n;
	}

	@Test
	public void problemBreakIsAddedAndUndone() throws Exception {
		act("action.newPublishDocument");
		// Counted relative to what a new publish view already shows.
		int before = problemBreaks();
		RunningApplication.onEdt(new Runnable() {
			public void run() {
				// right-click low on the page: its context menu is the insertion point
				DrawPanel page = RunningApplication.get().getDocumentApp().focusManager().getCurrentDocController()
						.getPublishViewPanel().getPagePanel().getReportPage().getDrawPanel();
				// A popup-trigger press at (100, 300) sets the insertion point; clearing the
				// selected path closes the menu it opens without picking anything.
				page.dispatchEvent(new MouseEvent(page, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, 100, 300, 1, true, MouseEvent.BUTTON3));
				MenuSelectionManager.defaultManager().clearSelectedPath();
			}
		});
		act("action.publishView.problemBreak");
		assertEquals(before + 1, problemBreaks());
		// each break reads its problem's default name with the problem's number
		assertEquals("Problem 1", problemBreakText(1));
		assertEquals("Problem 2", problemBreakText(2));
		act("action.Undo");
		assertEquals(before, problemBreaks());
		act("action.Redo");
		assertEquals(before + 1, problemBreaks());

		// the break's right-click menu: Remove problem break deletes its problem; Undo brings it back
		RunningApplication.onEdt(new Runnable() {
			public void run() {
				ProblemBreak added = RunningApplication.get().getDocumentApp().focusManager().getCurrentDocController()
						.getPublishViewPanel().getPagePanel().getProblem(2);
				added.dispatchEvent(new MouseEvent(added, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, 200, 5, 1, true, MouseEvent.BUTTON3));
				// Looked up before the menu closes, as menuItem only finds showing items, and
				// clicked after.
				JMenuItem remove = menuItem(MessageUtils.lookupMessage("action.publishView.removeProblemBreak.text"));
				MenuSelectionManager.defaultManager().clearSelectedPath();
				remove.doClick();
			}
		});
		// Lets whatever the removal queued on the event thread run before counting.
		RunningApplication.flushEdt();
		assertEquals(before, problemBreaks());
		act("action.Undo");
		assertEquals(before + 1, problemBreaks());
		PrintJobTest.closeDiscardingChanges();
	}

	/**
	 * The first text field inside that problem's break.
	 */
	private static String problemBreakText(final int problem) throws Exception {
		return RunningApplication.onEdt(new Callable<String>() {
			public String call() {
				ProblemBreak pb = RunningApplication.get().getDocumentApp().focusManager().getCurrentDocController()
						.getPublishViewPanel().getPagePanel().getProblem(problem);
				return RunningApplication.find(pb, JTextField.class, null).getText();
			}
		});
	}

	/** The showing menu item of that text, in any window (a popup menu shows in one of them). */
	private static JMenuItem menuItem(String text) {
		for (Window w : Window.getWindows()) {
			JMenuItem item = w.isShowing() ? menuItem(w, text) : null;
			if (item != null) {
				return item;
			}
		}
		return null;
	}

	/**
	 * Searches depth-first and returns the first showing menu item with exactly this text, or
	 * null.
	 */
	private static JMenuItem menuItem(Container in, String text) {
		for (Component c : in.getComponents()) {
			if (c instanceof JMenuItem && c.isShowing() && text.equals(((JMenuItem) c).getText())) {
				return (JMenuItem) c;
			}
			JMenuItem found = c instanceof Container ? menuItem((Container) c, text) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void selectedTextBecomesAHyperlink() throws Exception {
		// the text is selected once the focus has come (its arrival may still change the text)
		final PublishViewTextPane pane = newFocusedTextPane();
		RunningApplication.onEdt(new Runnable() {
			public void run() {
				pane.selectAll();
			}
		});
		assertNotNull(pane.getSelectedText());
		// the pane's focus handler hands it to the link action; under load that event may come late
		((LinkAction) RunningApplication.get().getDocumentApp().getActionManager().getAction("action.publishView.link"))
				.setPublishViewTextPane(pane);
		// the link window: address typed, OK
		Thread answer = answerLinkWindow("http://localhost/slopes.html");
		act("action.publishView.link");
		// The address must be in place before the link is read. The helper gives up after 10 s,
		// and then the check below fails.
		answer.join();
		Object href = pane.getStyledDocument().getCharacterElement(1).getAttributes().getAttribute(HTML.Attribute.HREF);
		assertEquals("http://localhost/slopes.html", String.valueOf(href));

		// a right click on the link: Edit Hyperlink takes a new address, Remove Hyperlink drops it
		answer = answerLinkWindow("http://localhost/lines.html");
		linkMenu(pane, "publishView.editHyperlink.text");
		answer.join();
		RunningApplication.flushEdt();
		href = pane.getStyledDocument().getCharacterElement(1).getAttributes().getAttribute(HTML.Attribute.HREF);
		assertEquals("http://localhost/lines.html", String.valueOf(href));
		linkMenu(pane, "publishView.removeHyperlink.text");
		assertNull(pane.getStyledDocument().getCharacterElement(1).getAttributes().getAttribute(HTML.Attribute.HREF));
		PrintJobTest.closeDiscardingChanges();
	}

	/** Right-clicks the link's first character and picks that item of its menu. */
	private static void linkMenu(final PublishViewTextPane pane, final String item) throws Exception {
		RunningApplication.onEdt(new Runnable() {
			public void run() {
				try {
					// modelToView throws BadLocationException, which a Runnable can't pass on, so
					// it is wrapped.
					java.awt.Rectangle at = pane.modelToView(1);
					// One pixel in and halfway down the box of offset 1, so the press lands on the
					// linked text.
					pane.dispatchEvent(new MouseEvent(pane, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, at.x + 1,
							at.y + at.height / 2, 1, true, MouseEvent.BUTTON3));
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
				PublishViewTextPane.HyperlinksPopupMenu menu = pane.getHyperlinksPopupMenu();
				for (Component c : menu.getComponents()) {
					if (c instanceof JMenuItem && MessageUtils.lookupMessage(item).equals(((JMenuItem) c).getText())) {
						// The popup is hidden before the item runs, as a user's click would close
						// it.
						menu.setVisible(false);
						((JMenuItem) c).doClick();
					}
				}
			}
		});
	}

	/** Types the address into the link window when it shows, and presses OK. */
	private static Thread answerLinkWindow(final String address) {
		Thread answer = new Thread() {
			public void run() {
				// Polls every 50 ms, up to 200 times (10 s); any exception ends the thread
				// quietly.
				for (int i = 0; i < 200; i++) {
					try {
						Thread.sleep(50);
						if (RunningApplication.onEdt(new Callable<Boolean>() {
							public Boolean call() {
								LinkAction.LinksDialog links = ((LinkAction) RunningApplication.get().getDocumentApp()
										.getActionManager().getAction("action.publishView.link")).getLinksDialog();
								// Not showing yet, so polling goes on.
								if (links == null || !links.isShowing()) {
									return false;
								}
								if (links.getNameField().getText().isEmpty()) {
									// a late focus change may have taken the selection: the user types the name
									links.getNameField().setText("slopes");
								}
								links.getaddressField().setText(address);
								RunningApplication.find(links, JButton.class, "okButton").doClick();
								return true;
							}
						})) {
							return;
						}
					} catch (Exception e) {
						return;
					}
				}
			}
		};
		answer.start();
		return answer;
	}

	/** Picks the file in the next file window that opens, through its own Open button. */
	static Thread chooseLater(final File file) {
		Thread choose = new Thread() {
			public void run() {
				try {
					for (int i = 0; i < 200; i++) {
						Thread.sleep(50);
						if (RunningApplication.onEdt(new Callable<Boolean>() {
							public Boolean call() {
								for (Window w : Window.getWindows()) {
									JFileChooser chooser = w.isShowing() ? RunningApplication.find(w, JFileChooser.class, null) : null;
									if (chooser != null) {
										chooser.setSelectedFile(file);
										return approve(chooser, chooser.getUI().getApproveButtonText(chooser));
									}
								}
								return false;
							}
						})) {
							return;
						}
					}
				} catch (Exception e) {
					return;
				}
			}
		};
		choose.start();
		return choose;
	}

	/**
	 * Searches depth-first, clicks the first button with exactly this text, and reports whether
	 * one was found.
	 */
	private static boolean approve(Container in, String text) {
		for (Component c : in.getComponents()) {
			if (c instanceof JButton && text.equals(((JButton) c).getText())) {
				((JButton) c).doClick();
				return true;
			}
			if (c instanceof Container && approve((Container) c, text)) {
				return true;
			}
		}
		return false;
	}

	/** Insert Video (the publish view's side panel offers it): the video goes into the page in its player stand-in. */
	@Test
	public void videoIsInsertedFromItsFile() throws Exception {
		act("action.newPublishDocument");
		File flv = new File(RunningApplication.folder(), "clip.flv");
		java.nio.file.Files.write(flv.toPath(), new byte[] { 'F', 'L', 'V', 1 });
		Thread choose = chooseLater(flv);
		act("action.publishView.insertVideo");
		choose.join();
		assertEquals(1, (int) RunningApplication.onEdt(new Callable<Integer>() {
			public Integer call() {
				return count(RunningApplication.frame(), PublishViewVideo.class);
			}
		}));
		PrintJobTest.closeDiscardingChanges();
	}

	@Test
	public void imageIsInsertedFromItsFile() throws Exception {
		act("action.newPublishDocument");
		final File png = new File(RunningApplication.folder(), "picture.png");
		// A plain 40 × 30 image, only there to be a readable PNG.
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
		Thread choose = chooseLater(png);
		act("action.insertImage");
		choose.join();
		assertEquals(1, (int) RunningApplication.onEdt(new Callable<Integer>() {
			public Integer call() {
				return count(RunningApplication.frame(), PublishViewImage.class);
			}
		}));
		// Undo takes the image out again, leaving none showing.
		act("action.Undo");
		assertEquals(0, (int) RunningApplication.onEdt(new Callable<Integer>() {
			public Integer call() {
				return count(RunningApplication.frame(), PublishViewImage.class);
			}
		}));
		PrintJobTest.closeDiscardingChanges();
	}

	/** The space bar placed above the text and pulled down with the keys moves the text down; Undo puts it back. */
	@Test
	public void spaceBarMovesTheTextBelowItDown() throws Exception {
		act("action.newPublishDocument");
		act("action.publishView.insertText");
		// The text box is the pane's parent, and its position is what the bar moves.
		final Component text = textPane().getParent();
		final int before = text.getY();
		act("action.publishView.spaceBar");
		RunningApplication.onEdt(new Runnable() {
			public void run() {
				PagePanel pages = RunningApplication.get().getDocumentApp().focusManager().getCurrentDocController()
						.getPublishViewPanel().getPagePanel();
				pages.processMouseMovedAction(10, 0, pages.getReportPage().getDrawPanel());
				for (int key : new int[] { KeyEvent.VK_ENTER, KeyEvent.VK_DOWN, KeyEvent.VK_DOWN, KeyEvent.VK_ENTER }) {
					pages.processKeyPressedAction(new KeyEvent(pages, KeyEvent.KEY_PRESSED, 0, 0, key, KeyEvent.CHAR_UNDEFINED));
				}
			}
		});
		RunningApplication.flushEdt();
		int moved = text.getY();
		assertTrue(before + " -> " + moved, moved > before);
		act("action.Undo");
		assertEquals(before, text.getY());
		PrintJobTest.closeDiscardingChanges();
	}

	/** File > Export > Web Page: the export window's title, Export, a file name; the page embeds the saved .tnsp. */
	@Test
	public void exportAsWebPage() throws Exception {
		act("action.newPublishDocument");
		act("action.publishView.insertText");
		final File page = new File(RunningApplication.folder(), "lesson.html");
		// The export window is answered from its own thread, as in answerLinkWindow. The thread
		// fills in the name and clicks Export, then waits for the file window to be answered too,
		// so export.join covers both.
		Thread export = new Thread() {
			public void run() {
				try {
					for (int i = 0; i < 200; i++) {
						Thread.sleep(50);
						if (RunningApplication.onEdt(new Callable<Boolean>() {
							public Boolean call() {
								for (Window w : Window.getWindows()) {
									if (w instanceof ExportDialog && w.isShowing()) {
										RunningApplication.find(w, JTextField.class, null).setText("Slopes");
										return approve(w, MessageUtils.lookupMessage("menu.export"));
									}
								}
								return false;
							}
						})) {
							chooseLater(page).join();
							return;
						}
					}
				} catch (Exception e) {
					return;
				}
			}
		};
		export.start();
		act("action.webPage");
		export.join();
		String html = new String(java.nio.file.Files.readAllBytes(page.toPath()), "UTF-8");
		assertTrue(html, html.contains("Slopes") && html.contains("file=lesson.tnsp"));
		// The export also writes the publish view as lesson.tnsp in the same folder.
		assertTrue(new File(RunningApplication.folder(), "lesson.tnsp").length() > 0);
		PrintJobTest.closeDiscardingChanges();
	}
}
