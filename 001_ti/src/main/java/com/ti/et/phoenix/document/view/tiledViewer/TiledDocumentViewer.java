/*
 * Presents every open document as a tile on a TiledViewerDashboard inside a scroll pane that also
 * accepts drops. addDocWnd builds a NspireTileDocComponent for a controller, stores it on the
 * controller and adds it to the dashboard; removeDocWnd and removeDocComponent reverse that and
 * clear the controller's reference. Activation and next or previous navigation go through
 * setActiveDocument, which focuses the tile by name and then activates the focus manager's current
 * controller.
 */
package com.ti.et.phoenix.document.view.tiledViewer;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.IDocumentApplication;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.view.DocumentViewer;
import com.ti.et.phoenix.document.view.NspireDropTargetAdapter;

import java.awt.Component;
import java.awt.dnd.DropTarget;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

public class TiledDocumentViewer implements DocumentViewer {

	final static String DASHBOARD_NAME = "Framework:DocumentViewer";	
	JPanel pane;
	TiledViewerDashboard dashboard;
	JComponent viewerComponent;
    private DropTarget dropTarget;
	private IDocumentApplication mApp;

	public TiledDocumentViewer(IDocumentApplication app) {
		mApp = app;
		
		dashboard =  new TiledViewerDashboard(DASHBOARD_NAME, DASHBOARD_NAME);
		
		// The dashboard is the scroll pane's view, so scrollRectToVisible calls made on it move
		// this pane.
		viewerComponent = new JScrollPane(dashboard);
		viewerComponent.setAutoscrolls(true);  
		dropTarget = new DropTarget(viewerComponent, new NspireDropTargetAdapter());
		viewerComponent.setDropTarget(dropTarget);
	}
	
	public void unregisterListeners() {
		dashboard.unregisterListeners();
	}

	public TiledViewerDashboard getDashboard( ) {
		return dashboard;
	}

	public int getInsetSize() { return 0; }
	public Component getViewerComponent() { return viewerComponent; }
	/**
	 * keyName is a tile name; an unknown name changes no focus, since activateGadget ignores a
	 * failed lookup.
	 */
	public void setActiveDocument(String keyName) {
		dashboard.activateGadget(keyName);
		viewerComponent.revalidate();
		dashboard.validate();
		dashboard.repaint();
		// Runs after pending events, so the focus handling started by activateGadget has already
		// chosen the current controller; a closed controller is left inactive.
		SwingUtilities.invokeLater(
				new Runnable() {
					public void run()	{
						// Get the current doc controller from the focus manager
						DocController currDocCont = mApp.focusManager().getCurrentDocController();
						if (!currDocCont.isClosed())
							currDocCont.activate();
					}
				}
		);
	}
	/**
	 * Also revalidates and repaints, which removeDocComponent does not.
	 */
	public void removeDocWnd(DocController wnd) {
		closeDocument((NspireTileDocComponent)wnd.getDocComponent());
		wnd.setDocComponent(null);
		viewerComponent.revalidate();
		viewerComponent.repaint();
	}

	public void removeDocComponent(DocController wnd) {
		closeDocument((NspireTileDocComponent)wnd.getDocComponent());
		wnd.setDocComponent(null);
	}

	public void closeDocument(NspireTileDocComponent gadget) {
		dashboard.removeGadgetFromDashboard(gadget.getName(), gadget);
	}
	
	public boolean isDocumentOpened(String keyName) {
		return true;
	}
	public void addDocWnd(DocController wnd) {
		wnd.getCardViewer().resizeCard();  //Re-scale card
		IDocumentApplication documentApp = Application.getINSTANCE().getDocumentApp();
		NspireTileDocComponent w = new NspireTileDocComponent(documentApp,wnd);
		// Stored on the controller so removeDocWnd and removeDocComponent can find the tile again
		// later.
		wnd.setDocComponent(w);
		openDocument(w);
		viewerComponent.revalidate();
	}
	
	public void openDocument(NspireTileDocComponent gadget) {
		dashboard.addGadgetToDashboard(gadget.getName(), gadget);
	}
	
	public String getActiveDocumentName() {
		return mApp.focusManager().getCurrentDocController().getName();
	}
	
	public String getNextDocument(String cardKey) {
		return mApp.getNextWindow(cardKey);
	}

	public String getPreviousDocument(String cardKey) {
		return mApp.getPrevWindow(cardKey);
	}
		
	public void showNextDocument() {
		// Names come from the application's window order, which TiledViewerDashboard rewrites to
		// follow the tile order.
		String index = getNextDocument(getActiveDocumentName());
		if (index == null)
			// wasn't ever able to find it, or last or first doc so just break out
			return;
		setActiveDocument(index); 
	}
	
	public void showPrevDocument() {
		String index = getPreviousDocument(getActiveDocumentName());
		if (index == null)
			// wasn't ever able to find it, or last or first doc so just break out
			return;
		setActiveDocument(index); 	
	}
	
	public void setDocumentEnabled(String docTitle, boolean enabled) {
		// docTitle must name a tile on the dashboard, since getGadgetFromKey returns null
		// otherwise; a disabled tile and its title also become unfocusable, so focus passes over
		// them.
		dashboard.getGadgetFromKey(docTitle).gadget.setEnabled(enabled);
		dashboard.getGadgetFromKey(docTitle).gadget.setFocusable(enabled);
		dashboard.getGadgetFromKey(docTitle).gadget.getTitleComponent().setFocusable(enabled);
	}	

}
