package com.ti.et.nspirews.panels;

import com.ti.eps.pxconnect.ext.PXConnectExternalAPI;
import com.ti.et.lb.LessonBundleIntegration;
import com.ti.et.nspirews.NspireApplication;
import com.ti.et.nspirews.controller.NspireActionManager;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.phoenix.gadget.PanelDashboard;
import com.ti.et.phoenix.panel.GenericPanel;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class MyFilesPanel extends GenericPanel {
    private static final long serialVersionUID = -6120372910250270094L;
    private Component firstComponent;
    private NspireApplication mApp;
    private NspireActionManager mActionManager;
    /**
     * Starts true so the first activation refreshes the file browsers.
     */
    private boolean willRefresh = true;
    
    static final String DASHBOARD_NAME = "Framework:MyFilesPanel";
    
    /**
     * @param app
     */
    public MyFilesPanel(NspireApplication app) {
        super(app.getResourceManager().lookupMessage("app.panel.myFiles.name"),
              app.getResourceManager().lookupMessage("app.panel.myFiles.title"),
              app.getResourceManager().getImageIcon("app.panel.myFiles.icon"),
              app);
        
        mApp = app;
        mActionManager = (NspireActionManager)mApp.getActionManager();
    }
    
    @Override
    public void initPanel() {
    	
        super.initPanel();

    	// Listeners are attached before the dashboard is built, so action enablement changes are
    	// tracked from the start.
    	initPropertyChangeListeners();
        PanelDashboard myDash = new PanelDashboard(mApp.getResourceManager(), DASHBOARD_NAME, DASHBOARD_NAME);
        myDash.setRowResizable(true);
        myDash.addGadget("gadget.myComputer", PXConnectExternalAPI.getInstance().getComputerFileBrowser());
        
        // Walk up three levels from the computer file browser
        firstComponent = PXConnectExternalAPI.getInstance().getComputerFileBrowser().getParent();
        if (firstComponent != null) {
        	firstComponent = firstComponent.getParent();
        	if (firstComponent != null) {
        		firstComponent = firstComponent.getParent();
        	}
        }
        // The handheld browser gadget is added only when laptop mode is not enabled.
        if (! ProductConfig.isLaptopEnabled()) {
            myDash.addGadget("gadget.myHandheld", PXConnectExternalAPI.getInstance().getHandheldFileBrowser());
        }
        add(myDash);
        // the lesson bundles of these views; the teacher and classroom editions set them up in
        // their files workspace (MyFilesApplication), which the student edition does not load
        if (ProductConfig.isStudentEdition()) {
            Application app = mApp.getParentApp();
            LessonBundleIntegration.configureLB(app.getResourceManager(), app.getMainFrame(),
                    app.getMainFrame().getPerspectiveManager(), app.getActionManager(), null, null);
        }
    }
   public void initPropertyChangeListeners() {
	PropertyChangeListener editableActionsUpdater = new PropertyChangeListener() {
		
		/**
		 * This is to update the actions of the framework, when the menu actions of the file browser are
		 * updated.
		 * 
		 * {@inheritDoc}
		 */
		@Override
		public void propertyChange(PropertyChangeEvent e) {
			// Only changes to the action's enabled state refresh the framework's editable actions.
			if(e.getPropertyName().equals("enabled")){
				// The update runs only when the running application is an NspireApplication.
				if(Application.getINSTANCE().getApp() instanceof NspireApplication) {
					mActionManager.updateEditableActions();
				}
			}
			
		}
	};
	// One shared listener watches copy, paste, delete and OS update check, so any of them changing
	// enablement refreshes the editable actions.
	PXConnectExternalAPI.getInstance().getCopyAction().addPropertyChangeListener(editableActionsUpdater);
	PXConnectExternalAPI.getInstance().getPasteAction().addPropertyChangeListener(editableActionsUpdater);
	PXConnectExternalAPI.getInstance().getDeleteAction().addPropertyChangeListener(editableActionsUpdater);
	PXConnectExternalAPI.getInstance().getCheckOSUpdateAction().addPropertyChangeListener(editableActionsUpdater);
   
}
    
	@Override
	public void shutdownPanel() {
		super.shutdownPanel();
                // Remove PXConnect objects
                PXConnectExternalAPI.getInstance().shutdown();
	}
	
	/**
     * Copies items.
     */
    @Override public void doCopy() {
    	// The action is invoked directly with a null event, so it must not read the event.
    	PXConnectExternalAPI.getInstance().getCopyAction().actionPerformed(null);
    }
    
    /**
     * Pastes items.
     */
    @Override public void doPaste() {
    	PXConnectExternalAPI.getInstance().getPasteAction().actionPerformed(null);
    }
    
    /**
     * Deletes selected items.
     */
    @Override public void doDelete() {
    	PXConnectExternalAPI.getInstance().getDeleteAction().actionPerformed(null);
    }
    
    /**
     * Tells whether the copy action is enabled.
     */
    @Override public boolean isCopyEnabled() {
        return PXConnectExternalAPI.getInstance().getCopyAction().isEnabled();
    }
    
    /**
     * Tells whether the paste action is enabled.
     */
    @Override public boolean isPasteEnabled() {
        return PXConnectExternalAPI.getInstance().getPasteAction().isEnabled();
    }
    
    /**
     * Tells whether the delete action is enabled.
     */
    @Override public boolean isDeleteEnabled() {
        return PXConnectExternalAPI.getInstance().getDeleteAction().isEnabled();
    }

    /**
     * Sets up this panel when it becomes the active panel
     * {@inheritDoc}
     */
    @Override
    public void activate() {
        // Only refresh the first time or after setWillRefresh() was called.
        if (willRefresh) {
            // Cleared before refreshing, so a refresh that throws is not retried on the next
            // activation unless setWillRefresh() is called.
            willRefresh = false;
            PXConnectExternalAPI.getInstance().refresh();
        }
        super.activate();
    }
    
    public void setWillRefresh() {
        willRefresh = true;
    }
}
