package com.ti.et.phoenix.content.view;

import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.app.PXHostFile;
import com.ti.eps.pxconnect.ext.gui.OpenProcessing;
import com.ti.eps.pxconnect.gui.deviceExplorer.SupportedFileTypes;
import com.ti.et.phoenix.utils.DesktopUtils;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.BreakIterator;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

/**
 * A JButton that wraps around the Label Text. If a link is set, the Label Text
 * will show Html that contains the underline tag.
 */
public class WrappingLinkLabel extends JButton implements WrappingComponent {

	private static final long serialVersionUID = 1L;

	// Font and color used for the header and link labels.
	private static final int HEADER_FONT_SIZE = 13;
	private static final int LINK_FONT_SIZE = 12;
	private static final String font = "tahoma";
	private static final String LINK_COLOR = "#0054a6";

	private String realText = "";
	private String link = "";
	private WrappingPromptField searchField;
	private boolean header = false;
	Icon icon = null;

	/**
	 * Constructor for setting the text of the JButton
	 */
	public WrappingLinkLabel(String text, Icon icon) {
		super(icon);
		this.icon = icon;
		// realText keeps the plain text for width measuring, since getText returns the
		// HTML-wrapped form.
		realText = text;
		setText(text);

		initComponent(false);
		// Set after initComponent so the two-argument constructor alone marks a header. The
		// one-argument constructor also gets the bold header font but keeps header false.
		header = true;
	}

	/**
	 * Constructor for setting the text of the JButton
	 */
	public WrappingLinkLabel(String text) {
		realText = text;
		setText(text);

		initComponent(false);
	}

	/**
	 * Constructor for setting text and url of the JButton
	 */
	public WrappingLinkLabel(String text, String link) {
		realText = text;
		// The link must be set before setText, because setText asks hasLink to decide whether the
		// underline tags are written.
		setLink(link);
		setText(text);

		// A null link makes the label unfocusable, but an empty link still leaves it focusable,
		// while hasLink treats both the same.
		initComponent(link != null);
	}

	/**
	 * Helper method to initialize the state and look of the JButton
	 */
	private void initComponent(boolean canHaveFocus) {
		setFocusable(canHaveFocus);
		setBorderPainted(false);
		setBorder(new EmptyBorder(0, 0, 0, 0));
		setContentAreaFilled(false);
		setFocusPainted(false);

		if (canHaveFocus) {
			setFont(new Font(font, Font.PLAIN, LINK_FONT_SIZE));
		} else {
			setFont(new Font(font, Font.BOLD, HEADER_FONT_SIZE));
		}
	}

	/**
	 * True, if the Label is a header label. This means, if needs to contain an
	 * icon before the Link Text. And it has a bigger HEADER_FONT_SIZE.
	 * 
	 * @return True, if the Label is a header
	 */
	public boolean isHeader() {
		return header;
	}

	/**
	 * True, if the Label is a header label. This means, if needs to contain an
	 * icon before the Link Text. And it has a bigger HEADER_FONT_SIZE.
	 */
	public void setHeader(boolean header) {
		this.header = header;
	}

	/**
	 * Helper method to add the underline tag to the text if the Label has a
	 * link assigned.
	 * 
	 * @param tag
	 *            the text
	 * @param closeTag
	 *            if <code>true</code> a close tag will be added to the text
	 */
	private void addUnderlineTag(StringBuffer tag, boolean closeTag) {
		// Both tags are added under the same condition, so the opening and closing tags always
		// come in pairs.
		if (link != null && hasLink()) {
			if (closeTag) {
				tag.append("</u></font>");
			} else {
				tag.append("<font face=\"" + font + "\"" + " size=\"" + LINK_FONT_SIZE + "px\"><u style=\"color:"
						+ LINK_COLOR + "\">");
			}
		}
	}

	/**
	 * Set the Link Button to be associated with a search field. This might be
	 * the 'see more' link on the bottom of the search panel.
	 * 
	 * @param searchField
	 *            the search field
	 */
	public void setSearchField(WrappingPromptField searchField) {
		this.searchField = searchField;
	}

	/**
	 * If the LinkButton is associated with a search field, this method returns
	 * that search field. Otherwise the search field will be null.
	 * 
	 * @return the search field
	 */
	public WrappingPromptField getSearchField() {
		return searchField;
	}

	/**
	 * Set the text of the Label. This text is used if the label is used as real
	 * Label or Header in the Content Panel.
	 * 
	 * @param text
	 *            the text
	 */
	@Override
	public void setText(String text) {
		StringBuffer sb = new StringBuffer("<html>");
		addUnderlineTag(sb, false);
		sb.append(text);
		addUnderlineTag(sb, true);
		sb.append("</html>");
		super.setText(sb.toString());
	}

	/**
	 * Returns the text of the Label. This text is used if the label is used as
	 * real Label or Header in the Content Panel.
	 * 
	 * @return the text
	 */
	public String getRealText() {
		return realText;
	}

	/**
	 * Set the text of the Label. This text is used if the label is used as real
	 * Label or Header in the Content Panel.
	 * 
	 * @param realText
	 *            the text
	 */
	public void setRealText(String realText) {
		this.realText = realText;
	}

	/**
	 * Returns the Link URL of the Label, or "" if it doesnt has one.
	 * 
	 * @return the Link URL
	 */
	public String getLink() {
		return link;
	}

	/**
	 * Set the Link of the Label. Use an empty String to remove the Link from
	 * the Label.
	 * 
	 * @param link
	 *            the Link URL
	 */
	public void setLink(String link) {
		this.link = link;

		if (hasLink()) {
			setToolTipText(link);
			// Each call with a non-empty link adds another pair of listeners, so calling this
			// twice opens the link twice per click.
			initEventListener();
		}
	}

	/**
	 * Returns true if the Label has a link. This is determined by checking if
	 * the @link variable has an empty String or not. If it has an empty String,
	 * the Label has no link. Otherwise it has.
	 * 
	 * @return True, if the Label has a link
	 */
	public boolean hasLink() {
		return link != null && !link.equalsIgnoreCase("");
	}

	/**
	 * Register listener if the Label is a Link Label
	 */
	private void initEventListener() {
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseEntered(MouseEvent e) {
				setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			}

			@Override
			public void mouseExited(MouseEvent e) {
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		});

		addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				openLink();
			}
		});

	}

	/**
	 * Help method to open the Link if the Link Label was clicked. Supported
	 * document files are opened in the application, other links in a browser.
	 */
	private void openLink() {
		if (searchField == null) {
			// The link is treated as a local path first; only document file types go to the
			// application, everything else goes to the browser.
			if (SupportedFileTypes.isDocumentFileType(new File(link).toURI().toString())) {
				OpenProcessing.getInstance().doOpenProcessing(new IPXFile[] { new PXHostFile(link) });
			} else {
				DesktopUtils.openURL(link);
			}
		} else {
			// An empty search text opens nothing. Unlike the prompt field, whitespace-only text is
			// not trimmed and is still sent.
			if (!searchField.getText().equalsIgnoreCase(""))
				try {
					// UTF-8 is always supported, so the fallback of appending the raw text is only
					// there to satisfy the checked exception.
					DesktopUtils.openURL(link + URLEncoder.encode(searchField.getText(), "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					DesktopUtils.openURL(link + searchField.getText());
				}
		}
	}

	/**
	 * Help method to calculate the number of lines to wrap the Link or Header
	 * Label. The method breaks up the label text into words and adds them to
	 * the string buffer until the width of the string buffer exceeds the
	 * allowed width. Then a new line is counted and the buffer starts again
	 * with the current word. Every "break" in the text is counted as an
	 * additional line.
	 * 
	 * @param indent
	 *            the indent of the Label on the Panel
	 * @return int number the number of lines the Label needs
	 */
	private int countLines(int indent) {
		int numLines = 1;

		FontMetrics metrics = getFontMetrics(getFont());
		// Needs a parent; called before the label is added to a container this throws. A negative
		// width makes every word start a new line.
		int allowedWidth = getParent().getWidth() - indent;

		BreakIterator wordIterator = BreakIterator.getWordInstance();
		wordIterator.setText(realText);

		StringBuffer buffer = new StringBuffer();
		int start = wordIterator.first();
		int end = wordIterator.next();
		while (end != BreakIterator.DONE) {
			String word = realText.substring(start, end);
			buffer.append(word);
			// When appending a word pushes the buffer past the allowed width, that word starts a
			// new line, so a single word wider than the width still counts as only one line.
			if (SwingUtilities.computeStringWidth(metrics, buffer.toString()) > allowedWidth) {
				buffer = new StringBuffer(word);
				numLines++;
			}
			start = end;
			end = wordIterator.next();
		}

		// Each "<br>" in the rendered HTML text adds one line on top of the wrapped lines; with no
		// "<br>" the split returns one element and nothing is added.
		numLines = numLines + getText().split("<br>").length - 1;

		return numLines;
	}

	/**
	 * Method to wrap the Label at the correct position.
	 * 
	 * If a header is wrapped, it measures also the length of the icon before
	 * the text.
	 * 
	 * 
	 * If a Link Label is wrapped, the adds the width of the icon, and indent of
	 * the link text to the width of the Label text. If the Label needs more
	 * than one line, the needed lines will be calculated, and the Label will be
	 * resized to the correct height
	 */

	@Override
	public int wrap(int x, int y, int rowHeight) {
		int h = rowHeight;
		FontMetrics metrics = getFontMetrics(getFont());
		int allowedWidth = getParent().getWidth() - getX() - 20;
		// Four extra pixels are counted for the gap between the icon and the text.
		int iconWidth = icon != null ? icon.getIconWidth() + 4 : 0;
		int width = iconWidth;

		if (header) {
			width += metrics.stringWidth(realText);
		} else {
			// Non-header labels ignore the icon width here, even when an icon is set.
			width = metrics.stringWidth(realText);
		}

		// Text that fits exactly is also wrapped, and the label then always takes the full allowed
		// width rather than its text width.
		if (allowedWidth <= width) {
			int indent = getX() + 20;

			// The indent must match the one used for allowedWidth above (x plus the 20 pixel right
			// margin), plus the icon width when an icon is shown.
			h = countLines(icon != null ? indent + iconWidth : indent) * rowHeight;
			setBounds(x, y, allowedWidth, h);
		} else {
			setBounds(x, y, width, rowHeight);
		}

		return h;
	}

	/**
	 * True, if the Label has a margin after it. Only a Label with a link has a
	 * margin.
	 */
	@Override
	public boolean hasMargin() {
		return hasLink();
	}

	@Override
	public void paint(Graphics g) {
		// When focused, a dotted gray rectangle replaces the normal focus painting; only the
		// component is painted here, not the border or children. Graphics state is restored
		// afterwards.
		if (hasFocus()) {
			Graphics2D g2 = (Graphics2D) g;

			Color c = g2.getColor();
			Stroke s = g2.getStroke();

			g2.setColor(Color.gray);
			g2.setStroke(new BasicStroke(1, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 1, new float[] { 2 }, 0));
			g2.drawRect(0, 0, getWidth() - 1, getHeight() - 1);

			super.paintComponent(g2);

			g2.setStroke(s);
			g2.setColor(c);
		} else {
			super.paint(g);
		}
	}

}
