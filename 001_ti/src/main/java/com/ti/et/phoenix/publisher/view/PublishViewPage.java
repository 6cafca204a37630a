/*
 * Builds one US Letter page as a vertical stack of a header, a drawing area and a footer, and
 * writes it to or reads it back from an XML DOM. The main constructor builds the draw panel first,
 * because creating the header and footer reads a temp directory through the draw panel's root
 * component. It then wires one shared PublishViewPageListener into all three panels and both text
 * fields. createDOMElement stores the page number and delegates to each serializable child, and
 * domDeserializerHandler hands Header, DrawPanel and Footer nodes back to the matching panels.
 */
package com.ti.et.phoenix.publisher.view;

import com.ti.et.phoenix.publisher.controller.PublishViewPageListener;
import com.ti.et.phoenix.publisher.model.PublisherViewSerializable;
import com.ti.et.phoenix.publisher.model.ScreenManager;

import java.awt.Color;
import java.awt.Component;

import javax.print.attribute.standard.MediaSize;
import javax.print.attribute.standard.MediaSizeName;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PublishViewPage extends JPanel implements
		PublisherViewSerializable {
	/**
	 * PublishViewPage class which implements the data structure for drawing a page
	 * 
	 */
	PagePanel mParent;
	private static final long serialVersionUID = 2145869846900669574L;
	/**
	 * Static fields initialize in textual order, so this must stay above the two pixel constants
	 * that read it.
	 */
	private static MediaSize mediaSize = MediaSize
			.getMediaSizeForName(MediaSizeName.NA_LETTER);

	/**
	 * Converts the Letter sheet's size in inches (8.5 wide, 11 high) into pixels through
	 * ScreenManager, once per class load.
	 */
	public static final int LETTER_WIDTH = ScreenManager.getInstance()
			.inchesToPixels(mediaSize.getX(MediaSize.INCH));
	public static final int LETTER_HEIGHT = ScreenManager.getInstance()
			.inchesToPixels(mediaSize.getY(MediaSize.INCH));

	protected DrawPanel drawPanel;
	protected HeaderPanel headerPanel;
	protected FooterPanel footerPanel;
	protected int pageNumber;
	private PublishViewPageListener pageListener;

	public PublishViewPage(int pageIndex, PagePanel panel) {
		pageNumber = pageIndex;
		mParent = panel;
		// Takes two text-field heights off the page height, one for the header and one for the
		// footer, so that the three stacked panels add up to LETTER_HEIGHT.
		drawPanel = getNewDrawPanel(pageNumber, LETTER_WIDTH, LETTER_HEIGHT
				- 2 * DocumentData.TEXTFIELD_HEIGHT);
		// Must run after drawPanel is assigned, since getHeader and getFooter read the temp
		// directory through it.
		headerPanel = getHeader(pageNumber, LETTER_WIDTH);
		footerPanel = getFooter(pageNumber, LETTER_WIDTH);
		pageListener = new PublishViewPageListener(this);
		setBackground(new Color(196, 196, 196));
		// Needs pageListener and all three panels to exist already, so it comes after their
		// creation.
		addListeners();
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		add(headerPanel);
		add(drawPanel);
		add(footerPanel);

	}

	/**
	 * Overridable factory called from the constructor, so an override runs before any subclass
	 * field initializers.
	 */
	public DrawPanel getNewDrawPanel(int pageIndex, int width, int height) {
		return new DrawPanel(pageIndex, width, height, this);
	}

	public HeaderPanel getHeader(int pageIndex, int width) {
		return new HeaderPanel(pageIndex, width, drawPanel
				.getRootComponent().getPublisherViewTempDir());
	}

	public FooterPanel getFooter(int pageIndex, int width) {
		return new FooterPanel(pageIndex, width, drawPanel
				.getRootComponent().getPublisherViewTempDir());

	}

	protected void addListeners() {
		headerPanel.addMouseListener(pageListener);
		footerPanel.addMouseListener(pageListener);

		headerPanel.addFocusListener(pageListener);
		footerPanel.addFocusListener(pageListener);

		headerPanel.getHeaderTextField().addMouseListener(pageListener);
		footerPanel.getFooterTextField().addMouseListener(pageListener);
		headerPanel.getHeaderTextField().addKeyListener(pageListener);
		footerPanel.getFooterTextField().addKeyListener(pageListener);

		headerPanel.getHeaderTextField().addFocusListener(pageListener);
		footerPanel.getFooterTextField().addFocusListener(pageListener);

		drawPanel.addMouseListener(pageListener);

	}

	/**
	 * Detaches the same listener from the same components that addListeners attached it to.
	 */
	public void removeListeners() {
		headerPanel.removeMouseListener(pageListener);
		footerPanel.removeMouseListener(pageListener);
		headerPanel.removeFocusListener(pageListener);
		footerPanel.removeFocusListener(pageListener);
		headerPanel.getHeaderTextField().removeMouseListener(pageListener);
		footerPanel.getFooterTextField().removeMouseListener(pageListener);
		headerPanel.getHeaderTextField().removeKeyListener(pageListener);
		footerPanel.getFooterTextField().removeKeyListener(pageListener);
		headerPanel.getHeaderTextField().removeFocusListener(pageListener);
		footerPanel.getFooterTextField().removeFocusListener(pageListener);
		drawPanel.removeMouseListener(pageListener);
	}

	/**
	 * In this variant pageNumber stays at its default of 0, no listener is created or attached, no
	 * background colour is set, and the draw panel gets the full LETTER_HEIGHT with no room taken
	 * off for the header or footer.
	 */
	public PublishViewPage(PagePanel panel) {
		mParent = panel;
		drawPanel = getNewDrawPanel(pageNumber, LETTER_WIDTH, LETTER_HEIGHT);
		headerPanel = getHeader(pageNumber, LETTER_WIDTH);
		footerPanel = getFooter(pageNumber, LETTER_WIDTH);
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		add(headerPanel);
		add(drawPanel);
		add(footerPanel);

	}

	public PagePanel getmParent() {
		return mParent;
	}

	public PublishViewPageListener getPublishViewPageListener() {
		return pageListener;
	}

	/**
	 * Reapplies the sizes from the main constructor, with the draw panel again reduced by two
	 * text-field heights.
	 */
	public void updatePage() {
		drawPanel.setDrawPanelSize(LETTER_WIDTH, LETTER_HEIGHT
				- 2 * DocumentData.TEXTFIELD_HEIGHT);
		drawPanel.repaint();

		headerPanel.setDocumentDataWidth(LETTER_WIDTH);
		footerPanel.setFooterWidth(LETTER_WIDTH);

	}

	public DrawPanel getDrawPanel() {
		return drawPanel;
	}

	/**
	 * Only swaps the field; the panel that is already added to the layout stays in place.
	 */
	public void setDrawPanel(DrawPanel panel) {
		this.drawPanel = panel;
	}

	public FooterPanel getFooterPanel() {
		return footerPanel;
	}

	public void setFooterPanel(FooterPanel footerPanel) {
		this.footerPanel = footerPanel;
	}

	public HeaderPanel getHeaderPanel() {
		return headerPanel;
	}

	public void setHeaderPanel(HeaderPanel headerPanel) {
		this.headerPanel = headerPanel;
	}

	public int getPageNumber() {
		return pageNumber;
	}

	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}

	public Element createDOMElement(Document doc) {
		NodeList nodelistChildren = null;
		Element element = null;
		Element childElement = null;
		PublisherViewSerializer docSerial = new PublisherViewSerializer();

		// Produces PublisherViewPage with a page-number child first, then one child per
		// serializable component in layout order: header, draw panel, footer.
		element = doc.createElement("PublisherViewPage");

		// Serialize the extra attributes
		childElement = docSerial.createNodeElement(doc,
				"PublisherViewPage_PageNumber", Integer.toString(pageNumber),
				false);
		element.appendChild(childElement);

		// Serialize the child elements
		for (Component comp : getComponents()) {
			// Components that do not implement PublisherViewSerializable are left out of the
			// output.
			if (comp instanceof PublisherViewSerializable) {
				childElement = ((PublisherViewSerializable) comp)
						.createDOMElement(doc);
				element.appendChild(childElement);
			}
		}

		return element;
	}

	public void domDeserializerHandler(Node node) {
		NodeList nodelistChildren = null;
		NodeList nodelistAttributes = null;

		// Node names are compared ignoring case, and any node that is not a page node is ignored.
		if (node.getNodeName().equalsIgnoreCase("PublisherViewPage")) {

			nodelistChildren = node.getChildNodes();
			if (nodelistChildren == null) {
				return;
			}

			for (int child = 0; child < nodelistChildren.getLength(); child++) {
				Node childNode = nodelistChildren.item(child);

				// Skips whitespace text between elements. The page-number element matches none of
				// the branches below, so the page number is not restored here.
				if (childNode.getNodeType() == Node.TEXT_NODE) {
					continue;
				}

				if (childNode.getNodeName().equalsIgnoreCase("Header")) {
					headerPanel.domDeserializerHandler(childNode);
				} else if (childNode.getNodeName().equalsIgnoreCase("DrawPanel")) {
					drawPanel.domDeserializerHandler(childNode);
				} else if (childNode.getNodeName().equalsIgnoreCase("Footer")) {
					footerPanel.domDeserializerHandler(childNode);
				}
			}

		}
	}
}
