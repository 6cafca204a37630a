package com.ti.et.phoenix.document.view;

import com.ti.et.phoenix.document.controller.DocController;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.AdjustmentListener;

import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.border.LineBorder;

/**
 * The rectangular region where a card can be drawn in a card window.
 * This is used to position elements like borders and scroll bars in
 * the area. If this card area is used, there should be a border
 * around the area to hide any leak in the border or scrollbars.
 *
 */
public class CardArea extends JPanel {

	private static final long serialVersionUID = -563377718749787217L;

	private JScrollBar vBar;

	private static int MINIMUM = 1;
	private static int SCROLL_EXTENT = 1;
	private static int SCROLL_UNIT_INCREMENT = 1;
	private static int SCROLL_BLOCK_INCREMENT = 1;

	private DocController docController;
	private JPanel panel;

	/**
	 * @param docController controller of the document shown in this area
	 */
	public CardArea(DocController docController) {
		super();

		setBorder(new LineBorder(Color.GRAY, 1, true));
		this.docController = docController;
		setLayout(new BorderLayout());

		vBar = new JScrollBar(JScrollBar.VERTICAL);
		vBar.setVisible(false);
		add(vBar, BorderLayout.EAST);
			
		// Initial range is value 1, extent 1, min 1, max 2, so the bar holds exactly one position
		// until a document with several pages is shown.
		vBar.setValues(MINIMUM,SCROLL_EXTENT, MINIMUM,MINIMUM+SCROLL_EXTENT);
		vBar.setBlockIncrement(SCROLL_BLOCK_INCREMENT);
		vBar.setUnitIncrement(SCROLL_UNIT_INCREMENT);
		
		
	}
	
	/**
	 * Shows the bar only for documents with more than one page, e.g. five pages gives range 1 to 6
	 * with extent 1, so the thumb can reach each of the five page values.
	 */
	public void udpateVbar(){
		// desktop view mode 1 has no page scroll bar
		if (docController.getDocumentDesktopView().getCurrentDocDesktopView() == 1){
			return;
		}
		
		if(docController.getDocument()!=null){
			if(docController.getDocument().getNumberOfPages()>1){
				vBar.setVisible(true);
			
				setToolTipToScrollBar(docController.generatePageToolTip());
				// Marking the change as adjusting lets listeners that check getValueIsAdjusting
				// skip the programmatic update.
				vBar.setValueIsAdjusting(true);
				vBar.setValues(docController.getDocument().getRelativePageId(), SCROLL_EXTENT, MINIMUM, docController.getDocument().getNumberOfPages()+SCROLL_EXTENT);
				vBar.setValueIsAdjusting(false);
				
		
			} else{
				vBar.setVisible(false);
			}
		} else{
			vBar.setVisible(false);
		}
	}

	/**
	 * Set the component that will be centered in the card area.
	 * 
	 * @param panel The component to center in the card area
	 */
	public void setInternalComponent(JPanel panel) {
		// Removes the previous component first, since BorderLayout.CENTER holds only one component
		// at a time.
		if (this.panel != null)
		{
			this.remove(this.panel);
		}
		this.panel = panel;
		this.add(this.panel, BorderLayout.CENTER);
		// validate and repaint are needed because the child list changed after the panel may
		// already have been laid out.
		this.validate();
		this.repaint();
	}
	
	public Object getInternalComponent() {
		return panel;
	}
	
	public void addAdjustmentListener(AdjustmentListener listener) {
		vBar.addAdjustmentListener(listener);
	}

	
	public JScrollBar getScrollBar(){
		return vBar;
	}
	
	public void setToolTipToScrollBar(String toolTip){
		vBar.setToolTipText(toolTip);
	}

}
