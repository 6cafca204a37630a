/*
 * Inserts a problem break at the point where the draw panel's popup menu was last opened.
 * actionPerformed first makes sure a current report page is set. It then finds the problem under
 * that point, moves the document to that problem's starting card and issues the insert command.
 * Component states are captured before the command and updated after it. The page count before and
 * after shows whether a page was added, and all of this is wrapped in a ProblemBreakAddUndoRedo.
 * The PagePanel also keeps the inserted problem number and the navigation type for later use.
 */
package com.ti.et.phoenix.publisher.controller;

import com.ti.et.nspirews.actions.controller.NspireAbstractAction;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.jni.DocProperty;
import com.ti.et.phoenix.jni.PublishViewWrapper;
import com.ti.et.phoenix.publisher.model.ProblemBreakAddUndoRedo;
import com.ti.et.phoenix.publisher.utils.PublishViewUtilities;
import com.ti.et.phoenix.publisher.view.DrawPanelPopupMenu;
import com.ti.et.phoenix.publisher.view.PagePanel;
import com.ti.et.phoenix.publisher.view.ProblemBreak;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

public class ProblemBreakAction extends NspireAbstractAction {
	
	/** The serial version UID */
	private static final long serialVersionUID = 1L;

	public ProblemBreakAction(ADocumentApplication app, String actionCommandName) {
		super( app, actionCommandName );
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		
		PagePanel pagePanel = getPagePanel();

		try {
			// This call only probes for a valid current page; the catch falls back to the page
			// used for no-context insertion, turning its 1-based number into an index.
			pagePanel.getReportPage();
		}
		catch(IndexOutOfBoundsException exc){
			int pageIndex = pagePanel.getPageForNoContextInsertion().getPageNumber() - 1;
			pagePanel.setCurrentReportPageIndex(pageIndex);
		}
		
		DrawPanelPopupMenu drawPanelPopUpMenu = pagePanel.getReportPage().getDrawPanel().getDrawPanelPopUpMenu();
		Point point = drawPanelPopUpMenu.getLastLocation();
		// This is the page number, which is passed on to getProblemFromLocation.
		int pageIndex = pagePanel.getReportPage().getPageNumber();
		int numberOfReportPages = pagePanel.getReportPages().size();
		// The card value is read before the insert command runs, so the undo record gets the value
		// from before the break.
		int card = ApplWrapper.GetIntegerProperty(mWnd.getExecContext().getId(), 0, 4);
		int problemNumberBefore = goToProblemInPositon(point,pageIndex );
		// The new problem comes right after the one under the point; a point in problem 3 gives 4.
		int insertingProblem = problemNumberBefore+1;
		
		// Get the the current state of component in the page
		ArrayList componentsState = pagePanel.createInitialStateListOfComponents();
		
		// insert problem command
		DoCommand(2005, 0);
		// The state list is taken before the command and completed after it, so it holds both
		// sides of the change.
		pagePanel.updateFinalStateOfComponents(componentsState);
		
		int currentNumberOfReportPage = pagePanel.getReportPages().size();
		boolean isProblemInserted = false;
		// A rise in report pages, such as 5 to 6, means the insert added a page.
		if (currentNumberOfReportPage > numberOfReportPages) {
			isProblemInserted = true;
		}

		PublishViewWrapper.AddPVDoubleGenericAction(new ProblemBreakAddUndoRedo(insertingProblem, componentsState, isProblemInserted, card));
		// The inserted problem number and the PROBLEM_BREAK type are kept on the PagePanel for
		// undoable navigation.
		pagePanel.setPrevParameter1(insertingProblem);
		pagePanel.setPrevTypeForNavigation(PublishViewUtilities.UndoableNavigationAvailableTypes.PROBLEM_BREAK);
		drawPanelPopUpMenu.setInsertOriginator(false);
		
	}
	
	/**
	 * Navigate to the problem according to the position in the page
	 * @param point
	 */
	private int goToProblemInPositon(Point point, int pageIndex){
		// Maps the point to a problem, moves the document to that problem's first card, then sets
		// up ProblemBreak at the point's y position.
		PagePanel pagePanel = getPagePanel();
		int probNumber = pagePanel.getProblemFromLocation(pageIndex, point);
        int cardIndex = DocProperty.getStartingCardIndexForProblem(mWnd.getExecContext().getId(), probNumber);
        mWnd.getDocument().goToPVCard(cardIndex);
        
        ProblemBreak.initProblemBreak(0, point.y, true);
        return probNumber;
	}
	
	/**
	 * @return PagePanel the page panel associates with this action
	 */
	private PagePanel getPagePanel() {
		return mWnd.getPublishViewPanel().getPagePanel();
	}

}
