/*
 * Hosts every open document as a tab in a docking document pane, with tabs along the bottom,
 * per-tab close buttons and localized tooltips on the scroll buttons. Controllers enter through
 * addDocWnd, which wraps each in a TabDocComponent, and leave through removeDocWnd or
 * removeDocComponent. Closing, moving, splitting and reorienting actions are first offered to
 * NspireModalManager.consumeAction and dropped when it returns true. getDocIndex flattens a
 * document's position across groups, which TabDocComponent uses to rebuild the application's
 * window order after a move.
 */
package com.ti.et.phoenix.document.view.tabbedViewer;

import com.jidesoft.document.DocumentComponent;
import com.jidesoft.document.DocumentPane;
import com.jidesoft.swing.JideTabbedPane;
import com.ti.et.nspirews.view.NspireModalManager;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.view.DocumentViewer;
import com.ti.et.phoenix.document.view.NspireDropTargetAdapter;
import com.ti.et.phoenix.publisher.view.DJNativeFlashPlayer;
import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.Component;
import java.awt.Insets;
import java.awt.dnd.DropTarget;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.SwingConstants;

public class TabbedDocumentViewer extends DocumentPane implements DocumentViewer {

  private static final long serialVersionUID = 2204644410466442676L;
  private DropTarget dropTarget;
  public TabbedPaneCustomizer tabbedPaneCustomizer;

  private ADocumentApplication mApp;
  private final static Logger LOG = Logger.getLogger("TabbedDocumentViewer");
  
  private String SCROLL_FORWARD = "JideTabbedPane.scrollForward";
  private String SCROLL_BACKWARD = "JideTabbedPane.scrollBackward";
  private String SCROLL_SHOWLIST = "JideTabbedPane.showList";
  
  public TabbedDocumentViewer(final ADocumentApplication application) {
    this.mApp = application;
    getLayoutPersistence().setProfileKey("documents");
    setTabPlacement(SwingConstants.BOTTOM);

    // The customizer runs on each tabbed pane the document pane creates, so every group gets the
    // same close buttons, insets, name and tooltips.
    tabbedPaneCustomizer = new TabbedPaneCustomizer() {
      public void customize(JideTabbedPane pane) {
        pane.setShowCloseButton(true);
        pane.setUseDefaultShowCloseButtonOnTab(false);
        pane.setShowCloseButtonOnTab(true);
        pane.setTabInsets(new Insets(2, 10, 2, 10));
        pane.setName("Document");
        setLabels(pane.getComponents());
      }
    };
    setTabbedPaneCustomizer(tabbedPaneCustomizer);

    setFloatingAllowed(false);
    // The review application forbids splitting tabs into groups and gets no drop target; all
    // others accept drops through NspireDropTargetAdapter.
    if (mApp.getName().equals(Application.REVIEW_APP)) {
      // review mode no tab splitting
      setGroupsAllowed(false);
    } else {
      // Create DropTarget for drag and drop
      dropTarget = new DropTarget(this, new NspireDropTargetAdapter());
      this.setDropTarget(dropTarget);
    }

  }

  /**
   * Only NoFocusButton children whose names match one of the three keys, ignoring case, get a
   * tooltip; if none matched, a warning is logged.
   */
  private void setLabels(Component[] comps) {   
    boolean flag = false;
    for (Component elem : comps) {
      if (elem instanceof JideTabbedPane.NoFocusButton) {
        if (SCROLL_FORWARD.equalsIgnoreCase(elem.getName())) {
          ((JComponent) elem).setToolTipText(MessageUtils.lookupMessage("tabbedviewer.tooltips.scroll.forward"));
          flag = true;
        } else if (SCROLL_BACKWARD.equalsIgnoreCase(elem.getName())){
          ((JComponent) elem).setToolTipText(MessageUtils.lookupMessage("tabbedviewer.tooltips.scroll.backward"));
          flag = true;
        } else if (SCROLL_SHOWLIST.equalsIgnoreCase(elem.getName())) {
          ((JComponent) elem).setToolTipText(MessageUtils.lookupMessage("tabbedviewer.tooltips.scroll.showlist"));
          flag = true;
        }
      }
    }
    if (!flag) {
      LOG.warning("there was a change in the names of Jide components, problem with the names of tooltips scroll bar");
    }
  }
  
  public Component getViewerComponent() {
    return this;
  }

  /**
   * Falls back to 30 when no document is open; otherwise the first group's tab height plus 10,
   * e.g. tab height 22 gives 32.
   */
  public int getInsetSize() {
    int height = 30;

    if (getDocumentCount() > 0) {
      JideTabbedPane jtp = (JideTabbedPane) this.getDocumentGroupAt(0);
      height = jtp.getTabHeight() + 10;
    }

    return height;
  }

  /**
   * Steps to the application's next window after the current controller; nothing happens without a
   * current controller or when no name comes back.
   */
  public void showNextDocument() {
    if (mApp.focusManager().getCurrentDocController() != null) {
      String name = mApp.getNextWindow(mApp.focusManager().getCurrentDocController().getName());
      if (name != null) {
        setActiveDocument(name);
        DocumentComponent doc = getDocument(name);
        if (doc.equals(getActiveDocumentName())) {
          ((TabDocComponent) doc).documentComponentActivated(null);
        }
      }
    }
  }

  public void showPrevDocument() {
    if (mApp.focusManager().getCurrentDocController() != null) {
      String name = mApp.getPrevWindow(mApp.focusManager().getCurrentDocController().getName());
      if (name != null) {
        setActiveDocument(name);
        DocumentComponent doc = getDocument(name);
        if (doc.equals(getActiveDocumentName())) {
          ((TabDocComponent) doc).documentComponentActivated(null);
        }
      }
    }
  }

  /**
   * Links the new tab and controller both ways before opening, so the controller can find its tab.
   */
  public void addDocWnd(DocController cd) {
    TabDocComponent doc = new TabDocComponent(mApp, cd);
    cd.setDocComponent(doc);
    openDocument(doc);
  }

  public void removeDocWnd(DocController cd) {
    // The pane finds the tab by the controller's name; the link is cleared after closing.
    closeDocument(cd.getName());
    cd.setDocComponent(null);
  }

  @Override
  public void removeDocComponent(DocController cd) {
    TabDocComponent dc = (TabDocComponent) cd.getDocComponent();
    // Stops the tab's closing callback from closing the controller while it is removed here.
    dc.setCanCloseWnd(false);
    removeDocWnd(cd);
  }

  /**
   * Sums the documents in every group before index, e.g. groups of 3 and 2 give 5 for index 2; an
   * index past the last group gives 0.
   */
  public int getPrevGroupsDocCounts(int index) {
    int ngrp = getDocumentGroupCount();
    int noffset = 0;

    if (index > ngrp - 1) {
      return 0;
    }

    for (int i = 0; i < index; i++) {
      // Get number of docs for each tab
      noffset += getDocumentGroupAt(i).getDocumentCount();
    }

    return noffset;
  }

  /**
   * Converts a per-group index into one across all groups: document 1 in group 1, after a group of
   * 3, yields 1 + 3 = 4.
   */
  public int getDocIndex(String docName) {
    int index = 0;

    index = indexOfDocument(docName);// specific tab's doc index

    int nGrpIndex = indexOfDocumentGroup(getDocumentGroup(docName));

    if (nGrpIndex > 0) {
      index += getPrevGroupsDocCounts(nGrpIndex);
    }

    return index;
  }

  public void closeAll() {
    // When the modal manager consumes the action it is dropped and the pane is left untouched; the
    // other overrides below follow the same guard.
    if (NspireModalManager.consumeAction()) {
      return;
    }

    super.closeAll();
  }
  
  public void closeAllButThis(String name) {
    if (NspireModalManager.consumeAction()) {
      return;
    }

    super.closeAllButThis(name);
  }


  public void closeSingleDocument(String name) {
    if (NspireModalManager.consumeAction()) {
      return;
    }

    super.closeSingleDocument(name);
  }

  @Override
  public void newDocumentGroup(String name, int nNewTabIndex, int nOldTabIndex) {
    if (NspireModalManager.consumeAction()) {
      return;
    }     
     
    // Every Flash player is flagged before the split so each can react to the change of groups.
    for( DJNativeFlashPlayer player: DJNativeFlashPlayer.allFlashPlayers ){
       player.setDocumentGroupChanged( true );
    }
    super.newDocumentGroup(name, nNewTabIndex, nOldTabIndex);
  }

  @Override
  public void moveDocument(String name, int newPosition) {
    if (NspireModalManager.consumeAction()) {
      return;
    }
    super.moveDocument(name, newPosition);
  }

  @Override
  public void setOrientation(int orientation) {
    if (NspireModalManager.consumeAction()) {
      return;
    }

    super.setOrientation(orientation);
  }

    public void unregisterListeners(){
    }

    public void setDocumentEnabled(String doc, boolean enabled){
        super.setDocumentEnabled(doc, enabled);
    }
}
