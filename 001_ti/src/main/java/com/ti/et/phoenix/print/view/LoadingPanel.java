/*
 * A single shared panel holds an endless progress bar. Its undecorated window is built on the
 * first request to show and reused after that.
 */
package com.ti.et.phoenix.print.view;

import java.awt.BorderLayout;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * The busy note of the print window, shown while the preview is made.
 */
public class LoadingPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private static LoadingPanel INSTANCE;

	private JDialog dialog;

	public static LoadingPanel getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new LoadingPanel();
		}
		return INSTANCE;
	}

	private LoadingPanel() {
		super(new BorderLayout());
		JProgressBar bar = new JProgressBar();
		bar.setIndeterminate(true);
		add(bar);
	}

	public void showDialog(boolean show) {
		// Hiding before anything was shown does nothing. The window is sized once and centred on
		// the screen.
		if (dialog == null && show) {
			dialog = new JDialog();
			dialog.setUndecorated(true);
			dialog.add(this);
			dialog.setSize(200, 60);
			dialog.setLocationRelativeTo(null);
		}
		if (dialog != null) {
			dialog.setVisible(show);
		}
	}
}
