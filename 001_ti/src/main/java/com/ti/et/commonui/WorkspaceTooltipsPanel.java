package com.ti.et.commonui;

import com.ti.et.phoenix.app.IApplication;
import com.ti.et.plaf.PreviewPanel;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

/**
 * This class creates a pane with a image and a text, it's used to display tool
 * tips when the user is creating a new workspace.
 */

public class WorkspaceTooltipsPanel extends JPanel {

	private static final long serialVersionUID = 7070047837160483001L;

	private IApplication mApp;

	private IResourceManagement mResourceManagement;

	private PreviewPanel contentPane;
	private ImageIcon background;
	private ImageIcon icon;
	private JLabel iconHolder;
	private JTextPane textPane;
	private String text;
	private StyledDocument doc;
	private SimpleAttributeSet attributeSet;

	/**
	 * The panel is fixed to 368x246 by setting preferred, minimum, maximum and current size to the
	 * same value.
	 */
	private final Integer panelWidth = 368;
	private final Integer panelHeight = 246;
	private final Integer textPanelWidth = 320;
	private final Integer textPanelHeight = 104;
	/**
	 * Text whose pixel width exceeds this limit, measured in the panel's font, gets a font size of
	 * 17 instead of 18.
	 */
	private final static Integer MAX_LENGTH_STRING = 540;

	/**
	 * Constructor to create a new instance of WorkspaceTooltipsPanel.
	 * 
	 * @param app           : IApplication object providing the resource manager.
	 * @param backgroundKey : String, message key to load the background image
	 *                      path.
	 * @param iconKey       : String, message key to load the icon image path.
	 * @param textKey       : String, message key to load the text.
	 */
	public WorkspaceTooltipsPanel(IApplication app, String backgroundKey, String iconKey, String textKey) {
		mApp = app;
		// The application must not be null, and the resource manager is read only once, here.
		mResourceManagement = mApp.getResourceManager();

		background = mResourceManagement
				.createImageIcon(mResourceManagement.lookupMessage(backgroundKey));
		icon = mResourceManagement.createImageIcon(mResourceManagement.lookupMessage(iconKey));
		text = mResourceManagement.lookupMessage(textKey);

		// Initialization runs in the constructor, so calling init again adds a second text pane
		// and icon label.
		init();
	}

	/**
	 * Method to initialize the properties of each component of the panel.
	 */
	public void init() {
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		setOpaque(true);
		setName("WorkspaceToolTip: " + mApp.getName());

		Dimension wtpSize = new Dimension(panelWidth, panelHeight);

		this.setPreferredSize(wtpSize);
		this.setMinimumSize(wtpSize);
		this.setMaximumSize(wtpSize);
		this.setSize(wtpSize);
		this.setAlignmentX(Component.CENTER_ALIGNMENT);

		textPane = new JTextPane();
		textPane.setOpaque(false);
		// Paired with setOpaque(false), the zero-alpha background lets the image drawn in
		// paintComponent show through.
		textPane.setBackground(new Color(255, 255, 255, 0));
		textPane.setBorder(null);
		textPane.setEditable(false);

		Dimension textPaneSize = new Dimension(textPanelWidth, textPanelHeight);
		textPane.setPreferredSize(textPaneSize);
		textPane.setMinimumSize(textPaneSize);
		textPane.setMaximumSize(textPaneSize);
		textPane.setSize(textPaneSize);
		textPane.setAlignmentX(Component.CENTER_ALIGNMENT);

		add(textPane);

		doc = textPane.getStyledDocument();
		attributeSet = new SimpleAttributeSet();
		
		// The width is measured with the panel font, not the font set below, so it only
		// approximates the rendered width.
		FontMetrics fontMetrics = textPane.getFontMetrics(this.getFont());
		if (fontMetrics.stringWidth(text) > MAX_LENGTH_STRING) {
			StyleConstants.setFontSize(attributeSet, 17);
		} else {
			StyleConstants.setFontSize(attributeSet, 18);
		}

		StyleConstants.setFontFamily(attributeSet, "arial");
		StyleConstants.setBold(attributeSet, true);
		StyleConstants.setAlignment(attributeSet, StyleConstants.ALIGN_CENTER);
		StyleConstants.setSpaceAbove(attributeSet, 26);
		try {
			// Paragraph attributes are set before the insert so that the centring and space above
			// apply to the inserted text.
			doc.setParagraphAttributes(doc.getLength(), 0, attributeSet, true);
			doc.insertString(doc.getLength(), text, attributeSet);
		} catch (BadLocationException e) {
		}

		iconHolder = new JLabel(icon);
		iconHolder.setName("icon holder");
		iconHolder.setAlignmentX(Component.CENTER_ALIGNMENT);
		add(iconHolder);

		contentPane = new PreviewPanel();
		contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));
		contentPane.add(Box.createRigidArea(new Dimension(0, 50)));
		// Adding this panel to the preview panel reparents it, so callers should place
		// getContentPane rather than this panel.
		contentPane.add(this);
	}

	/**
	 * Method to get a panel with this component inside it.
	 * 
	 * @return the panel containing this component.
	 */
	public JPanel getContentPane() {
		return contentPane;
	}

	/**
	 * Method to draw the background image into the panel.
	 * 
	 * @param g: Graphics object.
	 */
	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);

		// The background is stretched to the current size; a missing image resource would fail
		// here on every repaint.
		g.drawImage(background.getImage(), 0, 0, getWidth(), getHeight(), this);
	}

}
