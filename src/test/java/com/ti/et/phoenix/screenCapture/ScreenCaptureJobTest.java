package com.ti.et.phoenix.screenCapture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ti.et.app.actions.view.ACAction;
import com.ti.et.app.actions.view.ACButton;
import com.ti.et.phoenix.app.RunningApplication;
import com.ti.et.phoenix.app.controller.AppActionManager;
import com.ti.et.phoenix.print.PrintJobTest;
import com.ti.et.phoenix.utils.PlatformManagement;

import java.awt.Component;
import java.awt.Container;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.awt.Window;
import java.io.File;
import java.io.InputStream;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.ListModel;

import org.junit.Test;

/**
 * File > New Document, then Tools > Screen Capture > Capture Page: the capture window gets a new
 * capture of the page, counted as unsaved (closing the program asks about it), its tool bar's buttons
 * reading as their menu items, which zooms in its single view and saves as PNG, JPEG, GIF and TIFF files that decode to its size, and
 * Delete removes it again.
 */
public class ScreenCaptureJobTest {

	@Test
	public void capturePageAndSaveInEveryFormat() throws Exception {
		RunningApplication.get();
		PrintJobTest.act("action.newDocument");
		// The capture window is shared by all tests, so the count is taken first and only the
		// growth is checked. The window is asked about only if it already exists, so it is not
		// created early.
		final int before = ScreenShotWindow.isInstantiated()
				? ScreenShotWindow.getInstance().getscreenShotsList().getModel().getSize() : 0;
		RunningApplication.onEdt(new Runnable() {
			public void run() {
				RunningApplication.actions().getAction(AppActionManager.STANDARD_SCREEN_CAPTURE_ACTION)
						.actionPerformed(new ActionEvent(RunningApplication.frame(), 0, "capture"));
			}
		});
		// Flushed twice so that events the capture itself posts to the event queue have also run
		// before the list is read.
		RunningApplication.flushEdt();
		RunningApplication.flushEdt();
		final ScreenShotWindow window = ScreenShotWindow.getInstance();
		final ListModel captures = window.getscreenShotsList().getModel();
		assertEquals(before + 1, captures.getSize());
		// its tool bar's buttons read as their menu items; captures are kept in the documents folder's Screen Captures
		RunningApplication.onEdt(new Runnable() {
			public void run() {
				for (ACButton button : RunningApplication.findAll(window, ACButton.class)) {
					// Buttons with no text show only an icon and have nothing to compare.
					if (button.getText() != null && button.getText().length() > 0) {
						assertEquals(((ACAction) button.getAction()).getActionResourceString("text", null), button.getText());
					}
				}
			}
		});
		assertTrue(new File(PlatformManagement.getApplicationDocumentsFolder(), "Screen Captures").isDirectory());
		// The new capture is added at the end of the list, at index before.
		final ScreenShot shot = (ScreenShot) captures.getElementAt(before);
		BufferedImage image = shot.getScreenShot();
		assertTrue(image.getWidth() > 10 && image.getHeight() > 10);
		assertFalse(shot.isSaved());
		// The count covers every unsaved capture, including any left by earlier tests, so only its
		// drop by one is checked later.
		final int unsaved = ScreenShotWindow.scrToBeSaved();
		assertTrue(unsaved > 0);
		// closing the program asks about it; Cancel keeps the program open, and so does closing the question
		assertFalse(closeAndAnswer("Cancel"));
		assertFalse(closeAndAnswer(null));

		// The widths are passed out of the Runnable through an array, which the inner class may
		// write to.
		final int[] widths = new int[2];
		RunningApplication.onEdt(new Runnable() {
			public void run() {
				window.showSingleScreenCapture();
				widths[0] = shot.getIcon().getIconWidth();
				window.zoomIn();
				widths[1] = shot.getIcon().getIconWidth();
				// Switching back to history is what makes single view mode read as off below.
				window.ShowScreenCaptureHistory();
			}
		});
		assertTrue(widths[0] + " -> " + widths[1], widths[1] > widths[0]);
		assertFalse(window.getSingleViewMode());

		// The same capture is saved four times. It counts once against the unsaved total, and its
		// path ends as the last file, the TIFF.
		for (final String type : new String[] { "png", "jpg", "gif", "tif" }) {
			final File file = new File(RunningApplication.documentsFolder(), "capture." + type);
			assertTrue(RunningApplication.onEdt(new Callable<Boolean>() {
				public Boolean call() {
					return window.saveImage(file, shot, false);
				}
			}));
			// ImageIO reads TIFF only from Java 9 on. A format with no reader gives null, which
			// fails here.
			BufferedImage read = ImageIO.read(file);
			assertEquals(type, image.getWidth(), read.getWidth());
			assertEquals(type, image.getHeight(), read.getHeight());
		}
		assertTrue(shot.isSaved());
		assertEquals(unsaved - 1, ScreenShotWindow.scrToBeSaved());
		assertTrue(shot.getFileNamePath().endsWith("capture.tif"));
		assertEquals("saving renames it", "capture", shot.getText());

		RunningApplication.onEdt(new Runnable() {
			public void run() {
				window.delete();
			}
		});
		assertEquals(before, captures.getSize());
	}

	@Test
	public void captureTheSelectedHandheld() throws Exception {
		RunningApplication.get();
		final javax.swing.Action capture = RunningApplication.onEdt(new Callable<javax.swing.Action>() {
			public javax.swing.Action call() {
				return RunningApplication.get().getAppDelegateManager().getDelegate(com.ti.et.phoenix.app.Application.NSPIRE_APP)
						.getActionManager().getAction(AppActionManager.CAPTURE_SELECTED_HH_ACTION);
			}
		});
		// The action is enabled once the handheld connects; this waits up to 100 × 50 ms = 5 s.
		for (int i = 0; i < 100 && !capture.isEnabled(); i++) {
			Thread.sleep(50);
		}
		assertTrue("enabled with the simulated handheld connected", capture.isEnabled());
		final int before = ScreenShotWindow.isInstantiated()
				? ScreenShotWindow.getInstance().getscreenShotsList().getModel().getSize() : 0;
		RunningApplication.onEdt(new Runnable() {
			public void run() {
				capture.actionPerformed(new ActionEvent(RunningApplication.frame(), 0, "capture"));
			}
		});
		// Waits up to 5 s for the window to exist and its list to grow, draining the event queue
		// each round.
		for (int i = 0; i < 100 && (!ScreenShotWindow.isInstantiated()
				|| ScreenShotWindow.getInstance().getscreenShotsList().getModel().getSize() == before); i++) {
			Thread.sleep(50);
			RunningApplication.flushEdt();
		}
		assertEquals(before + 1, ScreenShotWindow.getInstance().getscreenShotsList().getModel().getSize());
	}

	/**
	 * Two captures: a click selects one, next/previous step between them, the border goes off and on
	 * again, Copy puts the capture's image on the clipboard, and Save All writes every capture into
	 * the folder its dialog proposes.
	 */
	@Test
	public void selectStepBorderCopyAndExportAll() throws Exception {
		RunningApplication.get();
		PrintJobTest.act("action.newDocument");
		// Two captures, so next and previous have somewhere to go.
		for (int i = 0; i < 2; i++) {
			RunningApplication.onEdt(new Runnable() {
				public void run() {
					RunningApplication.actions().getAction(AppActionManager.STANDARD_SCREEN_CAPTURE_ACTION)
							.actionPerformed(new ActionEvent(RunningApplication.frame(), 0, "capture"));
				}
			});
			RunningApplication.flushEdt();
		}
		final ScreenShotWindow window = ScreenShotWindow.getInstance();
		final ListModel captures = window.getscreenShotsList().getModel();
		final int n = captures.getSize();
		// The last two entries are the captures just made.
		final ScreenShot a = (ScreenShot) captures.getElementAt(n - 2);
		final ScreenShot b = (ScreenShot) captures.getElementAt(n - 1);
		final Object[] seen = RunningApplication.onEdt(new Callable<Object[]>() {
			public Object[] call() throws Exception {
				a.dispatchEvent(new MouseEvent(a, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false));
				Object clicked = window.getSelectedScreenShot();
				window.next();
				Object next = window.getSelectedScreenShot();
				window.prev();
				Object prev = window.getSelectedScreenShot();
				window.addRemoveBorder(true);
				window.CopyToClipboard();
				BufferedImage off = (BufferedImage) window.clipboard.getData(DataFlavor.imageFlavor);
				window.addRemoveBorder(false);
				window.CopyToClipboard();
				BufferedImage on = (BufferedImage) window.clipboard.getData(DataFlavor.imageFlavor);
				// Masking with 0xffffff drops alpha, so only the RGB of the corner pixel is
				// compared.
				return new Object[] { clicked, next, prev, off.getRGB(0, 0) & 0xffffff, on.getRGB(0, 0) & 0xffffff, on.getWidth() };
			}
		});
		assertEquals(a, seen[0]);
		assertEquals(b, seen[1]);
		assertEquals(a, seen[2]);
		// the copy is the framed capture: a white frame with the border off, a black one with it on
		assertEquals(0xffffff, seen[3]);
		assertEquals(0, seen[4]);
		// The frame makes the copy wider than the capture itself.
		assertTrue(a.getScreenShot().getWidth() < (Integer) seen[5]);
		// a Ctrl click adds the second one in thumbnails; Copy gives HTML whose images are written into the temp folder
		String html = RunningApplication.onEdt(new Callable<String>() {
			public String call() throws Exception {
				window.ShowScreenCaptureHistory();
				b.dispatchEvent(new MouseEvent(b, MouseEvent.MOUSE_PRESSED, 0, InputEvent.CTRL_DOWN_MASK, 1, 1, 1, false));
				window.CopyToClipboard();
				return new String(((InputStream) window.clipboard.getData(new DataFlavor("text/html; class=java.io.InputStream"))).readAllBytes(), "UTF-8");
			}
		});
		// Splitting on src=" gives the text before the first image plus one piece per image: two
		// images give 3 pieces.
		String[] images = html.split("src=\"");
		assertEquals(html, 3, images.length);
		for (int i = 1; i < images.length; i++) {
			// Each path runs up to its closing quote.
			File image = new File(images[i].substring(0, images[i].indexOf('"')));
			assertEquals(new File(System.getProperty("java.io.tmpdir")).getAbsoluteFile(), image.getParentFile());
			assertTrue(image.isFile());
		}

		// exportAllScreens blocks on the event thread while its modal chooser is open, so the
		// chooser is approved from another thread. It polls for up to 200 × 50 ms = 10 s and ends
		// quietly on any exception, so the join below always returns.
		Thread approve = new Thread() {
			public void run() {
				try {
					for (int i = 0; i < 200; i++) {
						Thread.sleep(50);
						if (RunningApplication.onEdt(new Callable<Boolean>() {
							public Boolean call() {
								for (Window w : Window.getWindows()) {
									// Window.getWindows also lists hidden windows, so only showing
									// ones are searched.
									JFileChooser chooser = w.isShowing() ? RunningApplication.find(w, JFileChooser.class, null) : null;
									if (chooser != null) {
										return clickApprove(chooser, chooser);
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
		approve.start();
		// The chooser's modal loop keeps dispatching events, so the approving thread's onEdt calls
		// still run while this one waits.
		assertTrue(RunningApplication.onEdt(new Callable<Boolean>() {
			public Boolean call() {
				return window.exportAllScreens(false);
			}
		}));
		approve.join();
		// The chooser's selected file is the folder the captures were written to.
		File[] written = window.fc.getSelectedFile().listFiles();
		// One file for each capture in the list, not only the two made here.
		assertEquals(n, written.length);
		// the folder lists its files in no set order: one of them is the first capture
		boolean first = false;
		for (File f : written) {
			// |= keeps scanning; a file as wide as the first capture counts as finding it.
			first |= ImageIO.read(f).getWidth() == a.getScreenShot().getWidth();
		}
		assertTrue(first);
	}

	/** Clicks the chooser's own approve button, as a user does (it takes the typed folder name). */
	private static boolean clickApprove(Container in, JFileChooser chooser) {
		// Depth first: the first button whose text equals the chooser UI's approve text is
		// clicked.
		for (Component c : in.getComponents()) {
			if (c instanceof JButton && chooser.getUI().getApproveButtonText(chooser).equals(((JButton) c).getText())) {
				((JButton) c).doClick();
				return true;
			}
			if (c instanceof Container && clickApprove((Container) c, chooser)) {
				return true;
			}
		}
		return false;
	}

	/** Asks to close the program with unsaved captures and presses the given button of the question (null: closes it). */
	private static boolean closeAndAnswer(final String button) throws Exception {
		// savePendingContent waits on the modal question, so it is answered from another thread,
		// polling for up to 10 s.
		Thread answer = new Thread() {
			public void run() {
				for (int i = 0; i < 200; i++) {
					try {
						Thread.sleep(50);
						boolean pressed = RunningApplication.onEdt(new Callable<Boolean>() {
							public Boolean call() {
								for (Window w : Window.getWindows()) {
									JOptionPane question = w.isShowing() ? RunningApplication.find(w, JOptionPane.class, null) : null;
									if (question != null && button == null) { // its window's close button
										// Closing the window gives the question no chosen option,
										// as the title bar's close button does.
										w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING));
										return true;
									}
									if (question != null) {
										for (Object option : question.getOptions()) {
											if (button.equals(option)) {
												// Setting the value ends the question as pressing
												// that button would.
												question.setValue(option);
												return true;
											}
										}
									}
								}
								return false;
							}
						});
						if (pressed) {
							return;
						}
					} catch (Exception e) {
						return;
					}
				}
			}
		};
		answer.start();
		boolean close = RunningApplication.onEdt(new Callable<Boolean>() {
			public Boolean call() {
				return ScreenShotWindow.savePendingContent(true);
			}
		});
		answer.join();
		return close;
	}
}
