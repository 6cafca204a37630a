/*
 * Player card viewer that fits the card to the card area while keeping its aspect ratio, storing
 * the result in card_w and card_h. Several editor behaviors (tab view, alt-click, key release,
 * popup handling, publish view border, size setting) are overridden as no-ops. resizeCard picks
 * one of three sizing paths. Invalidation is skipped in device mode, and in publish view mode the
 * first paint is suppressed.
 */
package com.ti.et.phoenix.app.web.document.view;

import com.ti.et.phoenix.app.IDocumentApplication;
import com.ti.et.phoenix.app.web.print.PlayerPrintControl;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.view.CardViewer;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.print.PrintControl;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.util.logging.Logger;

import javax.swing.JPanel;

public class PlayerCardViewer extends CardViewer {
	
	 private static final long serialVersionUID = -3039498797393958393L;
     private static final Logger LOG = Logger.getLogger(PlayerCardViewer.class.getSimpleName());
     /**
      * Last size from resizeCard's fitting path. Both are 0 until that path runs, and
      * getCardDimension returns them as they are.
      */
     private int card_w, card_h;
     /**
      * True until the first paintComponent call, whatever mode that call was in.
      */
     private boolean first = true;

    public PlayerCardViewer(IDocumentApplication mApp, DocController wnd) {
        super(mApp, wnd);
        mContentPane.setOpaque(true);
        setOpaque(true);
        setBackground(Color.white);
        setDoubleBuffered(true);
    }


    protected void createPreviewPanel() {
		LOG.finest("creating preview panel");
		mContentPaneBorder = new JPanel(new BorderLayout());
	}
    
    public Dimension getCardDimension() {
    	return new Dimension(card_w, card_h);
    }
    
    protected void setSize() {
	}

	public void resizeCard(boolean bForceResize) {
		// Publish view defers to the superclass. Otherwise the card is fitted here, unless a
		// PlayerPrintControl is the active print control.
		if(isPublishViewMode) {
			super.resizeCard(bForceResize);
		} else if (PrintControl.getINSTANCE() == null 
				|| (!(PrintControl.getINSTANCE() instanceof PlayerPrintControl))){
			
			// The card area minus 25 pixels of width is the box the card must fit into.
			Dimension newSize = mWnd.getCardArea().getSize();
			card_w = (int)newSize.getWidth() - 25;
			card_h = (int)newSize.getHeight();
			Dimension cardSize = getCardResolution();
			double ratio = (double)cardSize.width / (double)cardSize.height;
			// Example: an 825x400 area and a 320x240 resolution give ratio 1.333 and a 800x400
			// box. verticalValue is 533, which is below 800, so the width shrinks to 533 and the
			// height stays 400.
			int verticalValue= (int) Math.round(ratio * card_h);
			if(verticalValue < card_w) {
				card_w = (int) Math.round(ratio * card_h);
			} else {
				// Otherwise the width limits the card. A 425x400 area gives a 400x400 box,
				// verticalValue 533, and height round(400 / 1.333) = 300.
				card_h = (int) Math.round(card_w / ratio);
			}
			resizeCard(card_w, card_h, bForceResize);
		} else {
		    // With a PlayerPrintControl active, the computed dimension is sent through ApplWrapper
		    // as integer property 7 instead of resizing the viewer.
		    Dimension cardDim = calculateCardDimension();
			ApplWrapper.SetIntegerProperty(mWnd.getExecContext().getId(), 7,
					cardDim.width, cardDim.height); 			
		}
	}
	
	public void getCardImage(int cardNumber, Dimension size, boolean drawPopup, Graphics2D g) {
		super.getCardImage(cardNumber, size, drawPopup, g);
	}
	
    protected boolean isInTabView() {
    	return false;
    }
    
    protected void setAltClickEvent (int keyCode) {
    }
    
    protected void setKeyReleased(MouseEvent e) {
    }
    
    protected void handlePopUpsAndRefreshLibs() {
    }
    
    protected void setPublishViewBorder() {
    }
    
    public void invalRect(int left, int top, int right, int bottom) {
        // In device mode, invalidation requests are dropped.
        if(mWnd.getDocumentMode().isDeviceMode()) return;
        else super.invalRect(left, top, right, bottom);
    }
    
    public void invalRectHelper(int left, int top, int right, int bottom) {
        if(mWnd.getDocumentMode().isDeviceMode()) return;
        else super.invalRectHelper(left, top, right, bottom);
    }
       
    public void paintComponent(Graphics g) {
    	if(isPublishViewMode) {
    		// Publish view skips only the very first paint of this viewer, and later paints draw
    		// normally.
    		if(!first) {
    			super.paintComponent(g);
    		}
    	} else {
    		super.paintComponent(g);
    	}
    	first = false;
    }


}
