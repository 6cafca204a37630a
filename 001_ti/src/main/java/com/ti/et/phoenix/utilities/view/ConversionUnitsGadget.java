/*
 * Builds the conversion-units panel once, at construction, from the rows of CatalogUnitsResIds.
 * Row 0 becomes a standalone operators item, and every later row becomes a draggable
 * CatalogLabelItem. Items are grouped into collapsed CatalogCategory panes whenever the category
 * id changes. Those panes are chained through previous and next links so focus can move between
 * them. Below the list come a help box and a wizard checkbox, and their Tab handlers pass focus
 * back and forth. All items share that checkbox and report to one drag listener.
 */
package com.ti.et.phoenix.utilities.view;

import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.pane.CollapsiblePanes;
import com.jidesoft.swing.JideBoxLayout;
import com.jidesoft.swing.JideScrollPane;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.jni.CatalogUnitsResIds;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragSource;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyVetoException;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ConversionUnitsGadget extends TreeLayoutPanel
{
	private static final long serialVersionUID = 1508653834358116158L;

	// string table identifiers passed to ApplWrapper.GetString
	private static final int CATALOG_STRING_TABLE = 1668574311;	// 'ctlg'
	private static final int UNITS_STRING_TABLE = 1835103336;	// 'math'

	public ConversionUnitsGadget()
	{
		super();
		populateGadget();
	}

	// Private Methods
	private void populateGadget()
	{
		// The resource manager of the NSPIRE app delegate supplies every localized title and icon
		// used below.
		IResourceManagement resourcemgr = 
			Application.getINSTANCE().getAppDelegateManager()
								  .getDelegate( Application.NSPIRE_APP ).getResourceManager();

		this.setAutoscrolls( true );
		this.setFocusable( false );
		this.setLayout(new JideBoxLayout(this, JideBoxLayout.Y_AXIS));
		this.setBackground(Color.WHITE);
		
		// receives the drag gestures of all unit items
		TreeLayoutPanel dragListener = new TreeLayoutPanel();
		
        // One DragSource is shared, and each item gets a copy-only gesture recognizer that reports
        // to dragListener.
        DragSource dragSource = new DragSource();
		
        // All 26 entries start at zero and false before checkIndex is called for each unit row in
        // the loop.
        letterIndex = new int[26];
        indexSet = new boolean[26];
        
        for ( int i = 0; i < 26; i++ )
        {
        	letterIndex[i] = 0;
        	indexSet[i] = false;
        }
        
        JLabel lblTemp = new JLabel(" ");
		JLabel lblTemp1 = new JLabel(" ");
		
		// The two blank 10 by 10 labels pad the title above and below.
		lblTemp.setPreferredSize( new Dimension( 0xA, 0xA ) );
		lblTemp1.setPreferredSize( new Dimension( 0xA, 0xA) );
		
		JLabel lblSelect = new JLabel( 
    			"  " + resourcemgr.lookupMessage( "utilities.selectItem.title" ) );
    	lblSelect.setToolTipText( resourcemgr.lookupMessage( "utilities.selectItem.title" ) );
    	lblSelect.setForeground( Color.GRAY );
		lblSelect.setPreferredSize( new Dimension( 200, 10 ) );
		
		add( lblTemp );
		add( lblSelect );			
		add( lblTemp1 );
		
		String szWizLabel = resourcemgr.lookupMessage( "utilities.useWizard.title" );
		// This single checkbox is handed to every item through assignWizard, so its state is
		// shared by all of them.
		mSelectWizard = new JCheckBox( "", false );
		mSelectWizard.setName( "chkbxConversionUnitsWizardOn" );
		final JLabel lblWizard = new JLabel();
		lblWizard.setText( szWizLabel );
		
		boolean fPutWiz = false;
		
		// prevCat holds the previous row's category id, and starting it at 0 lets the first
		// nonzero id open a new pane.
		int prevCat = 0;
		JPanel catList = new JPanel();
		catList.setOpaque( true );
    	catList.setBackground( Color.WHITE );
	    catList.setFocusable( false );
    	catList.setLayout( new GridLayout( 0, 1 ) );
		
    	mHelpBox = new CatalogHelpBox();
    	
		CollapsiblePanes categories = new CollapsiblePanes();
		categories.setBackground( Color.CYAN );
		
		// This category is only a placeholder until the loop sees its first category id and
		// replaces it.
		CatalogCategory category = new CatalogCategory( this );
		CatalogCategory prevCategory = null;
		CollapsiblePane nextCategory = null;
		category.setPrevCategory( prevCategory );
		category.setNextCategory( nextCategory );
		scrollingPane = new JideScrollPane();
		
		JPanel catListLayout = new JPanel();
		catListLayout.setLayout( new GridLayout(0, 1, 1, 1) );

		int iIndex = 0;
		int iCatIndex = 0;
		
		// Each row holds the unit string id in column 0, the description id in column 2, the
		// category id in column 3 and the wizard flag in column 4. With fewer than two rows, only
		// the checkbox listeners below are installed.
		numElements = CatalogUnitsResIds.ID_CATALOGUNITSRESIDS.length; // yield number of conversion elements
		if( numElements > 1)
		{
			// handle first exception case (operators)
			int descrID = CatalogUnitsResIds.ID_CATALOGUNITSRESIDS[iIndex][2];			
			// The operators row goes straight into the panes, ahead of every category, and is
			// never stored in aElements.
			CatalogLabelItem operatorsItem = new CatalogLabelItem( 
					TreeType.Units, 
					ApplWrapper.GetString( CATALOG_STRING_TABLE, descrID ), 
					CatalogUnitsResIds.ID_CATALOGUNITSRESIDS[iIndex][0], 
					UNITS_STRING_TABLE, 
					0, 
					0, 
					this,
					0 );
			
			operatorsItem.setPreferredSize( new Dimension( 200, 10 ) );
			operatorsItem.setMaximumSize( new Dimension( 200, 10 ) );
			operatorsItem.setSize( new Dimension( 200, 15 ) );
			operatorsItem.setIcon( 
					resourcemgr.getImageIcon("utilities.convOperator.icon") );
			operatorsItem.assignWizard( mSelectWizard );

			categories.add( operatorsItem );
			dragSource.createDefaultDragGestureRecognizer(operatorsItem, DnDConstants.ACTION_COPY, dragListener);
			
			// aElements is indexed by table row, and slot 0 is not filled here.
			aElements = new CatalogLabelItem[ numElements ];

			// This placeholder lets the first category break call setNextCategory without a null
			// check; the link it receives is then dropped.
			CatalogLabelItem prevCatItem = new CatalogLabelItem(null,"",0,0,0,0,null,prevCat);
			
			// A do-while is safe because numElements > 1 guarantees row 1 exists; each pass reads
			// row iIndex+1, so rows 1 through numElements-1 are covered.
			do
			{
				int unitsID = CatalogUnitsResIds.ID_CATALOGUNITSRESIDS[iIndex+1][0];			
				descrID = CatalogUnitsResIds.ID_CATALOGUNITSRESIDS[iIndex+1][2];			
				int catResId = CatalogUnitsResIds.ID_CATALOGUNITSRESIDS[iIndex+1][3];			
				int wizResId = CatalogUnitsResIds.ID_CATALOGUNITSRESIDS[iIndex+1][4];

				checkIndex( descrID, iIndex+1 );
				
				String tempStr = ApplWrapper.GetString( CATALOG_STRING_TABLE, descrID );
				int termIndex = tempStr.indexOf( "\n" );
				if ( -1 == termIndex )
				{
					tempStr = ApplWrapper.GetString( CATALOG_STRING_TABLE, descrID );
				}
				else
				{
					tempStr.substring( 0, termIndex );
				}
				
				String szLabel = ApplWrapper.GetString( UNITS_STRING_TABLE, unitsID );
				
				CatalogLabelItem lineItem = new CatalogLabelItem( 
						TreeType.Units, 
						szLabel, 
						unitsID, 
						UNITS_STRING_TABLE, 
						iIndex + 1, 
						wizResId, 
						this,
						catResId );
				
				lineItem.setToolTipText( ApplWrapper.GetString( CATALOG_STRING_TABLE, descrID ) );
				lineItem.assignWizard( mSelectWizard );

				// Only a flag of exactly 1 gets the wand icon; any other value gets the no-wizard
				// icon.
				if( 1 == wizResId )
				{
					lineItem.setIcon( 
							resourcemgr.getImageIcon("utilities.wizardWand.icon") );
				}
				else
				{
					lineItem.setIcon( 
							resourcemgr.getImageIcon("utilities.noWizard.icon") );
				}
				
				aElements[ (iIndex+1) ] = lineItem;
				
				dragSource.createDefaultDragGestureRecognizer(lineItem, DnDConstants.ACTION_COPY, dragListener);
				
				// With category ids 5, 5, 7, row 1 opens pane 5, row 2 joins it, and row 3 closes
				// pane 5 and opens pane 7. Rows must therefore be sorted by category, or a
				// repeated id opens a second pane.
				if( prevCat != catResId )
				{
					// The prevCat > 0 check skips the placeholder on the first break, so a
					// finished group is added only when a later row changes id.
					if( prevCat > 0 )
					{
						category.add( catListLayout );
						categories.add( category );
						prevCategory = category;
					}
					
					category = new CatalogCategory( this, ApplWrapper.GetString( CATALOG_STRING_TABLE, catResId ) );
					category.setStyle( 0 );
		            try
					{
						// Categories start collapsed; if the change is vetoed, the trace is
						// printed and building continues.
						category.setCollapsed( true );
					} 
					catch ( PropertyVetoException e )
					{
						e.printStackTrace();
					}
					
					// The first real category points back to the operators item; each later one is
					// linked in both directions with its predecessor.
					if ( null != prevCategory )
					{
						category.setPrevCategory( prevCategory );
						prevCategory.setNextCategory( category );
					}
					else
					{
						category.setPreviousElement( operatorsItem );
					}
					
					catListLayout = new JPanel();
					catListLayout.setLayout( new GridLayout(0, 1, 1, 1) );
					iCatIndex = 0;
					prevCat = catResId;
					
					// The row that opens a category is flagged as first in it, and the previous
					// row's item, or the placeholder, gets a link to the new category.
					lineItem.setFirstInCategory( true );
					prevCatItem.setNextCategory( category );
				}
				
				// iCatIndex is the item's slot within its category panel and is reset to 0 for
				// each new category.
				catListLayout.add( lineItem, iCatIndex );
				prevCatItem = lineItem;
				iIndex++;
				iCatIndex++;
			} while( (iIndex+1) < numElements );

			// The last group is never closed inside the loop, so it is added here.
			category.add(catListLayout);
			categories.add(category);

			JPanel catListHolder = new JPanel();
			// addExpansion lets the panes fill the remaining space below the categories.
			categories.addExpansion();
			categories.setBackground( Color.LIGHT_GRAY );
			catListHolder.add( categories );
			
			scrollingPane.setViewportView( catListHolder );
			// The vary constraint lets the scroll pane take the extra vertical space of the box
			// layout.
			this.add( scrollingPane, "vary" );
			fPutWiz = true;
						
			add( mHelpBox );
			// With traversal keys disabled, Tab reaches the key listener instead of moving focus
			// by default.
			mHelpBox.setFocusTraversalKeysEnabled( false );
			mHelpBox.addKeyListener(
					new KeyListener()
					{
						public void keyTyped( KeyEvent e )
						{
						}

						public void keyPressed( KeyEvent e )
						{
							if ( e.getKeyCode() == KeyEvent.VK_TAB )
							{
								e.consume();
								// Tab returns focus to the last focused item if there is one,
								// otherwise to the focused category, otherwise to the wizard
								// checkbox.
								if ( null != lastFocused )
								{
									lastFocused.requestFocus();
								}
								else if ( null != focusedCategory )
								{
									focusedCategory.requestFocus();
								}
								else
								{
									mSelectWizard.requestFocus();
								}
							}
						}

						public void keyReleased( KeyEvent e )
						{
						}
					});
		}
		
        // Disabling traversal keys here likewise routes Tab to the listener, which sends focus to
        // the help box.
        mSelectWizard.setFocusTraversalKeysEnabled( false );
		mSelectWizard.addKeyListener(
				new KeyListener()
				{
					public void keyTyped( KeyEvent e )
					{
					}

					public void keyPressed( KeyEvent e )
					{
						if ( e.getKeyCode() == KeyEvent.VK_TAB )
						{
							e.consume();
							focusHelpBox();
						}
						else if( e.getKeyCode() == KeyEvent.VK_ENTER )
						{
							// Enter toggles the checkbox the same way a click would.
							if ( mSelectWizard.isSelected() )
							{
								mSelectWizard.setSelected( false );
							}
							else
							{
								mSelectWizard.setSelected( true );
							}
						}
					}

					public void keyReleased( KeyEvent e )
					{
					}
				});
		
		mSelectWizard.addFocusListener(
				new FocusListener()
				{
					public void focusGained( FocusEvent e )
					{
						// While the checkbox has focus, its label is outlined in black.
						lblWizard.setBorder( BorderFactory.createLineBorder( Color.black ) );
					}

					public void focusLost( FocusEvent e )
					{
						lblWizard.setBorder( null );
					}
				});
		
		// fPutWiz is set only after the table was built, so the wizard row appears only when there
		// are at least two rows.
		if ( fPutWiz )
		{
			JPanel wizardHolder = new JPanel();
			lblWizard.setIcon( 
					resourcemgr.getImageIcon("utilities.wizardWand.icon") );
			wizardHolder.add( lblWizard );
			wizardHolder.add( mSelectWizard );
			wizardHolder.setLayout( new BoxLayout( wizardHolder, BoxLayout.LINE_AXIS ) );
			// Right-to-left orientation with LINE_AXIS puts the label on the right and the
			// checkbox on its left.
			wizardHolder.setComponentOrientation( ComponentOrientation.RIGHT_TO_LEFT );
			add( wizardHolder );

			add( mHelpBox );
		}
	}
}
