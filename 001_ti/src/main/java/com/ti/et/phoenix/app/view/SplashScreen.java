package com.ti.et.phoenix.app.view;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * The window shown while the program starts: the product image over a progress bar that the
 * startup steps advance, with a line telling the current step. Its owner is an invisible frame
 * that carries the program's icon.
 */
public class SplashScreen extends JDialog
{
    private static final long serialVersionUID = 1L;
    /**
     * There is one splash at a time; dispose clears this so the next getInstance makes a new one.
     */
    private static SplashScreen instance;

    private final JProgressBar progressBar = new JProgressBar(0, 100);
    private final JLabel message = new JLabel(" ");
    private long shownAt;
    private long minVisibleTime;

    private SplashScreen(Icon icon)
    {
        // The owner is a new frame that is never shown; dispose closes it as well.
        super(new JFrame());
        setUndecorated(true);
        JPanel panel = new JPanel(new BorderLayout());
        panel.setBorder(BorderFactory.createLineBorder(Color.GRAY));
        panel.setBackground(Color.WHITE);
        panel.add(new JLabel(icon), BorderLayout.CENTER);
        JPanel bottom = new JPanel(new BorderLayout());
        bottom.setOpaque(false);
        bottom.setBorder(BorderFactory.createEmptyBorder(4, 8, 8, 8));
        bottom.add(message, BorderLayout.NORTH);
        bottom.add(progressBar, BorderLayout.SOUTH);
        panel.add(bottom, BorderLayout.SOUTH);
        setContentPane(panel);
        pack();
        setLocationRelativeTo(null);
    }

    /**
     * The icon is used only when the instance is created; later calls ignore it.
     */
    public static SplashScreen getInstance(Icon icon)
    {
        if (instance == null)
        {
            instance = new SplashScreen(icon);
        }
        return instance;
    }

    @Override
    public void setVisible(boolean visible)
    {
        // Only a change from hidden to shown restarts the clock, so showing it again does not
        // extend the minimum time.
        if (visible && !isVisible())
        {
            shownAt = System.currentTimeMillis();
        }
        super.setVisible(visible);
    }

    public int getProgressBarValue()
    {
        return progressBar.getValue();
    }

    public void setProgressBarValue(int value)
    {
        progressBar.setValue(value);
        // Paints at once rather than through the repaint queue, so the bar moves even while the
        // calling thread is busy.
        progressBar.paintImmediately(progressBar.getVisibleRect());
    }

    public void setProgressBarValue(int value, String text)
    {
        message.setText(text);
        message.paintImmediately(message.getVisibleRect());
        setProgressBarValue(value);
    }

    /**
     * Keeps the splash up for at least this many milliseconds from when it was shown.
     */
    public void setMinVisibleTime(long millis)
    {
        minVisibleTime = millis;
    }

    /**
     * Closes the splash and its owner, after the minimum visible time when waitForMinTime is set.
     */
    public void dispose(boolean waitForMinTime)
    {
        // For example, with the splash shown at t and a minimum of 2000 ms, disposing at t+500
        // sleeps 1500 ms; when left is zero or negative there is no wait.
        long left = shownAt + minVisibleTime - System.currentTimeMillis();
        if (waitForMinTime && isVisible() && left > 0)
        {
            try
            {
                // Blocks the calling thread; an interrupt ends the wait early and sets the
                // interrupt flag again.
                Thread.sleep(left);
            }
            catch (InterruptedException e)
            {
                Thread.currentThread().interrupt();
            }
        }
        super.dispose();
        getOwner().dispose();
        instance = null;
    }
}
