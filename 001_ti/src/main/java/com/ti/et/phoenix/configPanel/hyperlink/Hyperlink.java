package com.ti.et.phoenix.configPanel.hyperlink;

import com.ti.et.phoenix.gui.PhxPanel;

import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.net.URI;
import java.util.logging.Logger;

import javax.swing.JLabel;

/**
 * A link in the configuration panel: shows its address, opens it in the browser when clicked and
 * explains it in a balloon (tool tip) above or below the link.
 */
public class Hyperlink extends JLabel {

	private static final long serialVersionUID = 1L;
	private static final Logger LOG = Logger.getLogger(Hyperlink.class.getSimpleName());

	private final PhxPanel mParent;
	private String mUrl;
	/** 0 puts the balloon above the link, any other value below it. */
	private int mPointLoc;

	public Hyperlink(PhxPanel parent) {
		mParent = parent;
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		// A click anywhere on the label opens the link.
		MouseListener click = new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				openLink();
			}
		};
		addMouseListener(click);
	}

	public void createHyperlinkDialog(String balloonText, String url) {
		setBalloonTipText(balloonText);
		setHyperlinkText(url);
	}

	public void setBalloonTipPosition(int pointLoc, int tipAlign) {
		mPointLoc = pointLoc;
	}

	public void setBalloonTipText(String labelText) {
		setToolTipText(labelText);
	}

	public void setHyperlinkText(String urlText) {
		mUrl = urlText;
		// The address goes into HTML, so "<" is escaped to be shown as text and not read as a tag.
		// A null address shows an empty underline.
		setText("<html><u>" + (urlText == null ? "" : urlText.replaceAll("<", "&lt;")) + "</u></html>");
	}

	@Override
	public Point getToolTipLocation(MouseEvent event) {
		// Offsets the tip's top-left by one link height, upward when mPointLoc is 0 and downward
		// otherwise.
		return new Point(0, mPointLoc == 0 ? -getHeight() : getHeight());
	}

	private void openLink() {
		try {
			// Nothing happens when there is no address or the platform offers no desktop browsing.
			if (mUrl != null && Desktop.isDesktopSupported()) {
				Desktop.getDesktop().browse(new URI(mUrl));
			}
		} catch (Exception e) {
			LOG.warning("Cannot open " + mUrl + " from " + mParent.getName() + ": " + e);
		}
	}
}
