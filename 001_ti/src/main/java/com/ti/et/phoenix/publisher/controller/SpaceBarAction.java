package com.ti.et.phoenix.publisher.controller;

import com.ti.et.nspirews.actions.controller.NspireAbstractAction;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.publisher.view.DrawPanelPopupMenu;
import com.ti.et.phoenix.publisher.view.PagePanel;
import com.ti.et.phoenix.publisher.view.PublishViewPage;

import java.awt.Point;
import java.awt.event.ActionEvent;

/**
 * Action for pressing the Space bar from PublishView
 */
public class SpaceBarAction extends NspireAbstractAction {

  private static final long serialVersionUID = 1L;
  
  public SpaceBarAction(ADocumentApplication app, String actionCommand) {
    super(app, actionCommand);
  }

  public void actionPerformed(ActionEvent e) {
    
    // The point on the report page where the space is inserted
    Point pointToReportpage = null;
    
    // Get the current reportPage
    PagePanel pp = Application.getINSTANCE().getDocumentApp().focusManager().getCurrentDocController().getPublishViewPanel().getPagePanel();
    DrawPanelPopupMenu popup = pp.getReportPage().getDrawPanel().getDrawPanelPopUpMenu();
    // Invoked from the keyboard rather than the popup: the space goes at the middle of the page
    // and focus goes to the first page's draw panel.
    if (!popup.isInsertOriginator()) {
      pointToReportpage = pp.getPointAtMiddleOfPage();
      PublishViewPage referencePage = pp.getReportPages().get(0);
      referencePage.getDrawPanel().requestFocus();
    } else {
      /* get the reportPage pointed by the mouse pointer */
      
      // Get the scaled point translated to reportpage
      PublishViewPage reportPage = pp.getReportPage();
      Point trueLocation = popup.getLastLocation();
      // The popup's last location is screen scaled, so it is turned into real page coordinates
      // first.
      pointToReportpage = pp.getRealCoordinates(reportPage.getPageNumber(), trueLocation.x, trueLocation.y);
    }
    
    // Only the vertical position is used; the space spans the page width.
    pp.setSpaceBar(pointToReportpage.y);
    pp.repaint();
  }
}
