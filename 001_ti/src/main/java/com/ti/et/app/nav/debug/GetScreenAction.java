/*
 * Captures the whole screen of each connected node and shows each capture in its own non-modal
 * dialog. actionPerformed checks that at least one node is connected and starts one GetScreenTread
 * per node. Each thread opens a placeholder dialog and requests the screen. It then hands either
 * the image or the failure message to the event thread for display.
 */
package com.ti.et.app.nav.debug;

import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.et.education.commproxy.INodeID;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

class GetScreenAction extends AbstractAction
{
	/**
	 * default serial version id
	 */
	private static final long serialVersionUID = 1L;

	public GetScreenAction()
	{
		super("Get Nodes Whole Screen");
	}

	public void actionPerformed(ActionEvent evt)
	{
		JFrame parent = NavCompLocator.getInstance().getAppUtils().getAppFrame();

		INodeID[] iNodeID = NavCompLocator.getInstance().getCommProxy().getConnectedNodes();
		// With no connected nodes it shows an error and starts no threads.
		if (iNodeID.length == 0)
		{
			JOptionPane.showMessageDialog(parent,
					"Zero Nodes connected...", " Can't call Get Screen",
					JOptionPane.ERROR_MESSAGE);
			return;
		}

		for (INodeID nodeID : iNodeID)
		{
			new GetScreenTread(nodeID).start();
		}
	}

	class GetScreenTread extends Thread
	{
		private final INodeID nodeID;

		public GetScreenTread(INodeID nodeID)
		{
			// Runs this thread's own run() with a 256 KB stack
			super(
			    null, null, "Screen Capture",
			    KILOBYTE * KILOBYTES_PER_THREAD);
			this.nodeID = nodeID;
		}

		/**
		 * 1024 * 256 = 262,144 bytes are requested as the thread's stack size.
		 */
		private static final int	KILOBYTE				= 1024;
		private static final int	KILOBYTES_PER_THREAD	= 256;

		@Override
		public void run()
		{
			JFrame parent = NavCompLocator.getInstance().getAppUtils().getAppFrame();
			final JDialog dialog = new JDialog(parent);
			dialog.setTitle("Screen for " + nodeID.getIDDisplayString());

			// The placeholder text stays until the capture succeeds or fails.
			final JLabel label = new JLabel("Getting Screen...");
			dialog.add(label);

			dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			dialog.setPreferredSize(new Dimension(400, 400));
			dialog.setModal(false);
			dialog.pack();
			dialog.toFront();
			dialog.setVisible(true);

			try
			{
				// This call blocks the capture thread, not the event thread.
				Image screenImage = NavCompLocator.getInstance().getCommProxy().getScreen(nodeID, true);
				label.setText("");
				final ImageIcon imageIcon = new ImageIcon(screenImage);

				// The icon is set and the dialog resized on the event thread. For example, a
				// 320x240 image makes the dialog 320x240.
				SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						label.setIcon(imageIcon);
						dialog.setSize(imageIcon.getIconWidth(), imageIcon.getIconHeight());
					}
				});
			}
			catch (final Exception ex)
			{

				// On failure the dialog stays open, and its label shows the exception's message.
				SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						label.setText("Unable to get screen, Reason : " + ex.getMessage());
					}
				});
			}
		}
	}
}
