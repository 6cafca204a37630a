/*
 * Holds per-document view state for one DocController: normal versus device (handheld) mode, the
 * handheld sub-view, the handheld scale factor and the boldness factor. It keeps the native layer
 * (ApplWrapper), the card viewer, and the action, menu and toolbar enabled and checked states in
 * step with that state. The constructor registers the instance with four listener iterators from
 * the focus manager, so every document, mode, status-bar and viewer event reaches it. A mode
 * change fires DocumentModeChangedEvent back through the same iterator, which calls updateScaling
 * on each registered instance. unregisterListeners must be called to stop delivery.
 */
package com.ti.et.phoenix.document.controller;

import com.jidesoft.utils.ActionSupportForJDK5;
import com.ti.et.nspirews.NspireApplication;
import com.ti.et.nspirews.controller.NspireActionManager;
import com.ti.et.nspirews.view.NspireToolBar;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.IDocumentApplication;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.phoenix.app.controller.DocumentViewerChangedEvent;
import com.ti.et.phoenix.app.controller.DocumentViewerListenerInterface;
import com.ti.et.phoenix.app.view.IDocFocusManager;
import com.ti.et.phoenix.app.view.IPhxMenuBar;
import com.ti.et.phoenix.gui.PopupWindow;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.publisher.utils.PublishViewUtilities;
import com.ti.et.phoenix.smartview.controller.EmulatorWindow;
import com.ti.et.phoenix.statusBar.controller.StatusBarApplicationStateItemUpdated;
import com.ti.et.phoenix.statusBar.controller.StatusBarBoldItemUpdated;
import com.ti.et.phoenix.statusBar.controller.StatusBarItemListenerInterface;
import com.ti.et.phoenix.statusBar.controller.StatusBarPageProbItemUpdated;
import com.ti.et.phoenix.statusBar.controller.StatusBarScaleItemUpdated;
import com.ti.et.phoenix.statusBar.controller.StatusBarSettingsItemUpdated;
import com.ti.et.phoenix.statusBar.controller.StatusBarZoomItemUpdated;

import java.util.Hashtable;

public class DocumentMode implements DocumentModeListenerInterface, DocumentListenerInterface,
									 StatusBarItemListenerInterface,DocumentViewerListenerInterface{
	
	/**
	 * True means device (handheld) mode and false means normal (desktop) mode. The constructor
	 * overwrites this with the application's default document mode.
	 */
	private boolean isDeviceMode = true;
    /**
     * One of the HANDHELD_*_VIEW constants; it starts as HANDHELD_PAGE_VIEW (1).
     */
    private int mView = 1;
    public static final int HANDHELD_HOME_VIEW = 0;
    public static final int HANDHELD_PAGE_VIEW = 1;
    public static final int HANDHELD_SCRATCH_VIEW = 2;
    public static final int HANDHELD_PAGE_SORTER_VIEW = 3;
    public static final int HANDHELD_DOC_BROWSER_VIEW = 4;
	/**
	 * Boldness constants are percentages. Normal view accepts 100 to 200 and publish view accepts
	 * 50 to 200, and both default to 100.
	 */
	public static final int NORMAL_VIEW_DEFAULT_BOLDNESS = 100;
	public static final int PUBLISH_VIEW_DEFAULT_BOLDNESS = 100;
	public static final int MAX_BOLDNESS_VALUE = 200;
	public static final int NORMAL_VIEW_MIN_BOLDNESS_VALUE = 100;
	public static final int PUBLISH_VIEW_MIN_BOLDNESS_VALUE = 50;
    public static final int NORMAL_MODE= 0;
    public static final int DEVICE_MODE= 1;
		
	/**
	 * Handheld scale multiplier. Menus recognise only 1.0, 1.5 and 2.0.
	 */
	private double scaleValue = 1.0;
	/**
	 * Boldness as a factor, which is the percentage divided by 100, so 150 becomes 1.5.
	 */
	private double boldnessValue = 1.0;
	

	protected DocController mWnd;
    private IDocumentApplication mApp;
	protected IDocFocusManager mFocusManager;
	/**
	 * Menu keys enabled only in device mode with an active viewer tab; see updateMenuItems.
	 */
	String[] docModeScalingMenus = {"menu.scaling"};
	

		
	/**
	 * Listeners are registered before isDeviceMode is read from the application, so until that
	 * last line the field keeps its initial value of true.
	 */
	public DocumentMode(IDocumentApplication app,DocController controller){
		this.mWnd = controller;
		this.mApp = app;
		this.mFocusManager = app.focusManager();
		this.scaleValue = app.getHandheldScalingValue();
		this.boldnessValue = app.getNormalBoldnessValue();

		registerListeners();
		isDeviceMode = app.getAppDocMode();			

	}
	
	public boolean isDeviceMode() {
		return isDeviceMode;
	}
	public void setDeviceMode(boolean isDeviceMode) {
		this.isDeviceMode = isDeviceMode;
	}
	
	//Handheld View Regions Specification:
    public boolean isInPageView() {
        return mView == HANDHELD_PAGE_VIEW;
    }
   
    public boolean isInHomeView() {
        return mView == HANDHELD_HOME_VIEW;
    }

    public boolean isInScratchView() {
        return mView == HANDHELD_SCRATCH_VIEW;
    }

    public boolean isInPageSorterView() {
        return mView == HANDHELD_PAGE_SORTER_VIEW;
    }
    
    public boolean isInDocBrowserView() {
        return mView == HANDHELD_DOC_BROWSER_VIEW;
    }

    public boolean isInBrowsersView()
    {
    	return isInDocBrowserView() || isInPageSorterView();
    }
    
    public void setScaleValue(double scale){
    	scaleValue = scale;
    }
    
    public double getScaleValue(){
    	return scaleValue;
    }
    
	/**
	 * Reads the boldness percentage that the native layer stores for this controller's execution
	 * context.
	 */
	public int getBoldnessFactorSetting() {
		return ApplWrapper
				.GetBoldnessFactor(mWnd.getExecContext().getId());
	}

	/**
	 * Always writes the percentage to the native layer. With mode true it also converts the value
	 * to a factor (for example 150 becomes 1.5) and re-renders. With mode false it only marks the
	 * document dirty, leaving the caller to set boldnessValue, as statusBarBoldItemUpdated does.
	 */
	public void setBoldnessFactorSetting(int boldness, boolean mode) {
		
		ApplWrapper.SetBoldnessFactor(mWnd
				.getExecContext().getId(), boldness);
		if(mode == true)
		{
			boldnessValue = (double)boldness /100.0;
			updateBoldness();
		}
		else
		{
			mWnd.getDocument().setDirty(true);
		}
	}
    public double getBoldnessValue(){
    	return boldnessValue;
    }
    
    public void setBoldnessValue(double boldnessValue){
    	this.boldnessValue = boldnessValue;
    }

	public void registerListeners()
	{
		mFocusManager.getDocumentListenerIterator().addDocumentListenerInterface(this);
		mFocusManager.getDocumentModeListenerIterator().addDocumentModeListenerInterface(this);
		mFocusManager.getStatusBarItemListenerIterator().addStatusBarItemListenerInterface(this);
		mFocusManager.getDocumentViewerListenerIterator().addDocumentViewerListenerInterface(this);

	}

	
	/**
	 * Removes this instance from all four iterators that registerListeners added it to; until this
	 * is called it keeps receiving events.
	 */
	public void unregisterListeners()
	{
		mFocusManager.getDocumentListenerIterator().removeDocumentListenerInterface(this);
		mFocusManager.getDocumentModeListenerIterator().removeDocumentModeListenerInterface(this);
		mFocusManager.getStatusBarItemListenerIterator().removeStatusBarItemListenerInterface(this);
		mFocusManager.getDocumentViewerListenerIterator().removeDocumentViewerListenerInterface(this);

	}

    /**
     * Adjusts the document mode to the view mode stored with the document.
     *
     * @param reopenDoc if true, handheld mode is used.
     */
    public void adjustViewModeOpenedDoc(boolean reopenDoc)
    {
        // Without a document nothing is adjusted, not even the card size.
        if (mWnd.getDocument() != null)
        {
            boolean handheldMode = true;

            // Reopened documents and handheld-only mode always use handheld mode. Otherwise the
            // mode comes from the native view mode of a saved file.
            if(reopenDoc || isHandheldOnly())
            {
                handheldMode = true;
            }
            else
            {
                if(mWnd.getDocument().isSavedFile())
                {
                    // Native view mode 0 means normal, 2 means use the application default, and
                    // any other value means handheld.
                    int docViewMode =  ApplWrapper.GetDocViewMode(mWnd.getExecContext().getId());
                    if (docViewMode == 2)
                    {
                        // set to default application doc mode.
                        handheldMode =  mApp.getAppDocMode();
                    }
                    else
                    {
                    	handheldMode = (docViewMode != 0);
                    }
                }
                else
                {
                    // Not saved file, nothing to adjust
                    return;
                }
            }

            // Adjust the doc mode if it does not equal to view mode
            if(isDeviceMode() != handheldMode)
            {            	
                setDeviceMode(handheldMode);
                	                	
                DocumentModeChangedEvent event = new DocumentModeChangedEvent(mWnd.getCardViewer(),
                                                                              0,
                                                                              mWnd,
                                                                              mFocusManager.getLastDocController(),
                                                                              this);
                mFocusManager.getDocumentModeListenerIterator().fireDocumentModeChanged(event);
                                
            }
            
            // Adjust data model to proper mode (device or desktop) to be ready for rendering if necessary
            if (handheldMode != ApplWrapper.isDeviceMode())
            {
            	mWnd.sendSwitchViewEvent();            	
            }
            
            mWnd.getCardViewer().resizeCard();
        }
    }

	public void switchViewMode(boolean deviceMode)
    {
        // Requesting the current mode changes nothing but still refreshes the menus.
        if(isDeviceMode() == deviceMode)
        {
            updateMenuItems(isDeviceMode());
            return;
        }

		// The switch event is sent while isDeviceMode still holds the old mode. The flag is then
		// flipped, the card resized, any popup hidden and listeners notified.
		mWnd.sendSwitchViewEvent();
		this.setDeviceMode(deviceMode);
		mWnd.getCardViewer().resizeCard();
        PopupWindow.hidePopup(); 
		DocumentModeChangedEvent event = new DocumentModeChangedEvent(mWnd.getCardViewer(),
                                                                      0,
                                                                      mWnd,
                                                                      mFocusManager.getLastDocController(),
                                                                      this);
		mFocusManager.getDocumentModeListenerIterator().fireDocumentModeChanged(event);
		if (mWnd.getDocument() != null)
        {
			// A mode switch counts as a document edit, so the document is marked dirty.
			mWnd.getDocument().setDirty(true);
        }
	}
	
	
	public void updateMenuItems(boolean isDeviceMode){
		/*
		 * dependent on the active tab as well as the doc mode
		 */ 

        boolean activeViewerTab = mApp.getDocViewerManager().isActiveViewerTab();
		// Menus are left alone in handheld-only mode and in publish view;
		// updateDocumentModeActions disables them there instead.
		if (!isHandheldOnly() && (!PublishViewUtilities.isCurrentDocPublishView()))
		{
			Hashtable<String, Boolean> tmpActionHashtable = new Hashtable<String, Boolean>(); 
			for(String action : NspireActionManager.docModeScalingActions)			
				tmpActionHashtable.put(action, isDeviceMode);		

	        // Update scaling menus
	        Hashtable<String, Boolean> tmpMenuHashtable = new Hashtable<String, Boolean>();
	        for (String menu : docModeScalingMenus)
	        {
	            // The scaling menu needs device mode and an active viewer tab, while the scaling
	            // actions depend only on device mode.
	            tmpMenuHashtable.put(menu, isDeviceMode & activeViewerTab);
	        }
			mApp.getActionManager().updateActions(tmpActionHashtable);
	        ((IPhxMenuBar)mApp.getPerspective().getMenuBar()).updateMenus(tmpMenuHashtable);
			updateScalingSelectionItems();
	        updateViewActionSelection(isDeviceMode);
		}
	}
	
	/**
	 * The Normal and Handheld view actions act like a radio pair: exactly one of them is checked.
	 */
	public void updateViewActionSelection(boolean isDeviceMode)
    {
    	// Update check state of actions and menu items.
        ActionSupportForJDK5.setActionSelected(mApp.getActionManager().getAction("action.viewNormal"), !isDeviceMode);
        ActionSupportForJDK5.setActionSelected(mApp.getActionManager().getAction("action.viewHandheld"), isDeviceMode);
        
	}
	
	public void updateScalingSelectionItems(){
		Hashtable<String, Boolean> tmpHashtable = new Hashtable<String, Boolean>();
		DocController docwnd = mFocusManager.getCurrentDocController();
		// This checks the focused controller's mode but uses this instance's scaleValue. A scale
		// of 1.5 checks only the 150 item, and a value other than 1.0, 1.5 or 2.0 leaves all three
		// items unchecked.
		if(docwnd!= null && docwnd.getDocumentMode().isDeviceMode()){
			tmpHashtable.put("action.scaleHandheld100", (scaleValue == 1.0));
			tmpHashtable.put("action.scaleHandheld150", (scaleValue == 1.5));
			tmpHashtable.put("action.scaleHandheld200", (scaleValue == 2.0));

			((IPhxMenuBar)mApp.getPerspective().getMenuBar()).updateMenuItemsSelection(tmpHashtable);
		}
	}
    private void updateBoldness()
    {
        // Boldness is applied only in normal mode, not in an emulator window, and only once a card
        // viewer exists. In publish view the mediator is also told of the change.
        if (!isDeviceMode && 
            !(mWnd instanceof EmulatorWindow) && 
            mWnd.getCardViewer() != null)
        {
			mWnd.getCardViewer().setBoldnessAndResize(boldnessValue);
            if (mWnd.isPublishView())
            {
                mWnd.getMediator().notifyBoldnessChange();
            }
			
        }
	}
	
	protected void updateScaling()
    {
		// Scale is applied only in device mode. Menus are refreshed only when this controller has
		// focus and is neither an emulator nor in publish view.
		if(isDeviceMode && !(mWnd instanceof EmulatorWindow))
        {
			mWnd.getCardViewer().setScalingAndResize(scaleValue);
		}

        if (mWnd == mFocusManager.getCurrentDocController())
        {
            if (!(mWnd instanceof EmulatorWindow) && !mWnd.isPublishView())
            {
                updateMenuItems(isDeviceMode());
            }
        }
	}
	
    public void updateHandheldViewActions()
    {
        // Runs only for the focused, non-emulator controller in device mode under the Nspire
        // application, which makes the casts to NspireApplication and NspireActionManager hold.
        if(mWnd == mFocusManager.getCurrentDocController() &&
           !(mWnd instanceof EmulatorWindow) &&
           isDeviceMode() && 
           mApp.getName().equals(Application.NSPIRE_APP))
        {

            NspireActionManager nspireActionManager = (NspireActionManager)mApp.getActionManager();
            if(isInPageView())
            {
                // Document-mode actions are enabled unless the app is handheld-only. In
                // handheld-only mode they are enabled only in a publish view that is not a student
                // question paper.
                if(!((NspireApplication)mApp).isHandheldOnly() || 
                   (PublishViewUtilities.isCurrentDocPublishView() && !mWnd.isStudentQP()))
                    nspireActionManager.enableActions(NspireActionManager.docModeActions);

                nspireActionManager.updateCardLayoutActions();
                nspireActionManager.updatePrintAction();
                nspireActionManager.updateInsertActions(true);
                nspireActionManager.updateWidgetActions();
                nspireActionManager.updateImageAction();
            }
            else
            {                
                nspireActionManager.disableActions(NspireActionManager.notInPageViewHandheldActions);
				
                // In teacher and classroom editions the question picker is also disabled outside
                // page view.
                if (ProductConfig.isTeacherEdition() || ProductConfig.isClassroomEdition())
                    nspireActionManager.disableActions(new String[]{"action.showQuestionPickerDialog"});
			}
			
			// Page and problem insertion works in page view and page sorter view. The insert combo
			// also works in scratch view, but page layout and insert submenus work only in page
			// view.
			nspireActionManager.updateInsertPageAndProblemActions(this.isInPageView() || isInPageSorterView());
			nspireActionManager.updateEditableActions();
            nspireActionManager.updatePrevNextPageActions();

			this.getNspireToolBar().updateInsertComboButton(isInPageView() || isInScratchView() || this.isInPageSorterView());
			this.getNspireToolBar().updatePageLayoutComboButton(isInPageView());
			this.getNspireToolBar().updateInsertSubMenus(isInPageView());	

            Hashtable<String, Boolean> tmpMenuHashtable = new Hashtable<String, Boolean>();
            tmpMenuHashtable.put("menu.programEditor", isInPageView());
            tmpMenuHashtable.put("menu.layout", isInPageView());
            tmpMenuHashtable.put("menu.pageLayout", isInPageView() || isInPageSorterView());
            ((IPhxMenuBar)mApp.getPerspective().getMenuBar()).updateMenus(tmpMenuHashtable);		
        }
	}

    private NspireToolBar getNspireToolBar()
    {
        // Assumes the perspective registered as "nspire" has an NspireToolBar.
        return (NspireToolBar)mApp.getMainFrame().getPerspectiveManager().getPerspective("nspire").getToolBar();
    }

    public void documentModeChanged(DocumentModeChangedEvent event) {
		updateScaling();
	}
	
	
	 // Link between document mode and menu enabling
    public void updateDocumentModeActions()
    {    	 	
         // In publish view, with no open windows, or in handheld-only mode, scaling and mode
         // actions and the scaling menu are disabled. Handheld-only mode also forces the Handheld
         // view action checked and Normal unchecked.
         if (PublishViewUtilities.isCurrentDocPublishView() || mApp.getWindowCount() == 0 || isHandheldOnly())
         {
             if(isHandheldOnly())
             {
                 // Update check state of actions and menu items.
                 ActionSupportForJDK5.setActionSelected(mApp.getActionManager().getAction("action.viewNormal"), !isHandheldOnly());
                 ActionSupportForJDK5.setActionSelected(mApp.getActionManager().getAction("action.viewHandheld"), isHandheldOnly());
             }

             // Disable scaling and document mode actions
             mApp.getActionManager().disableActions(NspireActionManager.docModeScalingActions);
             mApp.getActionManager().disableActions(NspireActionManager.docModeActions);
             Hashtable<String, Boolean> tmpHashtable = new Hashtable<String, Boolean>();
             tmpHashtable.put("menu.scaling", false);
             ((IPhxMenuBar)mApp.getPerspective().getMenuBar()).updateMenus(tmpHashtable);
         }
         else 
         {
             updateMenuItems(isDeviceMode());
         } 
	}


	public void documentChanged(DocumentChangedEvent event) {
		if(mWnd == mFocusManager.getCurrentDocController())
		{
			if(!(mWnd instanceof EmulatorWindow))
			{
				// Forces device mode when a handheld-only app sees this focused document in normal
				// mode while the desktop view reports 0.
				if(mFocusManager.getCurrentDocController().getDocumentDesktopView().getCurrentDocDesktopView() 
						== 0 && isHandheldOnly() && ! isDeviceMode)
					switchViewMode(true);			
			}            

		}		
	}
    
	public void documentClosed(DocumentClosedEvent event) {
	}
	
    private boolean isHandheldOnly() 
    {
    	// True only when the Nspire perspective is current and the Nspire delegate reports
    	// handheld-only; in any other perspective it is false.
    	if (mApp.getParentApp().getMainFrame().getPerspectiveManager().getCurrentPerspectiveKey().equals(Application.NSPIRE_PERSPECTIVE))
    	{
    		if( ((NspireApplication)(mApp.getParentApp().getAppDelegateManager().getDelegate(Application.NSPIRE_APP))).isHandheldOnly())
    		{
    			return true;
    		}
    	}
    	
    	return false;
    } 
    
    private void initBoldnessFactorSetting() {

	   int boldnessFactor = getBoldnessFactorSetting();
	   // An out-of-range value resets to the view's default. For example, 80 becomes 100 in normal
	   // view (minimum 100) but is kept in publish view (minimum 50), and 250 becomes 100 in
	   // either view.
	   if (boldnessFactor < 
		  (mWnd.isPublishView() ? PUBLISH_VIEW_MIN_BOLDNESS_VALUE : NORMAL_VIEW_MIN_BOLDNESS_VALUE) ||
		  boldnessFactor > MAX_BOLDNESS_VALUE) {
		  
		  boldnessFactor = mWnd.isPublishView() ? PUBLISH_VIEW_DEFAULT_BOLDNESS : NORMAL_VIEW_DEFAULT_BOLDNESS;
		  
	   }	   
	   // Writing the value back with mode true also sets boldnessValue and re-renders.
	   setBoldnessFactorSetting(boldnessFactor, true);
  }
	
	public void documentOpened(DocumentOpenedEvent event) {
		updateScaling();
		// Each registered instance rescales, but only the instance owning the opened window
		// initialises boldness.
		if (event.getCurrentNspireWindow().equals(mWnd)) initBoldnessFactorSetting();
	}

	public void statusBarApplicationStateItemUpdated(
			StatusBarApplicationStateItemUpdated sbi) {
		
	}
	
	public void statusBarPageProbItemUpdated(
			StatusBarPageProbItemUpdated sbi) {
		
	}
	
	public void statusBarBoldItemUpdated(StatusBarBoldItemUpdated sbi) {
		if(mApp.focusManager().getCurrentDocController().equals(mWnd)) {
			setBoldnessValue(sbi.getBoldValue());
			// The factor is turned back into a percentage with truncation, so 1.5 becomes 150.
			setBoldnessFactorSetting((int)(sbi.getBoldValue() * 100.0), false);
			updateBoldness();
		}
	}

	public void statusBarScaleItemUpdated(StatusBarScaleItemUpdated sbi) {
		// Unlike the bold and zoom updates, the scale update has no focus check, so every
		// registered instance takes the new scale.
		setScaleValue(sbi.getScaleValue());
		updateScaling();
	}

	public void statusBarSettingsItemUpdated(StatusBarSettingsItemUpdated sbi) {
		
	}

	public void statusBarZoomItemUpdated(StatusBarZoomItemUpdated sbi) {
		if(mApp.focusManager().getCurrentDocController().equals(mWnd))
		{
			// Only the focused document is marked dirty by a zoom change.
			mWnd.getDocument().setDirty(true);
		}	
	}

	public void documentViewerChanged(DocumentViewerChangedEvent event) {
		updateScaling();		
	}

	public void setView(int mView) {
		this.mView = mView;
	}

	public int getView() {
		return mView;
	}	
		
}
