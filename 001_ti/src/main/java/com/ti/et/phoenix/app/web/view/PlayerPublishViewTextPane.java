/*
 * Provides the player's read-only text pane, which reacts to the mouse only to follow hyperlinks.
 * Its link controller resolves a link against the document URL held by the player utilities. Links
 * ending in .tns or .tnsp are downloaded and opened in the player's document application, and any
 * other link is opened in the default browser. If the document URL is empty, the base controller's
 * handling applies.
 */
package com.ti.et.phoenix.app.web.view;

import com.ti.et.phoenix.app.web.PlayerApplet;
import com.ti.et.phoenix.app.web.utils.PlayerUtilities;
import com.ti.et.phoenix.publisher.view.PublishViewTextPane;
import com.ti.et.phoenix.publisher.view.PublisherViewDirHandler;
import com.ti.et.phoenix.utils.GuiUtils;
import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.event.MouseEvent;
import java.io.File;
import java.net.URL;

import javax.swing.JOptionPane;

public class PlayerPublishViewTextPane extends PublishViewTextPane {

	private static final long serialVersionUID = 1L;

	/**
	 * Read-only, non-focusable, borderless text pane.
	 *
	 * @param content
	 * @param justification
	 * @param handler
	 */
	public PlayerPublishViewTextPane(String content, int justification,
			PublisherViewDirHandler handler)
	{
		super(content, justification, handler);
		// The pane cannot be edited or take focus, so clicks reach only the link controller.
		setEditable(false);	setFocusable(false);
		setBorder(null);
	}

	@Override
	protected void addPublishTextPaneListeners() {
		// The same controller handles clicks and mouse motion, so it can follow links and also
		// react to the pointer moving over them.
		addMouseListener(linkController);
		addMouseMotionListener(linkController);
	}

	@Override
	public void initToolComponents() { }

	public void hideTextToolBar() { }

	@Override
	protected LinkController getNewLinkController() { return new PlayerLinkController(); }

	protected class PlayerLinkController extends LinkController {

		private static final long serialVersionUID = 1L;

		protected PlayerLinkController() { super(); }

		@Override
		protected boolean isRelativeHyperlinkOnPlayer(String urlString) {
			// An empty document URL means relative links cannot be resolved here, so false hands
			// the link back to the base controller.
			if (!PlayerUtilities.getDocumentURL().equalsIgnoreCase("")) {
				try {
					// Only all-lowercase or all-uppercase extensions match; a mixed-case name such
					// as "a.Tns" is opened in the browser instead.
					if (urlString.endsWith(".tns") || urlString.endsWith(".TNS") ||
							urlString.endsWith(".tnsp") || urlString.endsWith(".TNSP")) {
						// Documents are downloaded and opened in the player
						File srcFile = new File(PlayerUtilities.downloadFile(
								PlayerUtilities.getDocumentURL() + urlString));
						PlayerApplet.getPlayer().getDocumentApp().openDocument(srcFile);
					}
					else {
						GuiUtils.launchDefaultBrowser(
								PlayerUtilities.getDocumentURL().replace(" ", "%20") +
								urlString.replace(" ", "%20")
						);
					}

					// True tells the base controller the link has been handled, so it does not try
					// to open it a second time.
					return true;
				} catch(Exception exc) {
					JOptionPane.showMessageDialog(
							PlayerApplet.getParentFrame(),
							MessageUtils.lookupMessage("publishView.link.launch.error"),
							MessageUtils.lookupMessage("publishView.linkDialog.errorMessageTitle.text"),
							JOptionPane.ERROR_MESSAGE
					);

					// Also returns true after a failure, so the error dialog is the only response
					// and the base controller does not try again.
					return true;
				}
			}
			return false;
		}

		@Override
		public void launchFile(String urlString, URL linkUrl) {
			super.launchFile(urlString, linkUrl);
		}

		@Override
		public void mouseClicked(MouseEvent e) { super.mouseClicked(e); }

	}

}
