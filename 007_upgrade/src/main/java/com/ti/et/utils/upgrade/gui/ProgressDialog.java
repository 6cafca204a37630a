package com.ti.et.utils.upgrade.gui;

import com.ti.et.utils.upgrade.DefaultUpgradeHandler;
import com.ti.et.utils.upgrade.actions.UpgradeAction;
import com.ti.et.utils.upgrade.connections.ConnectionProgressListener;
import com.ti.et.utils.upgrade.connections.ConnectionTask;
import com.ti.et.utils.upgrade.util.ResourceManagement;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.lang.reflect.Method;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

/**
 * This displays a progress dialog for a given {@link ConnectionTask}. It determines its title and message according to the upgradeable software type.
 */
public class ProgressDialog implements WindowListener, KeyListener, ConnectionProgressListener {
    /**
     * ProgressDialog is not Serializable, so this field has no effect.
     */
    private static final long serialVersionUID = 1L;

    /** the progress bar of the whole upgrade process */
    private JProgressBar progbar;

    /** the cancel button */
    private JButton cancelBtn = null;

    /** the task whose progress is shown and which may be cancelled */
    private ConnectionTask connectionTask;

    private Window window;

    private static final Border EMPTY_BORDER_noTop = BorderFactory.createEmptyBorder(0, 10, 10, 10);

    private static final Border EMPTY_BORDER_noBottom = BorderFactory.createEmptyBorder(20, 10, 0, 10);

    /**
     * Default constructor
     * 
     * @param handler
     *            containing upgrade handler (which allows to retrieve software type)
     * @param connectionTask
     *            the connection task which might be aborted
     */
    public ProgressDialog(DefaultUpgradeHandler handler, ConnectionTask connectionTask) {
        JFrame mainFrame = handler.getParentFrame();
        // The type is appended to the resource keys, so each software type needs its own
        // "downloaddialog.title." and "downloaddialog.text." entries.
        String upgradeableSoftwareType = handler.getUpgradeableSoftware().getType();

        // read localization strings
        String title = ResourceManagement.getString("downloaddialog.title." + upgradeableSoftwareType);
        JLabel lbDownloadFrom = new JLabel(ResourceManagement.getHtmlLabel("downloaddialog.text." + upgradeableSoftwareType));

        this.connectionTask = connectionTask;

        // A computer software update gets its own top-level frame. Other updates get a modal
        // dialog.
        if (handler.isComputerSoftwareUpdate()) {
            window = new JFrame();
            ((JFrame) window).setTitle(title);
            ((JFrame) window).setResizable(false);
        } else {
            // This dialog has no owner. Being modal, showing it blocks the calling thread until it
            // is disposed.
            window = new JDialog();
            ((JDialog) window).setTitle(title);
            ((JDialog) window).setResizable(false);
            ((JDialog) window).setModal(true);
        }
        if (null != mainFrame) {
            try {
                // Looked up by reflection, and any failure is swallowed, so a missing method or
                // null icon just leaves the default icon.
                Method m = Window.class.getDeclaredMethod("setIconImage", Image.class);

                m.invoke(window, mainFrame.getIconImage());
            } catch (Exception e) {
                // setting the icon is optional, any failure is ignored
            }
        }

        // Determinate Progress bar
        progbar = new JProgressBar();
        // 0–100 matches the percentage values passed to setProgress.
        progbar.setMinimum(0);
        progbar.setMaximum(100);
        progbar.setIndeterminate(false);

        // smaller font size
        lbDownloadFrom.setFont(lbDownloadFrom.getFont().deriveFont(12.0f));

        ImageIcon icon = ResourceManagement.getIcon("webupdateanimation.gif");
        JLabel iconPanel = new JLabel(icon);
        JPanel labelPanel = new JPanel();
        labelPanel.setBorder(EMPTY_BORDER_noBottom);
        labelPanel.add(iconPanel);

        JPanel textPanel = new JPanel();
        textPanel.setLayout(new BorderLayout());
        textPanel.add(labelPanel, BorderLayout.NORTH);

        // proper boxes layout
        Box horizontalBox = Box.createHorizontalBox();
        horizontalBox.add(Box.createHorizontalStrut(10));

        {
            Box verticalBox = Box.createVerticalBox();
            verticalBox.add(Box.createVerticalStrut(5));

            {
                Box textBox = Box.createHorizontalBox();
                textBox.add(lbDownloadFrom);
                textBox.add(Box.createHorizontalGlue());

                verticalBox.add(textBox);
            }

            verticalBox.add(Box.createVerticalStrut(10));
            verticalBox.add(progbar);
            verticalBox.add(Box.createVerticalStrut(10));

            horizontalBox.add(verticalBox);
        }
        horizontalBox.add(Box.createHorizontalStrut(10));

        textPanel.add(horizontalBox, BorderLayout.CENTER);

        // Cancel button
        JPanel btnPanel = new JPanel();
        CancelAction cancelAction = new CancelAction();
        cancelBtn = new JButton(cancelAction);
        btnPanel.add(cancelBtn);
        btnPanel.setBorder(EMPTY_BORDER_noTop);

        textPanel.add(btnPanel, BorderLayout.SOUTH);

        // Key listeners on both the button and the window let Escape cancel wherever focus lies.
        cancelBtn.addKeyListener(this);

        // common to a dialog AND a frame
        window.setPreferredSize(new Dimension(450, 250));
        // pack applies the 450×250 preferred size before centring on mainFrame; a null mainFrame
        // centres it on screen.
        window.pack();
        window.setLocationRelativeTo(mainFrame);
        window.addKeyListener(this);
        window.addWindowListener(this);

        if (window instanceof JDialog) {
            ((JDialog) window).getContentPane().add(textPanel);
            ((JDialog) window).getRootPane().setDefaultButton(cancelBtn);
        } else if (window instanceof JFrame) {
            ((JFrame) window).getContentPane().add(textPanel);
            ((JFrame) window).getRootPane().setDefaultButton(cancelBtn);
        }

        // add a listener to quit right after the end of the downloadTask, once the window is built;
        // a task that has ended by then sends no more events, so its progress is taken now.
        this.connectionTask.AddConnectionProgressListener(this);
        setProgress(connectionTask.getProgress());
    }

    /**
     * sets the download/upgrade progress
     * 
     * @param progress
     *            progress in percentage, it goes from 0 to 100.
     */
    public void setProgress(final int progress) {
        GUIUtils.run(new Runnable() {
            public void run() {
                if (null != progbar) {
                    progbar.setValue(progress);
                }
            }
        });

        // Disposal is requested immediately, so the window may close before the bar visibly
        // reaches 100.
        if (progress >= 100) {
            // dispose when the current progress equals the total progress goal
            dispose();
        }
    }

    public void windowActivated(WindowEvent e) {
    }

    public void windowClosed(WindowEvent e) {
    }

    public void windowClosing(WindowEvent e) {
        // Closing the window cancels the task rather than only hiding the dialog.
        cancel();
    }

    public void windowDeactivated(WindowEvent e) {
    }

    public void windowDeiconified(WindowEvent e) {
    }

    public void windowIconified(WindowEvent e) {
    }

    public void windowOpened(WindowEvent e) {
    }

    public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            // Escape
            cancel();
        }
    }

    public void keyReleased(KeyEvent e) {
    }

    public void keyTyped(KeyEvent e) {
    }

    /**
     * Sets the button state to "Cancelling" and waits until the upgrade task has been really cancelled before to dispose the dialog.
     */
    private void cancel() {
        // cancelBtn is set in the constructor, so this only guards calls during construction.
        if (cancelBtn != null) {
            // temporary state
            cancelBtn.setEnabled(false);
            cancelBtn.setText(ResourceManagement.getString("Prompt.Cancelling"));

            // really cancel the task
            connectionTask.cancel();

            // wait on the event thread until the task has stopped, then close the window
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    // This loop runs on the event dispatch thread, so the UI freezes, including
                    // the "Cancelling" label, until isInProgress turns false. If the task never
                    // stops, the UI hangs.
                    while (connectionTask.isInProgress()) {
                        try {
                            Thread.sleep(10);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    // dispose runs inline here because this is already the event dispatch thread.
                    dispose();
                }
            });
        }
    }

    /**
     * {@link Window#setVisible(boolean)}
     * 
     * @param b
     *            if <code>true</code>, shows the dialog
     */
    public void setVisible(final boolean b) {
        GUIUtils.run(new Runnable() {
            public void run() {
                if (null != window) {
                    window.setVisible(b);
                }
            }
        });
    }

    /**
     * {@link Window#dispose()}
     */
    public synchronized void dispose() {
        GUIUtils.run(new Runnable() {
            public void run() {
                if (null != window) {
                    window.dispose();
                    window = null;
                }
            }
        });
    }

    /**
     * Called by the connection task; setProgress marshals the bar update onto the event dispatch
     * thread.
     */
    public void progressChanged(int progress) {
        setProgress(progress);
    }

    private class CancelAction extends UpgradeAction {
        private static final long serialVersionUID = 1L;

        public CancelAction() {
            super("upgrade.cancel");
        }

        public void actionPerformed(ActionEvent e) {
            ProgressDialog.this.cancel();
        }
    }

}
