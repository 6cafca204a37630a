/*
 * Lays out a page footer as a DocumentData with margins around its read-only text pane and a panel
 * for a page number below it. It saves the pane's content as a Footer XML element and restores it
 * from one. The page number given to the constructor is only stored; the label starts as a single
 * space.
 */
package com.ti.et.phoenix.publisher.view;

import com.ti.et.phoenix.publisher.model.PublisherViewSerializable;
import com.ti.et.phoenix.publisher.model.ScreenManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class FooterPanel extends DocumentData implements PublisherViewSerializable
{	
	private static final long serialVersionUID = -692805805553261310L;
	public static final int FOOTER_TEXTFIELD_HEIGHT = ScreenManager.getInstance().inchesToPixels(0.5);
	private JLabel pageNumberLabel;
	private JPanel pageNumberPanel;
	private int publishPageNumber;
	
	public FooterPanel(int pageNumber, int footerWidth, PublisherViewDirHandler dirHandler)
	{
		// Passes type 3 to the base class, which creates the text pane used for the footer text.
		super(footerWidth, 3, dirHandler);
		setBackground(Color.WHITE);
		this.setLayout(new BorderLayout());
		publishPageNumber = pageNumber;
	       //put page number inside a JPanel
        pageNumberPanel = new JPanel();
        pageNumberPanel.setLayout(new BoxLayout(pageNumberPanel, BoxLayout.Y_AXIS));
        pageNumberPanel.setBackground(Color.WHITE);
        pageNumberLabel = new JLabel();
        pageNumberLabel.setOpaque(true);
        pageNumberLabel.setBackground(Color.WHITE);
        pageNumberLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        pageNumberLabel.setVerticalAlignment(SwingConstants.TOP);
        pageNumberLabel.setFont(new Font("Arial", Font.PLAIN, 12));
        pageNumberLabel.setText(" ");
        pageNumberLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
        pageNumberPanel.add(pageNumberLabel);
        // The label has not been laid out yet, so getHeight returns 0 here and the strut is the
        // full SPACE_HEIGHT.
        pageNumberPanel.add(Box.createVerticalStrut(SPACE_HEIGHT - pageNumberLabel.getHeight() ));
		
        //build up footer
		add(Box.createVerticalStrut(SPACE_HEIGHT), BorderLayout.PAGE_START);
		add(Box.createHorizontalStrut(SPACE_WIDTH), BorderLayout.LINE_START);
		add(textField, BorderLayout.CENTER);
		add(Box.createHorizontalStrut(SPACE_WIDTH), BorderLayout.LINE_END);
		add(pageNumberPanel, BorderLayout.PAGE_END);
	}
	
	public void setFooterWidth(int newFooterWidth){
		// Keeps the current height from getHeight, which is 0 before the panel is first laid out;
		// the minimum size stays as the base constructor set it.
		setPreferredSize(new Dimension(newFooterWidth, getHeight()));
		setMaximumSize(new Dimension(newFooterWidth, getHeight()));	
	}
	
	public JLabel getPageNumberLabel()
    {
        return pageNumberLabel;
    }

    public void setPageNumberLabel(JLabel pageNumberLabel)
    {
        this.pageNumberLabel = pageNumberLabel;
    }
    
	public PublishViewTextPane getFooterTextField()
	{
		return textField;
	}

	public void setFooterTextField(PublishViewTextPane footerTextField)
	{
		// Only the field is replaced; the pane already added at the centre of the layout stays
		// where it is.
		this.textField = footerTextField;
	}
	
	public void setBackground(Color aColor)
	{
		super.setBackground(aColor);
		// DocumentData's constructor calls this before pageNumberPanel exists, hence the null
		// check. After construction, the colour also reaches the number panel, the label and the
		// text pane.
		if(pageNumberPanel != null){
			pageNumberPanel.setBackground(aColor);
			pageNumberLabel.setBackground(aColor);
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
		Element footerElem = null, indivElem = null;
		footerElem = doc.createElement("Footer");
		indivElem = textField.createDOMElement(doc);
		footerElem.appendChild(indivElem);
		return footerElem;
	}

	public void domDeserializerHandler(Node node)
	{
		Node childNode = null;
		// Nodes not named Footer, in any letter case, are ignored; otherwise the first child node
		// is handed to the text pane.
		if(node.getNodeName().equalsIgnoreCase("Footer")){
			// Footer holds a single child, the text field
			childNode = PublisherViewSerializer.getFirstChildXmlNode(node);
			textField.domDeserializerHandler(childNode);
		}
		
	}
	
    public int getPublishPageNumber()
    {
        return publishPageNumber;
    }
}
