/*
 * Undo record for adding a problem break on the publish-view page panel. The constructor reads the
 * break's location and page number, so it has to run after the break exists. The doc controller is
 * captured from the focused document when the object is created. Undo and Redo each run the shared
 * common-code step with the stored prevUndoData, surrounded by card navigation, component
 * recreation, z-order restoration, and sheet removal or creation when sheetAdded is set; Do does
 * nothing.
 */
package com.ti.et.phoenix.publisher.model;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.view.IDocFocusManager;
import com.ti.et.phoenix.app.view.IFocusManager;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.jni.PublishViewWrapper;
import com.ti.et.phoenix.publisher.utils.PublishViewUtilities;
import com.ti.et.phoenix.publisher.view.DrawPanel;
import com.ti.et.phoenix.publisher.view.PagePanel;
import com.ti.et.phoenix.publisher.view.ProblemBreak;

import java.awt.Point;
import java.util.ArrayList;

public class ProblemBreakAddUndoRedo implements PublishViewUndoableEdit {

    /**
     * Opaque value set through setInfoToKeep and passed unchanged to UndoCommonCodeFunction and
     * RedoCommonCodeFunction.
     */
    private long prevUndoData;
    private int myProblemNumber;
    private Point insertLocation;
    private int insertPage;
    private boolean sheetAdded = false;
    private ArrayList<PagePanel.ComponentHash> myListOfCompsToRecreate;
    IFocusManager focusManager = Application.getINSTANCE().getDocumentApp().getFocusManager(); 
    DocController mWnd = ((IDocFocusManager)focusManager).getCurrentDocController();   
    private int lastCardIdx = 0;
    
    public ProblemBreakAddUndoRedo(int myProb,ArrayList<PagePanel.ComponentHash> myListOfCompsToRecreate,boolean sheetAdded,int lastCardIdx){
        myProblemNumber = myProb;
        this.myListOfCompsToRecreate = myListOfCompsToRecreate;
        this.sheetAdded = sheetAdded;
        ProblemBreak pb = mWnd.getPublishViewPanel().getPagePanel().getProblem(myProblemNumber);
        insertLocation = pb.getLocation();
        // Page numbers are 1-based: Redo uses insertPage - 1 as a list index, so page 2 is index
        // 1.
        insertPage = pb.getParentPage().getPageNumber();
        this.lastCardIdx = lastCardIdx;   
    }

    public void setInfoToKeep(long prevUndoData) {
        this.prevUndoData = prevUndoData;

    }

    public long getInfoToKeep() {
        return prevUndoData;

    }

    public void Do() {
    }

    public void Undo() {
        PagePanel pagePanel = mWnd.getPublishViewPanel().getPagePanel();
        pagePanel.searchComponentsBasedOnFinalState(myListOfCompsToRecreate);      
        // Navigates to the problem's first card before the undo step; afterwards navigation
        // returns to lastCardIdx, the card supplied when the edit was recorded.
        int cardIdx = PublishViewUtilities.getFirstCardOfProblem(myProblemNumber);
        ApplWrapper.DoCommand(mWnd.getExecContext().getId(), 2036, cardIdx);
        mWnd.getDocument().resetOldCardnumber();
        PublishViewWrapper.UndoCommonCodeFunction(prevUndoData);
        pagePanel.recreateComponentsWithInitialState(myListOfCompsToRecreate);         
        pagePanel.setOriginalZOrderForAllItems();
        // The last report page is removed only when adding the break created a sheet, matching
        // CreateSheets(1) in Redo.
        if(sheetAdded) pagePanel.removePublishViewPage(pagePanel.getLastReportPage());
        ApplWrapper.DoCommand(mWnd.getExecContext().getId(), 2036, lastCardIdx); 
        PublishViewWrapper.enableUndoRedoCmds();

    }

    public void Redo() {
        PagePanel pagePanel = mWnd.getPublishViewPanel().getPagePanel();
        if(sheetAdded) {
            pagePanel.CreateSheets(1); 
        }
        // Problem 1 gets its break at y 1; any other problem re-creates it one pixel above its
        // recorded location and navigates to the previous problem's first card.
        int cardIdx = 1;
        if(myProblemNumber != 1) {           
            pagePanel.getProblem(myProblemNumber-1);                     
            ProblemBreak.initProblemBreak(0,insertLocation.y-1, true);
            cardIdx = PublishViewUtilities.getFirstCardOfProblem(myProblemNumber-1);
        } else {
            ProblemBreak.initProblemBreak(0,1, true);
        }      
        ApplWrapper.DoCommand(mWnd.getExecContext().getId(), 2036, cardIdx);
        mWnd.getDocument().resetOldCardnumber();
        pagePanel.setCurrentReportPageIndex(insertPage - 1);
        PublishViewWrapper.RedoCommonCodeFunction(prevUndoData);
        ProblemBreak pb = pagePanel.getProblem(myProblemNumber);
        // For example, a break recorded on page 2 that Redo places on page 3 is removed from page
        // 3's draw panel and added to the panel at index 1, then moved to its recorded location.
        if(pb.getParentPage().getPageNumber() != insertPage) {
            DrawPanel panelForRemove = pb.getParentPage().getDrawPanel();
            // getReportPages() is indexed with insertPage - 1, as is used above for the current
            // page index.
            DrawPanel panelForAdd = mWnd.getPublishViewPanel().getPagePanel().getReportPages().get(insertPage - 1).getDrawPanel();
            panelForRemove.remove(pb);
            panelForAdd.add(pb);            
        }
        pb.setLocation(insertLocation);
        pagePanel.setPrevParameter1(myProblemNumber);
        pagePanel.setPrevTypeForNavigation(PublishViewUtilities.UndoableNavigationAvailableTypes.PROBLEM_BREAK);
        // a problem whose page shows nothing on the sheets (a new problem's empty page) has no order to restore
        if (pagePanel.getPVComponentOfCard(myProblemNumber, 1) != null) PublishViewUtilities.rearrangeZorderInProblem(myProblemNumber);
        pagePanel.updateFinalStateOfComponents(myListOfCompsToRecreate);
        PublishViewWrapper.enableUndoRedoCmds(); 
        mWnd.getMediator().notifyBoldnessChange();
    }

}
