/*
 * Configures and drives a JIDE docking layout for one perspective: init sets where layouts are
 * stored and restricts frame behavior, load restores the layout saved under the perspective key,
 * and save writes it back under the same key. Every step is skipped while _panel is null, so a
 * subclass has to assign _panel before init runs for any of this to take effect.
 */
package com.ti.et.framework;

import com.jidesoft.docking.DockableFrame;
import com.jidesoft.docking.DockableHolderPanel;
import com.jidesoft.docking.DockingManager;
import com.jidesoft.docking.PopupMenuCustomizer;
import com.ti.et.phoenix.document.controller.DocController;

import java.awt.Component;
import java.awt.Rectangle;

import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public abstract class DockingPerspective extends AbstractPerspective {
	
	protected DockableHolderPanel _panel;
	protected String _layoutDirectory;
	
	public DockingPerspective(String key)
	{
		this(key, null);
	}
	
	public DockingPerspective(String key, String layoutDirectory)
	{
		setKey(key);
		this._layoutDirectory = layoutDirectory;
	}

	@Override
	public void init() {
		//setup docking manager
		if (_panel != null)
		{
			// With a directory, layouts are stored there; without one, the docking manager's
			// preference store is used instead.
			if (_layoutDirectory != null)
			{
				_panel.getDockingManager().setUsePref(false);
				_panel.getDockingManager().setLayoutDirectory(_layoutDirectory);
			}
			else
			{
				_panel.getDockingManager().setUsePref(true);
			}
			
			PopupMenuCustomizer customizer = new PopupMenuCustomizer() {	
				@Override
				public void customizePopupMenu(JPopupMenu popup,
						DockingManager manager, DockableFrame dockableFrame,
						boolean floating) {
					// remove all items except auto hide.
					Action autoHideAction = dockableFrame.getAutohideAction();
					// Strips each frame's context menu down to the item whose action is that
					// frame's auto-hide action; components that are not menu items, such as
					// separators, are removed too.
					for (Component component : popup.getComponents()) {
						if (component instanceof JMenuItem) {
							if (!((JMenuItem) component).getAction().equals(autoHideAction)) {
								popup.remove((JMenuItem) component);
							}
						} else {
							popup.remove(component);
						}					
					}					
				}
			};
			_panel.getDockingManager().setPopupMenuCustomizer(customizer);
			 		 
			_panel.getDockingManager().setShowContextMenu(true);
			
			_panel.getDockingManager().setAllowedDockSides(8);
			// Do not allow floating frames
			_panel.getDockingManager().setFloatable(false);
			// Do not allow hiding frames
			_panel.getDockingManager().setHidable(false);
		}

	}
	
	@Override
	public boolean canSwitchPerspective()
	{
		return true;
	}

	@Override
	public void load() {
		
		//load this perspective.
		if (_panel != null)
		{
			_panel.getDockingManager().setInitBounds(new Rectangle(0, 0, 1014, 738));
			// A layout that is missing or fails to load falls back to the default layout rather
			// than leaving frames half-arranged.
			if (_panel.getDockingManager().isLayoutAvailable(getKey()))
			{
				try
				{
					_panel.getDockingManager().loadLayoutDataFrom(getKey());
				}
				catch (Exception e)
				{
					_panel.getDockingManager().resetToDefault();	
				}
			}
			else
			{
				_panel.getDockingManager().resetToDefault();
			}
		}
		
	}

	@Override
	public void save() {

		//save this perspective.
		if (_panel != null)
		{
			// An IllegalStateException from saving is swallowed so that a perspective switch or
			// shutdown continues; other exceptions still propagate.
			try {
				_panel.getDockingManager().saveLayoutDataAs(getKey());
			} catch (IllegalStateException e) {
			}
		}

	}

	@Override
	public void reset() {

		if (_panel != null)
		{
			_panel.getDockingManager().resetToDefault();
		}
		
	}

	@Override
	public boolean activate()
	{

		if (_panel != null)
		{
			// Floating frames are shown while this perspective is active and hidden again by
			// deactivate.
			_panel.getDockingManager().setFloatingFramesVisible(true);
		}
		
		return true;
		
	}

	@Override
	public boolean deactivate() {

		if (_panel != null)
		{
			_panel.getDockingManager().setFloatingFramesVisible(false);
		}
		
		return true;
		
	}

	@Override
	public void setLastFocusedWindowInPerspective(DocController controller) {
		//do nothing for a docking perspective
		
	}
	
	public DockingManager getDockingManager()
	{
		return _panel.getDockingManager();
	}
	
}
