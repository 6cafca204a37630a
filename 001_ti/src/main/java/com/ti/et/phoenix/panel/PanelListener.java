/*
 * Reacts to a docking frame gaining or losing activation by recoloring its two-pixel border, and
 * on activation tells the application's focus manager which frame is current. The focus update is
 * posted with invokeLater, so it runs after the event handler returns, and it is skipped when the
 * application or its focus manager is null.
 */
package com.ti.et.phoenix.panel;

import com.jidesoft.docking.DockableFrame;
import com.jidesoft.docking.event.DockableFrameAdapter;
import com.jidesoft.docking.event.DockableFrameEvent;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.IApplication;

import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class PanelListener extends DockableFrameAdapter {
	
	private static final Logger LOG = Logger.getLogger(PanelListener.class.getSimpleName());
	/**
	 * Holds the most recent event source; the queued runnable reads this field when it runs, not
	 * when the event arrived.
	 */
	private DockableFrame frame;
	
	public void dockableFrameActivated(DockableFrameEvent event) {
		frame = (DockableFrame) event.getSource();
		
		LOG.fine("dockableFrameActivated: "+frame);
		
		frame.setBorder(BorderFactory.createMatteBorder(2, 2, 2, 2, 
				UIManager.getColor("textHighlight")));
		
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				IApplication app = Application.getINSTANCE().getApp();
				if ( app != null ) {
					if ( app.getFocusManager() == null ) 
						return;
					
					app.getFocusManager().setCurrentFocusedComponent(frame);
				}		
			}
		});
		
	}
	
	public void dockableFrameDeactivated(DockableFrameEvent event) {
		LOG.fine("dockableFrameDeactivated: "+event.getSource().toString());
		frame = (DockableFrame) event.getSource();
		
		frame.setBorder(BorderFactory.createMatteBorder(2, 2, 2, 2, 
				UIManager.getColor("control")));
	}
}
