/*
 * A plain Swing panel counterpart to GenericDockablePanel that holds a name, title, icon and
 * application handle, using BorderLayout and the same west-zone width rules. It implements the
 * edit and insert interfaces with empty actions and false checks. activate and deactivate show
 * focus by swapping a two-pixel matte border between the look and feel's highlight and control
 * colors, and activate also registers the panel with the application's focus manager.
 */
package com.ti.et.phoenix.panel;

import com.ti.et.phoenix.app.IApplication;
import com.ti.et.phoenix.app.controller.EditableInterface;
import com.ti.et.phoenix.app.controller.InsertInterface;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.UIManager;

public class GenericPanel extends JPanel implements EditableInterface, InsertInterface {

	private static final long serialVersionUID = 4312620620383844497L;
	private static Logger LOG = Logger.getLogger(GenericPanel.class.getSimpleName());
	
	/**
	 * Shadows Component's own name; getName is overridden to return this field, so
	 * Component.setName does not change what getName reports.
	 */
	private String name;
	private String title;
	private Icon icon;
	/**
	 * Read only by activate to reach the focus manager; if it is null, activate throws before the
	 * border changes.
	 */
	private IApplication iApp;
	
	public GenericPanel(String name, String title, Icon icon, IApplication iApp) {
		super();
		setLayout(new BorderLayout());
		
		this.name = name;
		this.title = title;
		this.icon = icon;
		this.iApp = iApp;
        
        setIgnoreRepaint(true);
        // Height comes from getHeight(), which is 0 in the constructor because nothing has been
        // laid out yet.
        setPreferredSize(new Dimension(GenericDockablePanel.PREFERRED_WIDTH_WEST_ZONE, getHeight()));
        setMinimumSize(new Dimension(GenericDockablePanel.MIN_WIDTH_WEST_ZONE, Integer.MIN_VALUE));
	}
	
	@Override
	public String getName() {
		return name;
	}
	
	public Icon getIcon() {
		return icon;
	}

	public String getTitle() {
		return title;
	}
	
	/**
	 * Specialized initialization for this panel.
	 */
	public void initPanel(){		
	}
	
	/**
	 * Specialized shutdown for this panel.
	 */
	public void shutdownPanel() {
		
	}
	
	@Override
	public void doCopy() {		
		
	}
	
	@Override
	public void doCut() {		
		
	}
	
	@Override
	public void doDelete() {		
		
	}
	
	@Override
	public void doPaste() {		
		
	}
	
	@Override
	public void doRename() {		
		
	}
	
	@Override
	public boolean isCopyEnabled() {		
		return false;
	}
	
	@Override
	public boolean isCutEnabled() {	
				
		return false;
	}
	
	@Override
	public boolean isDeleteEnabled() {			
		return false;
	}
	
	@Override
	public boolean isPasteEnabled() {		
		return false;
	}
	
	@Override
	public boolean isRenameEnabled() {				
		return false;
	}

	@Override
	public boolean isInsertImageEnabled() {				
		return false;
	}

	public void activate() {
		LOG.fine("GenericPanel: Activating panel: "+getName());
		(this.iApp).getFocusManager().setCurrentFocusedComponent(this);
		setBorder(BorderFactory.createMatteBorder(2, 2, 2, 2, 
				UIManager.getColor("textHighlight")));
	}
	
	public void deactivate() {
		LOG.fine("GenericPanel: Deactivating panel: "+getName());
		
		// Keeps a border of the same two-pixel width in the control color rather than removing it,
		// so the panel's insets stay the same in both states.
		setBorder(BorderFactory.createMatteBorder(2, 2, 2, 2, 
				UIManager.getColor("control")));
	}
}
