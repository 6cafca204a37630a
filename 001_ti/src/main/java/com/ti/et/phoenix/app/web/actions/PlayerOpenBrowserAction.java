package com.ti.et.phoenix.app.web.actions;

import com.apple.eio.FileManager;

import java.awt.event.ActionEvent;
import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.swing.AbstractAction;

/**
 * 
 * Action fired when user clicks on a link, such as the toolbar sharing sites.
 * 
 */
public class PlayerOpenBrowserAction extends AbstractAction {

	private static final long serialVersionUID = 1L;
	/**
	 * A null link makes launchDefaultBrowser return at once without opening anything.
	 */
	private String link = null;

	public PlayerOpenBrowserAction(String link) {
		this.link = link;
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		execute();
	}

	/**
	 * Launches the default browser on the link in a background task and waits
	 * until it has been started.
	 */
	public void execute() {
		System.out.println("opening browser on the specified url...");

		Callable<String> run = new Callable<String>() {

			public String call() throws Exception {

				try {
					Thread.sleep(500);
				} catch (InterruptedException e1) {
				}

				Process process = launchDefaultBrowser(link);

				return (process != null ? process.toString() : null);
			}

		};

		ExecutorService executorService = Executors.newFixedThreadPool(2);
		Future<String> future = executorService.submit(run);
		executorService.shutdown();

		while (!future.isDone()) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {

			}
		}

		String retVal = null;
		try {
			retVal = future.get();
		} catch (Throwable e) {

			e.printStackTrace();
		}
		System.out.println("launched the browser... " + retVal);
	}

	/**
	 * Launches the default browser with the url.
	 * 
	 * @param url
	 *            address to open
	 * @return the started process, or null on Mac or on failure
	 */
	public static Process launchDefaultBrowser(String url) {
		if (url == null) {
			return null;
		}

		if (!isMac()) {
			// Windows
			String cmdConsole[] = new String[] { "explorer.exe", url };
			Process pr = null;
			try {
				pr = Runtime.getRuntime().exec(cmdConsole);
				return pr; 
			} catch (Exception e) {
				System.out.println("Could not launch web browser " + pr);
				e.printStackTrace();
				return null; 
			}
		}

		try {
			FileManager.openURL(url);
		} catch (IOException e) {
			System.out.println("Could not launch web browser");
			e.printStackTrace();
		}
		return null;
	}

	public static boolean isMac() {
		boolean isMac = false;
		try {
			// A missing os.name or an error reading it falls back to false, which selects the
			// Windows path.
			if (System.getProperty("os.name").startsWith("Mac OS")) {
				isMac = true;
			}
		} catch (Exception e) {
		}
		return isMac;
	}
}
