package com.ti.et.phoenix.publisher.model;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.view.IDocFocusManager;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.jni.DocProperty;
import com.ti.et.phoenix.jni.PublishViewWrapper;
import com.ti.et.phoenix.publisher.utils.PublishViewUtilities;
import com.ti.et.phoenix.publisher.view.DrawPanel;
import com.ti.et.phoenix.publisher.view.PagePanel;
import com.ti.et.phoenix.publisher.view.PublishViewComponent;
import com.ti.et.phoenix.publisher.view.PublishViewPage;

import java.awt.Point;

import javax.swing.SwingUtilities;

/**
 * Class to treat undo/redo actions related to inserting a card, possibly together with a new page.
 *
 *
 */
public class PublisherInsertNspireObject implements PublishViewUndoableEdit {

  private long nativeUndoRedoInfo = 0;
  Point insertRedoLocation;
  int insertRedoPage = 0;
  private int widthForRedo = -1;
  private int heightForRedo = -1;
  int insertRedoProblem;
  int lastCardIdx;
  // Flag useful to check if we have to remove/add a page as well as the card
  boolean addRemovePages = false;
  DocController mWnd = null;

  public PublisherInsertNspireObject() {
    // The insertion location and page are copied from statics set by the last insert, so this must
    // be built right after that insert.
    insertRedoLocation = PublishViewUtilities.lastInsertLocation;
    insertRedoPage = PublishViewUtilities.lastInsertPage;
    mWnd = ((IDocFocusManager) (Application.getINSTANCE().getDocumentApp()).getFocusManager()).getCurrentDocController();
    // Property 2 of the document is stored as the problem to reinsert into on redo.
    insertRedoProblem = DocProperty.getProperty(mWnd.getExecContext().getId(), 2);
    lastCardIdx = ApplWrapper.GetIntegerProperty(mWnd.getExecContext().getId(), 0, 4);
    // Page 0 is treated as no page and is mapped to page 1, the first page.
    if (insertRedoPage == 0) {
      insertRedoPage = 1;
    }
  }

  public PublisherInsertNspireObject(int width, int height, int page) {
    this();
    this.widthForRedo = width;
    this.heightForRedo = height;
    // A differing page means the insert also added a page, so undo removes it and redo recreates
    // it.
    if (page != insertRedoPage) {
      addRemovePages = true;
    }
  }

  @Override
  public void Do() {
  }

  @Override
  public void Undo() {

    // The native undo runs first; the Swing page is removed only if the card is gone and the page
    // is empty.
    PublishViewWrapper.UndoCommonCodeFunction(nativeUndoRedoInfo);

    // Prepare to remove card
    final PagePanel myPagePanel = getPagePanel();
    // Listeners are removed during the page change and restored later on the event thread, before
    // the command runs.
    myPagePanel.removeAllListeners();
    PublishViewPage myTargetPage = myPagePanel.getPage(insertRedoPage);
    DrawPanel myTDP = myTargetPage.getDrawPanel();
    if (addRemovePages && (myTDP.getLayeredPane().getComponentCount() == 0)) {
      myPagePanel.removePublishViewPage(myTDP.getmParent());
    } else {
      myTDP.requestFocus();
    }
    SwingUtilities.invokeLater(new Runnable() {

      public void run() {
        myPagePanel.addAllListeners();
        // Command 2036 is sent with the card index captured at construction.
        ApplWrapper.DoCommand(mWnd.getExecContext().getId(), 2036, lastCardIdx);
      }
    });

    PublishViewWrapper.enableUndoRedoCmds();
  }

  @Override
  public void Redo() {

    PagePanel pagePanel = getPagePanel();
    PublishViewPage nspireObjPage = null;

    PublishViewUtilities.prepareForContextInsert(insertRedoProblem, insertRedoLocation);

    // redoAddedCard is a static variable to keep track if the card was actually added or not, so the appropriate action is taken
    PublishViewUtilities.redoAddedCard = false;

    PublishViewWrapper.RedoCommonCodeFunction(nativeUndoRedoInfo);

    // If a card was REALLY added, we ARE IN *REDO*
    if (PublishViewUtilities.redoAddedCard) {

      // Put component on the right page (in case the location is different!)
      PublishViewComponent currentNspireComp = pagePanel.getPVComponentOfCard(PublishViewUtilities.lastProblemChanged,
              PublishViewUtilities.lastCardNumberInserted);

      PublishViewPage currentPage = currentNspireComp.getDrawPanel().getmParent();
      currentNspireComp.setLocation(insertRedoLocation);

      // If a page was added together with the card, create it again
      if (addRemovePages) {
        // The page is recreated before it is looked up, so getPage(insertRedoPage) finds it.
        pagePanel.createNewReportPage();
      }

      nspireObjPage = pagePanel.getPage(insertRedoPage);

      // move Card to the right page
      if (currentPage.getPageNumber() != insertRedoPage) {
        // Remove from current DrawPanel
        currentNspireComp.getDrawPanel().remove(currentNspireComp);
        // Add to new DrawPanel
        nspireObjPage.getDrawPanel().add(currentNspireComp);
        // The card is resized after it moves to a different page's draw panel.
        currentNspireComp.getCardViewer().resizeCard();
      }

      // Scroll to the specific location
      nspireObjPage.getmParent().moveScrollToVisibleArea(insertRedoPage, currentNspireComp.getBounds());

      // Now take care of the same size it had on the last insert/redo operation
      if (widthForRedo != -1 && heightForRedo != -1) {
        currentNspireComp.setSize(widthForRedo, heightForRedo);
      }


    }
    //Enable the undo/redo cmds
    PublishViewWrapper.enableUndoRedoCmds();

    // Notifies the mediator of a boldness change after every redo, even when no card was added.
    mWnd.getMediator().notifyBoldnessChange();
  }

  @Override
  public void setInfoToKeep(long infoToKeep) {
    nativeUndoRedoInfo = infoToKeep;
  }

  @Override
  public long getInfoToKeep() {
    return nativeUndoRedoInfo;
  }

  /**
   * Method to get the page panel.
   *
   * @return PagePanel object representing the page panel inside Publisher View.
   */
  public PagePanel getPagePanel() {
    // Resolves the focused document at call time, which can differ from mWnd if focus has changed.
    return Application.getINSTANCE().getDocumentApp().focusManager().getCurrentDocController().getPublishViewPanel().getPagePanel();
  }
}
