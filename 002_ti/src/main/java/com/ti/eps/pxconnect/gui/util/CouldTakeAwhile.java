package com.ti.eps.pxconnect.gui.util;

import java.awt.SecondaryLoop;
import java.awt.Toolkit;

import javax.swing.SwingUtilities;

/**
 * Runs a job that could take a while and returns when it has finished. Started on the Swing event
 * thread, the job runs on a worker thread while the event thread goes on dispatching events, so
 * the windows keep painting.
 */
public class CouldTakeAwhile {

	private final Runnable mJob;

	public CouldTakeAwhile(Runnable job) {
		mJob = job;
	}

	/**
	 * Runs the job; returns when it is done.
	 */
	public void start() {
		// Off the event thread, the job simply runs on the calling thread.
		if (!SwingUtilities.isEventDispatchThread()) {
			mJob.run();
			return;
		}
		final SecondaryLoop loop = Toolkit.getDefaultToolkit().getSystemEventQueue().createSecondaryLoop();
		Thread worker = new Thread("CouldTakeAwhile") {
			public void run() {
				try {
					// An exception from the job ends the worker thread and does not reach the
					// caller.
					mJob.run();
				} finally {
					// Posted to the event thread, which dispatches it only once it is inside the
					// loop, so the exit can't come before the enter.
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							loop.exit();
						}
					});
				}
			}
		};
		worker.start();
		// Blocks but keeps dispatching events until the worker's posted exit runs.
		loop.enter();
		try {
			// The job is done by now; this only waits for the worker thread to end.
			worker.join();
		} catch (InterruptedException e) {
			// Keeps the interrupt status for the caller.
			Thread.currentThread().interrupt();
		}
	}
}
