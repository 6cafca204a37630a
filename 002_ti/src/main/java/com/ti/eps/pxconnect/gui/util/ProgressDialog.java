package com.ti.eps.pxconnect.gui.util;

import com.ti.eps.pxconnect.util.ResourceManagement;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

/**
 * Progress dialog whose setters may be called off the event thread; changes to the bar are queued
 * with invokeLater and the fields keep the latest values.
 */
public class ProgressDialog extends JDialog implements WindowListener, KeyListener {
	private static final long serialVersionUID = 1L;

	protected JProgressBar   m_progbar       = new JProgressBar();
	
	protected int            m_progress      = 0;
	protected int            m_minimum;
	protected int            m_maximum;
	protected JLabel         m_messageLabel  = new JLabel();

	protected boolean        m_cancelable        = false;
	protected boolean        m_beenCanceled      = false;
	protected boolean        m_indeterminate     = false;
	
	protected JButton        m_cancelBtn         = null;
	protected ImageIcon      m_image             = null;

	private static final Border EMPTY_BORDER_noTop    = BorderFactory.createEmptyBorder(0, 10, 10, 10);
	private static final Border EMPTY_BORDER_noBottom = BorderFactory.createEmptyBorder(20, 10, 0, 10);

	/** Override requests to display the cancel button by making this true */
	public static boolean overrideCancelable = false;
	
	/**
	 * Constructor: displays a progress dialog with a progress bar.
	 * 
	 * @param aOwner
	 *            Dialog's parent frame.
	 * @param aModal
	 *            Should the dialog be modal to owner frame?
	 * @param aMinimum
	 *            Minimum progress value.
	 * @param aMaximum
	 *            Maximum progress value.
	 */
	public ProgressDialog(final Frame aOwner, final boolean aModal, final int aMinimum, final int aMaximum) {
		super(aOwner, aModal);
		setMinimum(aMinimum);
		setMaximum(aMaximum);
		// Starts indeterminate; callers must call setIndeterminate(false) for setProgress values
		// to show as a filled bar.
		setIndeterminate(true);
		m_messageLabel.setFont(m_messageLabel.getFont().deriveFont(12.0f));
		
		try {
			Box top = Box.createHorizontalBox();
			top.add(Box.createHorizontalStrut(10));
		
			Box progressPanel = Box.createVerticalBox();
			progressPanel.add(Box.createVerticalStrut(5));
			
			final Box bottom = Box.createHorizontalBox();
			bottom.add(m_messageLabel);
			bottom.add(Box.createHorizontalGlue());
			progressPanel.add(bottom);
			progressPanel.add(Box.createVerticalStrut(10));
		
			progressPanel.add(m_progbar);
			progressPanel.add(Box.createVerticalStrut(10));
			top.add(progressPanel);
			top.add(Box.createHorizontalStrut(10));
			getContentPane().add(top, BorderLayout.CENTER);
		}
		catch (NullPointerException dummy) {
			// ignored: the dialog is used without its layout
		}

		// Fixed 450x150 size; an image added with setImage or a cancel button shares this space,
		// since the size is not recomputed.
		setSize(450, 150);
		setResizable(false);
		setLocationRelativeTo(aOwner);

		addKeyListener(this);
		addWindowListener(this);
	}

	// =========================================================================================
	// ProgressDialog Methods
	// =========================================================================================
	/**
	 * Set the progress maximum value of the progress bar.
	 */
	public void setMaximum(final int aValue) {
		m_maximum = aValue;
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {				
				// Reads the field when the task runs, not when it was queued, so several quick
				// calls all apply the last value.
				m_progbar.setMaximum(m_maximum);
			}
		}
		);
	}

	/**
	 * Set the progress minimum value of the progress bar.
	 */
	public void setMinimum(final int aValue) {
		m_minimum = aValue;
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {				
				m_progbar.setMinimum(m_minimum);
			}
		}
		);
	}


	/**
	 * Allows to display the cancel button; otherwise the window ignores close requests.
	 */
	public void setCancelable(boolean aValue) {
		// The static overrideCancelable wins over the argument: when it is true the button is
		// never added and closing is ignored.
		m_cancelable = aValue && !overrideCancelable;
		// Each call with true adds another button panel to SOUTH, replacing the earlier one in the
		// layout, and m_cancelBtn points to the newest button.
		if (m_cancelable) {
			// Insert cancel button //
			JPanel panel = new JPanel();
			m_cancelBtn    = new JButton(ResourceManagement.getRes().getString("Prompt.Cancel"));
			panel.add(m_cancelBtn);
			panel.setBorder(EMPTY_BORDER_noTop);
			getContentPane().add(panel, BorderLayout.SOUTH);
			m_cancelBtn.addKeyListener(this);
			m_cancelBtn.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent aEvent) {
					cancel();
				}
			}
			);
		}
		else {
			// Only the non-cancelable branch sets this; a later setCancelable(true) does not
			// restore the close operation.
			setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		}
	}

	/**
	 * Disables/enables the cancel button.
	 */
	public void enableCancelButton(boolean aValue) {
		if (m_cancelBtn != null) {
			m_cancelBtn.setEnabled(aValue);
		}
	}

	/**
	 * Set the message that is to be displayed in the window.
	 */
	public void setMessage(String aMessage) {
		// Updates the label directly, unlike the bar setters, so off the event thread it runs
		// without invokeLater.
		m_messageLabel.setText(aMessage);
	}

	/**
	 * Sets whether the progress bar is indeterminate.
	 * @param aInfinite
	 */
	public void setIndeterminate(boolean aInfinite) {
		m_indeterminate = aInfinite;
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {				
				m_progbar.setIndeterminate(m_indeterminate);
			}
		}
		);
	}

	/**
	 * Sets an Image in the North of the display window.
	 */
	public void setImage(ImageIcon aImage) {
		m_image = aImage;
						
		if (m_image != null) {
			JPanel panel = new JPanel();
			panel.setBorder(EMPTY_BORDER_noBottom);
			panel.add(new JLabel(m_image));
			// Each call with an image replaces the NORTH component; null leaves any earlier image
			// in place.
			getContentPane().add(panel, BorderLayout.NORTH);
		}
	}

	/**
	 * Set the current progress of the progress dialog.
	 */
	public void setProgress(final int aValue) {
		// getProgress returns this field at once, even before the bar has been updated on the
		// event thread.
		m_progress = aValue;
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {				
				m_progbar.setValue(m_progress);
			}
		}
		);
	}

	/**
	 * Returns the current progress value of this dialog.
	 */
	public int getProgress() {
		return m_progress;
	}

	/**
	 * Was this progress dialog canceled?
	 * @return True if the dialog was canceled.
	 */
	public boolean hasBeenCanceled() {
		return m_beenCanceled;
	}

	/**
	 * Shows or hides the progress dialog.
	 */
	@Override
	public void setVisible(boolean aVisible) {
		super.setVisible(aVisible);
	}


	// =========================================================================================
	// WindowListener Methods
	// =========================================================================================	
	public void windowActivated(WindowEvent aEvent){
	}

	public void windowClosed(WindowEvent aEvent){
		// Any close, including dispose by the caller after normal completion, marks the dialog as
		// canceled.
		cancel();
	}

	public void windowClosing(WindowEvent aEvent){
		// A non-cancelable dialog ignores the close button, matching DO_NOTHING_ON_CLOSE.
		if (m_cancelable) {
			cancel();
		}
	}

	public void windowDeactivated(WindowEvent aEvent){
	}

	public void windowDeiconified(WindowEvent aEvent){
	}

	public void windowIconified(WindowEvent aEvent){
	}

	public void windowOpened(WindowEvent aEvent){
	}


	// =========================================================================================
	// Key Listener Methods
	// =========================================================================================	

	public void keyPressed(KeyEvent aEvent) {
		// Escape cancels only when cancelable; the dialog and the cancel button both route key
		// events here.
		if (m_cancelable && aEvent.getKeyCode() == KeyEvent.VK_ESCAPE) {
			cancel();
		}
	}

	public void keyReleased(KeyEvent aEvent) {
	}

	public void keyTyped(KeyEvent aEvent) {
	}


	// =========================================================================================
	// Private Methods
	// =========================================================================================	
	private void cancel() {
		// Sets a flag only; the work itself must poll hasBeenCanceled, and the dialog stays open.
		m_beenCanceled = true;
		if (m_cancelBtn != null) {
			// When user hits cancel we disable this so they can't click on it multiple times
			m_cancelBtn.setEnabled(false);
			m_cancelBtn.setText(ResourceManagement.getRes().getString("Prompt.Cancelling"));
		}
	}

}
