/*
 * Menu action that shows the utilities panel in the document toolbox. It resolves the panel's
 * localized name, fetches that panel from the perspective, requests focus for the toolbox's tabbed
 * pane and selects the panel as the current tab.
 */
package com.ti.et.document.actions.controller.window;

import com.ti.et.app.actions.controller.MasterBaseAbstractAction;
import com.ti.et.nspirews.NspireApplication;
import com.ti.et.nspirews.view.NspirePerspective;
import com.ti.et.phoenix.app.IApplication;

import java.awt.event.ActionEvent;

import javax.swing.JComponent;

public class ShowUtilitiesPanelAction extends MasterBaseAbstractAction

{
	private static final long	serialVersionUID	= 3351744285379198064L;

	private NspireApplication mApp;
	
	public ShowUtilitiesPanelAction(IApplication app, String menuPath)
	{
		 super(app.getResourceManager(), menuPath);		 
		 // The cast needs an NspireApplication; any other application type throws
		 // ClassCastException here.
		 mApp = (NspireApplication)app;
		 
	}
	

	public void actionPerformed(ActionEvent event)
	{
		 NspirePerspective p = (NspirePerspective) mApp.getPerspective();
		 // The lookup uses the localized display name rather than the raw resource key.
		 JComponent c = p.getPanel(mApp.getResourceManager().lookupMessage("app.panel.utilities.name"));
		 p.getDocToolboxPanel().getTabbedPane().requestFocusInWindow();
		 p.getDocToolboxPanel().getTabbedPane().setSelectedComponent(c);
	}
}
