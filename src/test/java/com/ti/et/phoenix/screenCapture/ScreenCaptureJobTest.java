package com.ti.et.phoenix.screenCapture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ti.et.phoenix.app.RunningApplication;
import com.ti.et.phoenix.app.controller.AppActionManager;
import com.ti.et.phoenix.print.PrintJobTest;

import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.awt.Window;
import java.io.File;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;
import javax.swing.JOptionPane;
import javax.swing.ListModel;

import org.junit.Test;

/**
 * File > New Document, then Tools > Screen Capture > Capture Page: the capture window gets a new
 * capture of the page, counted as unsaved (closing the program asks about it), which zooms in its single view and saves as PNG, JPEG, GIF and TIFF files that decode to its size, and
 * Delete removes it again.
 */
public class ScreenCaptureJobTest {

	@Test
	public void capturePageAndSaveInEveryFormat() throws Exception {
		RunningApplication.get();
		PrintJobTest.act("action.newDocument");
		final int before = ScreenShotWindow.isInstantiated()
				? ScreenShotWindow.getInstance().getscreenShotsList().getModel().getSize() : 0;
		RunningApplication.onEdt(new Runnable() {
			public void run() {
				RunningApplication.actions().getAction(AppActionManager.STANDARD_SCREEN_CAPTURE_ACTION)
						.actionPerformed(new ActionEvent(RunningApplication.frame(), 0, "capture"));
			}
		});
		RunningApplication.flushEdt();
		RunningApplication.flushEdt();
		final ScreenShotWindow window = ScreenShotWindow.getInstance();
		final ListModel captures = window.getscreenShotsList().getModel();
		assertEquals(before + 1, captures.getSize());
		final ScreenShot shot = (ScreenShot) captures.getElementAt(before);
		BufferedImage image = shot.getScreenShot();
		assertTrue(image.getWidth() > 10 && image.getHeight() > 10);
		assertFalse(shot.isSaved());
		final int unsaved = ScreenShotWindow.scrToBeSaved();
		assertTrue(unsaved > 0);
		// closing the program asks about it; Cancel keeps the program open
		assertFalse(closeAndAnswer("Cancel"));

		final int[] widths = new int[2];
		RunningApplication.onEdt(new Runnable() {
			public void run() {
				window.showSingleScreenCapture();
				widths[0] = shot.getIcon().getIconWidth();
				window.zoomIn();
				widths[1] = shot.getIcon().getIconWidth();
				window.ShowScreenCaptureHistory();
			}
		});
		assertTrue(widths[0] + " -> " + widths[1], widths[1] > widths[0]);
		assertFalse(window.getSingleViewMode());

		for (final String type : new String[] { "png", "jpg", "gif", "tif" }) {
			final File file = new File(RunningApplication.documentsFolder(), "capture." + type);
			assertTrue(RunningApplication.onEdt(new Callable<Boolean>() {
				public Boolean call() {
					return window.saveImage(file, shot, false);
				}
			}));
			BufferedImage read = ImageIO.read(file);
			assertEquals(type, image.getWidth(), read.getWidth());
			assertEquals(type, image.getHeight(), read.getHeight());
		}
		assertTrue(shot.isSaved());
		assertEquals(unsaved - 1, ScreenShotWindow.scrToBeSaved());
		assertTrue(shot.getFileNamePath().endsWith("capture.tif"));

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
		for (int i = 0; i < 100 && (!ScreenShotWindow.isInstantiated()
				|| ScreenShotWindow.getInstance().getscreenShotsList().getModel().getSize() == before); i++) {
			Thread.sleep(50);
			RunningApplication.flushEdt();
		}
		assertEquals(before + 1, ScreenShotWindow.getInstance().getscreenShotsList().getModel().getSize());
	}

	/** Asks to close the program with unsaved captures and presses the given button of the question. */
	private static boolean closeAndAnswer(final String button) throws Exception {
		Thread answer = new Thread() {
			public void run() {
				for (int i = 0; i < 200; i++) {
					try {
						Thread.sleep(50);
						boolean pressed = RunningApplication.onEdt(new Callable<Boolean>() {
							public Boolean call() {
								for (Window w : Window.getWindows()) {
									JOptionPane question = w.isShowing() ? RunningApplication.find(w, JOptionPane.class, null) : null;
									if (question != null) {
										for (Object option : question.getOptions()) {
											if (button.equals(option)) {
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
