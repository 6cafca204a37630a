/*
 * Shows one document controller as a tab in a docking document pane and keeps the tab and the
 * controller in step. The constructor places the controller's publish panel or card viewer content
 * into its card area, copies title, tooltip and icon, then registers this object both for tab
 * events and on the focus manager's document listener list. Tab activation, deactivation and
 * closing are forwarded to the controller, and a tab move rewrites the application's window order
 * to match the tabs. unregisterListeners runs when the tab is closed, undoing registerListeners.
 */
package com.ti.et.phoenix.document.view.tabbedViewer;

import com.jidesoft.document.DocumentComponent;
import com.jidesoft.document.DocumentComponentEvent;
import com.jidesoft.document.DocumentComponentListener;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.app.view.IDocFocusManager;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.controller.DocumentChangedEvent;
import com.ti.et.phoenix.document.controller.DocumentClosedEvent;
import com.ti.et.phoenix.document.controller.DocumentListenerInterface;
import com.ti.et.phoenix.document.controller.DocumentOpenedEvent;
import com.ti.et.phoenix.document.view.CardArea;
import com.ti.et.phoenix.document.view.CardViewer;
import com.ti.et.phoenix.document.view.NspireDocComponent;

import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Icon;
import javax.swing.SwingUtilities;

public class TabDocComponent extends DocumentComponent implements NspireDocComponent, DocumentComponentListener, DocumentListenerInterface {

  private String name;
  private String toolTipText = "";
  private String titleText = "";
  private Icon tabIcon;
  private DocController mWnd;
  /**
   * Cleared by the viewer before a programmatic removal, so the closing callback does not close
   * the controller again.
   */
  private boolean canCloseWnd = true;

  private ADocumentApplication mApp;
  private IDocFocusManager mFocusManager;
  final static Logger LOG = Logger.getLogger(TabDocComponent.class.getSimpleName());

  public TabDocComponent(ADocumentApplication application, DocController wnd) {
    // The card area is the docked content and the controller's name is the document key the pane
    // uses for lookups.
    super(wnd.getCardArea(), wnd.getName());
    if (wnd.isPublishView()) {
      wnd.getCardArea().setInternalComponent(wnd.getPublishViewPanel());
    } else {
      wnd.getCardArea().setInternalComponent(wnd.getCardViewer().getContentPane());
    }
    CardArea cardArea = wnd.getCardArea();
    this.mApp = application;
    mFocusManager = application.focusManager();
    mWnd = wnd;
    name = wnd.getName();
    update();
    setDefaultFocusComponent(cardArea);
    // Registered last, so callbacks only arrive once every field is set.
    registerListeners();
  }

  public void registerListeners() {
    addDocumentComponentListener(this);
    mFocusManager.getDocumentListenerIterator().addDocumentListenerInterface(this);
  }

  public void unregisterListeners() {
    removeDocumentComponentListener(this);
    mFocusManager.getDocumentListenerIterator().removeDocumentListenerInterface(this);
  }

  @Override
  public String getName() {
    return name;
  }

  public String getToolTipText() {
    return toolTipText;
  }

  public String getTitleText() {
    return titleText;
  }

  /**
   * Pulls title, description and icon from the controller and pushes them onto the tab; called at
   * construction and whenever any document opens or closes.
   */
  public void update() {
    titleText = mWnd.getTitle();
    toolTipText = mWnd.getDescription();
    tabIcon = mWnd.getIcon();
    setTooltip(toolTipText);
    setTitle(titleText);
    setIcon(tabIcon);
  }

  @Override
  public void setBorderHighlighted(boolean active) {
  }

  @Override
  public void documentComponentActivated(DocumentComponentEvent dce) {
    LOG.log(Level.FINE, "Document tab component activated called for wnd  (requesting focus on card): " + name);
    // Deferred to a later event-queue turn; the controller may close meanwhile, hence the closed
    // check, and only a CardViewer gets its card resized.
    SwingUtilities.invokeLater(new Runnable() {
      @Override
      public void run() {
        if (!mWnd.isClosed()) {
          mWnd.activate();
          if (mWnd.getCardViewer() instanceof CardViewer) {
            mWnd.getCardViewer().resizeCard();
          }
        }
      }
    });


  }

  @Override
  public void documentComponentClosed(DocumentComponentEvent dce) {
    unregisterListeners();
  }

  public void setCanCloseWnd(boolean canClose) {
    canCloseWnd = canClose;
  }

  @Override
  public void documentComponentClosing(DocumentComponentEvent dce) {
    LOG.log(Level.FINE, "documentComponentClosingcalled for wnd: " + name);
    // Does nothing once the controller is closed or when closing was disabled by
    // removeDocComponent.
    if (!mWnd.isClosed() && canCloseWnd) {
      if (mWnd == mFocusManager.getCurrentDocController()) {
        mWnd.close();
      } else {
        // When this tab is not the current document, the pane's own closing is switched off and
        // the tab is made active first, so the controller closes as the current document.
        setAllowClosing(false);
        mApp.getDocViewerManager().getActiveDocViewer().setActiveDocument(mWnd.getName());
        mWnd.close();
      }
    }
  }

  @Override
  public void documentComponentDeactivated(DocumentComponentEvent dce) {
    if (mWnd.getCardViewer() instanceof CardViewer) {
      mWnd.deactivate();
    }
  }

  @Override
  public void documentComponentDocked(DocumentComponentEvent e) {
  }

  @Override
  public void documentComponentFloated(DocumentComponentEvent e) {
  }

  @Override
  public void documentComponentMoved(DocumentComponentEvent e) {
    LOG.log(Level.FINE, "Document component moved called for wnd: " + name);

    // Locks on the application so the window list is not replaced while others use it.
    synchronized (mApp) {
      final TabbedDocumentViewer viewer = (TabbedDocumentViewer) mApp.getDocViewerManager().getActiveDocViewer();
      String[] documents = viewer.getDocumentNames();
      DocController[] wnds = new DocController[mApp.getWindowCount()];
      Vector<DocController> window1 = new Vector<DocController>();
      // The viewer's names must match the application's window count one for one; otherwise a
      // warning is logged and the order is left as it was.
      if (documents.length == mApp.getWindowCount()) {
        for (String element : documents) {
          // Each controller goes to its overall tab position, e.g. the first tab of a second group
          // after a 3-tab group lands at slot 3.
          wnds[viewer.getDocIndex(element)] = mApp.getWindowFromName(element);
        }
      } else {
        LOG.log(Level.WARNING, "DocumentComponentMoved mistmatch in window count.");
        return;
      }
      for (int i = 0; i < wnds.length; i++) {
        window1.add(wnds[i]);
      }
      mApp.setWindows(window1);
    }
  }

  @Override
  public void documentComponentMoving(DocumentComponentEvent e) {

  }

  @Override
  public void documentComponentOpened(DocumentComponentEvent e) {
  }

  @Override
  public void documentChanged(DocumentChangedEvent dce) {
  }

  @Override
  public void documentClosed(DocumentClosedEvent dce) {
    // Any document opened or closed refreshes the labels, unless this controller is already
    // closed.
    if (!mWnd.isClosed()) {
      update();
    }
  }

  @Override
  public void documentOpened(DocumentOpenedEvent dce) {
    update();
  }

}
