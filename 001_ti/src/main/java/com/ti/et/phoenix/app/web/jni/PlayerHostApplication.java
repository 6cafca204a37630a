/*
 * Player host application whose window, menu and emulator hooks do nothing or return null, which
 * leaves actionPerformed as the working part. A fired app timer has its TimerNotification posted
 * to the event queue. A heart-beat tick sends a heart-beat event to the focused document while
 * mActive is set. Both kinds then refresh the publish view when the desktop view mode is 1.
 */
package com.ti.et.phoenix.app.web.jni;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.view.IDocFocusManager;
import com.ti.et.phoenix.app.web.PlayerApplet;
import com.ti.et.phoenix.app.web.PlayerApplication;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.jni.AppTimerData;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.jni.EventClass;
import com.ti.et.phoenix.jni.HostApplication;
import com.ti.et.phoenix.smartview.controller.EmulatorWindow;

import java.awt.event.ActionEvent;

import javax.swing.SwingUtilities;

public class PlayerHostApplication extends HostApplication {

	@Override
	public void setLeftGlassPane() {
		// does nothing
	}

	protected static void invalRectOnMainFrame(int x, int y, int width,
			int height) {
	}

	public static void updateMenu(int execContextId, int[] menuIds,
			int[] menuStates) {

	}

	protected static EmulatorWindow getEmulatorWindow() {
		return null;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		DocController wnd = parent_app.getDocumentApp().focusManager()
				.getCurrentDocController();
		// With no focused controller, or a preview one, timers, heart-beats and the refresh are
		// all skipped.
		if (wnd == null || wnd.isPreview()) {
			return;
		}

		if (event.getSource() != mHeartBeatTimer) {
			for (AppTimerData t : appTimers) {
				if (t.timer == event.getSource()) {
					final int id = t.timerId;
					final long handler = t.timerHandler;
					final long data = t.timerData;
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							if (PlayerApplet.getPlayer().isClosed()
									|| PlayerApplication.isClosingAll()) {
								return;
							}
							// Checked again on the event queue, by id. A timer that was stopped or
							// removed after it fired, or a closing player, gets no callback.
							boolean found = false;
							for (AppTimerData td : appTimers) {
								if (td.timerId == id) {
									if (td.timer.isRunning()) {
										found = true;
										break;
									}
								}
							}
							if (!found) { // already killed
								return;
							}
							ApplWrapper.TimerNotification(handler, data);
						}
					});
					break;
				}
			}
		} else {
			if (mActive) {
				// The tick time is cut from long to int.
				EventClass ev = new EventClass(
						200, (int) event.getWhen());
				ApplWrapper.ProcessEvent(wnd.getExecContext().getId(), ev); // send heart-beat
			}
		}

		DocController docAppWnd = ((IDocFocusManager) Application.getINSTANCE()
				.getDocumentApp().getFocusManager()).getCurrentDocController();
		if (docAppWnd != null) {
			if (wnd.getDocumentDesktopView()
					.getCurrentDocDesktopView() == 1) {
				refreshPublishView(docAppWnd);
			}
		}

	}

}
