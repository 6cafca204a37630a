/*
 * Paints one card into its printable area, at the full area size when printing all, or scaled to
 * fit the area for preview. It then draws optional labels. setCard and setCardSize must be called
 * before paint, because paint reads mCard, card_y and card_h, while x, y and width come from
 * TIPrintable. The problem name is drawn at the top from y, and the card label and comments title
 * are drawn just below the painted card.
 */
package com.ti.et.phoenix.print.view;

import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.phoenix.document.view.CardViewer;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.print.PrintAttribute;
import com.ti.et.phoenix.print.PrintControl;
import com.ti.et.phoenix.print.PrintUtils;
import com.ti.et.phoenix.print.model.TICard;
import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

public class CardSheet extends TIPrintable {
	protected TICard        		mCard;
	protected CardViewer    		mCardViewer;
	protected PrintControl  		mPrintControl =  PrintControl.getINSTANCE();
	protected int                   card_y;
	protected int                   card_h;
	protected static final Logger   LOG = Logger.getLogger("CardSheet");
	/**
	 * This many pixels are taken off the device card resolution height in device mode, before the
	 * scale factor is worked out.
	 */
	protected static final int      REMOVED_PIXELS_AMOUNT = 23;

	public CardSheet() {
		// The viewer is fetched once from the current document, and paint uses it both for the
		// card image and for the execution context id.
		mCardViewer = (CardViewer)mPrintControl.getDocument().getCardViewer();		
	}
	
	public void setCard(final TICard card) {
		mCard = card;
	}
	
	public void setCardSize(final int y, final int h) {
		card_y = y;
		card_h = h;
	}

	public void paint(final Graphics g) {
	    Graphics2D g2d = (Graphics2D) g;
	    boolean isForPrinting =  mPrintControl.getPrintAttribute().getPrintAll();
	    // get context id
	    long contextId = mCardViewer.getmWnd().getExecContext().getId();
	    // height of the card as actually painted
	    int painted_h;
	    if (isForPrinting) {
	    	Dimension dimension = new Dimension(width, card_h);
	    	long start = Calendar.getInstance().getTimeInMillis();
	    	LOG.info("Painting sheet " + mCard.getCardID() + " whit W=" + width + ", H=" + card_h + "...");
	    	// The child graphics is translated to (x, card_y) and clipped to the card area, so the
	    	// card image cannot draw outside it.
	    	Graphics2D g2d2 = (Graphics2D) g2d.create(x, card_y, width, card_h);
	    	Map hint = new HashMap();
	    	hint.put(RenderingHints.KEY_FRACTIONALMETRICS,RenderingHints.VALUE_FRACTIONALMETRICS_ON);
	    	g2d2.addRenderingHints(hint); 
	    	mCardViewer.getCardImage(mCard.getCardID(), dimension, isForPrinting, g2d2);
	    	long end = Calendar.getInstance().getTimeInMillis();
	    	LOG.info("Sheet " + mCard.getCardID() + " painted in " + (end - start) + " milliseconds");
	    	// The full area height counts as painted, so the labels below line up with the bottom
	    	// of the area.
	    	painted_h = card_h;
	    	}
	    else {
	    	//Create graphics as a proportion of a card
	    	float c_w = mCardViewer.getWidth();
	    	float c_h = mCardViewer.getHeight();
	        
	        // In device mode the source size comes from the card resolution instead of the
	        // viewer's on-screen size.
	        if (mCardViewer.getmWnd().getDocumentMode().isDeviceMode()) {
	        	c_w = (float) ApplWrapper.getCardResolution().getWidth();
	        	c_h = (float) ApplWrapper.getCardResolution().getHeight() - REMOVED_PIXELS_AMOUNT;
	        }
	        
	    	// The card is fitted to the width first, then to the height if it is too tall.
	    	// Example: c_w 320, c_h 240, width 200 and card_h 100 give factor 0.625 and height
	    	// 150, which is over 100. The factor becomes 100/240, about 0.4167, for a 133 by 100
	    	// card.
	    	float card_factor = (float) width / c_w;
	    	if (c_h * card_factor > card_h) {
	        card_factor = (float) card_h / c_h;
	    	}
	    	int card_w = Math.round(c_w * card_factor);
	    	painted_h = Math.round(c_h * card_factor);
	      Graphics2D g2d2 = (Graphics2D ) g2d.create(x, card_y, card_w, painted_h);
	      // Scaling lets the viewer paint in its source coordinates while the result fills the
	      // card_w by painted_h box.
	      g2d2.scale(card_factor, card_factor);
	      Map hint = new HashMap();
	      hint.put(RenderingHints.KEY_FRACTIONALMETRICS,RenderingHints.VALUE_FRACTIONALMETRICS_ON);
	      g2d2.addRenderingHints(hint);
          if (ProductConfig.isWebplayer()) {
            mCardViewer.resizeCard(mCardViewer.getWidth(), mCardViewer.getHeight(), true);
          }
	      mCardViewer.getCardImage(mCard.getCardID(), new Dimension(width, card_h), isForPrinting , g2d2, contextId);
	      
	      // The outline is gray in preview and black otherwise, and the earlier colour is restored
	      // so later drawing is not affected.
	      Color prev = g2d.getColor();
	      if (mPrintControl.isPreview()) {
	    	  g2d.setColor(Color.GRAY);
	      } else {
	    	  g2d.setColor(Color.BLACK);
	      }
	      g2d.drawRect(x, card_y, card_w, painted_h);
	      g2d.setColor(prev);	
	    }
	    FontMetrics fm = g2d.getFontMetrics();
	    
	    PrintAttribute printAttr = mPrintControl.getPrintAttribute();
	    if (printAttr.getProblemPageSettings().getValue()) {
	    	boolean groupByPages = printAttr.getGroupPagesByProblemSettings().getValue();
	    	boolean isFirstCardInList = mCard.isFirstCardInList();
	    	// When grouping by problem, the name is drawn only above the first card of each
	    	// problem; otherwise it is drawn above every card.
	    	if (!groupByPages || isFirstCardInList) {
	    		g2d.drawString(PrintUtils.truncate(mCard.getProblemName(contextId), width, fm), x,  y + fm.getHeight());
	    	}
	    	// y + (card_y - y) equals card_y, so this baseline sits one font height below the
	    	// bottom of the painted card.
	    	g2d.drawString(mCard.toString(), x, y + (card_y - y) + painted_h + fm.getHeight());
	    }
	    if (mPrintControl.getPrintAttribute().getShowCommentSettings().getValue()) {
	    	String commentsTitle = MessageUtils.lookupMessage("printDialog.previewPanel.comments.label");
	    	int previewLeftHorizontalPosition = x;
	    	int sizeOfSheetNumber = 0;
	    	if (printAttr.getProblemPageSettings().getValue()) {
	    		// When the card label is shown, the comments title starts after the label and a
	    		// space on the same line, and its truncation width shrinks by the label's width.
	    		previewLeftHorizontalPosition = x + fm.stringWidth(mCard.toString() + " ");
	    		sizeOfSheetNumber = fm.stringWidth(mCard.toString());
	    	}
	    	g2d.drawString(PrintUtils.truncate(commentsTitle, width - sizeOfSheetNumber, fm), previewLeftHorizontalPosition, y + (card_y - y) + painted_h + (fm.getHeight()));
	    	
	    }
	}

}
