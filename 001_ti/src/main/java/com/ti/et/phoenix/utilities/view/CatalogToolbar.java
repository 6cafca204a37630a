package com.ti.et.phoenix.utilities.view;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;

import javax.swing.JPanel;
import javax.swing.KeyStroke;

public class CatalogToolbar extends JPanel
{
	private static final long serialVersionUID = 6317616336001422707L;

	/** 
	 * Number of row elements that this tool bar can hold.
	 * It affects its scrolling behavior.
	 */
	private int rowElements = 0;
	/**
	 * Must match the number of child CatalogButtons; the key handlers cast and index children with
	 * it.
	 */
	private int totalElements;
	
	public CatalogToolbar()
	{
		super();
		// Tab and Shift-Tab reach key listeners instead of moving focus.
		setFocusTraversalKeysEnabled(false);
		setBackground(Color.WHITE);		
	}

	public void setRowElements( int rowElements )
	{
		this.rowElements = rowElements;
	}
	
	public int getRowElements()
	{
		return rowElements;
	}
	
	public void setTotalElements( int totalElements )
	{
		this.totalElements = totalElements;
	}
	
	public int getTotalElements()
	{
		return totalElements;
	}
	
    /**
     * NOTE: this method calculates items layout (row and column positions)
     * based on a model in which horizontal layout (number of rowElements)
     * is fixed and the number of vertical elements is not limited.
     * In practice, the number of items shown horizontally depends
     * on many other factors (toolBar width, item width, etc.) but as
     * long as a valid scroll rectangle is selected, the result of this
     * naive algorithm is equivalent.
     */
	public void actionUpKey( int elementIndex )
	{
		// With 4 per row, index 6 moves to 2; indices 0 to 3 are the first row and leave the key
		// ignored.
		int newElementIndex = elementIndex - rowElements;
		if ( newElementIndex < 0 )
		{
			// if element is in the first row, ignore UP key.
			return;
		}
	    else
	    {
	        CatalogButton newElement = (CatalogButton)getComponent( newElementIndex );
	        newElement.requestFocusInWindow();
	        newElement.setLastFocused();
	        int yNewButton = newElement.getLocation().y;
	        // With 4 per row and 10 items, moving up to 6 gives 6+4 >= 10-4, so the view is pinned
	        // to the bottom.
	        if ( ( newElementIndex + rowElements ) >= (totalElements - rowElements) )
	        {
	        	// case when scrolling reaches last items, user needs to
	        	// see the last row, so, scroll to bottom (w. assumption
	        	// that bottom component is the last in grid specified
	        	// layout)
	            this.scrollRectToVisible( 
	            		new Rectangle( GeneralSymbolsGadget.getButtonWidth(), this.getHeight(), 5, newElement.getHeight() ) );
	        } 
	        else
	        {
	            this.scrollRectToVisible( 
	            		new Rectangle( GeneralSymbolsGadget.getButtonWidth(), yNewButton - 5, 5, 5 ) );
	        }
	        
	    	updateHelpBox( newElement );
	    }
	}
	/**
     * NOTE: this method calculates items layout (row and column positions)
     * based on a model in which horizontal layout (number of rowElements)
     * is fixed and the number of vertical elements is not limited.
     * In practice, the number of items shown horizontally depends
     * on many other factors (toolBar width, item width, etc.) but as
     * long as a valid scroll rectangle is selected, the result of this
     * naive algorithm is equivalent.
     */
	public void actionDownKey( int elementIndex )
	{
		// With 4 per row and 10 items, index 7 would move to 11, which is past the end, so the key
		// is ignored.
		int newElementIndex = elementIndex + rowElements;
		if ( newElementIndex >= totalElements )
		{
			// if element is in the last row, 
			// ignore Down key.
			return;
		}
	    else
	    {
	    	// we have information about button that gained focus.
	    	// we need information about its parent to acquire mHelpBox
	    	// and change text of its tool tip.
	        CatalogButton newElement = (CatalogButton)getComponent( newElementIndex );
	        newElement.requestFocusInWindow();
	        newElement.setLastFocused();
	
	        int yNewButton = newElement.getLocation().y;
	        // With 4 per row, targets 0 to 4 scroll to the top; index 4 is included, so the first
	        // slot of the second row also counts as near the top.
	        if( newElementIndex <= rowElements )
	        {
	        	// if scrolling reaches the first item, user needs to see 
	        	// the top pane of the tool bar (first row).
	        	scrollRectToVisible(new Rectangle( GeneralSymbolsGadget.getButtonWidth(), 0, 5, 5 ) );
	        } 
	        else
	        {
	            // newElementIndex >rowElements 
	            // check if item is near bottom of visible area
	            if( false == this.getVisibleRect().contains( new Rectangle( 
	                    GeneralSymbolsGadget.getButtonWidth(), 
	        			yNewButton + 
	        			GeneralSymbolsGadget.getButtonHeight(), 5, 5 ) ) )
	            {
	            	// if item is near bottom needs scrolling use bottom of the 
	            	// item rectangle.
	                this.scrollRectToVisible(
	                		new Rectangle( GeneralSymbolsGadget.getButtonWidth(), 
	                		yNewButton + GeneralSymbolsGadget.getButtonHeight(), 5, 5 ) );
	            }
	        }
	        updateHelpBox( newElement );
	    }
	}
	
	public void actionLeftKey( int elementIndex )
	{
		int newElementIndex = elementIndex - 1;
		boolean wrapped = false;
		if ( newElementIndex < 0 )
		{
			// Left from the first element wraps to the last; the view jumps to the bottom-right
			// corner instead of the element's own row.
			newElementIndex = totalElements - 1;
			wrapped = true;
		}
        CatalogButton newElement = (CatalogButton)getComponent( newElementIndex );
        newElement.requestFocusInWindow();
        newElement.setLastFocused();
        int yNewButton = newElement.getLocation().y;
        
        if ( !wrapped )
        {
            if( false == this.getVisibleRect().contains( 
            		new Rectangle( GeneralSymbolsGadget.getButtonWidth(), 
            							 yNewButton, 5, 5 ) ) )
            {
                this.scrollRectToVisible( 
                		new Rectangle( GeneralSymbolsGadget.getButtonWidth(), 
                							 yNewButton, 5, 5 ) );
            }
        }
        else
        {
        	// if the new element is the last of the list 
        	// a widget list needs to be scrolled
        	// to bottom-right corner of the widget list pane.
        	scrollRectToVisible( new Rectangle( this.getWidth() - 5, 
				  									  				  this.getHeight() -5, 5, 5 ) );
        }
    	updateHelpBox( newElement );
	}
	
	public void actionRightKey( int elementIndex )
	{
		int newElementIndex = elementIndex + 1;
		
		if ( newElementIndex >= totalElements )
		{
			// Right from the last element wraps to the first, and the check below then scrolls to
			// the top.
			newElementIndex = 0;
		}

        CatalogButton newElement = (CatalogButton)getComponent( newElementIndex );
        newElement.requestFocusInWindow();
        newElement.setLastFocused();
        int yNewButton = newElement.getLocation().y;

        // check if item is near bottom of visible area
        if( false == this.getVisibleRect().contains( new Rectangle( 
                GeneralSymbolsGadget.getButtonWidth(), 
    			yNewButton + GeneralSymbolsGadget.getButtonHeight(), 5, 5 ) ) )
        {
    		// The wrapped-to-first case scrolls to the origin so the top row is shown, not the row
    		// under the button.
    		if ( 0 == newElementIndex )
    		{
                this.scrollRectToVisible(
                		new Rectangle( 0, 0, 5, 5 ) );
    		}
    		else
    		{
            	// if item is near bottom needs scrolling use bottom of the 
            	// item rectangle.
                this.scrollRectToVisible(
                		new Rectangle( GeneralSymbolsGadget.getButtonWidth(), 
                		yNewButton + GeneralSymbolsGadget.getButtonHeight(), 5, 5 ) );
    		}
        }
        
    	updateHelpBox( newElement );
	}
	
	/**
	 * Does nothing when the button has no super parent; otherwise shows the button tool tip text
	 * in the help box.
	 */
	public void updateHelpBox( CatalogButton cmpFrom )
	{
		GridLayoutPanel superParent = cmpFrom.getSuperParent();
		if ( null != superParent )
		{
			superParent.updateHelpBox(cmpFrom.getToolTipText() );
		}
	}


	@Override
	protected boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed)
	{
		// Every key binding is refused, so the action*Key methods above are the only keyboard
		// navigation.
		return false;
	}
	
	/**
	 * Scrolls only when a probe just below the item is off screen; element 0 goes to the origin.
	 */
	public void scrollToItem( CatalogButton toCmp )
	{
        int yNewButton = toCmp.getLocation().y;
        // check if item is near bottom of visible area
        if( false == this.getVisibleRect().contains( new Rectangle( 
        		GeneralSymbolsGadget.getButtonWidth(), 
        		yNewButton + GeneralSymbolsGadget.getButtonHeight(), 5, 5 ) ) )
        {
        	// this is the case when user gains focus directly to
        	// the first element
    		if ( 0 == toCmp.getIndex() )
    		{
                this.scrollRectToVisible(
                		new Rectangle( 0, 0, 5, 5 ) );
    		}
    		else
    		{
                this.scrollRectToVisible(
                		new Rectangle( GeneralSymbolsGadget.getButtonWidth(), 
            			       yNewButton + GeneralSymbolsGadget.getButtonHeight(), 5, 5 ) );
    		}
    	}
	}
}
