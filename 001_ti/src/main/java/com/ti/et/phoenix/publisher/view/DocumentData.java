/*
 * Provides a white, fixed-height panel that holds one read-only PublishViewTextPane, and sends its
 * mouse events on to the page panel's space bar when one exists. The constructor builds the text
 * pane through getPVTextPane and fixes the panel's size, but it does not add the pane to the
 * panel; HeaderPanel and FooterPanel place it in their own layouts. One inner listener handles
 * both focus and mouse input. Every mouse press, release, drag and move goes through
 * processDocumentDataMouseEvent. Losing focus to a component outside any DocumentData tells the
 * current page's listener to update its components.
 */
package com.ti.et.phoenix.publisher.view;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.view.IDocFocusManager;
import com.ti.et.phoenix.publisher.model.ScreenManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.event.MouseInputListener;

public class DocumentData extends JPanel
{
	private static final long serialVersionUID = 8292013829747112336L;
	/**
	 * These sizes are converted from inches to pixels once, when the class loads, through the
	 * ScreenManager singleton; for example, TEXTFIELD_HEIGHT is the pixel count of one inch and
	 * SPACE_WIDTH is three quarters of that.
	 */
	public static final int TEXTFIELD_HEIGHT = ScreenManager.getInstance().inchesToPixels(1.);
	public static final int SPACE_HEIGHT = ScreenManager.getInstance().inchesToPixels(0.25);
	public static final int SPACE_WIDTH = ScreenManager.getInstance().inchesToPixels(0.75);
	public static final int FOOTER_HEIGHT = ScreenManager.getInstance().inchesToPixels(0.40);

	public PublishViewTextPane textField;

	/**
	 * documentDataType is passed straight to the text pane; HeaderPanel passes 2 and FooterPanel
	 * passes 3.
	 */
	public DocumentData(int documentDataWidth, int documentDataType, PublisherViewDirHandler dirHandler)
	{
		super(new BorderLayout());
		textField = getPVTextPane(documentDataType, dirHandler);
		textField.setEditable(false);
		textField.setBackground(Color.WHITE);
		setDocumentDataWidth(documentDataWidth);
		setBackground(Color.WHITE);
		setFocusable(true);
		documentDataListener = new DocumentDataListener();
		addFocusListener(documentDataListener);
		addMouseListener(documentDataListener);
		addMouseMotionListener(documentDataListener);
	}
	
	/**
	 * The constructor calls this, so an override runs before the subclass's own fields are
	 * initialised.
	 */
	public PublishViewTextPane getPVTextPane(int documentDataType, PublisherViewDirHandler dirHandler)
	{
		return new PublishViewTextPane("", documentDataType, dirHandler);
	}

	public PublishViewTextPane getTextField()
	{
		return textField;
	}
	/**
	 * Preferred, minimum and maximum size are all set to the same width by TEXTFIELD_HEIGHT, so a
	 * layout manager can neither stretch nor shrink the panel.
	 */
	public void setDocumentDataWidth(int documentDataWidth){
		setPreferredSize(new Dimension(documentDataWidth, TEXTFIELD_HEIGHT));
		setMaximumSize(new Dimension(documentDataWidth, TEXTFIELD_HEIGHT));
		setMinimumSize(new Dimension(documentDataWidth, TEXTFIELD_HEIGHT));
	}	
	public DocumentDataListener documentDataListener;	
	/**
	 * Returns true when the event belongs to the page panel's space bar, whether live or zombie.
	 * Returns false when no publisher view is current or when no space bar exists. A null event
	 * reports true without forwarding anything. A real event is passed on with its coordinates
	 * relative to this panel, and this panel is given as the source.
	 */
	public boolean processDocumentDataMouseEvent(MouseEvent event) 
	{
		PublishViewPanel publishViewPanel =
		  ((IDocFocusManager)Application.getINSTANCE().getDocumentApp().getFocusManager()).
		getCurrentDocController().getPublishViewPanel();

		//we are not inside a publisher view, so punt
		if(publishViewPanel == null){
			return false;
		}
		
		
		PagePanel pagePanel = publishViewPanel.getPagePanel();
		
		//we either have a live space bar or a zombie of one.
		//in either case, deliver the event to the space bar
		if (!pagePanel.isSpaceBarAlive() && !pagePanel.isSpaceBarZombie())
		{
			return false;
		}
		
		//mouse motion tracking
		if (event == null)
		{
			return true;
		}
		
		//deliver the mouse event along to the space bar.
		pagePanel.processMouseInputEvent(event.getX(), event.getY(), this, event);
       return true;	
	}
	
 	private class DocumentDataListener implements FocusListener, MouseInputListener
	{
		@Override
		public void focusGained(FocusEvent event)
		{
		}

		@Override
		public void focusLost(FocusEvent event)
		{
			// The page listener update runs only when focus moves to neither a PublishViewTextPane
			// inside a DocumentData nor a DocumentData itself. A null opposite component, as when
			// focus leaves the window, fails both instanceof tests and so triggers the update.
			boolean outside = (event.getOppositeComponent() instanceof PublishViewTextPane) && (event.getOppositeComponent().getParent() instanceof DocumentData);
			
			if(!outside & !(event.getOppositeComponent() instanceof DocumentData))
			{
			    Application.getINSTANCE().getDocumentApp().focusManager().getCurrentDocController().getPublishViewPanel().
			        getPagePanel().getReportPage().getPublishViewPageListener().updateComponents(false, false);
			}
		}

		public void mouseClicked(MouseEvent arg0)
		{
		}

		public void mouseEntered(MouseEvent arg0)
		{
		}

		public void mouseExited(MouseEvent arg0)
		{
		}

		/**
		 * Press, release, drag and move all go through processDocumentDataMouseEvent; nothing
		 * further is done with its result.
		 */
		public void mousePressed(MouseEvent event)
		{
			//we have a live event, let it have it...
			if (processDocumentDataMouseEvent(event) == true)
			{
				return;
			}
		}

		public void mouseReleased(MouseEvent event)
		{
			//we have a live event, let it have it...
			if (processDocumentDataMouseEvent(event) == true)
			{
				return;
			}
		}

		public void mouseDragged(MouseEvent event)
		{
			//we have a live event, let it have it...
			if (processDocumentDataMouseEvent(event) == true)
			{
				return;
			}
		}

		public void mouseMoved(MouseEvent event)
		{		
			//we have a live event, let it have it...
			if (processDocumentDataMouseEvent(event) == true)
			{
				return;
			}
		}
	}
}
