/*
 * Lays out a document's sheets as a single vertical column of PublishViewPage objects inside a
 * zoom layer and a scroll pane, and works out where new objects go within a problem's vertical
 * span. It also runs the space bar, which adds or removes vertical space by moving components and
 * problem breaks across sheets, creating sheets when content runs past the last one. The
 * reportPages list, the GridLayout row count and the page numbers must stay in step, because most
 * lookups convert a 1-based sheet number to list index number-1. A space bar session runs in
 * order: setSpaceBar takes a snapshot into itemsToMove, mouse and key events turn the bar from
 * zombie to alive and size it, and Enter moves the components and hands the snapshot to a
 * SpaceBarUndoRedo edit. Undo edits for space bar, sheet add and sheet remove, plus DOM
 * serialization of page settings, round out the class.
 */
package com.ti.et.phoenix.publisher.view;

import com.ti.et.nspirews.NspireApplication;
import com.ti.et.nspirews.view.NspireFontToolBar;
import com.ti.et.nspirews.view.NspirePerspective;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.IApplication;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.view.CardViewer;
import com.ti.et.phoenix.jni.PublishViewWrapper;
import com.ti.et.phoenix.publisher.dnd.CustomBorder;
import com.ti.et.phoenix.publisher.dnd.DrawPanelDropTargetListener;
import com.ti.et.phoenix.publisher.model.NspireObject;
import com.ti.et.phoenix.publisher.model.PublishViewPageFactory;
import com.ti.et.phoenix.publisher.model.PublishViewUndoableEdit;
import com.ti.et.phoenix.publisher.model.PublisherViewSerializable;
import com.ti.et.phoenix.publisher.model.ZoomModel;
import com.ti.et.phoenix.publisher.utils.PublishViewUtilities;
import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.HierarchyBoundsListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.text.Document;

import org.jdesktop.jxlayer.JXLayer;
import org.pbjar.jxlayer.demo.QualityHints;
import org.pbjar.jxlayer.demo.TransformUtils;
import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Panel holding every sheet; its visible rectangle, coordinate conversions and mouse and key
 * handling are all expressed in this panel's unzoomed coordinates, not those of the scroll view.
 */
public class PagePanel extends JPanel implements PublisherViewSerializable{
	
	
	/**
	 * Owning view panel; deserialization asks it whether a document is being opened, to decide
	 * whether the first page is reused.
	 */
	private PublishViewPanel mParent;
	
	/**
	 * Zero-based index into reportPages read by getReportPage; createNewReportPage moves it to the
	 * newly added page.
	 */
	private int currentReportPageIndex = 0;  // current ReportPage
	
	
	private static final long serialVersionUID = 6496428259991275649L;
	/**
	 * Sheets in display order; sheet number n is stored at index n-1.
	 */
	private List<PublishViewPage> reportPages;
	/**
	 * Single-column grid whose row count is kept equal to the number of sheets, since
	 * createNewReportPage derives the next page number from it.
	 */
	private GridLayout pagePanelLayout;
	private PublishViewPageFactory reportPageFactory;
	int pendingSheet;  
	int pendingY;
	int pendingIndex;
	PublishViewComponent page; 
	
	private CardViewer currentCardViewer;
	
	private JScrollPane scroll;

	/**
	 * With spaceBarAlive and spaceBarZombie both false there is no bar; zombie means the bar is
	 * placed and follows the pointer or arrow keys; alive means its position is fixed and its
	 * height is being set.
	 */
	private boolean spaceBarAlive;
	private boolean spaceBarZombie;
	
	/**
	 * Top of the bar in this panel's coordinates.
	 */
	private int spaceBarInitialYpos;
	/**
	 * Bar height at the start of the current drag; a drag adds its displacement to this value.
	 */
	private int spaceBarInitialHeight;
	/**
	 * Y where the current drag began.
	 */
	private int spaceBarStartPosition;
	/**
	 * Current signed bar height: positive adds space below the bar, negative removes space above
	 * it.
	 */
	private int spaceBarHeight;
	private String lastUsedFontName = "TI-Nspire";
	private int lastUsedFontSize = 12;
	protected Document headerDocument;
	protected Document footerDocument;
	/**
	 * lastStateProblemBreaks and lastStateBorders only change, and only trigger work in the
	 * show/hide methods, when the requested value differs from the stored one.
	 */
	private boolean lastStateProblemBreaks = true;
	private boolean lastStateBorders = true;
	private boolean showHeaders;
	private boolean showFooters;
	
	/**
	 * Colour of the thin strip drawn at the bar's leading edge.
	 */
	public static final Color SPACEBAR_COLOR =  new Color(46, 56, 185);
	/**
	 * Vertical gap the grid leaves between sheets; coordinate conversions add it once per
	 * preceding sheet.
	 */
	public static final int SPACE_BETWEEN_SHEETS = 15;
	/**
	 * Extra room given above a problem whose previous problem holds no components, when a problem
	 * is pulled up.
	 */
	public static final int SPACE_BETWEEN_PROBLEMS = PublishViewComponent.DEFAULT_COMPONENT_HEIGHT;
	public static final int SPACEBAR_INFO_SPACE = 10;
	public static final int SPACEBAR_INFO_SIZE = 10;
	public static final int SPACEBAR_DEFAULT_HEIGHT = 5;
	public static final int SCROLLBAR_UNIT_INCREMENT = 15;
	//for undo/redo Context Menu Navigation place on the pages
	private PublishViewUtilities.UndoableNavigationAvailableTypes prevTypeForNavigation = PublishViewUtilities.UndoableNavigationAvailableTypes.DEFAULT;
	private int prevParameter1 = 1;
	private int prevParameter2 = 1;
	public static final int PAGE_SPACE = 15;

	//PublishView Zoom Code
	private JXLayer<? extends JComponent> layer;
	private ZoomModel zoomModel;
	private DrawPanelDropTargetListener dropListener;
	protected JPanel mainPanel = new JPanel(new BorderLayout());
	//space bar vars
	int maxPosAllowedToMove = Integer.MAX_VALUE; // max Y pos
	/**
	 * Counts components moved by the last space bar action; Enter only records an undo step when
	 * it is above zero.
	 */
	int objectsMoved=0;
	/**
	 * Snapshot of every component's position taken by setSpaceBar; it is dropped when the bar is
	 * cancelled by a click or no object moves, and is otherwise handed to SpaceBarUndoRedo.
	 */
	ArrayList<ComponentHash> itemsToMove = null;	

	//vars for Undo/Redo add/remove sheet 
	public PublishViewUndoableEdit undoRedoAddSheet;
	public PublishViewUndoableEdit undoRedoRemoveSheet;
	//kind of item stored for Undo/Redo on space bar	
	public enum CompTypeForUndoRedoSpace{
		NSPIRE_OBJECT,
		MULTIMEDIA,
		PROBLEM_BREAK,
		
	}
	
	/**
	 * Builds the view chain: this panel inside a zoom transform layer, the layer centred in
	 * mainPanel, and mainPanel inside the scroll pane. This panel is therefore never the scroll
	 * pane's direct view.
	 */
	public PagePanel(PublishViewPanel parent) {
		mParent = parent;
		reportPageFactory = PublishViewPageFactory.getInstance();
		// Zero rows means the grid grows with each added sheet; one column stacks sheets
		// vertically with SPACE_BETWEEN_SHEETS between them.
		pagePanelLayout = new GridLayout(0, 1, 0, SPACE_BETWEEN_SHEETS);
		this.setLayout(pagePanelLayout);
		reportPages = new ArrayList<PublishViewPage>();
		this.setOpaque(false);
		reportPages = new ArrayList<PublishViewPage>();
		
		zoomModel = new ZoomModel(this);
		// The layer paints this panel through the zoom model's transform, so zooming changes the
		// layer's size and not this panel's own bounds.
		layer = TransformUtils.createTransformJXLayer(this, zoomModel, new QualityHints());
		dropListener = new DrawPanelDropTargetListener(this);
		
		mainPanel.add(layer, BorderLayout.CENTER);
		mainPanel.setOpaque(false);
		
		
		// Only Page Up and Page Down reach the scroll pane's bindings; any other key returns false
		// here, so keys such as the arrows used to move and size the space bar are not taken by
		// the scroll pane.
		scroll = new JScrollPane(this.mainPanel){
			private static final long serialVersionUID = -4355844214137622300L;

			@Override
			protected boolean processKeyBinding(KeyStroke ks, KeyEvent e,
					int condition, boolean pressed) {
				if ((ks == KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0)) ||
					(ks == KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0)))  	
				{
					return super.processKeyBinding(ks, e, condition, pressed);
				} else // eat the keyevent instead of letting the scrollpane grab it
				return false;
			}
			
		};
				
		scroll.getHorizontalScrollBar().setUnitIncrement(SCROLLBAR_UNIT_INCREMENT);
		scroll.getVerticalScrollBar().setUnitIncrement(SCROLLBAR_UNIT_INCREMENT);
		scroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		// Horizontal policy comes from an overridable method so a subclass can change it.
		scroll.setHorizontalScrollBarPolicy(getHorizontalScrollBarPolicy());
	
		// initialize the space bar to no state
		spaceBarAlive = false; 
		spaceBarZombie = false ;
		this.headerDocument = null;
		this.footerDocument = null;
		this.showHeaders = true;
		this.showFooters = true;
		
		// When any ancestor is resized the margins set in revalidate must follow the new viewport
		// size.
		scroll.addHierarchyBoundsListener(new HierarchyBoundsListener() {
			
			@Override
			public void ancestorResized(HierarchyEvent arg0) {
				revalidate();
				
			}
			
			@Override
			public void ancestorMoved(HierarchyEvent arg0) {
				//nothing to do
			}
		});
		
	}
	
	/**
	 * Subclasses may override to change when the horizontal scroll bar shows.
	 */
	protected int getHorizontalScrollBarPolicy() {
		return JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS;
	}
	
	public DrawPanelDropTargetListener getDrawPanelDropTargetListener(){
		return dropListener;
	}
	
	public ZoomModel getZoomModel() {
		return zoomModel;
	}

	public void setZoomModel(ZoomModel zoomModel) {
		this.zoomModel = zoomModel;
	}
	/*
	 * This method return the page where the object is going to be inserted depending on the
	 * visible area in the current sheet.
	 */
	public PublishViewPage getPageForNoContextInsertion(){
		PublishViewPage retPage = null;
		Rectangle visibleRect = this.getVisibleRect();
		int startingPoint = visibleRect.y;
		do {
			startingPoint += 5;
		} while(getComponentAt(visibleRect.x, startingPoint) instanceof PagePanel);
		
	    retPage = (PublishViewPage)getComponentAt(visibleRect.x, startingPoint);
		
	    int pageNumber = retPage.getPageNumber();
	    // getPageNumber is 1-based, so reportPages.get(pageNumber) is the next sheet; on the last
	    // sheet the check fails and the found sheet is kept.
	    if( pageNumber < reportPages.size()){
	    	PublishViewPage nextPage = reportPages.get(pageNumber);
	    	Rectangle currentRec = retPage.getVisibleRect();
	    	Rectangle nextRec = nextPage.getVisibleRect();
	    	if(currentRec.height < nextRec.height){
	    		retPage = nextPage;
	    	}	
	    }
	    
	    return retPage;
	}
	/**
	 * Sheet numbers are 1-based; 0 or more than the sheet count throws IndexOutOfBoundsException.
	 */
	public PublishViewPage getPage(int number){
		return this.reportPages.get(number-1);
	}
	
	/**
	 * Centres a width by height box in the draw panel's visible area. Example: visible rectangle
	 * at (0,200) of size 600x400 with a 100x50 box gives middle (300,400) and top-left (250,375).
	 */
	public Point getLocationForNoContextInsertion(PublishViewPage page, int width, int height ){
		Point retPoint = null;
		Rectangle visibleRect = page.getDrawPanel().getVisibleRect();
		int middleX = visibleRect.width/2 + visibleRect.x;
		int middleY = visibleRect.height/2 + visibleRect.y;
		retPoint = new Point(middleX, middleY);
	
		retPoint.x -= width/2;
		retPoint.y -= height/2;
		
		return retPoint;
	}
	
/**
 * Chooses the problem in priority order: an accepted drop point, then the popup menu's last
 * location when the menu started the insert, then the focused component's problem, then a point at
 * the middle of the visible page. Returns -1 if none of these finds a problem.
 */
public int getProblemForInsertion(){
	int problemNumber = -1;
	
	DrawPanelPopupMenu drawPanelPopUpMenu = getReportPage().getDrawPanel().getDrawPanelPopUpMenu();

	if(dropListener.isDropAccepted()){
		problemNumber = getProblemFromLocation(this.getReportPage().getPageNumber(), dropListener.getDropPoint());
	}
	else{
		if(drawPanelPopUpMenu.isInsertOriginator()){
			problemNumber = getProblemFromLocation(this.getReportPage().getPageNumber(), drawPanelPopUpMenu.getLastLocation());
		}
		else{			
			problemNumber = getProblemWithFocus();
			if(problemNumber == -1){
				PublishViewPage pvPage = this.getPageForNoContextInsertion();
				//Place the component in the middle of the visible area of the current page
				Point locationPoint = null;
				Point middlePoint = this.getPointAtMiddleOfPage();
				PublishViewUtilities.DrawPanelPosition panelPosition = PublishViewUtilities.translateToDrawPanelDisplacement(middlePoint); 
				// A negative draw-panel y means the middle point is above the draw panel, so y is
				// pinned to 0; x is always the visible middle of the chosen page.
				if(panelPosition.y < 0){
					locationPoint = getLocationForNoContextInsertion(pvPage, 0, 0);
					locationPoint = new Point (locationPoint.x, 0);
				}
				else{
					locationPoint = getLocationForNoContextInsertion(pvPage, 0, 0);
					locationPoint = new Point (locationPoint.x, panelPosition.y);
				}
				
				problemNumber = getProblemFromLocation(pvPage.getPageNumber(), locationPoint);
			}
		}	
	}
	return problemNumber;
}

/*This method inserts an object after a given problem, normaly after the last comp of a problem.
 * It validates that the object is bound inside the limits of a problem and does not overlap with other 
 * object in that space. (Objects on different problems cannot overlapp)
 * The object needs to have precalculated size in PublishView Utilities or sizeForInsertionPrecalculated
 * needs to be false.
 * Returns the sheet, location and problem used for the inserted object;
 * The sheet number could change
 */
	public PublishViewUtilities.ReturnInfo addObjectAfterProblem(Object objectToInsert,
											int problemNumber,
											int sheetNumber,
											Point objectPosition){
		
		// Places an object inside the vertical span of a problem, between its own problem break
		// and the next one, then adds it to the resulting sheet and scrolls it into view.
		// Positions are sheet-local y plus a 1-based sheet number; spans across sheets are
		// measured with each whole sheet counting sheetsHeight.
		PublishViewUtilities.ReturnInfo info = new PublishViewUtilities.ReturnInfo();
		int originaly	= objectPosition.y;
		int originalx	= objectPosition.x;
		int finalSheetY		= originaly;
		int finalSheetX		= originalx ;
		int finalSheetHeight = -1;
		int finalSheetWidth = -1;
		int finalSheetNumber = sheetNumber ;
		int problemToInsert = problemNumber;
		int sheetRestToFill = 0;
		boolean flagSheetAdded = false;
		

		//get initial sheetHeight - could change with CreateSheets
		int sheetsHeight =0; 
		// getReportPage throws when the current index is past the sheet list; the current index is
		// then reset to the page under the visible area before reading the height.
		try{
			// in case canvas is not increased in size yet
			sheetsHeight = this.getReportPage().getDrawPanel().getHeight();
		}catch(IndexOutOfBoundsException ex){
			
			this.setCurrentReportPageIndex(this.getPageForNoContextInsertion().getPageNumber() - 1);
			sheetsHeight = this.getReportPage().getDrawPanel().getHeight();
		}
		
		//check if the object has the size already calculated
		if(PublishViewUtilities.sizeForInsertionPrecalculated == true){
			finalSheetHeight = (int)PublishViewUtilities.precalculatedSize.getHeight();
			finalSheetWidth = (int)PublishViewUtilities.precalculatedSize.getWidth();
		}
		else{
			//use the default size if it is not already calculated
			finalSheetHeight = PublishViewComponent.DEFAULT_COMPONENT_HEIGHT;
			finalSheetWidth  = PublishViewComponent.DEFAULT_COMPONENT_WIDTH;
		}
		
		ProblemBreak startPB = this.getProblem(problemNumber);
		ProblemBreak endPB = this.getProblem(problemNumber + 1);
		
		//if start PB happens to be on the same sheet we want to check if the start comp
		// intersects with the start PB
		if(startPB.getParentPage().getPageNumber() == finalSheetNumber){
			if(finalSheetY < startPB.getY() + startPB.getHeight() ){
				finalSheetY = startPB.getY() + startPB.getHeight() + 1;
			}
		}
		
		int endPBSheetNumber=-1;
		int endPBy = -1;
		if(endPB != null){
			endPBSheetNumber = endPB.getParentPage().getPageNumber();
			endPBy =  endPB.getY();
		}
		else{
			// no end PB then it's the last problem, assume next sheet to end problem
			endPBy = sheetsHeight;
			endPBSheetNumber = finalSheetNumber;
			if(finalSheetNumber < getReportPages().size() ){
				endPBSheetNumber += 1;			 
			}
		}
		
		
		//calculate how much space is available on the first sheet in the current problem
		sheetRestToFill = ((endPBSheetNumber - finalSheetNumber) * sheetsHeight) + 
						endPBy - finalSheetY	;
		
		//can the obj size fit on the problem space (from final Y to ... remaining PB problem Height)
		boolean flagFitInsideProblem = false; // assume the object does not fit.
		if(finalSheetHeight <= sheetRestToFill ){
			flagFitInsideProblem = true; // reset flag and assume it does fit
		}
		
		//The object does not fit on the problem space available
		if( flagFitInsideProblem == false){
			// Moves the object up by its shortfall so its bottom meets the end of the problem.
			// Example: 400 pixels left and a height of 500 move y from 500 to 400; a negative y
			// wraps to the previous sheet.
			finalSheetY = (sheetRestToFill - finalSheetHeight) + finalSheetY;
			//check if finalYY go out of bounds and need to move up
			if(finalSheetY < 0){
				finalSheetY += sheetsHeight;
				finalSheetNumber -= 1;
			}
			//check if finalYY  hits the inner sides of a PB and it will need to move up again
		    if( finalSheetNumber < startPB.getParentPage().getPageNumber() 
		    	|| (finalSheetNumber == startPB.getParentPage().getPageNumber()
		    	&& finalSheetY <=  (startPB.getY() + startPB.getHeight()) ) ){
		    	
		    	finalSheetY = startPB.getY() + startPB.getHeight() + 1;
		    	finalSheetNumber = startPB.getParentPage().getPageNumber() ;
		    	sheetRestToFill = ((endPBSheetNumber - finalSheetNumber) * sheetsHeight) + endPBy - finalSheetY	;
		    }
						
			}

		
		//how much space is left on the first sheet on the current problem				 
		sheetRestToFill = ((endPBSheetNumber - finalSheetNumber) * sheetsHeight) + endPBy - finalSheetY	;
			
		
		//does the object fit vertically on the sheet???
		boolean flagFitIntoSheet = false; // assume the object does not fit.
		if(finalSheetY + finalSheetHeight <= sheetsHeight){
			flagFitIntoSheet = true; // reset flag and assume it does fit
		}	
		//if the object doesn't fit on the current sheet then try the next one.
		if(flagFitIntoSheet == false){
			// Pulls the object up so its bottom meets the sheet's bottom. Example: y 700, height
			// 200, sheetsHeight 800 gives y 600.
			finalSheetY = finalSheetY- (finalSheetY + finalSheetHeight - sheetsHeight);
			//check if finalYY go out of bounds and need to move up
			if(finalSheetY < 0){
				finalSheetY += sheetsHeight;
				finalSheetNumber -= 1;
			}
			//check if finalYY  hits the inner sides of a PB and it will need to move up again
		    if(finalSheetNumber < startPB.getParentPage().getPageNumber() 
				|| (finalSheetNumber == startPB.getParentPage().getPageNumber()
				&& finalSheetY <=  (startPB.getY() + startPB.getHeight()) ) ){
		    	
		    	finalSheetY = startPB.getY() + startPB.getHeight() + 1;
		    	finalSheetNumber = startPB.getParentPage().getPageNumber() ;
		    }
			 // Still overflowing here means the start-break limit pushed it back down. It then
			 // goes to the top of the next sheet if the problem's space there holds it whole;
			 // otherwise it is shrunk to fit whichever side of the sheet boundary has more room,
			 // less one pixel.
			 if(finalSheetY + finalSheetHeight > sheetsHeight ){
				 //we still get out of bounds
				 int spaceOnSheet = sheetsHeight - finalSheetY;
				 int spaceAfterSheet = sheetRestToFill - spaceOnSheet;
				    // does the remaining problem space fit on the next page
				 if(spaceAfterSheet >= finalSheetHeight){
					 //it fits on the next page fully
					 finalSheetY = 0;
					 finalSheetNumber += 1;
				 }
				 else{ 
					 	 // but does it fit across
					if(spaceAfterSheet > spaceOnSheet){
						finalSheetY = 0;
						finalSheetNumber += 1;
						finalSheetHeight =  spaceAfterSheet - 1;
					}// it does not fit well lets try on the current page
					else{
						finalSheetHeight =  spaceOnSheet - 1;
						
					}
				}			 
			}			
		}
		// if our finalSheetNumber still in the current Document
		if(finalSheetNumber == this.getReportPages().size()){
			if(finalSheetY + PublishViewComponent.DEFAULT_COMPONENT_HEIGHT > sheetsHeight){
				this.CreateSheets(1);
				finalSheetY = 0;
				finalSheetNumber += 1;
				finalSheetHeight = PublishViewComponent.DEFAULT_COMPONENT_HEIGHT;
				flagSheetAdded = true;
				
			}
			
		}
		
		Point finalObjLocation = new Point(finalSheetX, finalSheetY);
		// Ending any space bar first restores the component listeners that setSpaceBar removed
		// before the new object joins the sheet.
		killSpaceBar();
		// Only NspireObject, PublishViewImage, PublishViewVideo and PublishViewTextPane instances
		// are added; for any other type the computed placement is still returned.
		if(objectToInsert instanceof NspireObject){
			((NspireObject)objectToInsert).addToSheet( finalObjLocation,
					   this.getReportPages().get(finalSheetNumber - 1).getDrawPanel(),
					   finalSheetWidth,
					   finalSheetHeight);
		}
		else{
			if(objectToInsert instanceof PublishViewImage){
				
				((PublishViewImage)objectToInsert).addToSheet( finalObjLocation,
						   this.getReportPages().get(finalSheetNumber - 1).getDrawPanel(),
						   finalSheetWidth,
						   finalSheetHeight);
				
			}else{
				if(objectToInsert instanceof PublishViewVideo){
					
					((PublishViewVideo)objectToInsert).addToSheet( finalObjLocation,
							   this.getReportPages().get(finalSheetNumber - 1).getDrawPanel(),
							   finalSheetWidth,
							   finalSheetHeight);
	
				}
				else{
					if(objectToInsert instanceof PublishViewTextPane){
						((PublishViewTextPane)objectToInsert).addToSheet( finalObjLocation,
								   this.getReportPages().get(finalSheetNumber - 1).getDrawPanel(),
								   finalSheetWidth,
								   finalSheetHeight);
					}
				}
			}
			
		}
		
		info.setReturnSheet(finalSheetNumber);
		info.setReturnPoint(finalObjLocation);
		info.setReturnProblemToInsert(problemToInsert);
		info.setIsSheetAdded(flagSheetAdded);
		Dimension size = new Dimension(finalSheetWidth, finalSheetHeight);
		// Scrolls only when part of the placed area is outside the sheet's visible area.
		if(!isAreaFullyVisible(finalSheetNumber, 
							   finalObjLocation, 
							   size)){
			moveScrollToVisibleArea(finalSheetNumber,
									new Rectangle(finalObjLocation, size));
		}
		
		return info;
		
	}
	
	/**
	 * Turns a sheet-local rectangle into scroll-view coordinates: sheet to panel coordinates,
	 * panel to zoom-layer coordinates, plus mainPanel's border insets (the half-viewport margins
	 * from revalidate). Returns early when any part already overlaps the view.
	 */
	public void moveScrollToVisibleArea(int sheetNumber, Rectangle componentRect){
		double scale = this.zoomModel.getScale();
		Point newLocation = getRealCoordinates(sheetNumber, componentRect.x, componentRect.y);
		// Only the size is scaled here; the location is scaled by the layer conversion below.
		Dimension newSize = new Dimension (	(int)Math.round((double)componentRect.width * scale),
				(int)Math.round((double)componentRect.height * scale));
		Point transformPoint = this.zoomModel.convertPointToZoomLayer(this, newLocation);
		Insets insets = mainPanel.getBorder().getBorderInsets(mainPanel);
		transformPoint.x += insets.left;
		transformPoint.y += insets.top;
		if(getScroll().getViewport().getViewRect().intersects(new Rectangle(transformPoint, newSize))){
			return;
		}
		
		JScrollBar horizontalSB = getScroll().getHorizontalScrollBar(); //horizontal scroll bar
		JScrollBar verticalSB = getScroll().getVerticalScrollBar(); //vertical scroll bar
		
		// if newX + newSize.width is not inside the current visual we need to move it right
		if(transformPoint.x + newSize.width > 
		   horizontalSB.getValue() + horizontalSB.getVisibleAmount()){
			horizontalSB.setValue((transformPoint.x + newSize.width) - horizontalSB.getVisibleAmount()); 
			
		}
		
		if(transformPoint.y + newSize.height > 
		   verticalSB.getValue() + verticalSB.getVisibleAmount()){
			verticalSB.setValue((transformPoint.y + newSize.height) - verticalSB.getVisibleAmount()); 
		}
			
		if(transformPoint.x < horizontalSB.getValue()){
			horizontalSB.setValue(transformPoint.x);
		}
			
		
		if(transformPoint.y < verticalSB.getValue()){
			verticalSB.setValue(transformPoint.y);
		}
		
	}
	
	/**
	 * Both corners must lie in the draw panel's visible rectangle; Rectangle.contains includes the
	 * left and top edges but not the right and bottom ones.
	 */
	public boolean isAreaFullyVisible(int sheetNumber,
									  Point topLeftCorner, 
									  Dimension size){
		boolean fullyVisible = false;
		
		DrawPanel pvdPanel = this.reportPages.get(sheetNumber - 1).getDrawPanel();
		Point bottomRightPoint = new Point(topLeftCorner.x + size.width, topLeftCorner.y + size.height);
		
		// Clamping the right corner inside the panel lets objects wider than the panel still count
		// as fully visible.
		if(bottomRightPoint.x >= pvdPanel.getWidth()) bottomRightPoint.x =  pvdPanel.getWidth() -1;
		//some components will try to draw outside the visible area, 
		//if their size is bigger than the visible area 
		Rectangle visibleAreaRect = pvdPanel.getVisibleRect(); 
		if( visibleAreaRect.contains(topLeftCorner)
			&& visibleAreaRect.contains(bottomRightPoint) )	{		
			fullyVisible = true;
		}
		
		return fullyVisible;
	}
	
	/*
	 * will return the problem number given a location point and sheet number. The method 
	 * will navigate from the sheet given to the beginning of the docuemnt if the problem is not found
	 */
	public int getProblemFromLocation(int startingSheet, Point location){
		int problemNumber = -1;
		Point localPoint = new Point(0, 0);
		PublishViewPage pvPage = null;
		for(int i = startingSheet ; i > 0; i--){
			
			pvPage = this.reportPages.get(i - 1);
			if(i == startingSheet){
				// On the starting sheet the given point is used, with y clamped to the draw
				// panel's height; on earlier sheets the bottom of the sheet at x 0 is asked, which
				// finds a problem continuing into the later sheet.
				if(location.y <= pvPage.getDrawPanel().getHeight()){
					localPoint.x = location.x;
					localPoint.y = location.y;
				}
				else{ 
					localPoint.y = pvPage.getDrawPanel().getHeight();
				}
			}
			else{
				localPoint.y = pvPage.getDrawPanel().getHeight();
			}
			
			problemNumber = pvPage.getDrawPanel().getProblemFromLocation(localPoint);
			if(problemNumber != -1){
				return problemNumber;
			}
		
		}
		
		return problemNumber;
	}
	
	/**
	 * Returns the last sheet in order that holds at least one component or problem break, or null
	 * when no sheet does.
	 */
	public PublishViewPage getLastSheetWithComponents(){
		
		PublishViewPage lastSheeWithElements = null;
		int sheetNumbers = this.getReportPages().size();
		for(int i=0; i < sheetNumbers; i++){
			JLayeredPane elements = this.getReportPages().get(i).getDrawPanel().getLayeredPane();
			int elementsNumber = elements.getComponentCount();
			for(int j=0; j< elementsNumber; j++){
				Component element = elements.getComponent(j);
				if(element instanceof PublishViewComponent || element instanceof ProblemBreak){
					lastSheeWithElements = this.getReportPages().get(i);
				}
			}
		} 
		return lastSheeWithElements;
	}
	
	
	/**
	 * Only PublishViewComponents count; a problem holding just its problem break is empty. Returns
	 * true when no component has the given problem number and false otherwise.
	 */
	public boolean isProblemEmpty(int problemNumber){
		boolean flagEmptyProblem = true;
		int componentsInProblem = 0;
		
		int sheetNumbers = this.getReportPages().size();
		for(int i=0; i < sheetNumbers; i++){
			DrawPanel dp = this.getReportPages().get(i).getDrawPanel(); 
			JLayeredPane elements = dp.getLayeredPane();

			int elementsNumber = elements.getComponentCount();
			for(int j=0; j< elementsNumber; j++){
				Component element = elements.getComponent(j);
				if(element instanceof PublishViewComponent ){
					if(((PublishViewComponent)element).getProblemNumber() == problemNumber){
						componentsInProblem++;
					}
				}
			}
		}
		
		
		if(componentsInProblem == 0){
			return true;
		}
		
		return !flagEmptyProblem;
		 
	}
	
	/**
	 * Finds the lowest bottom edge among the page's components and problem breaks, with the x of
	 * the element that has it, and keeps that y at least DEFAULT_COMPONENT_HEIGHT below the lowest
	 * problem break's bottom. Example: break bottom 120, lowest element bottom 150: when 30 is
	 * under the default height, y becomes 120 plus the default height.
	 */
	public Point getProblemBreakBottomPosition(PublishViewPage page){
		JLayeredPane elements = page.getDrawPanel().getLayeredPane();
		int elementNumbers = elements.getComponentCount();
		Component element = null;
		int x = -1, y = -1;
		int yToConsider =0; 
		for(int j=0; j< elementNumbers; j++){
			element = elements.getComponent(j);
			if(element instanceof PublishViewComponent || element instanceof ProblemBreak){
				if(element instanceof ProblemBreak){
					if(( element.getY() + element.getHeight() > yToConsider )){
						yToConsider = element.getY() + element.getHeight();
					}
				}  
				if(element.getY() + element.getHeight() > y){
					x = element.getX();
					y = element.getY() + element.getHeight(); 
				}
			}
		}
		
		// On a page with no elements y is -1 and yToConsider 0, so the result is (-1,
		// DEFAULT_COMPONENT_HEIGHT).
		if(y - yToConsider < PublishViewComponent.DEFAULT_COMPONENT_HEIGHT){
			y += PublishViewComponent.DEFAULT_COMPONENT_HEIGHT - (y - yToConsider);
		}
		
		return new Point(x,y);
	}
	
	/*
	 * return the problem number of the component with focus -or -1  if the focused is not a 
	 * component related to a problem
	 */
	public int getProblemWithFocus(){
		JComponent comp = Application.getINSTANCE().getDocumentApp().getFocusManager().getCurrentFocusedComponent();
		int returnValue = -1;
		if(comp instanceof PublishViewComponent){
			returnValue =((PublishViewComponent)comp).getProblemNumber();
		}else if(comp instanceof ProblemBreak){
			returnValue = ((ProblemBreak)comp).getProblemNumber();
		}else if( comp instanceof CardViewer){
			returnValue = ((CardViewer)comp).getProblemNumber();
		}else if( comp instanceof ProblemBreak.ProblemName){
			returnValue = ((ProblemBreak.ProblemName)comp).getProblemNumberOfProblemName();
		}
		
		return returnValue;
	}

	public JScrollPane getScrolledPagePanel() {
		
		return scroll;
	}
	
	public void updateReportPages(){
		for(PublishViewPage reportPage: reportPages){
			reportPage.updatePage();
		}
		
	}
	
	/**
	 * The next page number is the grid's row count plus one, which relies on rows matching the
	 * sheet count (0 rows gives page 1).
	 */
	public PublishViewPage createNewReportPage(){
		int insertionPoint = pagePanelLayout.getRows() + 1; //1==> for an empty Document, 2==> has at least 1 page
		PublishViewPage reportPage = getReportPageFactory(insertionPoint);
		
		pagePanelLayout.setRows(insertionPoint);
		
		reportPages.add(reportPage);
		modifyFooterNumber();
		
		add(reportPage);
		
		PublishViewTextPane headerTextField = reportPage.getHeaderPanel().getHeaderTextField();
		PublishViewTextPane footerTextField = reportPage.getFooterPanel().getFooterTextField();        		
		headerTextField.setCaretPosition(0);
		// Each new page gets clones of the first page's header and footer documents, so every
		// sheet starts with the same header and footer text; for the first page this clones its
		// own documents.
		headerTextField.setDocument(this.reportPages.get(0).getHeaderPanel().textField.getDocumentClone());        		
		footerTextField.setDocument(this.reportPages.get(0).getFooterPanel().textField.getDocumentClone());        		
		headerTextField.setPagePanel(this);
		footerTextField.setPagePanel(this);

		
		// The new page becomes the current page used by getReportPage.
		setCurrentReportPageIndex(insertionPoint - 1);
		
		revalidate();
		
		return reportPage;
	}

	@Override
	public void revalidate(){
        if (reportPages != null && mainPanel != null && !ProductConfig.isWebplayer()){                	
            this.mainPanel.validate();
            this.scroll.getViewport().validate();
            int horizontalInset = scroll.getViewport().getWidth()/2;
            int verticalInset = scroll.getViewport().getHeight()/2;
            mainPanel.setBorder(BorderFactory.createEmptyBorder(verticalInset, horizontalInset, verticalInset, horizontalInset));
            mainPanel.setSize(mainPanel.getPreferredSize());                    
        }
		super.revalidate();
	}
	
	// the concrete report pages objects are obtained by the factory
	public PublishViewPage getReportPageFactory(int pageNumber){
		return reportPageFactory.createReportPage(pageNumber, this);
	
	}
	
	/**
	 * Sets the visibility of every existing problem break, only when the requested state differs
	 * from the stored one.
	 */
	public void showHideProblemBreak(boolean visibility){
		
		if(lastStateProblemBreaks != visibility){
			lastStateProblemBreaks = visibility;
			int sheetNumbers = this.getReportPages().size();		
			for(int i=0; i< sheetNumbers; i++){
				JLayeredPane elements = this.getReportPages().get(i).getDrawPanel().getLayeredPane();		
				int elementsNumber = elements.getComponentCount();			
				for(int j=0; j< elementsNumber; j++){
					Component element = elements.getComponent(j);
					if(element instanceof ProblemBreak){
						element.setVisible(lastStateProblemBreaks);
					}				
				}						
			}
		}
		
	}
	
	/**
	 * Stores the border state and re-lays out and repaints every component; this method does not
	 * itself change any border.
	 */
	public void showHideBorders(boolean visibility){
		
		if(lastStateBorders != visibility){
			lastStateBorders = visibility;
			
			int sheetNumbers = this.getReportPages().size();		
			for(int i=0; i< sheetNumbers; i++){
				JLayeredPane elements = this.getReportPages().get(i).getDrawPanel().getLayeredPane();		
				int elementsNumber = elements.getComponentCount();			
				for(int j=0; j< elementsNumber; j++){
					Component element = elements.getComponent(j);
					if(element instanceof PublishViewComponent){
						PublishViewComponent pvc = (PublishViewComponent)element;
						pvc.revalidate();
						pvc.repaint();
					}				
				}						
			}			
		}		
	}	
	
	/**
	 * Hides or shows every child of each page's header panel and stores the flag for
	 * isShowHeaders.
	 */
	public void setShowHeaders(boolean show){
		showHeaders=show;
		for (int i=0;i<reportPages.size();i++){
			HeaderPanel hp = reportPages.get(i).getHeaderPanel();
			int componentCount = hp.getComponentCount();
			for (int j=0; j< componentCount; j++){
				hp.getComponent(j).setVisible(show);				
			}
		}
	}
	
	public boolean isShowHeaders(){
		return showHeaders;
	}
	
	public void setShowFooters(boolean show){
		showFooters=show;
		for (int i=0;i<reportPages.size();i++){
			FooterPanel hp = reportPages.get(i).getFooterPanel();
			int componentCount = hp.getComponentCount();
			for (int j=0; j< componentCount; j++){
				hp.getComponent(j).setVisible(show);				
			}
		}
	}
	
	public boolean isShowFooters(){
		return showFooters;
	}
	
	/**
	 * Removes the sheet from the list, the panel and the grid rows and rewrites footer labels; the
	 * page numbers stored in the remaining sheets are not changed here.
	 */
	public void removePublishViewPage(PublishViewPage reportPage){
		
		reportPages.remove(reportPage);
		remove(reportPage);
		this.pagePanelLayout.setRows(this.pagePanelLayout.getRows()-1);
		
		modifyFooterNumber();

	}
	
	/**
	 * Footer label is the 1-based position, a localized separator and the total, such as 2, the
	 * separator, 5 for the second of five sheets.
	 */
	public void modifyFooterNumber(){
		int size = this.getReportPages().size();
		int i=1;
		for (PublishViewPage pvp: reportPages){
			String footer = i + " "+MessageUtils.lookupMessage("publishView.footerPanel.pageNumber.of.text")+" " +size;
			pvp.getFooterPanel().getPageNumberLabel().setText(footer);
			i++;
		}
	}
	
	public GridLayout getPagePanelLayout() {
		return pagePanelLayout;
	}

	public void setPagePanelLayout(GridLayout pagePanelLayout) {
		this.pagePanelLayout = pagePanelLayout;
	}

	/**
	 * Throws IndexOutOfBoundsException when the current index is past the list, which
	 * addObjectAfterProblem catches.
	 */
	public PublishViewPage getReportPage() { 
		int index = getCurrentReportPageIndex(); 
		return reportPages.get(index); 
	} 
	
	public PublishViewPage getLastReportPage() { 
		
		int lastPage = reportPages.size()-1;
		return reportPages.get(lastPage);
	} 
	
	public List<PublishViewPage> getReportPages() {
		return reportPages; 
	}

	public JScrollPane getScroll() {
		return scroll;
	}

	public void setScroll(JScrollPane scroll) {
		this.scroll = scroll;
	}

	public CardViewer getCurrentCardViewer() {
		return currentCardViewer;
	}

	/**
	 * Besides storing the viewer, registers its graphics context with the native wrapper under its
	 * execution context id.
	 */
	public void setCurrentCardViewer(CardViewer currentCardViewer) {
		this.currentCardViewer = currentCardViewer;
		
		PublishViewWrapper.setMyGraphicsInExecutionContext(currentCardViewer.getmWnd().getExecContext().getId(), currentCardViewer.getGraphingContext().getGC());
		
	}
	
	/**
	 * Draws the space bar over the sheets. h is the signed height, the leading strip is min(|h|,
	 * 5) tall, and an outline marks the full range. Example, y 400 and h 30: green body 400 to
	 * 425, strip 425 to 430. Example, h -30: outline 370 to 400, strip 370 to 375, red body 375 to
	 * 400.
	 */
	@Override
	public void paint(Graphics g) {
		super.paint(g);
		if( spaceBarAlive || spaceBarZombie ){
			
			
			int spaceBarHeightDrawing = this.spaceBarHeight;
			int auxHeight;
			if(Math.abs(spaceBarHeightDrawing) < SPACEBAR_DEFAULT_HEIGHT) {
				auxHeight = Math.abs(spaceBarHeightDrawing);
			} else {
				auxHeight = SPACEBAR_DEFAULT_HEIGHT;
			}
			
			int auxPos;
			int auxPos2;
			int auxPos3;
			Color auxColor;

			if (spaceBarHeightDrawing < 0){
				auxPos = spaceBarInitialYpos + spaceBarHeightDrawing;
				auxPos2 = spaceBarInitialYpos + spaceBarHeightDrawing + auxHeight;
				auxPos3 = auxPos ;
				spaceBarHeightDrawing *= -1;
				auxColor = Color.RED;
			} else {
				auxPos2 = spaceBarInitialYpos;
				auxPos = auxPos2 + spaceBarHeightDrawing - auxHeight;
				auxPos3 = auxPos2;
				auxColor = Color.GREEN;
			}
			Graphics2D g2d = (Graphics2D) g;
			g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
			// An alive bar shows the remove-space hint above its top and the add-space hint below;
			// a zombie bar instead has its strip drawn at 25% opacity.
			if (spaceBarAlive){
				g.setFont(new Font("TI-Nspire", Font.PLAIN, SPACEBAR_INFO_SIZE));
				g.setColor(Color.GRAY);
				//get texts
				String spaceBarTextOnTop= MessageUtils.lookupMessage("publishView.spaceBar.removeSpace.text");
				String spaceBarTextOnTopTitle= MessageUtils.lookupMessage("publishView.spaceBar.addSpace.text");
				Rectangle2D textSize = g.getFontMetrics().getStringBounds(spaceBarTextOnTop, g);
				Rectangle2D textSize2 = g.getFontMetrics().getStringBounds(spaceBarTextOnTopTitle, g);
				int spaceBarTextOnTopWidth = (int)textSize.getWidth();				 
				int spaceBarTextOnTopTitleWidth = (int) textSize2.getWidth();
				int spaceBarTextOnTopTitleHeight = (int) textSize2.getHeight();
				int auxTextSub = 0;
				if (spaceBarTextOnTopTitleHeight > SPACEBAR_DEFAULT_HEIGHT)
					auxTextSub = spaceBarTextOnTopTitleHeight - SPACEBAR_DEFAULT_HEIGHT;
				g.drawString(spaceBarTextOnTop, (getWidth() - spaceBarTextOnTopWidth)/2, spaceBarInitialYpos - SPACEBAR_INFO_SPACE);
				g.drawString(spaceBarTextOnTopTitle, (getWidth() - spaceBarTextOnTopTitleWidth)/2, spaceBarInitialYpos + SPACEBAR_DEFAULT_HEIGHT + spaceBarTextOnTopTitleHeight + SPACEBAR_INFO_SPACE - auxTextSub);
				
				
			}  else {
				g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.25f));
			}
			g.setColor(SPACEBAR_COLOR);
			g.fillRect(0, auxPos, 
					getWidth(), auxHeight);
			
			g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
			//draw place where to put the bar under lay
			g.setColor(Color.BLACK);
			g.drawRect(0, auxPos3, 
					getWidth(), spaceBarHeightDrawing);
		
			//spaceBar body
			g.setColor(auxColor);
			g.fillRect(0, auxPos2, 
					getWidth(), 
					spaceBarHeightDrawing - auxHeight);
			
			// Requests another paint every time a bar is drawn, so the panel keeps repainting
			// while a bar is shown.
			repaint();
		}

	}

	/**
	 * Ends a bar in either state and restores the listeners setSpaceBar removed; it does nothing
	 * when no bar exists, and it leaves itemsToMove as it is.
	 */
	public void killSpaceBar(){
		if(this.isSpaceBarAlive() || this.isSpaceBarZombie()){
			
			this.setSpaceBarAlive(false);
			this.setSpaceBarZombie(false);
			addAllListeners();
			this.revalidate();
			this.repaint();
			
		}
	}

	public boolean isSpaceBarAlive() {
		return spaceBarAlive;
	}
	
	public boolean isSpaceBarZombie(){
		return spaceBarZombie;
	}
	
	public void setSpaceBarAlive(boolean spaceBarAlive) {
		this.spaceBarAlive = spaceBarAlive;
	}
	public void setSpaceBarZombie(boolean spaceBarZombie){
		this.spaceBarZombie = spaceBarZombie;
	}

	//return the number of new extrasheets
	private int MoveComponents(int baseHeight){
		int error = 0;
		int objToIterate = spaceBarInitialYpos;
		int distance = baseHeight;
		
		//move down the components under the point marked by Y
		if(distance > 0){
			objectsMoved = 0;
			error = MoveComponentsBellowDown(objToIterate, distance) ; //returns the extra added sheets
			error += FixIntersections(false );
		}
		else{ 
		if( distance < 0){
			error = moveUpWithRelativePosition(objToIterate, distance);
		}
		}
		return error;
	}

	/**
	 * Moves up in two passes. The first pass only discovers maxPosAllowedToMove, the highest item
	 * that would overrun a sheet; the snapshot then puts everything back. The second pass repeats
	 * the move but leaves items at or below that limit in place. objectsMoved counts only the
	 * second pass. With move set, FixIntersections adds nothing, so this returns 0.
	 */
	public int moveUpWithRelativePosition(int initialY, int distance){
		
		// state of all components before the first pass, used to restore them
		ArrayList<ComponentHash> listToKeepInitialState;
		listToKeepInitialState = this.createInitialStateListOfComponents();
		//move over  the  y axis problems that start after  initialY
		MoveAllProblemsUp( initialY, distance, true, false, false);
		
		this.recreateComponentsWithInitialState(listToKeepInitialState);
		this.setOriginalZOrderForAllItems();
		
		objectsMoved = 0;
		//re-relocated again but with MoveProblemUp blocking at the discovered limit
		int error = MoveAllProblemsUp( initialY, distance, true,false, true);
		maxPosAllowedToMove = Integer.MAX_VALUE;
		return error;

	}
	

	
	/**
	 * Pushes items down by distance, from the last sheet to the first, so an item pushed onto a
	 * later sheet lands on a sheet already processed and is not moved twice. Returns the number of
	 * sheets created.
	 */
	public int MoveComponentsBellowDown(int iniY, int distance){ //down
		
		int newSheet=-1;
		int y;
		int maxSheet=getReportPages().size();
		ArrayList<Component> lstmoved = new ArrayList<Component>();
		Component comp;
		int error=0;

		//move down the problems and components under the start point
		for(int i=maxSheet; i >= 1; i--){
			JLayeredPane elements = getReportPages().get(i-1).getDrawPanel().getLayeredPane();
			int page_h = getReportPages().get(i-1).getDrawPanel().getHeight();
			int totalElements = elements.getComponentCount();

			int problemBreak=0;
			int comprobar = 0;
			int newY=0;
			int realy=0;
			lstmoved.clear();

			// while different than end of the components
			while(comprobar < totalElements){

				comp = elements.getComponent(comprobar);
				// y is a continuous coordinate with no gaps between sheets, used to compute the
				// destination; realy is the panel coordinate compared with the bar position iniY.
				y = comp.getY() + (i-1) * page_h; //y with respect sheet start
				realy= getRealCoordinates(i, comp.getX(), comp.getY()).y;

				if(lstmoved.contains(comp)){
					comprobar++;
					continue;
				}

				if( comp instanceof PublishViewComponent){
					problemBreak=10;
				}
				else if( comp instanceof ProblemBreak){
					problemBreak=0;
				}
				else {
					comprobar++;
					continue;
				}

				// only move those that are under the y position
				if( iniY > realy + problemBreak){
					comprobar++;
					continue;
				}

				newY = y + distance;
				// Splits the continuous y into a 1-based sheet and a local y. Example: page height
				// 800, sheet 1, y 750, distance 100: 850 gives sheet 2, y 50.
				newSheet = (newY / page_h) + 1; //new sheet in base 1
				newY = newY % page_h;//new y on new position 

				//extrasheets
				if(newSheet > maxSheet) {
					// When several components each create sheets, every batch is added to the
					// count.
					CreateSheets(newSheet - maxSheet);
					error += newSheet - maxSheet;
					maxSheet = newSheet;
				}

				if(newSheet == i){ // the destination page is the same
					MoveComponent(comp, comp.getX(), newY);
					lstmoved.add(comp); 
					comprobar++;
				}else{ 
					//destination is a different page
					MoveComponentToNewSheet( comp, newSheet, comp.getX(), newY);	
					lstmoved.add(comp);
					UpdateSheet(i);
					// Moving an item changes this sheet's children, so the scan restarts at index
					// 0 and lstmoved skips items already handled.
					comprobar = 0;
					elements = getReportPages().get(i-1).getDrawPanel().getLayeredPane();
					totalElements = elements.getComponentCount();//problemBreaks passed removed
				}
				objectsMoved++;
			}
		}
		return error;
	}

	/**
	 * Pulls each problem up in turn from problem 1 until getProblem finds no break, sending any
	 * item left overrunning a sheet to the top of the next sheet after each problem.
	 */
	public int MoveAllProblemsUp(int iniY, int distance, 
			boolean move ,boolean movePB, boolean objBelow){ 
		int moved = 0;
		int probNumber = 1;
		ProblemBreak problem = this.getProblem(probNumber);
		
		while (problem != null ){
			MoveProblemUp(probNumber, iniY, distance, move, movePB, objBelow);
			moved +=  FixIntersections(true);			
			probNumber++;
			problem = this.getProblem(probNumber);			
		}
		return moved;
	}
	
	/**
	 * Moves the items of one problem up by distance (negative), limited so the problem break stops
	 * at probMinY and its components at probMaxY, both continuous coordinates. Items above the bar
	 * stay. In the second pass of a move-up, items at or below maxPosAllowedToMove also stay.
	 */
	public void MoveProblemUp(int problemNumber, int iniY, int distance, 
							  boolean move ,boolean movePB, boolean objBelow){ 
		ProblemBreak problem = this.getProblem(problemNumber);
		int probMinY =0; // absolute position on the y axis to move up
		int probMaxY =0;
		ArrayList<Component> lstmoved = new ArrayList<Component>();
		Component comp;
		int problemNumberComp =0;
		int minAllowedY =0;
		int problemSheet = problem.getParentPage().getPageNumber();
		int canvasHeight = this.getReportPages().get(problemSheet - 1).
							getDrawPanel().getHeight();
		int problemRealY = (problemSheet - 1) * (canvasHeight) + 
		   problem.getY();
		int distanceFromTopOfDocument = getRealCoordinates(problemSheet, 0, problem.getY()).y; 
		
		// A break wholly above the bar stays put, and its components cannot rise above its bottom.
		// Otherwise the break may rise to the bottom of the previous problem's last item, plus
		// SPACE_BETWEEN_PROBLEMS if that problem has no components, or to DEFAULT_COMPONENT_HEIGHT
		// below the previous break when less than that separates them.
		if(!movePB){// don't move start of problem
				if(distanceFromTopOfDocument + problem.getHeight() < iniY){
					// don't move compressible
					probMinY =  problemRealY + problem.getHeight();
					probMaxY = probMinY;
				}
				else{
					//compute probMinY & probMaxY
					ProblemBreak previousProblem = this.getProblem(problemNumber - 1);
					probMinY = this.getLastComponentOfProblem(problemNumber - 1);
					if(previousProblem != null){
						int previousProblemRealY = (previousProblem.getParentPage().getPageNumber() - 1) 
												* canvasHeight + previousProblem.getY() + previousProblem.getHeight();
						if( this.isProblemEmpty(problemNumber - 1)){
							probMinY += SPACE_BETWEEN_PROBLEMS;
						}
						else{
							if(probMinY - previousProblemRealY < PublishViewComponent.DEFAULT_COMPONENT_HEIGHT){
								probMinY += PublishViewComponent.DEFAULT_COMPONENT_HEIGHT - (probMinY - previousProblemRealY);
							}
						}
						
					}
					else{
						probMinY = 0;
					}
					// Components may only rise to the break's lowest allowed position plus its
					// height, so they stay below the break.
					probMaxY = probMinY + problem.getHeight(); // do not change it!!
				}
			}
			else{
				// With movePB set, problem 1 may reach the top of the document, and probMaxY stays
				// 0.
				if(problemNumber == 1){
					probMinY=0; //first problem reach beggining of doc with no limits
				}
				else{
					if(!this.isProblemEmpty(problemNumber - 1)){
						probMinY = this.getLastComponentOfProblem(problemNumber - 1);
					}
				}
			}

		
		
		int totalSheets = getReportPages().size();
		for(int i=1; i <= totalSheets ; i++){
			
			JLayeredPane elements = getReportPages().get(i-1).getDrawPanel().getLayeredPane();
			int page_h = canvasHeight;
			int totalElements = elements.getComponentCount();
			int comprobar = 0;
			int newY, newSheet;
			int componentRealY = -1;
			int componentSheetY = 0;
			int componentYsumHeiht = 0 ;
			int desplazamientoY = 0;
			lstmoved.clear();
			
			while(comprobar < totalElements){
				comp = elements.getComponent(comprobar);
			

				componentYsumHeiht =0;
				desplazamientoY = 0;
				
				componentRealY = getRealCoordinates(i, comp.getX(), comp.getY()).y;
				componentSheetY = comp.getY() + (i-1) * page_h;
				if(lstmoved.contains(comp)){ 
					comprobar++;
					continue;
				}
				
				if(comp instanceof PublishViewComponent){
					desplazamientoY = 10;
					componentYsumHeiht = componentYsumHeiht + desplazamientoY;
				}
				else if(!(comp instanceof ProblemBreak)){
					comprobar++;
					continue; 
				}
				
				// radar area to allow move component up when space comp is inside the component, 
				// the top/bottom areas in the line where space bar is over the comp
				if((componentRealY + desplazamientoY) + comp.getHeight() - desplazamientoY - componentYsumHeiht  < iniY 
						|| iniY > (componentRealY + desplazamientoY) 
						&&  iniY < (componentRealY + desplazamientoY) + comp.getHeight() -desplazamientoY
							- componentYsumHeiht		&& !move ){
					comprobar++;
					continue;
				}
				
				
				if(comp instanceof ProblemBreak ){
					problemNumberComp = ((ProblemBreak)comp).getProblemNumber();
					minAllowedY = probMinY;
				}
				else if(comp instanceof PublishViewComponent){
					problemNumberComp = ((PublishViewComponent)comp).getProblemNumber();
					minAllowedY = probMaxY;
				}
				// move only the comps in the problem that needs to be moved up
				if(problemNumberComp != problemNumber || (problemNumberComp == 1 && movePB)){
					comprobar++;
					continue;
				}
					
				newY = componentSheetY + distance;
				if(newY < minAllowedY){
					newY = minAllowedY;
				}
				newSheet = (newY / page_h) + 1;//new sheet 1 base y
				newY = newY % page_h;
			
				// don't move any object that is below the limit found in a previous pass
				if(objBelow && componentSheetY >= maxPosAllowedToMove){
					comprobar++;
					continue;
				}
	
				// discover new max Y after comp out of sheet
				if( componentSheetY < maxPosAllowedToMove && 
					newSheet != i &&  
					(newY + comp.getHeight()) > page_h ) { 
					maxPosAllowedToMove = componentSheetY;
				}
			
				if(newSheet != i){
					MoveComponentToNewSheet(comp, newSheet, comp.getX(), newY);
					lstmoved.add(comp);
		
					UpdateSheet(i); // refresh info changes to JPanel
					comprobar=0;
					elements = getReportPages().get(i-1).getDrawPanel().getLayeredPane();
					totalElements = elements.getComponentCount();
				
				} 
				else{
					MoveComponent(comp, comp.getX(), newY);
					lstmoved.add(comp);
					comprobar++;
				}
				objectsMoved++;
			}
		}
		this.revalidate();
		this.repaint();
	}

	/**
	 * Returns the lowest bottom edge, in continuous coordinates, among the break and components of
	 * the given problem, or 0 when it has none.
	 */
	public int getLastComponentOfProblem(int problemNumber){
		int totalSheets = getReportPages().size();
		int yMaxProblem = 0;
		Component comp = null;
		int problemNumberComp = 0;
		for(int i=0; i < totalSheets; i++){

			int page_h = getReportPages().get(i).getDrawPanel().getHeight();
			int totalElements = getReportPages().get(i).getDrawPanel().getLayeredPane().getComponentCount();
		
		
			for(int j=0; j < totalElements; j++){
				comp = getReportPages().get(i).getDrawPanel().getLayeredPane().getComponent(j);
					
				if(comp instanceof ProblemBreak ){
					problemNumberComp = ((ProblemBreak)comp).getProblemNumber(); 
				} 
				else if(comp instanceof PublishViewComponent){
					problemNumberComp = ((PublishViewComponent)comp).getProblemNumber();
				} 
				else{
					continue;
				}
					
				int compBottomMargin = i * page_h + comp.getY() + comp.getHeight();
				if( problemNumberComp == problemNumber && compBottomMargin > yMaxProblem){
					yMaxProblem = compBottomMargin;
				}
			}
		
		}

		return yMaxProblem;

	}

	/**
	 * Finds items whose bottom runs past their sheet. With move set, each one goes to the top of
	 * the next sheet. Otherwise, everything from the highest such item down is pushed below the
	 * sheet end, and the sheets added by all pushes are returned.
	 */
	public int FixIntersections(boolean move){

		int error = 0;
		Component ctmp;
		ArrayList<Component> lstmoved = new ArrayList<Component>();
		// Counts this panel's children, the sheets added to it, rather than the list size.
		int totalsheets = getComponentCount();

		for(int i=1; i<= totalsheets;i++){

			JLayeredPane elements = getReportPages().get(i-1).getDrawPanel().getLayeredPane();
			int page_h = getReportPages().get(i-1).getDrawPanel().getHeight();
			int tmpm = page_h;
			int totalcomps = elements.getComponentCount();
			int j=0;
			int csub=0;
			lstmoved.clear();
			
			while(j < totalcomps ){
				ctmp = elements.getComponent(j);
				if( ctmp instanceof PublishViewComponent || ctmp instanceof ProblemBreak){
					if(lstmoved.contains(ctmp)){
						j++;
						continue;
					}
				}
				else{
					j++;
					continue;
				}

				int maxLimit =  ctmp.getY() + ctmp.getHeight();
				// With move set, an overrunning item goes to the top of the next sheet and the
				// scan restarts because the children changed; there must be a next sheet.
				if(maxLimit > page_h){
					if (move){
						MoveComponentToNewSheet( ctmp, i+1, ctmp.getX(), 0);
						
						lstmoved.add(ctmp);
						UpdateSheet(i);
		
						j=0;// one component reset
						elements = getReportPages().get(i-1).getDrawPanel().getLayeredPane(); 
						totalcomps = elements.getComponentCount();
						continue;	
					}
					
					// min pos y of the intersections component
					if( ctmp.getY() < tmpm ){ 
						if( ctmp instanceof PublishViewComponent ){
							csub = 10;
						} 
						else if( ctmp instanceof ProblemBreak){
							csub = 0;
						}
						
						tmpm = ctmp.getY();
					}
				}
				j++;

			}// end while

			if(!move){
				if (tmpm < page_h)
				{
					int ctmpyg= getRealCoordinates(i, 0,tmpm).y;
					// Pushes by the distance that puts the highest overrunning item at the next
					// sheet's top. Example: page 800, top 760: push 40 so it starts at 800, sheet
					// i+1 at y 0.
					int ctmph= page_h - tmpm;
					error += MoveComponentsBellowDown(ctmpyg + csub, ctmph);
				}
			}
			
		}// end sheets
		return error;
	}

	/**
	 * Problem breaks are placed through addAt, so only y is used for them; components are removed
	 * from their own draw panel, added to the target, given the new draw panel, and then
	 * positioned.
	 */
	public void MoveComponentToNewSheet(Component comp, int newSheet, int x, int y){
	

		if(comp instanceof ProblemBreak){
			ProblemBreak prob = (ProblemBreak)comp;
			prob.getParentPage().getDrawPanel().remove(prob);
			prob.setParentPage(getReportPages().get(newSheet - 1));
			prob.addAt(y);
		}else{
			DrawPanel panPage = this.getReportPages().get(newSheet - 1).getDrawPanel();
			if(comp instanceof PublishViewComponent){
				PublishViewComponent pvc = (PublishViewComponent)comp;
				pvc.getDrawPanel().remove(pvc);
				panPage.add(pvc, false);
			}else {
				panPage.add(comp);
			}
			if(comp instanceof PublishViewComponent ){
				((PublishViewComponent)comp).setDrawPanel(panPage);
			}
			
			MoveComponent(comp, x, y);
		}
	}
	
	/**
	 * Skips items already at the target, so the moved flag is only set by real moves.
	 */
	public void MoveComponent(Component comp, int x, int y){
		if( (comp.getX() == x) && (comp.getY() == y) )
			return;
		
		Rectangle rect = comp.getBounds();
		rect.setLocation(x, y);
		comp.setBounds(rect);
		if(comp instanceof PublishViewComponent){
			((PublishViewComponent)comp).setComponentMoved(true);
		}else
		if(comp instanceof ProblemBreak){
			((ProblemBreak)comp).setComponentMoved(true);
		}	
	}

	/**
	 * Rearranges each sheet's z-order and clears every moved flag; Enter on the bar runs this
	 * first so the flags afterwards reflect only that action.
	 */
	public void resetComponentMovedFlags(){
		int cantPaginas = this.reportPages.size();
		for(int i=0; i<cantPaginas; i++){
			PublishViewPage page = getPage(i+1);
			DrawPanel dPanel = page.getDrawPanel();
			dPanel.arrangeZOrder();
			int componentesEnPagina = dPanel.getLayeredPane().getComponentCount();
			for(int j=0; j<componentesEnPagina; j++){
				Component item = dPanel.getLayeredPane().getComponent(j);
				if(item instanceof PublishViewComponent){
					((PublishViewComponent)item).setComponentMoved(false);
				}else if(item instanceof ProblemBreak){
					((ProblemBreak)item).setComponentMoved(false);
					
				}
			}
		}
	}
	
	/**
	 * Each new sheet is appended and becomes the current page; cant of 0 or less adds nothing.
	 */
	public void CreateSheets(int cant)
	{
		for(int i=1; i<=cant; i++)
		{
			this.createNewReportPage();
		}
	}

	/**
	 * Sheet number is 1-based.
	 */
	public void UpdateSheet(int i)
	{
		this.getReportPages().get(i-1).getDrawPanel().revalidate();
		this.getReportPages().get(i-1).getDrawPanel().repaint();
	}

	
	/**
	 * A new bar starts as a zombie at y with the default height; a call while a zombie bar exists
	 * is ignored. The snapshot is taken before anything moves so undo can restore positions. All
	 * editing listeners are removed so clicks and keys drive the bar.
	 */
	public void setSpaceBar (int y){
		if ( spaceBarZombie )
			return;
		itemsToMove = createInitialStateListOfComponents();
		spaceBarAlive = false;
		spaceBarZombie = true; // it means that is waiting for Mouse to press the key to turn it on
		spaceBarInitialYpos = y;
		spaceBarStartPosition = y;
		spaceBarInitialHeight = SPACEBAR_DEFAULT_HEIGHT;
		spaceBarHeight = SPACEBAR_DEFAULT_HEIGHT;
		
		this.removeAllListeners(); //remove all listeners except mouse listener at PagePanel for handling the 
								   // space bar actions; 
		this.repaint();		
	}


	
	/**
	 * Sheet numbers in the snapshot are 0-based list indexes, so callers add 1 before passing them
	 * to 1-based methods. Components keep their saved z-order; problem breaks keep their current
	 * index in the layered pane.
	 */
	public ArrayList<ComponentHash> createInitialStateListOfComponents(){
		ArrayList<ComponentHash> allItemInitialState = new ArrayList<ComponentHash>();
		int totalsheets = PagePanel.this.getReportPages().size();
		PublishViewPage pvp = null;
		for(int i=0; i< totalsheets; i++){
			pvp = getReportPages().get(i);
		
			int totalItems = pvp.getDrawPanel().getLayeredPane().getComponentCount();
			for(int j=0; j< totalItems; j++){
				Component pvc = pvp.getDrawPanel().getLayeredPane().getComponent(j);
				if(pvc instanceof PublishViewComponent ||  pvc instanceof ProblemBreak){
					ComponentHash hash = new ComponentHash();
					hash.setMySelf(pvc);
					hash.setInitialSheetNumber(i);
					hash.setInitialX(pvc.getX());
					hash.setInitialY(pvc.getY());
					if (pvc instanceof PublishViewComponent){
						PublishViewComponent publishViewCompo = (PublishViewComponent)pvc;
						if ( publishViewCompo.getCompToResize() instanceof NspireObject){
							hash.setComponentType(CompTypeForUndoRedoSpace.NSPIRE_OBJECT);
						} 
						else{
							hash.setComponentType(CompTypeForUndoRedoSpace.MULTIMEDIA);
						}
						hash.setProblemNumber(publishViewCompo.getProblemNumber());
						hash.setCardNumber(publishViewCompo.getCardNumber());
						hash.setInitialIndexInPage(publishViewCompo.getIndexInPage());	
						hash.setInitialZorder(publishViewCompo.getSavedZOrder());
						
					}else if (pvc instanceof ProblemBreak){
						ProblemBreak pb = (ProblemBreak)pvc;							
						hash.setComponentType(CompTypeForUndoRedoSpace.PROBLEM_BREAK);
						hash.setProblemNumber(pb.getProblemNumber());
						hash.setInitialZorder(pvp.getDrawPanel().getLayeredPane().getComponentZOrder(pvc) );
					} 
					allItemInitialState.add(hash);
				}
			}
		}
		return allItemInitialState;
	}
	/**
	 * Matches snapshot entries to live items by identity and records where each ended up; an entry
	 * whose item is not found on any sheet keeps its final fields unchanged.
	 */
	public void updateFinalStateOfComponents(ArrayList<ComponentHash> list){
		PublishViewComponent pvc= null;
		int totalsheets = PagePanel.this.getReportPages().size();
		PublishViewPage pvp = null;
		for(int i=0; i< totalsheets; i++){
			pvp = getReportPages().get(i);
		
			int totalItems = pvp.getDrawPanel().getLayeredPane().getComponentCount();
			for(int j=0; j< totalItems; j++){
				Component component = pvp.getDrawPanel().getLayeredPane().getComponent(j);
				for( int k= 0; k < list.size(); k++){
					ComponentHash tmpHasListEntry = list.get(k); 
					if(tmpHasListEntry.getMySelf() == component){
						tmpHasListEntry.setFinalSheetNumber(i); 
						tmpHasListEntry.setFinalX(component.getX());
						tmpHasListEntry.setFinalY(component.getY());
						
						if(component instanceof PublishViewComponent){
							pvc= (PublishViewComponent) component;
							tmpHasListEntry.setFinalIndexInPage(pvc.getIndexInPage());
							tmpHasListEntry.setFinalZorder(pvc.getSavedZOrder());
							tmpHasListEntry.setFinalProblemNumber(pvc.getProblemNumber());
							
						}else if(component instanceof ProblemBreak){
							ProblemBreak pb = (ProblemBreak)component;
							tmpHasListEntry.setFinalZorder(pvp.getDrawPanel().getLayeredPane().getComponentZOrder(component) );
							tmpHasListEntry.setFinalProblemNumber(pb.getProblemNumber());
						}
						break;
					}
				}
			}
		}
		
	}
	
	/**
	 * Passes -1 as the problem number to skip.
	 */
	public void searchComponentsBasedOnFinalState (ArrayList<ComponentHash> itemsToMoveRecreated){
		searchComponentsBasedOnFinalState(itemsToMoveRecreated,-1);// don't skip
	}
	/**
	 * Looks up the current component of every item by its final state. Items whose problem
	 * number equals existingProblem are not searched and get no component.
	 * @param itemsToMoveRecreated
	 * @param existingProblem
	 */
	public void searchComponentsBasedOnFinalState (ArrayList<ComponentHash> itemsToMoveRecreated, int existingProblem){
		// we have to search the card based on the problem number as well as based on the card number 
		for (int i =0; i< itemsToMoveRecreated.size(); i++){
			ComponentHash temp = itemsToMoveRecreated.get(i);
			JComponent comp = null;
			// Nspire objects are found by final problem and card number, multimedia by final sheet
			// and final index in the page, problem breaks by final problem number; the found item
			// replaces mySelf, null when none is found.
			if (temp.getProblemNumber() != existingProblem ){
				if (temp.getComponentType() == CompTypeForUndoRedoSpace.NSPIRE_OBJECT)
					comp = this.getPVComponentOfCard(temp.getFinalProblemNumber(), temp.getCardNumber());
				else
					if (temp.getComponentType() == CompTypeForUndoRedoSpace.MULTIMEDIA)
						comp = this.getPVComponentOfMM(temp.getFinalSheetNumber() + 1, temp.getFinalIndexInPage());
					else 
						comp = this.getProblem(temp.getFinalProblemNumber());
			}
				
			temp.mySelf = comp;
		}
	}

	/**
	 * @param itemsToMoveRecreated
	 */
	public void recreateComponentsWithInitialState(ArrayList<ComponentHash> itemsToMoveRecreated) {
		//set position of each one, problem break will be moved too as long as they are in the list
		for (int i =0; i< itemsToMoveRecreated.size(); i++){
			ComponentHash temp = itemsToMoveRecreated.get(i);
			Component comp = null;
			if (temp.getComponentType() == CompTypeForUndoRedoSpace.NSPIRE_OBJECT
					|| temp.getComponentType() == CompTypeForUndoRedoSpace.MULTIMEDIA){
					comp = (PublishViewComponent)temp.mySelf;
				}
			else
				comp = (ProblemBreak)temp.mySelf;
			
			if (comp != null){
			
				if (temp.getInitialSheetNumber() != temp.getFinalSheetNumber()) {
					MoveComponentToNewSheet(comp, temp.getInitialSheetNumber() + 1, temp.getInitialX(), temp.getInitialY());
					if (comp instanceof PublishViewComponent)
						((PublishViewComponent)comp).setIndexInPage(temp.getInitialIndexInPage());
				} else {
					MoveComponent(comp, temp.getInitialX(), temp.getInitialY());
				}
				this.UpdateSheet(temp.getFinalSheetNumber() + 1);
				this.UpdateSheet(temp.getInitialSheetNumber() + 1);
			}
		}
		
		for (int i =0; i< itemsToMoveRecreated.size(); i++){
			ComponentHash temp = itemsToMoveRecreated.get(i);
			Component comp = null;
			if (temp.getComponentType() == CompTypeForUndoRedoSpace.NSPIRE_OBJECT
					|| temp.getComponentType() == CompTypeForUndoRedoSpace.MULTIMEDIA){
					comp = (PublishViewComponent)temp.mySelf;
				}
			else
				comp = (ProblemBreak)temp.mySelf;
			
			if (comp != null){
				if (temp.getComponentType() == CompTypeForUndoRedoSpace.NSPIRE_OBJECT
						|| temp.getComponentType() == CompTypeForUndoRedoSpace.MULTIMEDIA)
					((PublishViewComponent)comp).setSavedZOrder(temp.getInitialZorder());
			}
			
		}
	}

	/**
	 * Converts a sheet-local y to this panel's y: adds one first-page height plus
	 * SPACE_BETWEEN_SHEETS per earlier sheet, plus DocumentData.TEXTFIELD_HEIGHT. Example: sheet
	 * 3, y 100, page height 1000: 100 + 2*1015 + TEXTFIELD_HEIGHT.
	 */
	public Point getRealCoordinates(int sheetNumber, int x, int y) {

		int newX = x;
		int newY = y;
		int problem_breakH = DocumentData.TEXTFIELD_HEIGHT;
		newY = y + (sheetNumber - 1) * (getReportPages().get(0).getHeight() + SPACE_BETWEEN_SHEETS) + problem_breakH;
		
		return new Point(newX, newY);
	}

	/**
	 * Same as getRealCoordinates without the TEXTFIELD_HEIGHT offset.
	 */
	public  Point getHeaderRealCoordinates(int sheetNumber, int x, int y) {

		int newX = x;
		int newY = y;
		newY = y + (sheetNumber - 1) * (getReportPages().get(0).getHeight() + SPACE_BETWEEN_SHEETS);

		return new Point(newX, newY);
	}

	/**
	 * Places the point from the footer's top, a page height less TEXTFIELD_HEIGHT below the top of
	 * its sheet.
	 */
	public  Point getFooterRealCoordinates(int sheetNumber, int x, int y) {

		int newX = x;
		int newY = y;
		newY = y + (sheetNumber - 1) * (getReportPages().get(0).getHeight() + SPACE_BETWEEN_SHEETS) + getReportPages().get(0).getHeight() -  DocumentData.TEXTFIELD_HEIGHT;

		return new Point(newX, newY);
	}
	
	public void processMouseInputEvent(int x, int y, Object compSource, MouseEvent me) {
		if (me.getID() == MouseEvent.MOUSE_DRAGGED){
			processMouseDraggedAction(x, y, compSource);
		}else if (me.getID() == MouseEvent.MOUSE_MOVED){
			processMouseMovedAction(x, y, compSource);
		}else if (me.getID() == MouseEvent.MOUSE_PRESSED){
			processMousePressedAction(x, y, compSource);
		}else if (me.getID() == MouseEvent.MOUSE_RELEASED){
			processMouseReleasedAction(x, y, compSource);
		}
		
	}

	/**
	 * Any press disables the font toolbar. A press on a zombie bar fixes its position and starts
	 * sizing. On an alive bar, a press outside its current range ends the bar, restores the
	 * listeners and drops the snapshot. Any other press marks where a drag starts.
	 */
	public void processMousePressedAction(int x, int y, Object compSource) {
		IApplication app = Application.getINSTANCE().getApp();
		if(app instanceof NspireApplication){
			((NspirePerspective)((NspireApplication)app).getPerspective()).getFontToolBar().setEnableStatus(NspireFontToolBar.EnableStatus.DISABLED);
		}

		if (spaceBarAlive){
			int workingTmp = spaceBarInitialYpos + spaceBarInitialHeight;
			int tmp = spaceBarInitialYpos;
			Point pto = convertFromPublishViewPageToPagePanel(x, y, compSource);
			// The range is swapped for a negative height so tmp is always the upper edge.
			if (workingTmp < spaceBarInitialYpos){
				int tmp1 = tmp;
				tmp = workingTmp;
				workingTmp = tmp1;
			}
			if (pto.y < tmp || pto.y > workingTmp ){
				this.addAllListeners();
				spaceBarAlive = false;
				itemsToMove.clear();
				itemsToMove = null;
			}
			this.spaceBarStartPosition = pto.y; 
		} else if ( spaceBarZombie ){
			spaceBarZombie = false;
			spaceBarAlive = true;
		}
	}

	/**
	 * Commits the dragged height so the next drag continues from it.
	 */
	public void processMouseReleasedAction( int x, int y, Object compSource) {
		if (! spaceBarAlive)
			return;
		
		spaceBarInitialHeight = spaceBarHeight;
		this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR ));
	}

	/**
	 * Height is the height committed at release plus the drag's displacement. Example: committed
	 * 5, start 410, pointer 450 gives 45.
	 */
	public void processMouseDraggedAction( int x,int y, Object compSource) {

		if (! spaceBarAlive)
			return;
		Point pto = convertFromPublishViewPageToPagePanel(x, y, compSource);
		int heightIncremet = pto.y - spaceBarStartPosition;
		spaceBarHeight = spaceBarInitialHeight + heightIncremet; 

		this.setCursor(new Cursor(Cursor.N_RESIZE_CURSOR ));
	}

	/**
	 * An alive bar shows a resize cursor only inside its range. A zombie bar follows the pointer,
	 * never higher than TEXTFIELD_HEIGHT + 21. With no bar, hover highlighting is cleared.
	 */
	public void processMouseMovedAction( int x, int y, Object compSource) {

		if (spaceBarAlive){
			int workingTmp = spaceBarInitialYpos + spaceBarInitialHeight;
			int tmp = spaceBarInitialYpos;
			Point pto = convertFromPublishViewPageToPagePanel(x, y, compSource);
			if (workingTmp < tmp){
				int tmp1 = tmp;
				tmp = workingTmp;
				workingTmp = tmp1;
			}
			if (pto.y < tmp || pto.y > workingTmp ){
				this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR ));

			} else {
				this.setCursor(new Cursor(Cursor.N_RESIZE_CURSOR ));
			}

		} else if (spaceBarZombie){
			Point pto;
			pto = convertFromPublishViewPageToPagePanel(x, y, compSource);
			if (pto.y <= DocumentData.TEXTFIELD_HEIGHT + 20){
				spaceBarInitialYpos = DocumentData.TEXTFIELD_HEIGHT + 20 + 1;
			}
			else
				spaceBarInitialYpos = pto.y;
			spaceBarStartPosition = spaceBarInitialYpos;

		} else {
			this.clearHoveringFlags();
			this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR ));
			this.revalidate();
			this.repaint();
		}
	}

	/**
	 * Every component's border is cast to CustomBorder.
	 */
	public void clearHoveringFlags(){
		//clear hovering on the CustomBorders of every component
		int totalsheets = this.getReportPages().size();
		for(int i=0; i< totalsheets; i++){
			JLayeredPane	lrPane = this.getReportPages().get(i).getDrawPanel().getLayeredPane();
			
			int totalItems = lrPane.getComponentCount();
			for(int j=0; j< totalItems; j++){
				Component pvc = lrPane.getComponent(j);
				if(pvc instanceof PublishViewComponent){
					((CustomBorder)((JComponent)pvc).getBorder()).setMouseIsHoveringFlag(false);
				}
			}
		}
	}
	/**
	 * Converts a point from the event's source into this panel's coordinates using the source's
	 * sheet and whether it sits in a header, footer or draw panel. Returns null for any source or
	 * parent not listed.
	 */
	private Point convertFromPublishViewPageToPagePanel(int x, int y, Object compSource){
		Point newPoint = null;		
		
		if (compSource instanceof DrawPanel){
			newPoint = getRealCoordinates(((DrawPanel)compSource).getPageNumber(), x, y);			
			
		}  else if (compSource instanceof PublishViewTextPane){			
			PublishViewTextPane tmp = (PublishViewTextPane)compSource;
			if (tmp.getParent() instanceof HeaderPanel){
				HeaderPanel headerPanel = (HeaderPanel)tmp.getParent(); 			
				newPoint = getHeaderRealCoordinates(headerPanel.getPublishPageNumber(), x, y);			
				
			} else if (tmp.getParent() instanceof FooterPanel){
				FooterPanel footerPanel =(FooterPanel)tmp.getParent();
				newPoint = getFooterRealCoordinates(footerPanel.getPublishPageNumber(), x, y);
				
			} else if (tmp.getParent() instanceof PublishViewComponent){
				PublishViewComponent pvc = (PublishViewComponent)tmp.getParent(); 			
				newPoint = getRealCoordinates(pvc.getDrawPanel().getPageNumber(), x, y);			
			}	
		} else if (compSource instanceof DocumentData){
			int pageNumber = 1;
			PublishViewTextPane tmp = ((DocumentData)compSource).getTextField();   
			if (tmp.getParent() instanceof HeaderPanel){
				HeaderPanel headerPanel = (HeaderPanel)tmp.getParent(); 			
				newPoint = getHeaderRealCoordinates(headerPanel.getPublishPageNumber(), x, y);			
			} else if (tmp.getParent() instanceof FooterPanel){
				FooterPanel footerPanel = (FooterPanel)tmp.getParent(); 			
				newPoint = getFooterRealCoordinates(footerPanel.getPublishPageNumber(), x, y);
			}			
		} else if (compSource instanceof PublishViewImage ){
			PublishViewComponent publishViewComp = (PublishViewComponent)((PublishViewImage)compSource).getParent();
			newPoint = getRealCoordinates(publishViewComp.getDrawPanel().getPageNumber(), x, y);			
		}
		return newPoint;		
	}
	
	/**
	 * Handles the space bar keys: while alive, Enter applies it and Escape cancels it, and the
	 * arrows change the height by 2 pixels; while zombie, Enter fixes the position and the arrows
	 * move the bar by 2 pixels.
	 */
	public void processKeyPressedAction( KeyEvent ke) {

		int objectsLeft = 0;
		//lets check if we have to remove the space bar from the screen;
		if ( spaceBarAlive ){
			switch(ke.getKeyCode()){
			case KeyEvent.VK_ENTER:
				
				// Ending the bar first restores the listeners and clears its state before items
				// move.
				killSpaceBar();
				resetComponentMovedFlags();
 				int extraSheets  = MoveComponents(spaceBarHeight);
				// fixZOrderAfterMakeSpace sorts itemsToMove before SpaceBarUndoRedo copies it.
				fixZOrderAfterMakeSpace();
				if(objectsMoved > 0 ){
					// The edit takes over itemsToMove and receives the sheet count so undo can
					// remove the added sheets.
					SpaceBarUndoRedo mySpaceBarUndoRedo = this. new SpaceBarUndoRedo(extraSheets);
					PublishViewWrapper.AddPVSimpleGenericAction(mySpaceBarUndoRedo);
				}
				else{
					//there are no objects to move on the space to be erased
					DocController docController = Application.getINSTANCE().getDocumentApp().focusManager().getCurrentDocController();
					String messageText;
					String messageTitle;
					if(spaceBarHeight > 0){
						messageText = MessageUtils.lookupMessage("publishView.spaceBar.addSpaceNoObjectsMoved.text");
						messageTitle = MessageUtils.lookupMessage("publishView.spaceBar.addSpaceNoObjectsMoved.title");
					}
					else{
						messageText = MessageUtils.lookupMessage("publishView.spaceBar.removeSpaceNoObjectsMoved.text");
						messageTitle = MessageUtils.lookupMessage("publishView.spaceBar.removeSpaceNoObjectsMoved.title");
					}
					
					Rectangle winSize = this.getVisibleRect();
					// The warning text wraps at the visible width, at most 500 pixels.
					double maxWith = 500; 
					if(winSize.getWidth() <= maxWith ) maxWith = winSize.getWidth(); 
					JTextArea jtext= new JTextArea(messageText);
					jtext.setBackground(this.getBackground());
					jtext.setSize((int)maxWith, Short.MAX_VALUE);
					jtext.setWrapStyleWord(true);
					jtext.setLineWrap(true);
					JOptionPane.showMessageDialog(docController.getApplication().getMainFrame(), 
							jtext,
							messageTitle, 
							JOptionPane.WARNING_MESSAGE); 
					
					itemsToMove.clear();
					itemsToMove = null;
					
				}
				break;
			case KeyEvent.VK_ESCAPE:
				killSpaceBar();
				break;
			case KeyEvent.VK_UP:
				spaceBarHeight -= 2;
				spaceBarInitialHeight = spaceBarHeight;
				break;
			case KeyEvent.VK_DOWN:
				spaceBarHeight += 2;
				spaceBarInitialHeight = spaceBarHeight;
				break;
			} // end switch
		} else if ( spaceBarZombie ){
			switch(ke.getKeyCode()){
			case KeyEvent.VK_ENTER:
				spaceBarZombie = false;
				spaceBarAlive = true;
				break;
			case KeyEvent.VK_ESCAPE:
				killSpaceBar();
				break;
			case KeyEvent.VK_UP:
			{int page_h = this.getReportPages().get(0).getHeight();
				spaceBarInitialYpos += -2;
				this.spaceBarStartPosition += -2; 
				// Keeps the bar below the top region, the same limit used when following the
				// pointer.
				if (spaceBarInitialYpos <= 20 + DocumentData.TEXTFIELD_HEIGHT){
					spaceBarInitialYpos = 20 + DocumentData.TEXTFIELD_HEIGHT + 1;
					spaceBarInitialYpos = 20 + DocumentData.TEXTFIELD_HEIGHT + 1;
				}
				// skip the gap between sheets
				if(spaceBarInitialYpos % (page_h+SPACE_BETWEEN_SHEETS)>page_h)
					spaceBarInitialYpos -= SPACE_BETWEEN_SHEETS+1;
			}
				break;
			case KeyEvent.VK_DOWN:
			{int page_h = this.getReportPages().get(0).getHeight();
				spaceBarInitialYpos += 2;
				this.spaceBarStartPosition += 2; 
				// Moving down out of a sheet skips the gap. Example: y 1002 exceeds 1000 and
				// becomes 1018, 3 pixels into the next sheet.
				if(spaceBarInitialYpos % (page_h+SPACE_BETWEEN_SHEETS)>page_h)
					spaceBarInitialYpos += SPACE_BETWEEN_SHEETS+1;
			}							
				break;
			}
		}
		
	}

	


	public void removeAllListeners() {
		removeAllListeners(false);
	}
		
	/**
	 * Header and footer fields are always disabled. With onlyDropTarget only NspireObject drop
	 * targets are cleared; otherwise components, card viewers, text panes and problem breaks lose
	 * their listeners and are disabled.
	 */
	public void removeAllListeners(boolean onlyDropTarget){
		int sheets = this.getReportPages().size();
		for(int i=0; i< sheets; i++){
			JLayeredPane lp = this.getReportPages().get(i).getDrawPanel().getLayeredPane();
			//take out the Editable of the header 
			HeaderPanel hp = getReportPages().get(i).getHeaderPanel();
			FooterPanel fp = getReportPages().get(i).getFooterPanel();
			hp.textField.setEnabled(false);
			hp.textField.setBackground(Color.WHITE);
			fp.textField.setEnabled(false);
			fp.textField.setBackground(Color.WHITE);
			int elements = lp.getComponentCount();
			for(int j=0; j< elements; j++){
				Component comp = lp.getComponent(j);
				if(comp instanceof PublishViewComponent){
					PublishViewComponent pvc = (PublishViewComponent)comp;
					if (onlyDropTarget){
						if (pvc.getCompToResize() instanceof NspireObject)
							((NspireObject)pvc.getCompToResize()).setDropTarget(null);
					} else {
						pvc.setEnabled(false);
						pvc.removeListeners();
						if (pvc.getCompToResize() instanceof NspireObject){
							pvc.getCardViewer().removeListeners();
						} else if(pvc.getCompToResize() instanceof PublishViewTextPane){
							PublishViewTextPane txtPane = (PublishViewTextPane)pvc.getCompToResize();
							txtPane.setEnabled(false);
							txtPane.setBackground(Color.WHITE);
						}
					}
				}else if(comp instanceof ProblemBreak){
					ProblemBreak pb = (ProblemBreak)comp;
					pb.removeListeners();
				}
			}
		}
	}
	
	public void addAllListeners(){
		addAllListeners(false);
	}
		/**
		 * Header and footer fields and problem break listeners are always restored; components and
		 * their card viewers or text panes are re-enabled only when addOnlyCompsListener is false.
		 */
		public void addAllListeners(boolean addOnlyCompsListener){
		int sheets = this.getReportPages().size();
		for(int i=0; i< sheets; i++){
			JLayeredPane lp = this.getReportPages().get(i).getDrawPanel().getLayeredPane();
			//give the Editable to the header 
			HeaderPanel hp = getReportPages().get(i).getHeaderPanel();
			FooterPanel fp = getReportPages().get(i).getFooterPanel();
			hp.textField.setEnabled(true);
			fp.textField.setEnabled(true);
			int elements = lp.getComponentCount();
			for(int j=0; j< elements; j++){
				Component comp = lp.getComponent(j);
				if(comp instanceof PublishViewComponent){
					PublishViewComponent pvc = (PublishViewComponent)comp;
					if (!addOnlyCompsListener){
						pvc.setEnabled(true);
						pvc.addListeners();
						if (pvc.getCompToResize() instanceof NspireObject){
							pvc.getCardViewer().addListeners();
						}else if(pvc.getCompToResize() instanceof PublishViewTextPane){
							PublishViewTextPane txtPane = (PublishViewTextPane)pvc.getCompToResize();
							txtPane.setEnabled(true);
						}
					}
				}else if(comp instanceof ProblemBreak){
					ProblemBreak pb = (ProblemBreak)comp;
					pb.addListeners();
				}
			}
		}
		
		
	}
	
	// state of a component before and after a space bar action
	public class ComponentHash  {
		private int cardNumber;
		private int problemNumber;
		private int initialSheetNumber;
		private int finalSheetNumber;
		private int initialIndexInPage;
		private int finalIndexInPage;
		private int initialY;
		private int finalY;
		private int initialX;
		private int finalX;
		private int initialZorder;
		private int finalZorder;
		private int finalProblemNumber;
		private CompTypeForUndoRedoSpace componentType;
		private Object mySelf;
		
		public int getFinalIndexInPage() {
			return finalIndexInPage;
		}
		public void setFinalIndexInPage(int finalIndexInPage) {
			this.finalIndexInPage = finalIndexInPage;
		}
		public int getInitialIndexInPage() {
			return initialIndexInPage;
		}
		public void setInitialIndexInPage(int initialIndexInPage) {
			this.initialIndexInPage = initialIndexInPage;
		}
		public CompTypeForUndoRedoSpace getComponentType() {
			return componentType;
		}
		public void setComponentType(CompTypeForUndoRedoSpace componentType) {
			this.componentType = componentType;
		}
		public int getCardNumber() {
			return cardNumber;
		}
		public void setCardNumber(int cardNumber) {
			this.cardNumber = cardNumber;
		}
		public int getProblemNumber() {
			return problemNumber;
		}
		public void setProblemNumber(int problemNumber) {
			this.problemNumber = problemNumber;
		}
		public int getInitialSheetNumber() {
			return this.initialSheetNumber;
		}
		public void setInitialSheetNumber(int initialSheetNumer) {
			this.initialSheetNumber = initialSheetNumer;
		}
		public int getFinalSheetNumber() {
			return this.finalSheetNumber;
		}
		public void setFinalSheetNumber(int finalSheetNumer) {
			this.finalSheetNumber = finalSheetNumer;
		}
		public int getInitialY() {
			return initialY;
		}
		public void setInitialY(int initialY) {
			this.initialY = initialY;
		}
		public int getFinalY() {
			return finalY;
		}
		public void setFinalY(int finalY) {
			this.finalY = finalY;
		}
		public int getInitialX() {
			return initialX;
		}
		public void setInitialX(int initialX) {
			this.initialX = initialX;
		}
		public int getFinalX() {
			return finalX;
		}
		public void setFinalX(int finalX) {
			this.finalX = finalX;
		}
		public int getInitialZorder() {
			return initialZorder;
		}
		public void setInitialZorder(int initialZorder) {
			this.initialZorder = initialZorder;
		}
		public int getFinalZorder() {
			return finalZorder;
		}
		public void setFinalZorder(int finalZorder) {
			this.finalZorder = finalZorder;
		}
		public int getFinalProblemNumber() {
			return finalProblemNumber;
		}
		public void setFinalProblemNumber(int finalProblemNumber) {
			this.finalProblemNumber = finalProblemNumber;
		}
		public Object getMySelf() {
			return mySelf;
		}
		public void setMySelf(Object mySelf) {
			this.mySelf = mySelf;
		}
		
	}

	
	/**
	 * Undo step for one space bar action. Undo finds items by their final state and returns them
	 * to their initial state, then removes sheets added by the action from the end. Redo recreates
	 * those sheets, finds items by their initial state and moves them to their final state.
	 */
	public class SpaceBarUndoRedo implements PublishViewUndoableEdit{
		
		/**
		 * The field initializer runs before the constructor body, so this copies the references
		 * while itemsToMove is still set; the entries are shared with the later updates.
		 */
		private ArrayList<ComponentHash> myListOfItemsMoved = new ArrayList<ComponentHash>(PagePanel.this.itemsToMove); 
		
		private int sheetsToDelete = 0;
		public  SpaceBarUndoRedo(int sheetsToDelete){
			this.sheetsToDelete = sheetsToDelete;
			// Final positions are written into the shared entries, and the panel's list is then
			// released so the edit owns them.
			PagePanel.this.updateFinalStateOfComponents(PagePanel.this.itemsToMove);
			Collections.copy(myListOfItemsMoved, PagePanel.this.itemsToMove);
			PagePanel.this.itemsToMove.clear();
			PagePanel.this.itemsToMove = null;
		}
		public void Do() {
			// Do nothing, should NEVER be called.
		}
		
		
		public void Undo() {
			// we have to search the card based on the problem number.
			PagePanel.this.searchComponentsBasedOnFinalState (myListOfItemsMoved);
			// set position of each one, problem break will be moved too as long as they are in the list
			PagePanel.this.recreateComponentsWithInitialState(myListOfItemsMoved);
			PagePanel.this.setOriginalZOrderForAllItems();
			// Sheets added by the action were appended, so removing that many from the end undoes
			// them.
			if(sheetsToDelete > 0 ){
				// remove the sheets that were added by the space bar
				int numberOfPages = sheetsToDelete;
				PublishViewPage pvp = null;
				while(numberOfPages > 0){
					pvp = PagePanel.this.getLastReportPage();
					PagePanel.this.removePublishViewPage( pvp );
					--numberOfPages;
				}
				PagePanel.this.revalidate();
				PagePanel.this.repaint();
			}
			// the list is kept, the user might perform undo/redo again
			
			
			PublishViewWrapper.enableUndoRedoCmds();
			
		}
		
		/**
		 * This method calls in case of Redo.
		 */
		public void Redo() {
			// Adds back the same number of sheets that Undo removed.
			PagePanel.this.CreateSheets(this.sheetsToDelete);// Create the same amount of pages after undo.
			
			Component comp = null;
			//searchComponentsBasedOnFinalState
			for ( int i =0; i< myListOfItemsMoved.size(); i++){
				ComponentHash temp = myListOfItemsMoved.get(i);
				// After Undo the items are at their initial state, so they are found by initial
				// problem, sheet and index.
				if (temp.getComponentType() == CompTypeForUndoRedoSpace.NSPIRE_OBJECT){
					comp = PagePanel.this.getPVComponentOfCard(temp.getProblemNumber(), temp.getCardNumber());
				} else if(temp.getComponentType() == CompTypeForUndoRedoSpace.MULTIMEDIA){
					comp = PagePanel.this.getPVComponentOfMM(temp.getInitialSheetNumber() + 1, temp.getInitialIndexInPage());
				} else {
					 comp = PagePanel.this.getProblem(temp.getProblemNumber());
				}
				temp.mySelf = comp;
			}
			
			//recreateComponentsWithInitialState
			for ( int i =0; i< myListOfItemsMoved.size(); i++){
				ComponentHash temp = myListOfItemsMoved.get(i);
				Component auxComp = null;
				if (temp.getComponentType() == CompTypeForUndoRedoSpace.NSPIRE_OBJECT
						|| temp.getComponentType() == CompTypeForUndoRedoSpace.MULTIMEDIA){
						auxComp = (PublishViewComponent)temp.mySelf;
					}
				else
					auxComp = (ProblemBreak)temp.mySelf;
				if (auxComp != null){
					if (temp.getInitialSheetNumber() != temp.getFinalSheetNumber()) {
						PagePanel.this.MoveComponentToNewSheet(auxComp, temp.getFinalSheetNumber() + 1, temp.getFinalX(), temp.getFinalY());
						if (auxComp instanceof PublishViewComponent)
							((PublishViewComponent)auxComp).setIndexInPage(temp.getFinalIndexInPage());
					} else {
						PagePanel.this.MoveComponent(auxComp, temp.getFinalX(), temp.getFinalY());
					}
					PagePanel.this.UpdateSheet(temp.getInitialSheetNumber() + 1);
					PagePanel.this.UpdateSheet(temp.getFinalSheetNumber() + 1);
				}
			}
			/// set the final Z order
			for ( int i =0; i< myListOfItemsMoved.size(); i++){
				ComponentHash temp = myListOfItemsMoved.get(i);
				Component auxComp = null;
				if (temp.getComponentType() == CompTypeForUndoRedoSpace.NSPIRE_OBJECT
						|| temp.getComponentType() == CompTypeForUndoRedoSpace.MULTIMEDIA){
						auxComp = (PublishViewComponent)temp.mySelf;
					}
				else
					auxComp = (ProblemBreak)temp.mySelf;
				
				if (temp.getComponentType() == CompTypeForUndoRedoSpace.NSPIRE_OBJECT
					|| temp.getComponentType() == CompTypeForUndoRedoSpace.MULTIMEDIA){
					PublishViewComponent publishViewComp = (PublishViewComponent)auxComp;
					 // Z-order is applied to the layered pane and stored, so later z-order
					 // restores keep it.
					 publishViewComp.getDrawPanel().getLayeredPane().setComponentZOrder(auxComp, temp.getFinalZorder());
					 publishViewComp.setSavedZOrder(temp.getFinalZorder());
				}
			}
			

			PublishViewWrapper.enableUndoRedoCmds();
		}
		
		public void setInfoToKeep(long infoToKeep){
			/**
			 * Do nothing
			 */
		}
		
		public long getInfoToKeep(){
			/**
			 * Do nothing
			 */
			return 0;
		}
	
	}
	/*
	 * this method set the proper z order on every item on the space bar
	 */
	private void fixZOrderAfterMakeSpace() {
		//sort the arrayList before fixing Z order					
		Collections.sort(itemsToMove, new Comparator<ComponentHash>() {
		public int compare(ComponentHash o1, ComponentHash o2) {
		   
		    int returnValue = 0;
		    
		    returnValue = o1.getInitialSheetNumber() - o2.getInitialSheetNumber();
		    if(returnValue == 0){
		    	returnValue = o1.getInitialZorder() - o2.getInitialZorder();
		    }
		    return returnValue;
		    
		   }
		});
				
		//fix Z order
		int totalSheets = this.getReportPages().size();
		for( int x = itemsToMove.size() - 1; x >= 0 ; x-- ){
			ComponentHash temp = itemsToMove.get(x);
			for (int i = totalSheets - 1; i >= 0 ; i-- ){
				DrawPanel drawPanel = this.getReportPages().get(i).getDrawPanel();
				
				
					int componentsPerSheet = drawPanel.getLayeredPane().getComponentCount();
					//fix Z order for each sheet
					
						for(int j =0; j< componentsPerSheet; j++){
							Component comp = drawPanel.getLayeredPane().getComponent(j);
							if(comp instanceof PublishViewComponent){
								if(temp.getMySelf() == comp){
									drawPanel.getLayeredPane().setComponentZOrder( comp, 0 );
								}
							}
						}
						
						drawPanel.arrangeZOrder();
										
				
			}
		}
	}
	
	/**
	 * The field is set later on the event thread, while the native graphics registration happens
	 * at once.
	 */
	public void setCurrentCardViewerInDeserializationProcess (final CardViewer cardViewerComp){
		SwingUtilities.invokeLater(new Runnable() { 
			public void run() {
				PagePanel.this.currentCardViewer = cardViewerComp;
			} 
	    }); 
		PublishViewWrapper.setMyGraphicsInExecutionContext(cardViewerComp.getmWnd().getExecContext().getId(), cardViewerComp.getGraphingContext().getGC());
		
	}
	
	public void setOriginalZOrderForAllItems(){
		int totalSheets = this.getReportPages().size();
		for (int i = 0; i < totalSheets ; i++ ){
			DrawPanel drawPanel = this.getReportPages().get(i).getDrawPanel();
			
			drawPanel.setOriginalZOrder();
				
		}
	}
	
	/**
	 * Returns the first component on any sheet, in sheet order, backed by an NspireObject with the
	 * given problem and card numbers, or null.
	 */
	public PublishViewComponent getPVComponentOfCard(int problemNumber, int cardNumber){
		int			amountPages = this.reportPages.size();
		PublishViewComponent		publishViewComponent = null ;
		PublishViewComponent		componentToSearch = null ;
		PublishViewPage 	pvPage = null;
		DrawPanel	   dPanel = null;
		int			componentsPerPage = 0;
		Component  compTemp = null;
		int foundAlreadyCardInComponent = 0; 
		
		for(int i=0; i<amountPages; i++){
			pvPage = this.reportPages.get(i);
			dPanel = pvPage.getDrawPanel();
			componentsPerPage = dPanel.getLayeredPane().getComponentCount();
			
			for(int j=0; j<componentsPerPage; j++){
				compTemp = dPanel.getLayeredPane().getComponent(j);
				if(compTemp instanceof PublishViewComponent){
					componentToSearch = (PublishViewComponent)compTemp;
					if(componentToSearch.getCompToResize() instanceof NspireObject 
						&& 	componentToSearch.getProblemNumber() == problemNumber  
						&&  componentToSearch.getCardNumber() == cardNumber){
						publishViewComponent = componentToSearch;
						foundAlreadyCardInComponent = 1; //found already
						componentToSearch = null;
						compTemp = null;
						break;
					} 
				}
						
			} //end component for
			if (foundAlreadyCardInComponent == 1 ){
				pvPage = null;
				dPanel = null;
				break;
			}//if not found then try in the next sheet
		}//end pages for
		
		return publishViewComponent;
	}
	
	/**
	 * Returns the first problem break on any sheet, in sheet order, with the given number, or
	 * null.
	 */
	public ProblemBreak getProblem(int problemNumber){
		int			amountPages = this.reportPages.size();
		ProblemBreak		publishViewComponent = null ;
		ProblemBreak		componentToSearch = null ;
		PublishViewPage 	pvPage = null;
		DrawPanel	   dPanel = null;
		int			componentsPerPage = 0;
		Component  compTemp = null;
		int foundAlreadyCardInComponent = 0; 
		
		for(int i=0; i<amountPages; i++){
			pvPage = this.reportPages.get(i);
			dPanel = pvPage.getDrawPanel();
			componentsPerPage = dPanel.getLayeredPane().getComponentCount();
			
			for(int j=0; j<componentsPerPage; j++){
				compTemp = dPanel.getLayeredPane().getComponent(j);
				if(compTemp instanceof ProblemBreak){
					componentToSearch = (ProblemBreak)compTemp;
					if(componentToSearch.getProblemNumber() == problemNumber ){
						publishViewComponent = componentToSearch;
						foundAlreadyCardInComponent = 1; //found already
						componentToSearch = null;
						compTemp = null;
						break;
					} 
				}
						
			} //end component for
			if (foundAlreadyCardInComponent == 1 ){
				pvPage = null;
				dPanel = null;
				break;
			}//if not found then try in the next sheet
		}//end pages for
		
		return publishViewComponent;
	}
	
	/**
	 * Renumbers problems around an added or deleted problem, then updates the mediator. After a
	 * deletion, numbers above problemNumber drop by 1; after an addition, numbers at or above it
	 * rise by 1. Example: adding at 3 turns 3 and 4 into 4 and 5, leaving 3 free.
	 */
	private void reindexProblems(int problemNumber, boolean isProblemDeletion){
		int			amountPages = this.reportPages.size();
		PublishViewPage		pvPage= null;
		DrawPanel	    dPanel	= null;
		int			componentsPerPage = 0;
		Component		pvc    = null;
		
		for(int i=0; i<amountPages; i++){
			pvPage = this.reportPages.get(i);
			dPanel = pvPage.getDrawPanel();
			componentsPerPage = dPanel.getLayeredPane().getComponentCount();
			
			for(int j=0; j<componentsPerPage; j++){
				pvc = dPanel.getLayeredPane().getComponent(j);

						if(pvc instanceof ProblemBreak){
							ProblemBreak pb = (ProblemBreak)pvc;
							if( isProblemDeletion ){
								if(pb.getProblemNumber() > problemNumber){
									pb.setProblemNumber(pb.getProblemNumber() - 1);
								}
							}else{
								if(pb.getProblemNumber() >= problemNumber){
									pb.setProblemNumber(pb.getProblemNumber() + 1);
								}
							}
								
						}
						else{
							if(pvc instanceof PublishViewComponent){
								
								PublishViewComponent pvComponent = (PublishViewComponent)pvc; 
								if(isProblemDeletion ){
									if(pvComponent.getProblemNumber() > problemNumber){
										this.SetProblemToPublishViewComponent(pvComponent, pvComponent.getProblemNumber() - 1);
									}
								}else{
									if(pvComponent.getProblemNumber() >= problemNumber){
										this.SetProblemToPublishViewComponent(pvComponent, pvComponent.getProblemNumber() + 1);
									}
								}
								
							}
						}
			} // for of components in a sheet
				 						
		}
		
		DocController dController = Application.getINSTANCE().getDocumentApp().focusManager().getCurrentDocController();
		if(isProblemDeletion)
		    dController.getMediator().arrangeMediatorAfterProblemDeleted(problemNumber);
		else
			dController.getMediator().arrangeMediatorAfterProblemAdded(problemNumber);
			
	}
	
	/**
	 * Only image, video and text-pane content is renumbered, on both the wrapper and its content;
	 * for other content neither number changes here.
	 */
	public void SetProblemToPublishViewComponent(PublishViewComponent pvComponent, int problemNumber){
		if(pvComponent.getCompToResize() instanceof PublishViewImage){
			pvComponent.setProblemNumber(problemNumber);
			PublishViewImage image = (PublishViewImage)pvComponent.getCompToResize();
			image.setProblemNumber(problemNumber);
		}
		else{
			if(pvComponent.getCompToResize() instanceof PublishViewVideo){
				pvComponent.setProblemNumber(problemNumber);
				PublishViewVideo video = (PublishViewVideo)pvComponent.getCompToResize();
				video.setProblemNumber(problemNumber);
			}
			else{
				if(pvComponent.getCompToResize() instanceof PublishViewTextPane){
					pvComponent.setProblemNumber(problemNumber);
					PublishViewTextPane textPane = (PublishViewTextPane)pvComponent.getCompToResize();
					textPane.setProblemNumber(problemNumber);
				}
			}
		}
		
	}
	public void reindexProblemsAfterDelete(int problemNumber){
		this.reindexProblems(problemNumber, true);
	}

	public void reindexProblemsAfterAdd(int problemNumber){
		this.reindexProblems(problemNumber, false);
	}

	/**
	 * Returns the first non-Nspire component with the given index on the sheet, or null. Sheet
	 * numbers are 1-based with 0 taken as the first sheet, so 3 reads index 2 and 0 reads index 0.
	 */
	public PublishViewComponent getPVComponentOfMM( int sh , int indexInPage) {
		// sheet numbers are 1 based, 0 is taken as the first sheet
		sh = (sh>0)? sh-1:sh;

		PublishViewPage		pvPage= null;
		PublishViewComponent 	pvComp = null;
		DrawPanel	    dPanel	= null;
		Component 		pvc = null;
		PublishViewComponent pvc2= null;
		int			n = 0;
		int t;

		pvPage = this.reportPages.get(sh);

		dPanel = pvPage.getDrawPanel();
		n = dPanel.getLayeredPane().getComponentCount();

		for(int j=0; j<n; j++){ 
			pvc = dPanel.getLayeredPane().getComponent(j);
			if(pvc instanceof PublishViewComponent)		{
				pvc2 = (PublishViewComponent)pvc;
				if(!(pvc2.getCompToResize() instanceof NspireObject)){ 
					t = ((PublishViewComponent) pvc).getIndexInPage();
					if ( t==indexInPage){
						pvComp = (PublishViewComponent)pvc;
						break;
					}
				}
			}
		}
		return pvComp;
	}

	public String getLastUsedFontName() {
		return lastUsedFontName;
	}

	public void setLastUsedFontName(String lastUsedFontName) {
		this.lastUsedFontName = lastUsedFontName;
	}

	public int getLastUsedFontSize() {
		return lastUsedFontSize;
	}

	public void setLastUsedFontSize(int lastUsedFontSize) {
		this.lastUsedFontSize = lastUsedFontSize;
	}

	public PublishViewPanel getmParent() {
		return mParent;
	}

	public Document getHeaderDocument() {
		return headerDocument;
	}

	public void setHeaderDocument(Document headerDocument) {
		this.headerDocument = headerDocument;
	}

	public Document getFooterDocument() {
		return footerDocument;
	}

	public void setFooterDocument(Document footerDocument) {
		this.footerDocument = footerDocument;
	}
	
	
	public void setLastStateProblemBreaks(boolean lastStateProblemBreaks){
		this.lastStateProblemBreaks = lastStateProblemBreaks;		
	}
		
	public boolean isShowProblemBreaks() {	
		return lastStateProblemBreaks;	
	}
		
	public void setLastStateBorders(boolean lastStateBorders) {
		this.lastStateBorders = lastStateBorders;
	}
		
	public boolean isShowBorders() {
		return lastStateBorders;
	}
	
	/**
	 * Writes display flags, zoom as a rounded percentage (scale 1.25 gives 125), the last used
	 * font name and size, and then every page in order.
	 */
	public Element createDOMElement(org.w3c.dom.Document doc){
		Element xmlPagePanel = null;
		Element xmlNodeElement = null;
		PublisherViewSerializer serializer = new PublisherViewSerializer();
		xmlPagePanel=doc.createElement("PagePane"); 
		xmlPagePanel.setAttribute("showProblemBreak", Boolean.toString(this.isShowProblemBreaks()));
		xmlPagePanel.setAttribute("showComponentBorders", Boolean.toString(this.isShowBorders()));
		xmlPagePanel.setAttribute("zoomValue", Integer.toString( (int)Math.round(this.zoomModel.getScale() * 100)) );

		xmlNodeElement = serializer.createNodeElement(doc,"PublisherViewPage_FontName", this.lastUsedFontName, false);
		xmlPagePanel.appendChild(xmlNodeElement);
		xmlNodeElement = serializer.createNodeElement(doc,"PublisherViewPage_FontSize", Integer.toString(this.lastUsedFontSize), false);
		xmlPagePanel.appendChild(xmlNodeElement);
		for (PublishViewPage pvp: reportPages){
			Element tmp = pvp.createDOMElement(doc);
			xmlPagePanel.appendChild(tmp);
		}	
		return xmlPagePanel;  		
	}
	
	/**
	 * Reads what createDOMElement writes. While a document is being opened, the first page element
	 * fills the existing first page and later ones create new pages; otherwise every page element
	 * creates a page.
	 */
	public void domDeserializerHandler(Node xmlNode){
		NamedNodeMap attributes = null;
		Node child = null;
		Attr attr = null;
		PublishViewPage pvp = null; 
		boolean doBasicInitialization = true; //for Basic card by default create a new page
		boolean problemBreaksVisible = true;
		boolean componentBorderVisibles = true;
		double zoomList = 1;
		if(getmParent().getOnTnspOpenningProcess() ){ // while opening a document the first page is reused
			doBasicInitialization = false;
		}
		
		
		if(xmlNode.getNodeName().equalsIgnoreCase("PagePane") ){
			attributes = xmlNode.getAttributes();
			for( int i=0; i < attributes.getLength(); i++){
				attr = (Attr)attributes.item(i);
				if(attr.getName().equals("showProblemBreak")){
					problemBreaksVisible = Boolean.parseBoolean(attr.getValue());
				}
				else{
					if(attr.getName().equals("showComponentBorders")){
						componentBorderVisibles = Boolean.parseBoolean(attr.getValue());
					}
					else{
						if( attr.getName().equals("zoomValue") ){
							// The zoom percentage becomes a scale, such as 150 giving 1.5; a
							// non-integer value throws NumberFormatException.
							zoomList = getZoomValue(attr.getValue());
						}
					}
				}
				attr = null;
			}
			
		
			NodeList xmlList = xmlNode.getChildNodes();
			if(xmlList != null){
				for(int j=0; j < xmlList.getLength(); j++ ) {
					child = xmlList.item(j);
					if(child.getNodeName()=="PublisherViewPage"){ 
						if (doBasicInitialization){ 
							pvp = this.createNewReportPage(); //default behavior for a new Document
						}
						else{ 
							pvp = reportPages.get(0);
							doBasicInitialization = true;
						}
						pvp.domDeserializerHandler(child);
					}
                    else {
                        if (child.getNodeName() == "PublisherViewPage_FontName") {
                            this.setLastUsedFontName(PublisherViewSerializer.getNodeValue(child));
                        }
                        else {
                            if (child.getNodeName() == "PublisherViewPage_FontSize") {
                                this.setLastUsedFontSize(Integer.parseInt(PublisherViewSerializer.getNodeValue(child)));
                            }
                        }
                    }
					child = null;
					pvp = null;
				}
			}
			xmlList = null;
			// These only act when the loaded value differs from the stored one.
			this.showHideBorders(componentBorderVisibles);
			this.showHideProblemBreak(problemBreaksVisible);
			
			this.zoomModel.setScale(zoomList);
		}	// is a PagePanel otherwise do nothing
	}
	
	/**
	 * Casting before dividing keeps the fraction: 125 gives 1.25.
	 */
	protected double getZoomValue(String value){
		return (double)Integer.parseInt(value) / (double)100;
	}
	
	/**
	 * A card viewer is treated as its wrapping component. Every other component is deselected and
	 * unfocused, and every component, including the focused one, gets its saved z-order back, or
	 * the front when none is saved (-1). Every other problem break loses focus.
	 */
	public void updateItemFocused ( JComponent comp){
		if (comp instanceof CardViewer){
			comp = ((CardViewer)comp).getPublishViewComponent();
		}
		if( comp instanceof PublishViewComponent || 
				comp instanceof CardViewer ||
				comp instanceof DrawPanel ||
				comp instanceof ProblemBreak ||
				comp instanceof ProblemBreak.ProblemName ||
				comp instanceof PublishViewTextPane){
			DrawPanel tmpPanel = null;
			PublishViewComponent tmpComp = null;
			
			int reportPagesSize = this.reportPages.size();
			for(int i=0; i < reportPagesSize; i++){
				tmpPanel = this.reportPages.get(i).getDrawPanel();
					
				Component[] components = tmpPanel.getLayeredPane().getComponents();
				for(Component tmp : components ){
					if(tmp instanceof PublishViewComponent ){
						tmpComp = (PublishViewComponent)tmp;
						if( tmp != comp ){
							PublishViewComponent pvc = ( (PublishViewComponent)tmp );
							CustomBorder tmpBorder = (CustomBorder)((JComponent)tmp).getBorder();
							pvc.setUserInteractionState(PublishViewComponent.PublishViewComponentState.STATE_DESELECTED);
							pvc.setSelectedState(PublishViewComponent.PublishViewSelectedState.STATE_PASSIVE);
							tmpBorder.setFocused(false);
							tmpComp.revalidate();
							tmpComp.repaint();
							
								if( tmpComp.getCompToResize() instanceof NspireObject ){
									CardViewer cv = tmpComp.getCardViewer();
									cv.setFocused(false);
									cv.getmContentPaneBorder().setBorder(null);
									cv.revalidate();
									cv.repaint();
								
							}
						}// if of comp != currentComp
						if (tmpComp.getSavedZOrder() == -1 ){
							tmpPanel.getLayeredPane().setComponentZOrder(tmpComp, 0);
							
						}
						else{
							tmpPanel.getLayeredPane().setComponentZOrder(tmpComp, tmpComp.getSavedZOrder());
						}
					}else{
						if(tmp instanceof ProblemBreak){
							ProblemBreak pb = (ProblemBreak)tmp;
							if(pb != comp ){
								pb.hasFocus = false;
								pb.updateProblemName();
								pb.repaint();
							}
						}
					}
				}// for loop componts
			}// for loop sheeets	
		}
	}

	public void publishViewAddSheetUndoRedo(){
		undoRedoAddSheet = new PublishViewUndoableEdit(){ 
			 
			// Captured when the edit is built, so the edit expects the sheet it undoes to be the
			// last one and the count to include it.
			List<PublishViewPage> listPVP = getReportPages();      		
  			PublishViewPage PVP = getLastReportPage();
  			int num = getReportPages().size();
  			
  			public void Do() {
  			    // Do nothing, should NEVER be called.
  			}
  			        
  			// Removes the captured last sheet, moves the current index back one and scrolls to the
  			// sheet before it.
  			public void Undo(){ 
  				//remove the last PVP;
  				GridLayout gridL = (GridLayout)getLayout();
  				gridL.setRows(gridL.getRows() - 1);
  				getReportPages().remove(num - 1);
  				currentReportPageIndex -= 1;
  				remove(PVP);
  				int endSheet = PVP.getPageNumber();
  				endSheet -= 1;
  				setScrollAddRemoveSheet(endSheet);
  				modifyFooterNumber();
  				revalidate();
  				
  				PublishViewWrapper.enableUndoRedoCmds();
  			}
  			        
  			// Puts back the same page object.
  			public void Redo(){ 
  				//add the same PVP removed
  				GridLayout gridL = (GridLayout)getLayout();
  				gridL.setRows(gridL.getRows() + 1);
  				listPVP.add(PVP);
  				add(PVP);
  				int endSheet = PVP.getPageNumber(); 
  				setScrollAddRemoveSheet(endSheet);
  				modifyFooterNumber();
  				revalidate();
  				
  				
  				PublishViewWrapper.enableUndoRedoCmds();
  			}
	
			public void setInfoToKeep(long infoToKeep) {
				
			}
  			
  			public long getInfoToKeep(){
  				return 0;
  			}
		};
    	
  		PublishViewWrapper.AddPVSimpleGenericAction( undoRedoAddSheet );
    	   
    	
	}
	
	
	/**
	 * Undo reinserts the removed page at its old position and renumbers the later pages; Redo
	 * removes it again and renumbers. Example with five sheets, removing sheet 2: Redo numbers the
	 * remaining ones 1 to 4, and Undo sets indexes 2 to 4 back to 3 to 5.
	 */
	public void publishViewRemoveSheetUndoRedo(final PublishViewPage PVP, final int pageNumber, final PublishViewPage lastPVP){
		undoRedoRemoveSheet = new PublishViewUndoableEdit(){ 
			 
			List<PublishViewPage> listPVP = getReportPages(); 
  			
  			public void Do() {
  			    // Do nothing, should NEVER be called.
  			}
  			        
  			public void Undo(){ 
  				//add the same PVP removed
				GridLayout gridL = (GridLayout)getLayout();
  				gridL.setRows(gridL.getRows() + 1);
				listPVP.add(pageNumber - 1,PVP);
				add(PVP, pageNumber - 1);
				int lastReportPageNumber = PagePanel.this.getReportPages().size();
				if(lastPVP != PVP ){	
					for(int x=pageNumber; x < lastReportPageNumber; x++){
						PublishViewPage auxPage = listPVP.get(x);
						auxPage.setPageNumber(x+1);
						auxPage.getDrawPanel().setPageNumber(x+1);
					}
				}	
				setScrollAddRemoveSheet(pageNumber);
				modifyFooterNumber();
				revalidate();

  				PublishViewWrapper.enableUndoRedoCmds();
  			}
  			        
  			public void Redo(){ 
  				GridLayout gridL = (GridLayout)getLayout();
  				gridL.setRows(gridL.getRows() - 1);
				listPVP.remove(pageNumber - 1); //remove the PVP again
				remove(PVP);
				PublishViewPage lastRP = PagePanel.this.getLastReportPage();
				if(lastPVP != PVP ){	
					int lastReportPageNumber = lastRP.getPageNumber();
						for(int x=pageNumber; x < lastReportPageNumber; x++){
							PublishViewPage auxPage = listPVP.get(x-1);
							auxPage.setPageNumber(x);
							auxPage.getDrawPanel().setPageNumber(x);
						}
				}
				setScrollAddRemoveSheet(pageNumber - 1);
				modifyFooterNumber();
				revalidate();
				
				PublishViewWrapper.enableUndoRedoCmds();
  			}
  			
  			public void setInfoToKeep(long infoToKeep){
  				/**
  				 * Do nothing
  				 */
  			}
  			
  			public long getInfoToKeep(){
  				/**
  				 * Do nothing
  				 */
  				return 0;
  			}
		};
    	
  		PublishViewWrapper.AddPVSimpleGenericAction( undoRedoRemoveSheet );
    	   
    	
	}
	
	/**
	 * Brings the last sheet into view, then centres the viewport horizontally on sheet pageNumber
	 * near its top; pageNumber must be a valid 1-based sheet number.
	 */
	public void setScrollAddRemoveSheet(int pageNumber){
		  Rectangle r = getLastReportPage().getBounds();
		  getScroll().getViewport().scrollRectToVisible(r);
		  
		  
		  Point newPos;
		  newPos = getRealCoordinates(pageNumber + 1, 0, -getPage(pageNumber).getHeight());
		 
		  newPos = new Point(getPage(pageNumber).getWidth()/2, newPos.y);
		  zoomModel.centerViewport(newPos);
	}

	public int getCurrentReportPageIndex() {
		return currentReportPageIndex;
	}

	public void setCurrentReportPageIndex(int currentReportPageIndex) {
		this.currentReportPageIndex = currentReportPageIndex;
	}

	public void setPrevParameter1(int prevParameter1) {
		this.prevParameter1 = prevParameter1;
	}

	public int getPrevParameter1() {
		return prevParameter1;
	}

	public void setPrevParameter2(int prevParameter2) {
		this.prevParameter2 = prevParameter2;
	}

	public int getPrevParameter2() {
		return prevParameter2;
	}

	public PublishViewUtilities.UndoableNavigationAvailableTypes getPrevTypeForNavigation() {
		return prevTypeForNavigation;
	}

	public void setPrevTypeForNavigation(
			PublishViewUtilities.UndoableNavigationAvailableTypes prevTypeForNavigation) {
		this.prevTypeForNavigation = prevTypeForNavigation;
	}
	
	/**
	 * Checks whether the target recorded for undo/redo navigation still exists; for multimedia the
	 * first parameter is used as the sheet number. Any other type gives false.
	 */
	public boolean prevNavCompIsPresent(){
		boolean isPresent = false;
		PublishViewUtilities.UndoableNavigationAvailableTypes type = this.getPrevTypeForNavigation();
		int problemParam = this.getPrevParameter1();
		int cardParam = this.getPrevParameter2();
		
		switch(type){
			case PROBLEM_BREAK: 
			if(this.getProblem(problemParam) != null)
				isPresent = true;
			break;
			
			case NSPIRE_OBJECT: 
				if(this.getPVComponentOfCard(problemParam, cardParam) != null)
					isPresent = true;
				break;
				
			case MULTIMEDIA:
				if(this.getPVComponentOfMM(problemParam, cardParam) != null)
					isPresent = true;
				break;
			default:
				return false;
		}
		return isPresent;
	}
	
	/**
	 * Maps the layer's visible rectangle back through the zoom transform into this panel's
	 * coordinates; at scale 2 an 800x600 view becomes 400x300. A negative x or y, from the margins
	 * entering the view, is clamped to 0.
	 */
	@Override
	public Rectangle getVisibleRect(){	
		Rectangle visibleRectangle = this.layer.getVisibleRect();
		Point windowPoint = visibleRectangle.getLocation();
		try {
			this.zoomModel.getTransform().inverseTransform(windowPoint, windowPoint);
		} catch (NoninvertibleTransformException ex) {
			// A non-invertible transform falls back to the plain visible rectangle.
			return super.getVisibleRect();
		}
		
		visibleRectangle.setLocation(windowPoint);
		visibleRectangle.width = (int) Math.round((double)visibleRectangle.width/this.zoomModel.getScale());
		visibleRectangle.height = (int) Math.round((double)visibleRectangle.height/this.zoomModel.getScale());
		
		visibleRectangle = SwingUtilities.convertRectangle(layer, visibleRectangle, this);
		
		//this lines are needed because the visible rectangle will not always start from the left of the outside matgrin
		if(visibleRectangle.x < 0){
			visibleRectangle.x = 0;
		}
		
		//there will be times that he top margin will get in to the view window, and the y region will go under 0
		if(visibleRectangle.y < 0){
			visibleRectangle.y = 0;
		}
		
		return visibleRectangle;
	}
	
	
	/*
	 * Pre: do not call this method when the scrollBar is on top of the draw panel, the code will look
	 * a vertical point close to 0
	 */
	
	public Point getPointAtMiddleOfPage() {
		Point pointOnSheet = null;
		Rectangle rectangle = this.getVisibleRect();
		int startingPoint = rectangle.y;
		do {
			startingPoint += 5;
		} while(getComponentAt(rectangle.x, startingPoint) instanceof PagePanel);
		
		pointOnSheet = new Point(rectangle.x + rectangle.width / 2, startingPoint + (rectangle.height / 2));
		return pointOnSheet;
	}

	public JXLayer<? extends JComponent> getTransformLayer() {
		return layer;
	}

}
