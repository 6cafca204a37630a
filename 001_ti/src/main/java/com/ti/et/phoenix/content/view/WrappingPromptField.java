package com.ti.et.phoenix.content.view;

import com.ti.et.phoenix.utils.DesktopUtils;
import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JTextField;

/**
 * A TextField that wraps around on the Content Panel and shows a ghost text
 * while it is empty and unfocused. If it is a search field, pressing enter
 * opens the given url (ie. search url) with the entered text appended.
 */
public class WrappingPromptField extends JTextField implements WrappingComponent {
	private static final Logger LOG = Logger.getLogger(WrappingPromptField.class.getSimpleName());
	private static final long serialVersionUID = 1L;
	private int width = 150;
	private JTextField textField = new JTextField();
	private String ghostText = "";
	boolean searchField = false;
	int offsetX = 0;

	/**
	 * Constructs a prompt text field.
	 * 
	 * @param ghostText
	 *            the default ghost text in the field
	 * @param url
	 *            if its a search panel, the url to use as search engine
	 * @param searchField
	 *            true, if the field is a search field that opens the url on
	 *            enter
	 */
	public WrappingPromptField(String ghostText, final String url, boolean searchField) {
		this.ghostText = ghostText;
		this.searchField = searchField;
		init();

		if (this.searchField) {
			addKeyListener(new KeyListener() {

				@Override
				public void keyTyped(KeyEvent e) {
				}

				@Override
				public void keyReleased(KeyEvent e) {
				}

				@Override
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						// Whitespace-only input is ignored, but non-empty input is encoded
						// untrimmed and appended directly to the url.
						if (!getText().trim().equalsIgnoreCase("")) {
							try {
								DesktopUtils.openURL(url + URLEncoder.encode(getText(), "UTF-8"));
							} catch (UnsupportedEncodingException e1) {
								DesktopUtils.openURL(url + getText());
							}
						}
					}
				}
			});
		}
	}

	/**
	 * Help method that aligns the field to the left and repaints it when it
	 * loses the focus, so the ghost text is shown again.
	 */
	private void init() {
		setAlignmentX(LEFT_ALIGNMENT);

		addFocusListener(new FocusListener() {

			@Override
			public void focusGained(FocusEvent e) {
			}

			@Override
			public void focusLost(FocusEvent e) {
				// Repaint on focus loss so an empty field shows its ghost text again.
				repaint();
			}

		});
	}

	/**
	 * Method to wrap the search prompt field at the correct position.
	 */
	@Override
	public int wrap(int x, int y, int rowHeight) {
		int m;

		try {
			// The vertical gap comes from a message resource; any missing or non-numeric value
			// falls back to 4 pixels.
			m = Integer.parseInt(MessageUtils.lookupMessage("contentPanel.section.space"));
		} catch (Exception e) {
			m = 4;
			LOG.log(Level.WARNING,
					"Wrong number format for the space in the content panel section title and search field.");
		}

		y += m;
		int h = rowHeight;
		int allowedWidth = getParent().getWidth() - getX() - 20;

		// Fields narrower than the fixed 150 pixel width shrink to the space left, using the same
		// 20 pixel right margin as the labels.
		if (allowedWidth <= width) {
			setBounds(x, y, allowedWidth, h);
		} else {
			setBounds(x, y, width, rowHeight);
		}

		// The gap is added both above the field and to the returned height, so the next row starts
		// below field plus gap.
		return h + m;
	}

	/**
	 * Returns true, if it has a margin, as it always has an margin to the
	 * bottom. (Needed for the Label in the Content Panel)
	 */
	@Override
	public boolean hasMargin() {
		return true;
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);

		// The ghost text is drawn only while the field is empty or whitespace and unfocused. The
		// baseline is placed at 70 percent of the height, for example y 21 for a 30 pixel field.
		if (getText().trim().equalsIgnoreCase("") && !hasFocus()) {
			setForeground(Color.lightGray);
			g.drawString(ghostText, 5, (int) (getHeight() * 0.7));
		} else {
			setForeground(Color.BLACK);
		}
	}
}
