/*
 * Shows one document controller as a tile on the tiled dashboard, mirroring the controller's
 * title, description and icon onto the collapsible pane that TiledDocumentGadget builds. The
 * constructor runs update before that pane exists, so at first the values are only cached, and
 * configureGadget copies the title and tooltip from them later. The tile listens for document
 * events through the focus manager's listener list. It refreshes when a document opens, and when
 * one closes only while its own controller is still open. Listener registration is paired:
 * unregisterListeners, which setAllowClosing(true) calls, drops both the document listener and the
 * pane's focus listener.
 */
package com.ti.et.phoenix.document.view.tiledViewer;

import com.ti.et.phoenix.app.IDocumentApplication;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.controller.DocumentChangedEvent;
import com.ti.et.phoenix.document.controller.DocumentClosedEvent;
import com.ti.et.phoenix.document.controller.DocumentListenerInterface;
import com.ti.et.phoenix.document.controller.DocumentOpenedEvent;
import com.ti.et.phoenix.document.view.NspireDocComponent;
import com.ti.et.phoenix.gadget.CollapsiblePaneGadget;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.UIManager;

public class NspireTileDocComponent extends TiledDocumentGadget implements NspireDocComponent, DocumentListenerInterface {

	/**
	 * Controller name, returned by getName and used by the dashboard as this tile's lookup key
	 * when adding, finding and removing it.
	 */
	private String mProvince;
	private String toolTipText = "";
	private String titleText = "";
	private Icon		tileIcon;
	private DocController mWnd;
	private IDocumentApplication mApp;
	
	public NspireTileDocComponent(IDocumentApplication app, DocController curWnd) {
		super(curWnd);
		mApp = app; 
		mProvince = curWnd.getName();
		mWnd = curWnd; 
		
		// Runs before the collapsible pane exists, so this first call only fills the cached title,
		// tooltip and icon.
		update();
		addListeners();
	}
    
	public void addListeners() {
		mApp.focusManager().getDocumentListenerIterator().addDocumentListenerInterface(this);
	}

	public void registerListeners() {
		mApp.focusManager().getDocumentListenerIterator().addDocumentListenerInterface(this);
		super.registerListeners();
		
	}

	public void unregisterListeners() {
		mApp.focusManager().getDocumentListenerIterator().removeDocumentListenerInterface(this);
		super.unregisterListeners();
	}

	public String getName() {
		return mProvince;
	}

	public String getToolTipText() {
		return toolTipText;
	}

	public String getTitleText() {
		return titleText;
	}

	public Icon getIcon() {
		return tileIcon;
	}

	/**
	 * Only true has an effect: it detaches the tile from both document and focus events; false
	 * leaves the listeners as they are.
	 */
	public void setAllowClosing(boolean allowClosing) {
		if (allowClosing)
			unregisterListeners();
	}

	// Refresh title, tooltip and icon from the document controller
	public void update() {
		
		titleText = mWnd.getTitle();
		toolTipText = mWnd.getDescription();
		tileIcon = mWnd.getIcon();
		
		CollapsiblePaneGadget trav = super.getCollasibleGadget();
		// Null until createGadgetComponent has run; in that case only the cached fields change.
		if (trav != null) {
			trav.setToolTipText(toolTipText);
			trav.setTitle(titleText);
			trav.setTitleIcon(tileIcon);
		}		
	}

	
	/**
	 * This can be called to set whether this component is drawn with a 3 pixel
	 * highlighted border.
	 */
	public void setBorderHighlighted(boolean highlighted) {
		if (highlighted) {
			// set component to highlighted
			gadget.setBorder(BorderFactory.createMatteBorder(TiledDocumentGadget.GADGET_HIGHLIGHT_BORDER, TiledDocumentGadget.GADGET_HIGHLIGHT_BORDER, TiledDocumentGadget.GADGET_HIGHLIGHT_BORDER, TiledDocumentGadget.GADGET_HIGHLIGHT_BORDER, UIManager.getColor("textHighlight")));
		} else {
			// An empty border of the same width keeps the tile's size unchanged when the highlight
			// is toggled on and off.
			gadget.setBorder(BorderFactory.createEmptyBorder(TiledDocumentGadget.GADGET_HIGHLIGHT_BORDER, TiledDocumentGadget.GADGET_HIGHLIGHT_BORDER, TiledDocumentGadget.GADGET_HIGHLIGHT_BORDER, TiledDocumentGadget.GADGET_HIGHLIGHT_BORDER));
		}
	}


	public void documentChanged(DocumentChangedEvent ev) { 
	}


	public void documentClosed(DocumentClosedEvent ev) {
		// A tile whose own controller has closed keeps its last title, tooltip and icon.
		if (!mWnd.isClosed())	// call update only if window is not closed	
		   update();
	}


	public void documentOpened(DocumentOpenedEvent ev) { 
		update();
	}
}
