/*
 * Shows a borderless window, owned by a frame, that holds one progress bar with a black border and
 * is sized 400 by 35. The constructor builds the bar. Each updateImmediately call then sets a
 * value and label on a determinate bar, shows the window the first time, and paints the bar at
 * once rather than waiting for a queued repaint.
 */
package com.ti.et.phoenix.gui;

import java.awt.Color;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JProgressBar;
import javax.swing.JWindow;

public class ProgressBarWindow extends JWindow
{
    private static final long serialVersionUID = 1L;
    private Frame frame                        = null;
    private JProgressBar pb                    = null;

    public ProgressBarWindow(Frame frame, int maximum, boolean indeterminate)
    {
        super(frame);
        this.frame = frame;
        init(maximum, indeterminate);
        this.setName("ProgressBarWindow");
    }

    private void init(int maximum, boolean indeterminate)
    {

        setLocationByPlatform(true);

        // center on the owner frame
        this.setLocationRelativeTo(this.frame);

        this.pb = new JProgressBar();
        this.pb.setName("ProgressBarWindow_JProgressBar");

        // set up progress bar
        this.pb.setBorderPainted(true);
        this.pb.setBorder(BorderFactory.createLineBorder(Color.BLACK));
        this.pb.setIndeterminate(indeterminate);

        // only a determinate progress bar needs a maximum
        if (!indeterminate)
        {
            this.pb.setMaximum(maximum);
        }

        this.pb.setStringPainted(true);
        this.pb.setValue(0);

        // add progress bar to window
        this.getContentPane().add(this.pb);
        this.setSize(400, 35);

        // highlight the bar when no maximum is given
        if (maximum == 0)
        {
            this.pb.setOpaque(true);
            this.pb.setBackground(new Color(255, 255, 102));
        }

    }

    public void updateImmediately(int progressInfo, String infoText)
    {
        // An indeterminate bar keeps its animation, so its progress and infoText are ignored.
        if (!pb.isIndeterminate())
        {
            // The bar's range model clamps the value, so with maximum 50 a progress of 80 shows as
            // 50.
            pb.setValue(progressInfo);
            pb.setString(infoText);
        }
        
        if (!isVisible())
        {
            setVisible(true);
        }
        // Paints the bar immediately instead of queuing a repaint.
        pb.paintImmediately(pb.getVisibleRect());
    }

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
	}

}
