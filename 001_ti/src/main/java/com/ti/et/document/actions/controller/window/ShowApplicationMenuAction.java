/*
 * Menu action that brings the configuration panel to the front of the document toolbox's tabbed
 * pane. The panel is looked up in the perspective by its localized name, the tabbed pane is asked
 * for focus, and the panel is then selected as its tab.
 */
package com.ti.et.document.actions.controller.window;

import com.ti.et.app.actions.controller.MasterBaseAbstractAction;
import com.ti.et.nspirews.NspireApplication;
import com.ti.et.nspirews.view.NspirePerspective;
import com.ti.et.phoenix.app.IApplication;

import java.awt.event.ActionEvent;

import javax.swing.JComponent;

public class ShowApplicationMenuAction extends MasterBaseAbstractAction

{
	private static final long	serialVersionUID	= 3351744285379198064L;

	private NspireApplication mApp;
	
	public ShowApplicationMenuAction(IApplication app, String menuPath)
	{
		 super(app.getResourceManager(), menuPath);		 
		 // The cast requires an NspireApplication; any other IApplication fails with
		 // ClassCastException at construction.
		 this.mApp = (NspireApplication) app;
	}
	

	public void actionPerformed(ActionEvent event)
	{
		 NspirePerspective perspect = (NspirePerspective) mApp.getPerspective();
		 // getPanel is given the localized name that the resource key resolves to, not the key
		 // itself.
		 JComponent compo = perspect.getPanel(this.mApp.getResourceManager().lookupMessage("app.panel.configuration.name"));
		 perspect.getDocToolboxPanel().getTabbedPane().requestFocusInWindow();
		 perspect.getDocToolboxPanel().getTabbedPane().setSelectedComponent(compo);
	}
	

}
