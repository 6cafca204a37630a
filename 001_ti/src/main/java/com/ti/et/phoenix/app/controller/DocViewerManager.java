package com.ti.et.phoenix.app.controller;

import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.view.DocumentViewer;
import com.ti.et.phoenix.document.view.tabbedViewer.TabbedDocumentViewer;
import com.ti.et.phoenix.document.view.tiledViewer.TiledDocumentViewer;

import java.util.Vector;
import java.util.logging.Logger;

/** Manager that switches between a Tab view docViewer and a Tile view docViewer */
public class DocViewerManager 
{
	//Update activeViewer every time you switch to a new one.  
	private DocumentViewer activeViewer;
	
	private ADocumentApplication mApp;
	
	/** Store the current viewer type 
	 *  true = tiled
	 *  false = tabbed */
	private boolean state;	
	final static Logger LOG = Logger.getLogger( DocViewerManager.class.getSimpleName() );
	
	/**
	 * Always starts in the tabbed view.
	 */
	public DocViewerManager(ADocumentApplication mApp)
	{
		this.mApp = mApp;
		activeViewer = createDocumentTabs();
		state = false;
	}
	
	public TabbedDocumentViewer createDocumentTabs()
	{
		return new TabbedDocumentViewer(mApp);
	}

	
	private TiledDocumentViewer createDocumentTiles()
	{
		return new TiledDocumentViewer(mApp);
	}
	
	public DocumentViewer getActiveDocViewer()
	{
		return activeViewer;
	}
	
	public void setActiveDocViewer(DocumentViewer activeViewer)
	{
		this.activeViewer = activeViewer;
	}
	
	public void setState(boolean state) 
	{
		this.state = state;
	}

	public boolean getState() 
	{
		return state;
	}

	/**
	 *  Switches the current active viewer
	 */
	public void switchTabTileDocView()
	{
		LOG.info("Switching Tab/Tile Viewer");

		// Taken before the viewers are torn down so the same document is shown again after the
		// switch.
		String lastDocument = mApp.focusManager().getCurrentDocController().getName();
		
		// Flipped before building the new viewer because the choice of tabs or tiles reads this
		// flag.
		setState(!getState());
		
		//Retrieve all of the open windows
		Vector<DocController> cntrlrs = mApp.getWindows();
		//unregister the listeners and remove components from the DocumentArea of both docViewer (tab/title)
		for(DocController DocumentController : cntrlrs)
			DocumentController.getDocComponent().unregisterListeners();
		
		// The old viewer is detached and replaced, not reused; going back always builds a fresh
		// one.
		activeViewer.unregisterListeners();
		mApp.getPerspective().getWorkingArea().remove(activeViewer.getViewerComponent());
		
		// if state is false we want to switch to new tab viewer else we want the tile viewer
		activeViewer = (state ? (DocumentViewer) createDocumentTiles() : (DocumentViewer) createDocumentTabs());
		mApp.getPerspective().getWorkingArea().add(activeViewer.getViewerComponent());
		
		// Validated after the new component is added so it gets its layout before documents are
		// put into it.
		mApp.getPerspective().getWorkingArea().validate();
		for(DocController DocumentController : cntrlrs)
			activeViewer.addDocWnd(DocumentController);
		
		activeViewer.setActiveDocument(lastDocument);
	}
	
	public boolean isActiveViewerTab(){
		return !(activeViewer instanceof TiledDocumentViewer);
	}
	
	public void setActiveDocument(String docName) {
		activeViewer.setActiveDocument(docName);
		// In handheld-only mode the named document must exist; an unknown name gives null and
		// throws here.
		if(Application.getINSTANCE().isHandheldOnly())
		{		
			DocController dc = mApp.getWindowFromName(docName);
			if(!dc.isClosed()) dc.activate();
		}
	}
}
