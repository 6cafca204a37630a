/*
 * Routes publish-view events into page-panel operations, whether they come from the native
 * document layer (card and problem added, deleted, renamed or selected) or from the UI (gallery
 * drops, context menus, paste, sheet add and remove). isCurrentDocPublishView checks whether a
 * document shows desktop view 1 and caches its controller, panel and page panel in static fields,
 * and most other methods read those caches, so a successful check must come before them. To
 * insert, the code picks a problem number, a 1-based page and a draw-panel point from one of three
 * sources: a drop, a remembered context-menu location, or the middle of the visible area. It then
 * passes them to PagePanel.addObjectAfterProblem and gets a ReturnInfo back. Further helpers
 * rebuild pasted components from XML, gate menu and toolbar refreshes, toggle a wait cursor and
 * resolve relative resource paths.
 */
package com.ti.et.phoenix.publisher.utils;

import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.et.nspirews.NspireApplication;
import com.ti.et.nspirews.controller.NspireActionManager;
import com.ti.et.nspirews.view.NspireFocusManager;
import com.ti.et.nspirews.view.NspireMenuBar;
import com.ti.et.nspirews.view.NspirePerspective;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.IApplication;
import com.ti.et.phoenix.app.IDocumentApplication;
import com.ti.et.phoenix.app.controller.ADocumentActionManager;
import com.ti.et.phoenix.app.view.IDocFocusManager;
import com.ti.et.phoenix.configPanel.ConfigPanelManager;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.view.CardViewer;
import com.ti.et.phoenix.exceptions.BadDocumentException;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.jni.DocProperty;
import com.ti.et.phoenix.jni.HostApplication;
import com.ti.et.phoenix.jni.PublishViewWrapper;
import com.ti.et.phoenix.publisher.controller.PublishViewObjectInputStream;
import com.ti.et.phoenix.publisher.dnd.DrawPanelDropTargetListener;
import com.ti.et.phoenix.publisher.model.InsertPublishViewImageObject;
import com.ti.et.phoenix.publisher.model.InsertPublishViewTextObject;
import com.ti.et.phoenix.publisher.model.InsertPublishViewVideoObject;
import com.ti.et.phoenix.publisher.model.NspireObject;
import com.ti.et.phoenix.publisher.model.PublishViewProgressDialog;
import com.ti.et.phoenix.publisher.model.PublisherInsertNspireObject;
import com.ti.et.phoenix.publisher.model.ZipPublisherHandler;
import com.ti.et.phoenix.publisher.view.DJNativeFlashPlayer;
import com.ti.et.phoenix.publisher.view.DocumentData;
import com.ti.et.phoenix.publisher.view.DrawPanel;
import com.ti.et.phoenix.publisher.view.DrawPanelPopupMenu;
import com.ti.et.phoenix.publisher.view.PagePanel;
import com.ti.et.phoenix.publisher.view.ProblemBreak;
import com.ti.et.phoenix.publisher.view.PublishViewComponent;
import com.ti.et.phoenix.publisher.view.PublishViewImage;
import com.ti.et.phoenix.publisher.view.PublishViewPage;
import com.ti.et.phoenix.publisher.view.PublishViewPanel;
import com.ti.et.phoenix.publisher.view.PublishViewTextPane;
import com.ti.et.phoenix.publisher.view.PublishViewVideo;
import com.ti.et.phoenix.publisher.view.PublisherViewDirHandler;
import com.ti.et.phoenix.publisher.view.PublisherViewSerializer;
import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;
import javax.swing.text.Document;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PublishViewUtilities {

    /**
     * Set on every check, even when the answer is false. Native calls read its exec context id
     * after a successful check.
     */
    static DocController mWnd = null;
    /**
     * Set together with the page panel only when a check succeeds, so after a false check both
     * still refer to the last publish view seen.
     */
    static PublishViewPanel publishViewPanel = null;
    static PagePanel pagePanel = null;
    /**
     * Written by insertWithContext and, for NspireObject insertions, by commonAddToSheetProcess.
     */
    public static int  lastInsertPage;
    /**
     * Set by publishViewCardAdded and left null when none of the three insertion paths returned a
     * result. The local of the same name in insertWithContext does not touch it.
     */
    public static Point lastInsertLocation;
    public static boolean lastCardDummy  = false;
    public static int lastCardNumberInserted;
    public static int lastProblemChanged;
    private static final Logger LOG = Logger.getLogger("PublishViewUtilities");
    /**
     * Read only while sizeForInsertionPrecalculated is true, and then only its width is used, in
     * insertionFromNoContext.
     */
    public static Dimension precalculatedSize;
    public static boolean sizeForInsertionPrecalculated = false;
    /**
     * Raised by updateMenus and consumed once by PvAllowsUpdateMenu, which clears it when it
     * returns true.
     */
    private static boolean forceUpdateMenu = false;
    private static boolean allowUpdateToolBar = true;
    /**
     * Acts as a one-shot switch: addAfterProblem sets it back to true after each insert-before, so
     * clearing it skips the downward shift for only the next such insert.
     */
    private static boolean makeSpaceBeforeAddingProblem = true;
    /**
     * publishViewSelectCard selects and focuses an existing component only while this is true.
     */
    private static boolean allowSelectCard = false;
    /**
     * Holds the verdict of the most recent correctSyntax call.
     */
    public static boolean correctFileNameSyntax = false;
    /**
     * Set to true by publishViewCardAdded and not cleared anywhere here.
     */
    public static boolean redoAddedCard;

    public enum UndoableNavigationAvailableTypes {
        NSPIRE_OBJECT,
        MULTIMEDIA,
        HEADER,
        FOOTER,
        PROBLEM_BREAK,
        DEFAULT
    }

    /**
     * Uses the focused document. It returns false when no controller is focused, and on true it
     * also repairs an out-of-range current page index.
     */
    public static boolean isCurrentDocPublishView() {
        boolean isPublishView = false;
        // mWnd is replaced here before the test, so code that reads it after a false result sees
        // the focused controller or null.
        mWnd =
            ((IDocFocusManager)Application.getINSTANCE().getDocumentApp().
                                                          getFocusManager()).getCurrentDocController();
        // desktop view 1 is the publish view
        if ((mWnd != null) && (mWnd.getDocumentDesktopView().getCurrentDocDesktopView() == 1)) {
            isPublishView = true;
            publishViewPanel = mWnd.getPublishViewPanel();
	   	    pagePanel = publishViewPanel.getPagePanel();
	   	    checkForValidCurrentPage();
        }
        return isPublishView;
    }

    /*
     * This method assumes the passed in tnsp file is valid.
     */
    public static File extractTnsFromTnsp(File file) throws BadDocumentException{
    	String tnsPath = "";
    	if(file != null){
	    	File tnspFile = file;
	    	// The handler's absolute path is the unzip destination and the parent of the returned
	    	// file.
	    	PublisherViewDirHandler pvDir = new PublisherViewDirHandler(null);

	    	IApplication phoenixApp = Application.getINSTANCE();

	    	PublishViewProgressDialog pvDialog = new PublishViewProgressDialog(phoenixApp.getParentApp().getMainFrame(), "",
	    			"", 2, true);

	    	// TI_UnzipFile reports success with 0. Any other value ends the method before the temp
	    	// directory is searched.
	    	if(ZipPublisherHandler.TI_UnzipFile(tnspFile.getAbsolutePath(), pvDir.getAbsolutePath(), pvDialog) != 0){
				return null;
			}

	    	String tnsName = pvDir.getTnsNameFromTempDir();
			tnsPath = pvDir.getAbsolutePath() + java.io.File.separator + tnsName;
    	}
    	return new File(tnsPath);
    }

    /**
     * Does not check for publish view and assumes the focused controller exists and has a
     * publish-view panel. The global card number of the current card viewer wins. Without a
     * viewer, the method falls back to integer property 4 of the exec context. The chosen index is
     * also stored in PublishViewWrapper.prevCardIdx.
     */
    public static int setCurCardIdxForInsert(){
    	int curCardIdx = 0;
    	mWnd =
            ((IDocFocusManager)Application.getINSTANCE().getDocumentApp().
                                                          getFocusManager()).getCurrentDocController();

    	CardViewer card =  mWnd.getPublishViewPanel().getPagePanel().getCurrentCardViewer();
    	if (card != null){
    		curCardIdx = card.getGlobalCardNumber();
    	}else {
    		curCardIdx = ApplWrapper.GetIntegerProperty(mWnd.getExecContext().getId(), 0, 4);
    	}
		PublishViewWrapper.prevCardIdx = curCardIdx;
    	return curCardIdx;
    }

    public static boolean isAllowSelectCard() {
		return allowSelectCard;
	}

	public static void setAllowSelectCard(boolean b) {
		PublishViewUtilities.allowSelectCard = b;
	}

	/**
	 * Both casts assume the perspective registered as "nspire" is a NspirePerspective and that its
	 * menu bar is a NspireMenuBar. Both the format toolbar and the menu bar get the same flag.
	 */
	public static void updateColorMenus(boolean enabled) {
    	((NspirePerspective) Application.getINSTANCE().getMainFrame().getPerspectiveManager().getPerspective("nspire")).getFormatToolBar().updateColorMenus4PV(enabled);
    	((NspireMenuBar)Application.getINSTANCE().getMainFrame().getPerspectiveManager().getPerspective("nspire").getMenuBar()).updateColorMenus4PV(enabled);
	}

	/**
	 * Same test as the focused-document version, but the controller is looked up from a native
	 * exec context id. Native callbacks use it, so their document need not have focus.
	 */
	public static boolean isCurrentDocPublishView(long id_N) {
        boolean isPublishView = false;
        mWnd = Application.getINSTANCE().getNspireWndFromExecId(id_N);
        // desktop view 1 is the publish view
        if ((mWnd != null) && (mWnd.getDocumentDesktopView().getCurrentDocDesktopView() == 1)) {
            isPublishView = true;
            publishViewPanel = mWnd.getPublishViewPanel();
	   	    pagePanel = publishViewPanel.getPagePanel();
	   	    checkForValidCurrentPage();
        }
        return isPublishView;
    }

    /**
     * Returns true only when three things hold: the key is Tab with Ctrl, the focused document is
     * in publish view, and comp lies inside its panel. The check must run before isDescendingFrom,
     * because it refreshes publishViewPanel.
     */
    public static boolean isComponentInPublishView(Component comp,
                                                   java.awt.event.KeyEvent e) {

			boolean eventHandled = handleKeyPress(e);

        if (isCurrentDocPublishView() && SwingUtilities.isDescendingFrom(comp, publishViewPanel) &&
                       eventHandled) {
			return true;
		} else {
            return false;
		}

    }

		/**
		 * A key counts as handled when Tab comes with Ctrl held. The plain Ctrl test already
		 * accepts every Ctrl-Shift-Tab, so Shift adds no restriction.
		 */
		private static boolean handleKeyPress(java.awt.event.KeyEvent e) {
			boolean eventHandled = false;
			KeyStroke keyStroke = KeyStroke.getKeyStrokeForEvent(e);
			int ctlMask = KeyEvent.CTRL_DOWN_MASK;
			int ctlShiftMask = KeyEvent.CTRL_DOWN_MASK | KeyEvent.SHIFT_MASK;
			/* Ctrl-Tab and Ctrl-Shift-Tab are handled here. */

				if ((((keyStroke.getModifiers() & ctlShiftMask) == ctlShiftMask) ||
				     ((keyStroke.getModifiers() & ctlMask) == ctlMask)) &&
				    keyStroke.getKeyCode() == java.awt.event.KeyEvent.VK_TAB) {
					eventHandled = true;
			}

			return eventHandled;
    }

    /**
     * getReportPage throws IndexOutOfBoundsException when the stored current index no longer
     * points at a page. The index is then reset to the no-context insertion page, turning its
     * 1-based number into a 0-based index.
     */
    private static void checkForValidCurrentPage(){
    	try {
			pagePanel.getReportPage();
		} catch (IndexOutOfBoundsException e) {
			 PublishViewPage pageForNoContextInsertion = pagePanel.getPageForNoContextInsertion();
			 pagePanel.setCurrentReportPageIndex(pageForNoContextInsertion.getPageNumber()-1);
		}
    }

	/**
	 * Returns null unless the draw-panel drop listener has accepted a drop. The problem is found
	 * from the drop page and point, and the shared add routine does the rest.
	 */
	public static ReturnInfo insertionFromObjectGallery(Object pvObject) {
		ReturnInfo ri = null;
        if (isCurrentDocPublishView()) {
            // We are in PV insertion from the objectGallery
            DrawPanelDropTargetListener drawPanelDropTargetListener =
                pagePanel.getDrawPanelDropTargetListener();
            if (drawPanelDropTargetListener.isDropAccepted()) {
                Point dropPoint = drawPanelDropTargetListener.getDropPoint();
                // Works on a copy, so any change getProblemFromLocation or the add routine makes
                // to the point leaves the listener's stored drop point alone.
                Point returnPoint = new Point(dropPoint);
                int dropPage = drawPanelDropTargetListener.getDropPage();
                int problemToInsert =
                    publishViewPanel.getPagePanel().getProblemFromLocation(dropPage,
                                                                           returnPoint);
                ri = commonAddToSheetProcess(pvObject,
                                             problemToInsert, dropPage, returnPoint);
            }
        }
        return ri;
    }

	public static ReturnInfo insertionFromContextMenu(Object pvObject) {

		ReturnInfo ri = null;
		// The popup menu's insert-originator flag is raised only by prepareForContextInsert.
		// Without it this path returns null and callers move on to the next insertion strategy.
		if (isCurrentDocPublishView() && pagePanel.getReportPage().getDrawPanel().getDrawPanelPopUpMenu().isInsertOriginator()) {
           ri = insertWithContext(pvObject);
        }
        return ri;
    }

	/**
	 * Relies on the cached page panel from a preceding successful check and does not check again.
	 * It inserts at the popup's remembered location on the current report page. ri is
	 * dereferenced, so addObjectAfterProblem must return a result.
	 */
	public static ReturnInfo insertWithContext(Object pvObject) {
		DrawPanelPopupMenu menu = pagePanel.getReportPage().getDrawPanel().getDrawPanelPopUpMenu();
		Point lastInsertLocation = menu.getLastLocation();
		Point returnPoint = new Point(lastInsertLocation);
		int pageToInsert = publishViewPanel.getPagePanel().getReportPage().getPageNumber();
		int problemToInsert =
		    publishViewPanel.getPagePanel().getProblemFromLocation(pageToInsert,
		                                                           returnPoint);
		ReturnInfo ri =
		    publishViewPanel.getPagePanel().addObjectAfterProblem(pvObject,
		                                            problemToInsert,
		                                            pageToInsert,
		                                            returnPoint);
        // Clears the flag so a later insertion with no new right-click does not reuse the old
        // location.
        menu.setInsertOriginator(false);
        if (pvObject instanceof NspireObject) {
			CardViewer currentCardViewer = ((NspireObject)pvObject).getCardViewer();
			pagePanel.setCurrentCardViewer(currentCardViewer);
        }
        lastInsertPage = ri.returnSheet;
        return ri;
    }

	/**
	 * Used when there is neither a drop nor a context location. The width (precalculated or
	 * default) only serves to center the object. The target is the focused problem if there is
	 * one, otherwise the middle of the visible area.
	 */
	public static ReturnInfo insertionFromNoContext(Object object) {
        ReturnInfo ri = null;
        if (isCurrentDocPublishView()) {
			Point returnPoint = null;
			int insertWidth;
			if(sizeForInsertionPrecalculated) {
				insertWidth = (int)precalculatedSize.getWidth();
			}
			else {
				insertWidth = PublishViewComponent.DEFAULT_COMPONENT_WIDTH;
			}
			int problemToInsert = publishViewPanel.getPagePanel().getProblemWithFocus();
			int page = 0;
			//No focused problem so insert into the current "visible area"
			if(problemToInsert == -1) {
				Point point = pagePanel.getPointAtMiddleOfPage();
				DrawPanelPosition positionAtCurrentPageInDrawPanel = translateToDrawPanelDisplacement(point);
				// Negative y means the view's middle point lies in the top TEXTFIELD_HEIGHT band
				// of a sheet. The insertion is then clamped to the top of that page's draw panel.
				if(positionAtCurrentPageInDrawPanel.y < 0) {
					page = positionAtCurrentPageInDrawPanel.pageNumber;
					// Page numbers are 1-based, while the report-page list is indexed from 0.
					point = pagePanel.getLocationForNoContextInsertion(pagePanel.getReportPages().get(page-1),
							             insertWidth, 0);
					point = new Point(point.x, 0);
				}
				else {
					page = positionAtCurrentPageInDrawPanel.pageNumber;
					point = pagePanel.getLocationForNoContextInsertion(pagePanel.getReportPages().get(page-1),
				             insertWidth, 0);
	                point = new Point(point.x,positionAtCurrentPageInDrawPanel.y);
				}
				problemToInsert =
				        publishViewPanel.getPagePanel().getProblemFromLocation(page, point);
				// Tries to raise the point by half the default component height, but keeps the
				// raised point only if it stays in the same problem. With illustrative values y
				// 300 and height 200, the candidate y is 200. It is used only if it is still
				// non-negative and getProblemFromLocation gives the same problem there.
				int problem_heightLocation = point.y - PublishViewComponent.DEFAULT_COMPONENT_HEIGHT/2;
				if(problem_heightLocation >= 0) {
					Point problem_heightPoint = new Point(point.x, problem_heightLocation);
					if(publishViewPanel.getPagePanel().getProblemFromLocation(page, problem_heightPoint) == problemToInsert) {
						point = problem_heightPoint;
					}
				}
				returnPoint = point;
			}
			else{
				ProblemBreak pb = publishViewPanel.getPagePanel().getProblem(problemToInsert);
				page = pb.getParentPage().getPageNumber();
				// Centers the object on the focused break. For a break at x 100 with width 600 and
				// an insert width of 200, x = 100 + 300 - 100 = 300, at the break's own y.
				int returnPointX = pb.getX() + pb.getWidth()/2 - insertWidth/2;
				int returnPointY = pb.getY();
				returnPoint = new Point(returnPointX, returnPointY);
			}
			ri = commonAddToSheetProcess(object, problemToInsert, page, returnPoint);
		}
        return ri;
	}

	/**
	 * Called on a right-click. If the clicked problem differs from document property 2, command
	 * 2036 is issued with the first card index of that problem. The remembered location and
	 * originator flag are then stored on the current report page's popup menu, which
	 * insertionFromContextMenu and insertWithContext read.
	 */
	public static void prepareForContextInsert(int problemClicked, Point lastLocation) {
		if(isCurrentDocPublishView()) {
			int currentProblem = DocProperty.getProperty(mWnd.getExecContext().getId(), 2);
			if(problemClicked != currentProblem) {
				int cardToGo = getFirstCardOfProblem(problemClicked);
				ApplWrapper.DoCommand(mWnd.getExecContext().getId(), 2036, cardToGo);
			}
			DrawPanelPopupMenu dppm = pagePanel.getReportPage().getDrawPanel().getDrawPanelPopUpMenu();
			dppm.setLastLocation(lastLocation);
			dppm.setInsertOriginator(true);
		}
	}


	/**
	 * Checks for publish view again, which refreshes the cached panels, then dispatches on the
	 * object's type. Any other type, or a failed check, returns null.
	 */
	private static ReturnInfo commonAddToSheetProcess(Object pvObject,
		                                             int problemToInsert,
		                                             int pageToInsert,
		                                             Point returnPoint
		                                             ) {
		ReturnInfo ri = null;
		if(isCurrentDocPublishView()) {
			if(pvObject instanceof NspireObject) {
				NspireObject nspireObject = (NspireObject)pvObject;
				// For a card object the card viewer becomes current, and its problem and card
				// numbers are stored as the page panel's previous parameters. lastInsertPage is
				// updated only for this type.
				ri = pagePanel.addObjectAfterProblem(nspireObject, problemToInsert,
				                                             pageToInsert,returnPoint);
	            pagePanel.setCurrentCardViewer(nspireObject.getCardViewer());
	            pagePanel.setPrevParameter1(nspireObject.getCardViewer().getProblemNumber());
	            pagePanel.setPrevParameter2(nspireObject.getCardViewer().getCardNumber());
	            lastInsertPage = ri.getReturnSheet();
			}
			else if(pvObject instanceof PublishViewTextPane) {
				PublishViewTextPane textPane = (PublishViewTextPane)pvObject;
				// Text, image and video components get the target problem number before they are
				// added; card objects carry their own.
				textPane.setProblemNumber(problemToInsert);
				ri = pagePanel.addObjectAfterProblem(textPane, problemToInsert,
	                    pageToInsert, returnPoint);
			}
			else if(pvObject instanceof PublishViewImage) {
				PublishViewImage image = (PublishViewImage)pvObject;
				image.setProblemNumber(problemToInsert);
				ri = pagePanel.addObjectAfterProblem(image, problemToInsert,
	                    pageToInsert, returnPoint);
			}
			else if(pvObject instanceof PublishViewVideo) {
				PublishViewVideo video = (PublishViewVideo)pvObject;
				video.setProblemNumber(problemToInsert);
				ri = pagePanel.addObjectAfterProblem(video, problemToInsert,
	                    pageToInsert, returnPoint);
			}
		}
		 return ri;
	}

    /**
     * Tries the three strategies in priority order and keeps the first non-null result: gallery
     * drop, then context menu, then visible area. Those helpers check again using the focused
     * document rather than id_N, so they overwrite the cached controller and panels.
     */
    public static void publishViewCardAdded(long id_N, int problemNumber,
                                            int cardNumber) {
        if (isCurrentDocPublishView(id_N)) {
            Point point = null;
            NspireObject nspireObject = null;
            // now call the pv logic for insertions depending on the code path
            ReturnInfo ri = null;
            nspireObject = new NspireObject( problemNumber, cardNumber, mWnd);
            if ((ri = insertionFromObjectGallery(nspireObject)) != null)
                point = ri.getReturnPoint();
			else if((ri = insertionFromContextMenu(nspireObject)) != null)
				point = ri.getReturnPoint();
			else if((ri = insertionFromNoContext(nspireObject)) != null)
				point = ri.getReturnPoint();
            lastInsertLocation = point;
            lastCardNumberInserted = cardNumber;
            lastProblemChanged = problemNumber;
            lastCardDummy = false;
            redoAddedCard = true;
        }
    }

    /**
     * Does nothing when no component shows that card.
     */
    public static void publishViewCardDeleted(long id_N, int problemNumber,
                                              int cardNumber) {
        if (isCurrentDocPublishView(id_N)) {
				PublishViewComponent pvComp = pagePanel.getPVComponentOfCard(problemNumber,
	                                                                       cardNumber);
				if(pvComp != null) {
					pvComp.RemovePVComponent(problemNumber, cardNumber);
				}
		}
    }

    /**
     * Takes the user-given name from the native layer when there is one, otherwise the localized
     * default. It assumes a break exists for the problem number.
     */
    public static void publishViewProblemRenamed(long id_N, int problemNumber) {
        if (isCurrentDocPublishView(id_N)) {
	            ProblemBreak pb = pagePanel.getProblem(problemNumber);
	            String problemName = null;
	            if(ApplWrapper.IsUserGivenProblemName(id_N, problemNumber) != 0){
					problemName = ApplWrapper.GetProblemName(id_N, problemNumber);
				}
				else{
					problemName = MessageUtils.lookupMessage("problemBreak.defaultName");
				}
	            pb.setProblemName(problemName);
		}
    }

    /**
     * Builds a break on the current report page, names it like a rename does, makes breaks
     * visible, and places it by one of three rules. Problem 1 goes to the top; a context insertion
     * uses the last clicked point; otherwise the break follows the focused problem or is placed in
     * the visible area. The new break is focused at the end.
     */
    public static void publishViewProblemAdded(long id_N, int problemNumber){
    	if(isCurrentDocPublishView(id_N)) {
			ProblemBreak pb = new ProblemBreak(pagePanel.getReportPage(),problemNumber);
            String problemName = null;
            if(ApplWrapper.IsUserGivenProblemName(id_N, problemNumber) != 0){
				problemName = ApplWrapper.GetProblemName(id_N, problemNumber);
		    }
		    else{
				problemName = MessageUtils.lookupMessage("problemBreak.defaultName");
		    }
		    pb.setProblemName(problemName);
			pagePanel.showHideProblemBreak(true);
			// Existing breaks are renumbered from 1 upward first, so the new break can take number
			// 1 at y 1.
			if(problemNumber == 1) {
				pagePanel.reindexProblemsAfterAdd(problemNumber);
				pb.addAt(1);
				pb.setProblemNumber(1);
			}
			else if(ProblemBreak.isContextInsertion()) {
				int parentPageNumber = pb.getParentPage().getPageNumber();
				int toInsertProblemNumber =
	                   pagePanel.getProblemFromLocation(parentPageNumber,
	                       new Point(ProblemBreak.getLastX(), ProblemBreak.getLastY()));
				addAfterProblem(publishViewPanel, toInsertProblemNumber, pb, InsertType.CONTEXT_INSERTION);
				DrawPanelDropTargetListener drawPanelDropTargetListener =
	                pagePanel.getDrawPanelDropTargetListener();
	            // If a gallery drop is pending, the drop point is moved under the new break
	            // (centered for a default-width component, 20 pixels below its top) and the drop
	            // page is set to the break's page. insertionFromObjectGallery then reads that
	            // point.
	            if (drawPanelDropTargetListener.isDropAccepted()) {
	                drawPanelDropTargetListener.setDropPoint(new Point(pb.getWidth()/2 -  PublishViewComponent.DEFAULT_COMPONENT_WIDTH/2, pb.getLocation().y + 20));
	                drawPanelDropTargetListener.setDropPage(pb.getParentPage().getPageNumber());
	            }
			}
			else {
				int toInsertProblemNumber = pagePanel.getProblemWithFocus();
				 if (toInsertProblemNumber != -1) {
				 	addAfterProblem(publishViewPanel, toInsertProblemNumber, pb,InsertType.DEFAULT_INSERTION);
				}
				else {
					// Works out the visible-area point the same way insertionFromNoContext does,
					// but uses the break's own width to center it.
					PublishViewPage noContextPage = pagePanel.getPageForNoContextInsertion();
					Point point = pagePanel.getPointAtMiddleOfPage();
			        DrawPanelPosition positionAtCurrentPageInDrawPanel = translateToDrawPanelDisplacement(point);
			        if(positionAtCurrentPageInDrawPanel.y < 0) {
			                point = pagePanel.getLocationForNoContextInsertion(noContextPage,
			                		pb.getWidth(), 0);
			                point = new Point(point.x, 0);
			        }
			        else {
			                point = pagePanel.getLocationForNoContextInsertion(noContextPage,
			                		pb.getWidth(), 0);
			                point = new Point(point.x,positionAtCurrentPageInDrawPanel.y);
			        }
			        Point returnPoint = new Point(point);
			        int page = noContextPage.getPageNumber();
					int problemToInsert =
				        pagePanel.getProblemFromLocation(page, returnPoint);
					addAfterProblem(publishViewPanel, problemToInsert, pb, InsertType.VISIBLE_AREA_INSERTION);
				}
			}
			pb.requestFocus();
		}
     }

	/**
	 * Property 2 is expected to equal toInsertProblemNumber + 1; a mismatch is only logged. If a
	 * break already exists for the next number, the new break takes its place and the existing
	 * ones are renumbered. Otherwise the break is appended after the last problem, at a target
	 * chosen by the insertion type.
	 */
	public static void addAfterProblem(PublishViewPanel publishViewPanel,
		                               int toInsertProblemNumber,
		                               ProblemBreak pb, InsertType context) {
		if(isCurrentDocPublishView()) {
			int nextProblem = DocProperty.getProperty(mWnd.getExecContext().getId(), 2);
			if(nextProblem != toInsertProblemNumber+1) {
				LOG.warning("The problem to be insert mismatch with the CommonCode problem inserted!!!! CHECK!!!!!!");
			}
			PagePanel pagePanel = publishViewPanel.getPagePanel();
			ProblemBreak toInsertBefore = pagePanel.getProblem(toInsertProblemNumber+1);
					//Insertion Before
			if(toInsertBefore != null) {
				// The break keeps the lower number while the existing breaks from the next number
				// onward are renumbered. It gets the next number only after space has been made.
				pb.setProblemNumber(toInsertProblemNumber);
				PublishViewPage page = toInsertBefore.getParentPage();
				pagePanel.reindexProblemsAfterAdd(toInsertProblemNumber+1);
				int locationRealToScreen = toInsertBefore.getY();
				int y = locationRealToScreen;
				// Converts the page-local y of the displaced break into panel-wide coordinates,
				// which MoveComponentsBellowDown expects.
				Point realInsertLocation = pagePanel.getRealCoordinates(page.getPageNumber(),0, y);
				if (makeSpaceBeforeAddingProblem){
					// Shifts everything below down by the default component height plus 20 pixels
					// to make room for the break. FixIntersections then resolves any overlaps that
					// remain.
					pagePanel.MoveComponentsBellowDown(realInsertLocation.y,PublishViewComponent.DEFAULT_COMPONENT_HEIGHT+20);
				}
				makeSpaceBeforeAddingProblem = true;
				pagePanel.FixIntersections(false);
				pb.setProblemNumber(toInsertProblemNumber+1);
				pb.setParentPage(page);
				pb.addAt(y);
				page.getmParent().moveScrollToVisibleArea(page.getPageNumber(), toInsertBefore.getBounds());
			}
			else {
					//Insert after some problem somewhere at the end of a page or at the end of the doc
					PublishViewPage lastPage = pagePanel.getLastSheetWithComponents();
				 	PublishViewPage lastReportPage = pagePanel.getReportPage();
					if(lastPage != null) {
						Point lastProblemPoint = pagePanel.getProblemBreakBottomPosition(lastPage);
						int pageHeight = lastPage.getDrawPanel().getHeight();
						int curPage = lastPage.getPageNumber();
						int curY = lastProblemPoint.y;
						// Visible-area insertions target the middle of the view and context
						// insertions target the last clicked y on the current page. Default
						// insertions keep the bottom of the last break as their target.
						if (context == InsertType.VISIBLE_AREA_INSERTION) {
							final PublishViewPage noContextPage = pagePanel.getPageForNoContextInsertion();
		                    DrawPanelPosition positionAtCurrentPageInDrawPanel =
		                        translateToDrawPanelDisplacement(PublishViewUtilities.pagePanel.getPointAtMiddleOfPage());
		                    Point returnPoint;
							if (positionAtCurrentPageInDrawPanel.y < 0) {
								returnPoint =
										new Point(PublishViewUtilities.pagePanel.getLocationForNoContextInsertion(noContextPage,
			                            pb.getWidth(), 0).x,
		                                0);
							}
							else {
								returnPoint =
			                            new Point(PublishViewUtilities.pagePanel.getLocationForNoContextInsertion(noContextPage,
			                                    pb.getWidth(), 0).x,
			                                positionAtCurrentPageInDrawPanel.y);
							}
							curPage = noContextPage.getPageNumber();
						    curY = returnPoint.y;
						}
						else if (context == InsertType.CONTEXT_INSERTION) {
		                   curPage = lastReportPage.getPageNumber();
		                    curY = ProblemBreak.getLastY();
		                }
						int lastProblemPage = lastPage.getPageNumber();
	                    int lastProblemY = lastProblemPoint.y;
	                    // A bottom position past the page height is moved onto the next page. With
	                    // a page height of 1000, a bottom at y 1050 on page 2 becomes page 3, y
	                    // 50.
	                    if(lastProblemPoint.y > pageHeight ) {
	                        lastProblemPage++;
	                        lastProblemY = lastProblemY - pageHeight;
	                    }
	                    int finalInsertionPage;
	                    int finalInsertionY;
	                    // Compares both positions as one continuous offset. With a page height of
	                    // 1000, a target of page 3 y 100 against a last break at page 2 y 800
	                    // gives 1000 + 100 - 800 = 300 > 0, so the target is used. Zero or below
	                    // falls back to just after the last break.
	                    if( (pageHeight*(curPage-lastProblemPage) + curY - lastProblemY) > 0) { //INSERT NORMAL
							finalInsertionPage = curPage;
							finalInsertionY = curY;
	                    }
	                    else { //Insert after last problem
							finalInsertionPage = lastProblemPage;
							finalInsertionY = lastProblemY;
	                    }
	                    // Adds sheets when the chosen page is past the end. On the last page it
	                    // adds one sheet when less than a default component height is left below
	                    // the insertion y.
	                    int totalPages = pagePanel.getReportPages().size();
	                    if(finalInsertionPage > totalPages) {
							pagePanel.CreateSheets(finalInsertionPage - totalPages);
	                    }
	                    else if (finalInsertionPage == totalPages) {
							if(pageHeight - finalInsertionY < PublishViewComponent.DEFAULT_COMPONENT_HEIGHT)
								pagePanel.CreateSheets(1);
	                    }
	                    // A break that would overflow the page starts at the top of the next one.
	                    // The list lookup that follows needs that page to exist.
	                    if(finalInsertionY + pb.getHeight() > pageHeight) {
							finalInsertionPage++;
							finalInsertionY = 0;
	                    }
	                    pb.setParentPage(pagePanel.getReportPages().get(finalInsertionPage-1));
	                    pb.addAt(finalInsertionY + 1);
	                    lastPage.getmParent().moveScrollToVisibleArea(finalInsertionPage, pb.getBounds());
					}
			}
        }
    }

    /**
     * Ignores problem numbers with no break.
     */
    public static void publishViewProblemDeleted(long id_N, int problemNumber){
    	if(isCurrentDocPublishView(id_N)) {
			ProblemBreak pb = pagePanel.getProblem(problemNumber);
			if(pb != null){
				pb.RemoveProblem();
			}
		}
    }

    /**
     * Selects and focuses an existing component only when it is unfocused, deselected and
     * allowSelectCard is set; otherwise it leaves it alone. When the card has no component, its
     * overall index goes to the document's noVisibleGoToPVCard instead.
     */
    public static void publishViewSelectCard(long id_N, int problemNumber, int cardNumber) {
        if (isCurrentDocPublishView(id_N)) {
	            PublishViewComponent pvComp = pagePanel.getPVComponentOfCard(problemNumber, cardNumber);
	            if(pvComp != null && !pvComp.hasFocus() && pvComp.getUserInteractionState() ==  PublishViewComponent.PublishViewComponentState.STATE_DESELECTED &&
	            		(allowSelectCard)) {
					pvComp.setUserInteractionState(PublishViewComponent.PublishViewComponentState.STATE_SELECTED);
					pvComp.requestFocus();
				}
				else if(pvComp == null) {
					int cardIndex = DocProperty.getOverallCardIndex(id_N, problemNumber, cardNumber);
					mWnd.getDocument().noVisibleGoToPVCard(cardIndex);
				}
		}
    }

    /**
     * Builds a parallel 0/1 array from the native availability of each command id, with any
     * non-zero answer counting as 1. It sends both arrays to the host menu. It also raises
     * forceUpdateMenu, so the next PvAllowsUpdateMenu call returns true.
     */
    public static void updateMenus(int[] availableMenus) {
        if (isCurrentDocPublishView()) {
            int menusSize = availableMenus.length;
            final int[] availabilityOfMenus = new int[menusSize];
            for (int i = 0; i < menusSize; i++) {
                final int commandNumber = ApplWrapper.IsCommandAvailable(mWnd.getExecContext().getId(),
                                                                   availableMenus[i],
                                                                   0);
                if (commandNumber != 0) {
                    availabilityOfMenus[i] = 1;
                } else {
                    availabilityOfMenus[i] = 0;
                }
            }

            forceUpdateMenu = true;

            HostApplication.updateMenu(mWnd.getExecContext().getId(), availableMenus,
                                         availabilityOfMenus);
        }

    }

    /**
     * Reads only the saved width and height. A document node is first stepped down to its first
     * child element. A root not named PublishViewComponent, or a missing child, leaves that
     * dimension at 0, and a non-numeric value makes parseInt throw NumberFormatException.
     */
    public static Dimension domDeserializerForSize(org.w3c.dom.Node xmlNode) {
		org.w3c.dom.Node componentNode = null;
		org.w3c.dom.NodeList componentsChildNodes = null;
		org.w3c.dom.Node componentChild = null;
		int componentWidth = 0;
		int componentHeight = 0;

		componentNode = xmlNode;
		if (componentNode.getNodeType() == org.w3c.dom.Node.DOCUMENT_NODE)
			componentNode =
					PublisherViewSerializer.getFirstChildXmlNode(xmlNode);

		if (componentNode.getNodeName().equalsIgnoreCase("PublishViewComponent")) {

			componentsChildNodes = componentNode.getChildNodes();
			if (componentsChildNodes != null) {

				for (int i = 0; i < componentsChildNodes.getLength(); i++) {
					componentChild = componentsChildNodes.item(i);

					if (componentChild.getNodeName().equalsIgnoreCase("PublishViewComponent_Width"))
						componentWidth =
				                Integer.parseInt(PublisherViewSerializer.getNodeValue(componentChild));
					else if (componentChild.getNodeName().equalsIgnoreCase("PublishViewComponent_Height"))
						componentHeight =
				                Integer.parseInt(PublisherViewSerializer.getNodeValue(componentChild));
				}
			}
		}

		return new Dimension(componentWidth, componentHeight);
	}

	/**
	 * For each recognized child element, the method rebuilds the component, inserts it through the
	 * context-menu path or else the visible-area path, and then treats the focused component as
	 * the inserted one. It sizes that component to the saved size and records an undoable insert
	 * action. ri is dereferenced, so one of the two insertions must succeed, which requires the
	 * focused document to be in publish view.
	 */
	public static void domDeserializerForPaste(org.w3c.dom.Node xmlNode, DrawPanel drawPanel, Dimension size, int execId) {

		org.w3c.dom.Node componentNode = null;
		org.w3c.dom.NodeList componentsChildNodes = null;
		org.w3c.dom.Node componentChild = null;
		int componentWidth = 0;
		int componentHeight = 0;
		Component comp = null;
		ReturnInfo ri = null;

		componentWidth = (int)size.getWidth();
		componentHeight = (int)size.getHeight();

		componentNode = xmlNode;

		NspireFocusManager focusManager = (NspireFocusManager)Application.getINSTANCE().getDocumentApp().getFocusManager();

		if (componentNode.getNodeType() == org.w3c.dom.Node.DOCUMENT_NODE)
			componentNode =
					PublisherViewSerializer.getFirstChildXmlNode(xmlNode);

		if (componentNode.getNodeName().equalsIgnoreCase("PublishViewComponent")) {

			boolean isVideoPaste =false;

			componentsChildNodes = componentNode.getChildNodes();
			if (componentsChildNodes != null) {

				for (int i = 0; i < componentsChildNodes.getLength(); i++) {
					componentChild = componentsChildNodes.item(i);

					if (componentChild.getNodeName().equalsIgnoreCase("PublishViewVideoPanel")) {
						PublishViewVideo video = deserializeVideo(componentChild, drawPanel);
						// The empty bodies are there for the assignments alone; the context-menu
						// attempt comes first.
						if ((ri = insertionFromContextMenu(video)) != null) {}
						else if ((ri = insertionFromNoContext(video))!= null) {}


						comp = focusManager.getCurrentFocusedComponent();
                        comp.setSize(componentWidth, componentHeight);
                        PublishViewComponent pvComp = (PublishViewComponent)comp;
                        DrawPanel dp = pagePanel.getReportPages().get(ri.getReturnSheet()-1).getDrawPanel();
                        //setting the resize Mode
                        pvComp.adjustPVCompsize();
                        pvComp.setProblemNumber(ri.getReturnProblemToInsert());
                        pvComp.revalidate();
                        pvComp.repaint();
                        dp.revalidate();
                        dp.repaint();
                        // The z-order comes from the position of the video's parent in the layered
                        // pane, taken after layout.
                        int zOrderIndex = dp.getLayeredPane().getComponentZOrder(video.getParent());
                        PublishViewWrapper.AddPVSimpleGenericAction(new InsertPublishViewVideoObject(ri.getReturnProblemToInsert(),
							       																ri.getReturnSheet(),
							       																ri.getReturnPoint(),
							       																comp.getSize(),
							       																zOrderIndex,
							       																pvComp.getIndexInPage(),
							       																video.getUrlPlayer(),
							       																ri.isSheetAdded()));
                        // When videos are disabled, the undo history is cleared and undo/redo are
                        // enabled again after the loop.
                        if (!PublishViewVideo.isVideoEnabled()) {isVideoPaste = true;}
					} else if (componentChild.getNodeName().equalsIgnoreCase("PublishViewImagePanel")) {
						PublishViewImage image = deserializeImage(componentChild, drawPanel);
						if ((ri = insertionFromContextMenu(image)) != null) {}
						else if ((ri = insertionFromNoContext(image))!= null) {}

						comp = focusManager.getCurrentFocusedComponent();
                        comp.setSize(componentWidth, componentHeight);
                        PublishViewComponent pvComp = (PublishViewComponent)comp;
                        DrawPanel dp = pagePanel.getReportPages().get(ri.getReturnSheet()-1).getDrawPanel();
                        //setting the resize Mode
                        pvComp.adjustPVCompsize();
                        pvComp.setProblemNumber(ri.getReturnProblemToInsert());
                        pvComp.revalidate();
                        pvComp.repaint();
                        dp.revalidate();
                        dp.repaint();
                        // Images reuse the component's saved z-order instead of querying the
                        // layered pane.
                        int zOrderIndex = pvComp.getSavedZOrder();
                        PublishViewWrapper.AddPVSimpleGenericAction(new InsertPublishViewImageObject(ri.getReturnProblemToInsert(),
							       																ri.getReturnSheet(),
							       																ri.getReturnPoint(),
							       																comp.getSize(),
							       																zOrderIndex,
							       																pvComp.getIndexInPage(),
							       																image.getImagePath(),
							       																ri.isSheetAdded()));
					} else if (componentChild.getNodeName().equalsIgnoreCase("PublishViewTextPane")) {

						PublishViewTextPane textPane = deserializeText(componentChild, drawPanel);
						if ((ri = insertionFromContextMenu(textPane)) != null) {}
						else if ((ri = insertionFromNoContext(textPane))!= null) {}

						comp = focusManager.getCurrentFocusedComponent();
                        comp.setSize(componentWidth, componentHeight);
                        PublishViewComponent pvComp = (PublishViewComponent)comp;
                        // A clone of the styled document goes into the undo action so later edits
                        // to the pane do not change it.
                        Document doc =  textPane.getDocumentClone();
                        DrawPanel dp = pagePanel.getReportPages().get(ri.getReturnSheet()-1).getDrawPanel();
                        //setting the resize Mode
                        pvComp.adjustPVCompsize();
                        pvComp.setProblemNumber(ri.getReturnProblemToInsert());
                        int zOrderIndex = dp.getLayeredPane().getComponentZOrder(textPane.getParent());
                        textPane.setPreviousSheet(ri.getReturnSheet());
                        PublishViewWrapper.AddPVSimpleGenericAction(new InsertPublishViewTextObject(ri.getReturnProblemToInsert(),
							       																ri.getReturnSheet(),
							       																ri.getReturnPoint(),
							       																comp.getSize(),
							       																zOrderIndex,
							       																pvComp.getIndexInPage(),
							       																(javax.swing.text.StyledDocument)doc,
							       																ri.isSheetAdded()));
					} else if (componentChild.getNodeName().equalsIgnoreCase("PublishViewNspireAppPanel")) {

						// Creates no component here and resizes whichever component currently has
						// focus. The follow-up action gets that component's adjusted size and the
						// exec id.
						comp = focusManager.getCurrentFocusedComponent();
                        comp.setSize(componentWidth, componentHeight);
                        PublishViewComponent pvComp = (PublishViewComponent)comp;
                        pvComp.adjustPVCompsize();
                        PublishViewWrapper.AddPVDoubleGenericAction(new PublisherInsertNspireObject(pvComp.getWidth(),
								  																pvComp.getHeight(),
								  																execId));
					}
				}
			}
			if(isVideoPaste){
				mWnd.getDocument().clearActionStack();
				PublishViewWrapper.enableUndoRedoCmds();
			}
		}
	}

	/**
	 * Starts from a placeholder pane. Order of child nodes matters. If the media folder node names
	 * a directory other than this document's resource directory, the serialized Document is read
	 * from that file and a new name is generated. A generic-name node that follows is then
	 * skipped; otherwise that node loads the pane from the named file. Read failures are printed
	 * and leave the placeholder.
	 */
	private static PublishViewTextPane deserializeText(org.w3c.dom.Node child, DrawPanel curDP) {
		PublishViewTextPane ret = null;
		PublisherViewDirHandler pvDir = curDP.getRootComponent().getPublisherViewTempDir();
		ret = new PublishViewTextPane(" ", 1, pvDir);
		NodeList childNodes = child.getChildNodes();
		if (childNodes != null) {
			String genericName = null;
			for (int i = 0; i < childNodes.getLength(); i++) {
				Node node = childNodes.item(i);
				if(node.getNodeName().equalsIgnoreCase("MultimediaFolder_Name")) {
					String mediaPath = PublisherViewSerializer.getNodeValue(node);
					// A path with no separator makes lastIndexOf return -1, and substring then
					// throws StringIndexOutOfBoundsException.
					String mediaDir = mediaPath.substring(0, mediaPath.lastIndexOf(File.separator ) );
					if(!mediaDir.equals(pvDir.getResouceDirAbsolutePath())) {
						genericName = pvDir.nameRscrGenerator("anyName.ser", PublisherViewDirHandler.TypeOfResource.TEXT);
						File nodeDir = new File(mediaPath);
						try {
							PublishViewObjectInputStream publishViewObjectInputStream =
								new PublishViewObjectInputStream(new FileInputStream(nodeDir));
							ret.setDocument((Document)publishViewObjectInputStream.readObject());
							publishViewObjectInputStream.close();
						} catch (ClassNotFoundException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				else if(node.getNodeName().equalsIgnoreCase("PublishViewTextPane_GenericName")) {
					if(genericName == null) {
						genericName = PublisherViewSerializer.getNodeValue(node);
						ret.deserializeJTextPaneInFile(genericName);
					}
				}
			}
		}
		return ret;
	}

	/**
	 * A video from another document's resource folder is copied in with addVid, and setup uses the
	 * new name. Setup runs when the generic-name node is reached, so a folder node must come
	 * earlier to have any effect. Setup exceptions are printed and the half-built video is still
	 * returned.
	 */
	private static PublishViewVideo deserializeVideo(org.w3c.dom.Node child, DrawPanel curDP) {
		PublishViewVideo ret = null;
		PublisherViewDirHandler pvDir = curDP.getRootComponent().getPublisherViewTempDir();
		ret = new PublishViewVideo(pvDir);
		NodeList childNodes = child.getChildNodes();
		if (childNodes != null) {
			String genericName = null;
			for (int i = 0; i < childNodes.getLength(); i++) {
				Node node = childNodes.item(i);
				if(node.getNodeName().equalsIgnoreCase("MultimediaFolder_Name")) {
					String mediaPath = PublisherViewSerializer.getNodeValue(node);
					String mediaDir = mediaPath.substring(0, mediaPath.lastIndexOf(File.separator ) );
					if(!mediaDir.equals(pvDir.getAbsolutePath() + File.separator + "tnsp_resource")) {
						genericName = pvDir.addVid(mediaPath);
					}
				}
				else if(node.getNodeName().equalsIgnoreCase("PublishViewVideo_GenericName")) {
					if(genericName == null)
						genericName = PublisherViewSerializer.getNodeValue(node);
					try {
						ret.finishSetUpOfXmlInstance(genericName);
					}
					catch (Exception e) {
						System.out.println(e.getStackTrace());
					}
				}
			}
		}
		return ret;
	}

	/**
	 * Uses the cached publishViewPanel's temp directory, not the one from curDP, both for the
	 * folder comparison and for the final path. The image path is built as temp
	 * dir/tnsp_resource/name. Setup runs once, after every child node has been read.
	 */
	private static PublishViewImage deserializeImage(org.w3c.dom.Node child, DrawPanel curDP) {
		PublishViewImage ret = null;
		ret = new PublishViewImage(curDP.getRootComponent());
		NodeList childNodes = child.getChildNodes();
		if (childNodes != null) {
			String genericName = null;
			for (int i = 0; i < childNodes.getLength(); i++) {
				Node node = childNodes.item(i);
				if(node.getNodeName().equalsIgnoreCase("MultimediaFolder_Name")) {
					String mediaPath = PublisherViewSerializer.getNodeValue(node);
					String mediaDir = mediaPath.substring(0, mediaPath.lastIndexOf(File.separator ) );
					if(!mediaDir.equals(publishViewPanel.getPublisherViewTempDir().getAbsolutePath() + File.separator + "tnsp_resource")) {
						genericName = publishViewPanel.getPublisherViewTempDir().addImg(mediaPath);
					}
				}
				else if(node.getNodeName().equalsIgnoreCase("PublishViewImage_GenericName")) {
					String img_name = PublisherViewSerializer.getNodeValue(node);
					if(genericName == null)
						genericName = img_name;
				}
			}
			ret.setImagePath(publishViewPanel.getPublisherViewTempDir().getAbsolutePath() + File.separator + "tnsp_resource"+ File.separator +genericName);
			ret.setImageGeneratedName(genericName);
			ret.finishSetUpOfXmlInstance();
		}
		return ret;
	}
	
	/**
	 * Command 2026 being enabled forces false. Otherwise paste is allowed when the clipboard holds
	 * data of the publish-view component MIME type from this application, or when command 2022 is
	 * enabled.
	 */
	public static boolean isPasteEnabled(){
		boolean insertCmdIsEnabled = false;
		Application app = Application.getINSTANCE();
		if (((ADocumentActionManager)app.getApp().getActionManager()).isCmdEnabled(2026)) {
			return insertCmdIsEnabled;
		}
		else {
			/*Determines whether current data has the designated mime type*/
			return app.getClipboardManager().isDataFromSameApp("desktop/x-ti-pvcomponet") || ((ADocumentActionManager)app.getApp().getActionManager()).isCmdEnabled(2022);
		}
	} 

	/**
	 * Returns 0 when the focused document is not in publish view.
	 */
	public static int getFirstCardOfProblem(int problemnumber) {
		int cardIndex=0;
		if(isCurrentDocPublishView()){
			cardIndex = DocProperty.getStartingCardIndexForProblem(mWnd.getExecContext().getId(), problemnumber);
		}
		return cardIndex;
	}

	/**
	 * Uses property 6 of the problem as its card count and gives each card's component the z-order
	 * of its 1-based card number minus one, skipping cards with no component. The first card's
	 * draw panel then rearranges, focuses and repaints.
	 */
	public static void rearrangeZorderInProblem(int problemNumber) {
		if(isCurrentDocPublishView()) {
			PublishViewComponent pvComp = null;
			int numCards = ApplWrapper.GetIntegerProperty(mWnd.getExecContext().getId(), problemNumber, 6);
			for(int nCard = 1; nCard <= numCards; nCard++) {
				pvComp = pagePanel.getPVComponentOfCard(problemNumber, nCard);
				if(pvComp != null) {
					pvComp.getDrawPanel().getLayeredPane().setComponentZOrder(pvComp, nCard-1);
				}
			}
			pvComp = pagePanel.getPVComponentOfCard(problemNumber, 1);
			if(pvComp != null) {
				pvComp.getDrawPanel().arrangeZOrder();
				pvComp.requestFocus();
				pvComp.getDrawPanel().repaint();
				pvComp.getDrawPanel().revalidate();
			}

		}
	}

	/*
	 * Selects the first card after the cards of all problems up to the problem chosen for
	 * insertion, when that problem is not the current insertion problem.
	 */
	public static void activateProblemForPublishView() {
		if(isCurrentDocPublishView()) {
			int toInsertProblemNumber = pagePanel.getProblemForInsertion();
			int globalSel = DocProperty.getProperty(mWnd.getExecContext().getId(), 2);
			if (globalSel != toInsertProblemNumber) {
				int cardsToActiveProblem = 0;
				for(int i = 1; i<= toInsertProblemNumber; i++) {
					cardsToActiveProblem += DocProperty.getProperty(mWnd.getExecContext().getId(), i, 6);
				}
				ApplWrapper.DoCommand(mWnd.getExecContext().getId(), 2036, cardsToActiveProblem);
			}

		}
	}

    /**
     * The last page is captured before the new one is created, so the scroll target, its number
     * plus one, is the new page. An undo entry is then registered.
     */
    public static void publishViewAddSheet() {
        PagePanel pagePanel1 =
            Application.getINSTANCE().getDocumentApp().focusManager().getCurrentDocController().getPublishViewPanel().getPagePanel();
        PublishViewPage page = pagePanel1.getLastReportPage();
        pagePanel1.createNewReportPage();
        pagePanel1.setScrollAddRemoveSheet(page.getPageNumber() + 1);
        pagePanel1.publishViewAddSheetUndoRedo();
        pagePanel1.revalidate();
    }


    /**
     * Removes the current sheet only when its layered pane holds no components; otherwise a
     * message dialog appears. The grid loses a row, the page leaves the list and the container,
     * and later pages are renumbered. Scrolling moves to the previous page number, and footers and
     * undo are updated.
     */
    public static void publishViewRemoveSheet() {

        PagePanel pagePanel =
            Application.getINSTANCE().getDocumentApp().focusManager().getCurrentDocController().getPublishViewPanel().getPagePanel();
        List<PublishViewPage> v = pagePanel.getReportPages();
        PublishViewPage currentPage = pagePanel.getReportPage();
        PublishViewPage lastReportPage = pagePanel.getLastReportPage();
        PublishViewPage page = currentPage;
        int pageNumberToRemove = currentPage.getPageNumber();
        if (currentPage.getDrawPanel().getLayeredPane().getComponentCount() == 0) {
            GridLayout pageLayout = (GridLayout)pagePanel.getLayout();
            pageLayout.setRows(pageLayout.getRows() - 1);
            v.remove(pageNumberToRemove - 1);
            pagePanel.remove(currentPage);
            if (lastReportPage != page) {
                // The bound is read on every pass from the last page's number, which changes only
                // on the final step. Removing page 2 of 4 renumbers old page 3 to 2 and old page 4
                // to 3, after which the bound is 3 and the loop stops.
                for (int i = pageNumberToRemove;
                     i < pagePanel.getLastReportPage().getPageNumber();
                     i++) {
                    PublishViewPage page2 = v.get(i - 1);
                    page2.setPageNumber(i);
                    page2.getDrawPanel().setPageNumber(i);
                }
            }
            pagePanel.setScrollAddRemoveSheet(pageNumberToRemove - 1);
            pagePanel.modifyFooterNumber();
            pagePanel.revalidate();
            pagePanel.publishViewRemoveSheetUndoRedo(page, pageNumberToRemove,
                                                     lastReportPage);
        } else {
            // notify the user the page can't be removed because it has components
            JOptionPane.showMessageDialog(Application.getINSTANCE().getMainFrame(),
                                          MessageUtils.lookupMessage("action.publishView.cantRemoveSheetMessage"));
        }
    }

	/**
	 * Turns a panel-wide point into a 1-based page and a y inside that page's draw panel, minus
	 * the text field band. With illustrative values of 1000 for the sheet height and 40 for the
	 * band, y 2500 gives page 3 and y 2500 - 2000 - 40 = 460. y 20 gives page 1 and y -20, and
	 * negative y on page 1 is clamped to 0.
	 */
	public static DrawPanelPosition translateToDrawPanelDisplacement(Point p){
		int y = DocumentData.TEXTFIELD_HEIGHT;
		int sheetHeight = PublishViewPage.LETTER_HEIGHT + 15;
		int finalX = p.x;
		int finalY = p.y;
		int finalPage = (int)(Math.floor(p.y/sheetHeight)+1);
		if(finalPage == 1){
			if(p.y < 0){
				finalY = 0;
			}
			else{
			finalY = p.y - y;
			}
		}
		else{
			finalY = p.y - (sheetHeight*(finalPage-1)) - y;
		}
		return new DrawPanelPosition(finalX, finalY, finalPage);
	}

	/**
	 * Result of a page-panel insertion. returnSheet is a 1-based page number, as its callers use
	 * get(returnSheet - 1).
	 */
	public static class ReturnInfo {
		Point returnPoint;
		int returnSheet;
		int returnProblemToInsert;
		boolean sheetAdded;

		public Point getReturnPoint() {
			return returnPoint;
		}
		public void setReturnPoint(Point returnPoint) {
			this.returnPoint = returnPoint;
		}
		public int getReturnSheet() {
			return returnSheet;
		}

		public boolean isSheetAdded() {
			return sheetAdded;
		}

		public void setReturnSheet(int returnSheet) {
			this.returnSheet = returnSheet;
		}

		public int getReturnProblemToInsert() {
			return returnProblemToInsert;
		}
		public void setReturnProblemToInsert(int returnProblemToInsert) {
			this.returnProblemToInsert = returnProblemToInsert;
		}

		public void setIsSheetAdded(boolean sheetAdded2) {
			sheetAdded = sheetAdded2;
		}

	}

	/**
	 * x is passed through unchanged. y can be negative inside a page's top band, and pageNumber is
	 * 1-based.
	 */
	public static class DrawPanelPosition{
		public DrawPanelPosition(int x2, int finalY, int finalPage2) {
			x = x2;
			y = finalY;
			pageNumber = finalPage2;
		}
		public int x, y, pageNumber;
	}

	/**
	 * Selects how addAfterProblem's append branch picks its target position.
	 */
	public enum InsertType {
		CONTEXT_INSERTION,
		VISIBLE_AREA_INSERTION,
		DEFAULT_INSERTION
	}

	/**
	 * Returns true (and clears the force flag) outside publish view or right after updateMenus.
	 * Otherwise it returns false while focus is on a publish-view component or a draw panel.
	 */
	public static boolean PvAllowsUpdateMenu(){
		if(!PublishViewUtilities.isCurrentDocPublishView() || forceUpdateMenu){
			forceUpdateMenu = false;
			return true;
		}

		JComponent focusedComp =
            Application.getINSTANCE().getDocumentApp().focusManager().getCurrentFocusedComponent();

		if ((focusedComp instanceof PublishViewComponent) || (focusedComp instanceof DrawPanel)) {
			return false;
		}

		return true;
	}

	public static void setAllowUpdateToolBarFlag(boolean b) {
		allowUpdateToolBar = b;
	}

	public static boolean getAllowUpdateToolBarFlag() {
		return allowUpdateToolBar;
	}

	/**
	 * Returns false for ids 2003, 2006, 2022 and 2023. Ids 2200 and 2900 return true only when the
	 * current card is not a dummy and has a vacancy. All other ids return true.
	 */
	public static boolean isToolBarUpdateAllowed(int id) {
		boolean update = true;
		switch(id)
		{
			case 2003:
	            update = false;
	            break;

            case 2006:
	            update = false;
	            break;

            case 2022:
                update = false;
                break;

            case 2023:
                update = false;
                break;

           case 2200:
                   if(PublishViewWrapper.currentCardIsDummy()){
                  	 update = false;
                   }else{
                  	 if(PublishViewWrapper.currentCardHasVacancy()){
                  		 update = true;
                  	 }else{
                  		 update = false;
                  	 }
                   }
                   break;

          case 2900:
                   if(PublishViewWrapper.currentCardIsDummy()){
                  	 update = false;
                   }else{
                  	 if(PublishViewWrapper.currentCardHasVacancy()){
                  		 update = true;
                  	 }else{
                  		 update = false;
                  	 }
                   }

	}
		return update;
	}

	/**
	 * Acts only in publish view with a NspireApplication. It removes the tool palette, destroys
	 * the config panel and refreshes multimedia actions, and the cast assumes the action manager
	 * is a NspireActionManager.
	 */
	public static void safeRemoveToolPalette() {
		if(PublishViewUtilities.isCurrentDocPublishView()){
			ADocumentActionManager am = Application.getINSTANCE().getDocumentApp().actionManager();
			IDocumentApplication docApp = Application.getINSTANCE().getDocumentApp();
			if(docApp instanceof NspireApplication){
				((NspireApplication)docApp).getToolPanel().safeRemoveToolPalette();
				ConfigPanelManager.destroyConfigPanel();//destroy the configPanel if any
				((NspireActionManager)am).updateMultimediaActions();
			}
		}
	}

    /**
     * Visits every component on every page. For each video, it closes the player, which the cast
     * assumes is a DJNativeFlashPlayer, and unregisters its document listener; other components
     * are left as they are.
     */
    public static void disposeDocumentVideos(PublishViewPanel pvp)
	{
		PublishViewComponent pvc;
	    for(Iterator it = pvp.getPagePanel().getReportPages().iterator(); it.hasNext();)
	    {

	    	final PublishViewPage page = (PublishViewPage)it.next();
	    	DrawPanel dp = page.getDrawPanel();
	    	int nComponents = dp.getLayeredPane().getComponentCount();
	        for(int k = 0; k < nComponents; k++)
	            {
	                Component comp = dp.getLayeredPane().getComponent(k);
	                if(comp instanceof PublishViewComponent)
	                {
	                    pvc = (PublishViewComponent)comp;
	                    if(pvc.getCompToResize() instanceof PublishViewVideo)
	                    {
	                    	PublishViewVideo tpv = (PublishViewVideo) pvc.getCompToResize();
	                        ((DJNativeFlashPlayer)tpv.getPlayer()).close();
	                        tpv.unregisterDocumentListenerVideo();
	                    }
	                }
	            }

	        }
	}

	/**
	 * The top-level ancestor must be a RootPaneContainer, and the component must be shown so the
	 * ancestor is not null. The visible glass pane carries the wait cursor until stopWaitCursor
	 * hides it.
	 */
	public static void startWaitCursor(JComponent comp)
    {
        RootPaneContainer root = ((RootPaneContainer)comp.getTopLevelAncestor());
        root.getGlassPane().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        root.getGlassPane().setVisible(true);
    }

    public static void stopWaitCursor(JComponent comp)
    {
        RootPaneContainer root = ((RootPaneContainer)comp.getTopLevelAncestor());
        root.getGlassPane().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        root.getGlassPane().setVisible(false);
    }



	/**
	 * @param makeSpaceBeforeAddingProblem the makeSpaceBeforeAddingProblem to set
	 */
	public static void setMakeSpaceBeforeAddingProblem(
			boolean makeSpaceBeforeAddingProblem) {
		// Only the next insert-before in addAfterProblem honors a false value.
		PublishViewUtilities.makeSpaceBeforeAddingProblem = makeSpaceBeforeAddingProblem;
	}

		/**
		 * Refreshes the caches for the focused document. When it is in publish view under a
		 * NspireApplication, the method refreshes the program editor menus and makes its exec id
		 * current in the native layer.
		 */
		public static void publishViewFocusChanged(){
			IApplication layoutMgrApp =
							Application.getINSTANCE().getApp();
					if((isCurrentDocPublishView()) && (layoutMgrApp instanceof NspireApplication)) {
						((NspireActionManager)layoutMgrApp.getActionManager()).programEditorMenuAvailability();
						ApplWrapper.setCurrentExecutionContextN(mWnd.getExecContext().getId());
					}
		}
		
		/**
		 * Returns an absolute path resolved against the folder of the cached controller's
		 * document. Every ".." in the string is counted, and three characters per count are cut
		 * from the front. For a document at /a/b/c/doc.tns, "../../x/y.png" gives 2 parents and
		 * "x/y.png", resolving to /a/x/y.png. Climbing past the root leaves parent null.
		 * correctSyntax only updates the flag.
		 */
		public static String getNumberOfParents(String relativePath){
			String returnPath = null;			
			
			int numParents = 0;		
			
			//look for number of parent dir specified by  ../ in the passed in relative dir path
			File tnspFile = new File(mWnd.getDocument().getFilePath());
			File parent = tnspFile.getParentFile();

			Pattern periods = Pattern.compile(PARENT_DIRECTORY);
			Matcher matcher = periods.matcher(relativePath);
			while(matcher.find()){
				numParents++;
			}
			
			String trimmedRelativePath = relativePath.substring(numParents*3);
			
			correctSyntax(trimmedRelativePath);
			
			for(int i = 0; i < numParents; i++){
				parent = parent.getParentFile();
			}

			
			returnPath = parent.getPath() + File.separatorChar + trimmedRelativePath;
			return returnPath;
		}
				
		/**
		 * A regex for two literal dots.
		 */
		public static final String PARENT_DIRECTORY = "\\.\\.";
		
		/**
		 * Requires a dot followed by a letter or digit, so "img.png" passes and "img" fails. Off
		 * the Mac, the characters : ? < > | * and the double quote must also be absent.
		 */
		public static void correctSyntax(String path){
			boolean forbiddenChar = isCharSequenceInString(path, "[:\\?\\<\\>\\|\\*\"]");
			boolean dotSeparator = isCharSequenceInString(path, "\\.[a-zA-Z0-9]");
			
			if (PlatformManagement.isMac()){
				if (dotSeparator){
					correctFileNameSyntax = true;
				}else{
					correctFileNameSyntax = false;
				}
			}else{
				if (dotSeparator && !forbiddenChar){
					correctFileNameSyntax = true;
				}else{
					correctFileNameSyntax = false;
				}
			}
		}
		
		public static boolean isCorrectFileNameSyntax(){
			return correctFileNameSyntax;
		}
		
		/**
		 * Compiles the pattern on each call and reports whether it matches anywhere in the string,
		 * not the whole string.
		 */
		public static boolean isCharSequenceInString(String compareString, String matcher){
			Pattern p = Pattern.compile(matcher);
			Matcher m = p.matcher(compareString);
			
			boolean correctSequence = m.find();
			
			return correctSequence;
		}

}
