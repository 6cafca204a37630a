package com.ti.et.document.actions.controller.window;

import com.ti.et.nspirews.actions.controller.NspireAbstractAction;
import com.ti.et.nspirews.view.NspireModalManager;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.app.controller.DocumentViewerChangedEvent;

import java.awt.event.ActionEvent;

/**
 * Action to switch the way an <code>ADocumentApplication</code> shows
 * multiple documents.  The options are Tile and Tab.
 * 
 */
public class TileTabDocumentsAction extends NspireAbstractAction
{
	private static final long	serialVersionUID	= 3351744285379198064L;

    /**
     * Base resource key; a suffix is appended to it for each label state.
     */
    private String mResourceKey;
	
	/**
	 * Constructor.
	 * 
	 * @param app  an ADocumentApplication that can view multiple documents
	 * @param menuPath resource bundle key for name and tooltip
	 */
	public TileTabDocumentsAction(ADocumentApplication app, String menuPath)
	{
		super(app, menuPath);
		this.mResourceKey = menuPath;
		
		// When getState() is true the labels come from "<menuPath>.tab", otherwise from
		// "<menuPath>.tile", so both keys must exist in the resource bundle.
		setupProperties(mApp.getResourceManager(), this, mResourceKey + (mApp.getDocViewerManager().getState() ? 
								".tab" :  ".tile"));
	}
	
	/**
     * Update the text, mnemonic, and tooltip for menu items and buttons.
     */
    public void updateProperties()
    {
		// Must be called after each switch so the label matches the new state; actionPerformed
		// does not call it.
		setupProperties(mApp.getResourceManager(), this, mResourceKey + (mApp.getDocViewerManager().getState() ? 
				".tab" :  ".tile"));
    }
	
	/**
	 * Switches the document viewer between Tab and Tile mode and notifies
	 * the document viewer listeners.
	 * 
	 * @param e ActionEvent
	 */
	public void actionPerformed(ActionEvent e)
	{

		// Does not switch the layout while a modal consumes the action.
		if (NspireModalManager.consumeAction())
        {
            return;
        }

		mApp.getDocViewerManager().switchTabTileDocView();
		// The event is built after the switch, so it carries the new active viewer and tab state.
		DocumentViewerChangedEvent docViewerChangedEvent = new DocumentViewerChangedEvent(e.getSource(), e.getID(), mApp.getDocViewerManager().getActiveDocViewer(), mApp.getDocViewerManager().isActiveViewerTab());
		mFocusManager.getDocumentViewerListenerIterator().fireDocumentViewerChanged(docViewerChangedEvent);
	}
}
