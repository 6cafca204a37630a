/*
 * Holds the document tiles in a single-column JIDE dashboard whose one container uses a
 * left-aligned FlowLayout, so tiles sit side by side and wrap into rows. Added tiles are kept in
 * mGadgets for lookup by name and are mirrored into a CollapsiblePaneGroup by a container listener
 * on each subpanel. Focus inside the holder follows a ManualFocusPolicy with the holder as the
 * focus cycle root, and Ctrl+Tab and Ctrl+Shift+Tab are taken out of each tile's traversal keys.
 * Gadget events from the manager can rewrite the application's window order to match the tile
 * order and focus a tile by name.
 */
package com.ti.et.phoenix.document.view.tiledViewer;

import com.jidesoft.dashboard.Dashboard;
import com.jidesoft.dashboard.GadgetComponent;
import com.jidesoft.dashboard.GadgetContainer;
import com.jidesoft.dashboard.GadgetEvent;
import com.jidesoft.dashboard.GadgetListener;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.IDocumentApplication;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.gadget.CollapsiblePaneGadget;
import com.ti.et.phoenix.gadget.CollapsiblePaneGroup;
import com.ti.et.phoenix.gadget.ProgrammableSingleDashboardHolder;
import com.ti.et.phoenix.gui.ManualFocusPolicy;

import java.awt.AWTKeyStroke;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.JPanel;
import javax.swing.KeyStroke;

public class TiledViewerDashboard extends ProgrammableSingleDashboardHolder implements GadgetListener {
	
	private static final long serialVersionUID = -7708677664138584441L;
	private int numDocuments = 0;
	
	/**
	 * Tiles currently on the dashboard, in insertion order; getGadgetFromKey searches only this
	 * list.
	 */
	private Vector<NspireTileDocComponent> mGadgets = new Vector<NspireTileDocComponent>();	
	static final Logger LOG = Logger.getLogger("TiledViewerDashboard");
	/**
	 * Kept in step with the gadget panes present in the subpanels by the listener added in
	 * createSubpanel.
	 */
	private final CollapsiblePaneGroup group;
	
	ManualFocusPolicy policy;
	
	
	public TiledViewerDashboard(String title, String key) {
        super(title, key);
		
		// Registering here is what makes eventHappened run; unregisterListeners removes this
		// registration.
		getGadgetManager().addGadgetListener(this);
		this.setAutoscrolls(true);	
        group = new CollapsiblePaneGroup();
		policy = new ManualFocusPolicy();			
		this.setFocusTraversalPolicy(policy);
		this.setFocusTraversalPolicyProvider(true);	
		this.setFocusCycleRoot(true);			
	
		
		getGadgetManager().getDashboard(0).setColumnCount(1); 
		getGadgetManager().getDashboard(0).getGadgetContainer(0)
				.setLayout(new FlowLayout(FlowLayout.LEFT));	
	}
	

	/**
	 * Returning true asks an enclosing scroll pane that sizes this panel as a Scrollable to match
	 * the viewport width, so tiles are laid out within the visible width.
	 */
	public boolean getScrollableTracksViewportWidth() { return true; }

	public void unregisterListeners() {
		getGadgetManager().removeGadgetListener(this);
	}
	
    @Override
    protected JPanel createSubpanel() {
        final JPanel panel = super.createSubpanel();

        panel.addContainerListener(new ContainerListener() {
            public void componentRemoved(ContainerEvent e) {
                final Component child = e.getChild();
                if (child instanceof CollapsiblePaneGadget) {
                    group.remove((CollapsiblePaneGadget) child);
                }
            }

            public void componentAdded(ContainerEvent e) {
                final Component child = e.getChild();
                if (child instanceof CollapsiblePaneGadget) {
                    group.add((CollapsiblePaneGadget) child);
                }
            }
        });

        return panel;
    }

    public void addGadgetToDashboard(String docTitle, NspireTileDocComponent gadget) {		
			gadget.setGadgetManager(getGadgetManager());	
			getGadgetManager().addGadget(gadget);
			// numDocuments gives the position and only grows; removing a tile never lowers it.
			getGadgetManager().showGadget(gadget,this,0,numDocuments);
			numDocuments++;
			mGadgets.add(gadget);		
			// Reads getCollasibleGadget, which stays null until createGadgetComponent has built
			// the pane, so this has to come after the gadget is shown.
			setTransversalPolicy(gadget.getCollasibleGadget());
			validate();
			repaint();
	
	}
	
	
	
	
	
private void setTransversalPolicy(Component keyComp) {
	
	
	KeyStroke ctrlTab = KeyStroke.getKeyStroke("control TAB");
	KeyStroke ctrlShiftTab = KeyStroke.getKeyStroke("control shift TAB");
	
	// Get default TAB key binding
	Set<AWTKeyStroke> forwardKeys = keyComp.getFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS);
	// getFocusTraversalKeys hands back an unmodifiable set, so a copy is edited and then set back.
	Set<AWTKeyStroke> sfwd = new HashSet <AWTKeyStroke>(forwardKeys);
	
	//remove desired key binding from forward traversal
	sfwd.remove(ctrlTab);
	sfwd.remove(ctrlShiftTab);			
	keyComp.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, sfwd);
	 
	//Get default SHIFT TAB key binding
	Set<AWTKeyStroke> backwardKeys = keyComp.getFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS);
	Set<AWTKeyStroke> sbwd = new HashSet <AWTKeyStroke>(backwardKeys);
	 
	// remove desired key binding from backword focus traversal			
	sbwd.remove(ctrlTab);
	sbwd.remove(ctrlShiftTab);		

	keyComp.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, sbwd);		
	
	
	}
	
	public void removeGadgetFromDashboard(String docTitle, NspireTileDocComponent gadget) {
		// The pane is detached from every gadget container first; the gadget is then unregistered
		// by name and dropped from mGadgets, so later lookups miss it.
		removeGadget(this, gadget.getCollasibleGadget());	
		getGadgetManager().removeGadget(gadget.getName());
		mGadgets.remove(gadget);
	}
	
	TiledDocumentGadget getGadgetFromKey(String key) {
		
		// A null key and a name with no matching tile both give null.
		TiledDocumentGadget g = null;
		
		if(key == null)
			return null;
		
		if (key != null) {
			// Linear search over every tile currently added; the first with a matching name wins.
			for(Iterator<NspireTileDocComponent> it = mGadgets.iterator(); it.hasNext(); )	{
				g = it.next();
				
				if (g.getName().equals(key))
						return g;													
			}
		} 
		
		return null;
	}
	
	public void activateGadget(String keyValue) {
		LOG.finest("activateGadget: gadget name: "+keyValue);
		final TiledDocumentGadget g2 = getGadgetFromKey(keyValue);

		if (g2 != null) {
			// Focusing the pane triggers TiledDocumentGadget.focusGained, which activates that
			// tile's controller.
			g2.getCollasibleGadget().requestFocusInWindow();
			scrollToActiveGadget(keyValue);	
		}
	}
	
	public void scrollToActiveGadget(String keyValue) {

		final TiledDocumentGadget g2 = getGadgetFromKey(keyValue);
		
		if(g2 != null) {
			scrollRectToVisible(new Rectangle(g2.getCollasibleGadget().getLocation(), g2.getCollasibleGadget().getSize()));
			validate();
			repaint();
		}
	}	 
	 
	
	public void removeGadget(Dashboard dashboard, GadgetComponent gadgetComponent) {
		Component temp = null;
		
		// Walks only when the first child is a JPanel; each child is then cast to JPanel, and the
		// component is removed from every GadgetContainer found in any of them. Removing a
		// component that is not a child of a container leaves that container unchanged.
		if (dashboard.getComponentCount() > 0 && dashboard.getComponent(0) instanceof JPanel)
		{
			for (int i=0; i<dashboard.getComponentCount(); i++)
				{
					JPanel jPanel = (JPanel) dashboard.getComponent(i);
					GadgetContainer gadgetContainer = null;

					if (jPanel != null)
					{
						for (int j=0; j<jPanel.getComponentCount(); j++)
							{
								temp = jPanel.getComponent(j);	
								if(temp != null) {
									if(temp instanceof GadgetContainer) {
										gadgetContainer = (GadgetContainer) jPanel.getComponent(j);
										if (gadgetContainer != null && gadgetComponent != null) {
											gadgetContainer.remove((Component) gadgetComponent);
										}
									}
								}
							}
					}
				}
		}
	}

	private void reorderDocuments() {
		IDocumentApplication documentApp = Application.getINSTANCE().getDocumentApp();
		// Holds the application object's lock while its window list is read and replaced.
		synchronized(documentApp) {
			// Nothing is rewritten unless the window count equals the number of gadget components.
			if (documentApp.getWindowCount() != getGadgetComponents().length) return;
			int i;
			GadgetComponent[] comp;
			comp = getGadgetComponents();
			Vector<DocController> docVector = new Vector<DocController>();

			// Builds the window list in gadget component order, mapping each tile back to its
			// controller by name; null entries are skipped.
			for (i=0; i<comp.length; i++)
				if (comp[i] != null) docVector.add( documentApp.getWindowFromName(comp[i].getGadget().getName()));

			documentApp.setWindows(docVector);
		} 
		
	}
	
	
	
    

	public void eventHappened(GadgetEvent event) {
    	// The gadget's name is the same key that getGadgetFromKey and activateGadget use.
    	String gadgetName = event.getGadget().getName();
		
		switch (event.getID()) {
		case 13199:
			LOG.fine("Gadget Event GADGET_ADDED: "+gadgetName);

		case 13200:
			LOG.fine("Gadget Event GADGET_REMOVED: "+gadgetName);

		case 13201:
			LOG.fine("Gadget Event GADGET_COMPONENT_SHOWN: "+gadgetName);
			reorderDocuments();

		case 13207:
			LOG.fine("Gadget Event GADGET_COMPONENT_RESIZED: "+gadgetName);
			activateGadget(gadgetName);

		case 13202:
			LOG.fine("Gadget Event GADGET_COMPONENT_HIDDEN: "+gadgetName);

		case 13204:
			LOG.fine("Gadget Event GADGET_COMPONENT_DISPOSED: "+gadgetName);
			
		default: 
			LOG.fine("GadgetEvent fired: default case for gadget: "+gadgetName);
		}
	}
	    
}
