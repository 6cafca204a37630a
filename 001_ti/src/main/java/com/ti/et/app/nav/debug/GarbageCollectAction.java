/*
 * Swing action that calls System.gc, then beeps and sleeps 200 ms on the calling thread as an
 * audible sign the request was made.
 */
package com.ti.et.app.nav.debug;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class GarbageCollectAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	public GarbageCollectAction() {
		super("Run Garbage Collector");
	}

	public void actionPerformed(ActionEvent e) {
		System.gc();
		beep();
	}

	private static void beep() {
		Toolkit.getDefaultToolkit().beep();
		try {
			Thread.sleep(200);
		} catch (Exception e) {
		}
	}
}
