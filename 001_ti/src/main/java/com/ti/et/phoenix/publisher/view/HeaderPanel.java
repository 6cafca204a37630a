/*
 * Lays out a page header as a DocumentData whose read-only text pane sits between SPACE_HEIGHT
 * gaps above and below and SPACE_WIDTH margins at each side. It writes that pane's content as a
 * Header XML element and reads it back from one. The page number is only stored.
 */
package com.ti.et.phoenix.publisher.view;

import com.ti.et.phoenix.publisher.model.PublisherViewSerializable;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.Box;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class HeaderPanel extends DocumentData implements PublisherViewSerializable
{
	private static final long serialVersionUID = 247620026022688927L;
	private int publishPageNumber;

	public HeaderPanel(int pageNumber, int headerWidth, PublisherViewDirHandler dirHandler)
	{
		// Passes type 2 to the base class, which uses it to create the header's text pane.
		super(headerWidth, 2, dirHandler);
		publishPageNumber = pageNumber;
		setFocusable(true);
		setBackground(Color.WHITE);
		this.setLayout(new BorderLayout());
		add(Box.createVerticalStrut(SPACE_HEIGHT), BorderLayout.PAGE_START);
		add(Box.createHorizontalStrut(SPACE_WIDTH), BorderLayout.LINE_START);
		add(textField, BorderLayout.CENTER);
		add(Box.createHorizontalStrut(SPACE_WIDTH), BorderLayout.LINE_END);
		add(Box.createVerticalStrut(SPACE_HEIGHT), BorderLayout.PAGE_END);
	}

	public PublishViewTextPane getHeaderTextField()
	{
		return textField;
	}

	public void setHeaderTextField(PublishViewTextPane headerTextField)
	{
		this.textField = headerTextField;
	}
	
	public void setBackground(Color aColor)
	{
		super.setBackground(aColor);
		// JPanel's constructor can call setBackground while installing its look and feel, before
		// DocumentData assigns textField, so textField may still be null here.
		if(textField != null){
			textField.setBackground(aColor);
		}
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////////////
	//
	// Implementation of the PublisherViewSerializable interface
	//
	///////////////////////////////////////////////////////////////////////////////////////////////////
	
	public Element createDOMElement(Document doc)
	{
		Element headerElem = null, indivElem = null;
		headerElem = doc.createElement("Header");
		indivElem = textField.createDOMElement(doc);
		headerElem.appendChild(indivElem);
		return headerElem;
	}

	public void domDeserializerHandler(Node node)
	{
		Node childNode = null;
		// Acts only on a node named Header, ignoring case, and passes that node's first child to
		// the text pane.
		if(node.getNodeName().equalsIgnoreCase("Header")){
			// Header holds a single child, the text field
			childNode = PublisherViewSerializer.getFirstChildXmlNode(node);
			textField.domDeserializerHandler(childNode);
		}
		
	}
	
    public int getPublishPageNumber()
    {
        return publishPageNumber;
    }
}
