/*
 * Toggle action that switches a docking panel between docked and autohidden and keeps its selected
 * state in step with that panel. init must be called with the panel before the action does
 * anything. It stores the panel, adds a frame listener that clears the selection on docking and
 * sets it on autohiding, then reads the selection from the panel. actionPerformed asks the
 * perspective's docking manager to toggle the panel by its key and then reads the selection again.
 */
package com.ti.et.app.actions.controller;

import com.jidesoft.docking.DockableFrame;
import com.jidesoft.docking.event.DockableFrameAdapter;
import com.jidesoft.docking.event.DockableFrameEvent;
import com.jidesoft.utils.ActionSupportForJDK5;
import com.ti.et.app.actions.view.ToggleAbstractAction;
import com.ti.et.framework.DockingPerspective;
import com.ti.et.phoenix.app.IApplication;

import java.awt.event.ActionEvent;

public class AutohidePanelAction extends MasterBaseAbstractAction implements ToggleAbstractAction {
	
	private static final long serialVersionUID = -4331065222763393926l;
	
	IApplication mApp=null;
	
	DockableFrame panel;
	
	public AutohidePanelAction(IApplication app, String resourceName) {
		super(app.getResourceManager(),resourceName);
		mApp = app;
	}

	public void init(DockableFrame panel){		
		this.panel = panel;
		
		if(this.panel == null)
			return;
		
		panel.addDockableFrameListener(new DockableFrameAdapter() {
			public void dockableFrameDocked(DockableFrameEvent e) {		
				ActionSupportForJDK5.setActionSelected(AutohidePanelAction.this, false);
			}
					
			public void dockableFrameAutohidden(DockableFrameEvent e) {
				ActionSupportForJDK5.setActionSelected(AutohidePanelAction.this, true);
			}
		});
		
		updateActionSelection();
		
	}

	public void actionPerformed(ActionEvent e) {
		DockingPerspective persp = (DockingPerspective)mApp.getPerspective();
		
		if(panel == null)
			return;
		
		persp.getDockingManager().toggleAutohideState(panel.getKey());
		
		updateActionSelection();
	}
	
	private void updateActionSelection() {			
		// The action counts as selected when the panel is autohidden or its autohidden pane is
		// showing. The panel must not be null, and both callers check this first.
		boolean selected = panel.isAutohide() || panel.isAutohideShowing();
			
		ActionSupportForJDK5.setActionSelected(this, selected);
	}

	public void setToggleState(boolean state) {
		ActionSupportForJDK5.setActionSelected(this, state);
	}

	public boolean getToggleState() {
		return ActionSupportForJDK5.isActionSelected(this);
	}


}
