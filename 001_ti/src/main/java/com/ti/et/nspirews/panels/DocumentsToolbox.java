/*
 * Shows panels as tabs of a tabbed pane inside a dockable frame. Tab switches are refused while
 * NspireModalManager.consumeAction returns true. The frame's activation and deactivation are
 * forwarded to the selected tab when it is a GenericPanel. On each selectedIndex property change,
 * the newly selected tab component fires a "visible" property change, so listeners on that tab
 * learn it has been brought forward.
 */
package com.ti.et.nspirews.panels;

import com.jidesoft.docking.event.DockableFrameAdapter;
import com.jidesoft.docking.event.DockableFrameEvent;
import com.ti.et.components.TITabbedPane;
import com.ti.et.nspirews.view.NspireModalManager;
import com.ti.et.nspirews.view.NspirePerspective;
import com.ti.et.phoenix.app.view.ILeftPanelToolBox;
import com.ti.et.phoenix.panel.GenericDockablePanel;
import com.ti.et.phoenix.panel.GenericPanel;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.logging.Logger;

import javax.swing.Icon;
import javax.swing.JComponent;

 public class DocumentsToolbox extends GenericDockablePanel implements PropertyChangeListener, ILeftPanelToolBox {
	private static final Logger LOG = Logger.getLogger(DocumentsToolbox.class.getSimpleName());
	
	private static final long serialVersionUID = -2943841557239828758L;

	/////////////////////////////////////////////////////////////////////////////////////////////
	// Data members
	/////////////////////////////////////////////////////////////////////////////////////////////
	private TITabbedPane tabbedPane = new TITabbedPane("tpaneDocumentsToolbox") {

		private static final long serialVersionUID = 1680572767970414741L;

		// Every call through setSelectedIndex, including setSelectedTab, is checked here, so a
		// selection requested while a modal dialog is present is dropped rather than queued.
		@Override
		public void setSelectedIndex(int tabIndex) {
        	if ( NspireModalManager.consumeAction() ) {
        		LOG.finer("Cancelling Switching Tabs in DocumentsToolbox since there is a modal dialog present.");
        		return;
        	}
    		super.setSelectedIndex(tabIndex); 	
    	}
    };

	/////////////////////////////////////////////////////////////////////////////////////////////
	// Constructor(s)
	/////////////////////////////////////////////////////////////////////////////////////////////
	public DocumentsToolbox(
	        NspirePerspective nspireRootPerspective,
			String key,
			String title,
			Icon icon){
		
		// parent constructor
		super(key, title, icon);
		
        // Only "selectedIndex" changes reach propertyChange, which handles that property alone.
        tabbedPane.addPropertyChangeListener("selectedIndex", this);
        add(tabbedPane);
        
        // Replace the default panel listener with one that forwards activation to the selected tab
        removeDockableFrameListener(panelListener);
        addDockableFrameListener(new DockableFrameAdapter() {

            // Activation goes only to a selected GenericPanel; any other selected component, or no
            // selection, is ignored.
            public void dockableFrameActivated(DockableFrameEvent e) {
                LOG.fine("dockable frame activated called");
                if (tabbedPane.getSelectedComponent() instanceof GenericPanel)
                	((GenericPanel) tabbedPane.getSelectedComponent()).activate();
            }

            // Deactivation mirrors activation and reaches the selected GenericPanel only.
            public void dockableFrameDeactivated(DockableFrameEvent e) {
                LOG.fine("dockable frame deactivated called");
                if (tabbedPane.getSelectedComponent() instanceof GenericPanel)
                	((GenericPanel) tabbedPane.getSelectedComponent()).deactivate();
            }
        });        
	}

	/////////////////////////////////////////////////////////////////////////////////////////////
	// Public methods
	/////////////////////////////////////////////////////////////////////////////////////////////
	public void addPanelAsTab(GenericPanel p) {
		tabbedPane.addGenericPanelAsTab(p);
	}

	public void insertPanelAsTab(GenericPanel p, int iLoc) {
		tabbedPane.insertGenericPanelAsTab(p, iLoc);
	}
	
	public int getSelectedTab() {
		return tabbedPane.getSelectedIndex();
	}

	public Component getSelectedComponent() {
		return tabbedPane.getSelectedComponent();
	}
	
	public void setSelectedTab(int iIndex) {
		tabbedPane.setSelectedIndex(iIndex);
	}

	public TITabbedPane getTabbedPane() {
		return tabbedPane;
	}

	public void setTabbedPane(TITabbedPane tabbedPane) {
		this.tabbedPane = tabbedPane;
	}

	/**
	 * Only the tabbed pane's direct children are compared using equals, so a panel nested inside a
	 * tab's component is reported as absent.
	 */
	public boolean containsPanel(JComponent genPanel) {
		boolean bFound = false;
		Component[] cTabbedPane = tabbedPane.getComponents();
		for (Component c : cTabbedPane) {
			if (genPanel.equals(c)) {
				bFound = true;
				break;
			}
		}
		return bFound;
	}
	
	/////////////////////////////////////////////////////////////////////////////////////////////
	// Property change listener
	/////////////////////////////////////////////////////////////////////////////////////////////
	public void propertyChange(PropertyChangeEvent evt) {
		if (evt.getPropertyName().equals("selectedIndex") && evt.getNewValue() instanceof Integer) {
			if (tabbedPane.getComponentAt(((Integer) evt.getNewValue()).intValue()) instanceof JComponent) {
				// Ignore an index beyond the length of the collection
				try {
					JComponent p = (JComponent)tabbedPane.getComponentAt(((Integer) evt.getNewValue()).intValue());
					// The old value is always the negation of the new one, so the event is
					// delivered even when visibility did not change; for example, a visible tab
					// fires false to true.
					p.firePropertyChange("visible", !p.isVisible(), p.isVisible());
				} catch (IndexOutOfBoundsException indeOfBoundEx) {}
			}
		}
	}
	
}
