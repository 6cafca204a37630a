/*
 * Stand-in for com.jidesoft.status.ProgressStatusBarItem of the commercial JIDE library, which no
 * registry serves: a status label next to a progress bar that shows while there is progress.
 */
package com.jidesoft.status;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JProgressBar;

public class ProgressStatusBarItem extends StatusBarItem {

    private static final long serialVersionUID = 1L;

    private final JLabel statusLabel = new JLabel();
    private final JProgressBar progressBar = new JProgressBar(0, 100);

    public ProgressStatusBarItem() {
        setLayout(new BorderLayout(4, 0));
        add(statusLabel, BorderLayout.CENTER);
        add(progressBar, BorderLayout.EAST);
        progressBar.setStringPainted(true);
        progressBar.setVisible(false);
    }

    public String getItemName() {
        return "Progress";
    }

    public JLabel getStatusLabel() {
        return statusLabel;
    }

    public JProgressBar getProgressBar() {
        return progressBar;
    }

    /** Shows the bar at the given percent; 100 or more is done and hides it again. */
    public void setProgress(int progress) {
        progressBar.setValue(progress);
        progressBar.setVisible(progressBar.isIndeterminate() || (progress > 0 && progress < 100));
    }

    /** Text shown on the bar. */
    public void setProgressStatus(String text) {
        progressBar.setString(text);
    }

    public void setIndeterminate(boolean indeterminate) {
        progressBar.setIndeterminate(indeterminate);
        progressBar.setVisible(indeterminate || (progressBar.getValue() > 0 && progressBar.getValue() < 100));
    }

    /** Text shown in the label; ends the progress shown. */
    public void setStatus(String status) {
        statusLabel.setText(status);
        progressBar.setIndeterminate(false);
        progressBar.setVisible(false);
    }
}
