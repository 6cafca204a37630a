/*
 * A JIDE docking frame that gives panels a bold title label, a locked initial docking context and
 * west-zone width rules, and registers a PanelListener for activation events. The constructor
 * builds the title label before calling setPanelTitle, which pushes one title string to the side
 * title, tab title, tooltip and label, so setPanelTitle depends on the label already existing.
 * initPanel applies the size rules, while every edit action is empty and every enabled check
 * returns false until a subclass overrides it.
 */
package com.ti.et.phoenix.panel;

import com.jidesoft.docking.DockableFrame;
import com.ti.et.phoenix.app.controller.EditableInterface;

import java.awt.Dimension;
import java.awt.Font;
import java.util.logging.Logger;

import javax.swing.Icon;
import javax.swing.JLabel;

public class GenericDockablePanel extends DockableFrame implements EditableInterface{

	private static final long serialVersionUID = 4312620620383844497L;
	private static Logger LOG = Logger.getLogger(GenericDockablePanel.class.getSimpleName());
	
	/**
	 * Public and non-final, so these shared widths can be changed at run time; both this class and
	 * GenericPanel read them when sizing.
	 */
	public static int PREFERRED_WIDTH_WEST_ZONE=300;
	public static int MIN_WIDTH_WEST_ZONE=300;
	
	private JLabel mtitleLabel;
	protected PanelListener panelListener;
	
	public GenericDockablePanel(String key,String title, Icon icon) {
		super(key, icon);
		
		getContext().setInitMode(4);
        getContext().setInitSide(8);
        getContext().setInitIndex(0);

        // Lock the frame in place: it cannot be maximized, tab-docked with other frames, or
        // rearranged.
        setMaximizable(false);
        setTabDockAllowed(false);        
        setRearrangable(false);        
        setIgnoreRepaint(true);
        
        // create a title label
        int fontStyle = Font.BOLD;
        int fontSize = 13;
        mtitleLabel = new JLabel(title);
                
        // deriveFont keeps the label's current font family and swaps only style and size, so the
        // title follows the look and feel's font in bold 13 point.
        mtitleLabel.setFont(mtitleLabel.getFont().deriveFont(fontStyle, fontSize));
        mtitleLabel.setToolTipText(title);
        setTitleLabelComponent(mtitleLabel);
        // Must come after the label is created, because setPanelTitle writes to mtitleLabel.
        setPanelTitle(title);
        
        // Each panel gets its own listener, which recolors the border and updates focus when the
        // frame is activated or deactivated.
        panelListener = new PanelListener();
        
        this.addDockableFrameListener(panelListener);
	}
	
	/**
	 * Sets size rules for the widths of this component.
	 */
	public void setSizeRules() {
		// Width is fixed to the west-zone value while preferred height takes the current height,
		// which can still be 0 if this runs before layout.
		setPreferredSize(new Dimension(PREFERRED_WIDTH_WEST_ZONE, getHeight()));
        // Integer.MIN_VALUE leaves the height with no effective lower bound, so only the width
        // minimum constrains the frame.
        setMinimumSize(new Dimension(MIN_WIDTH_WEST_ZONE, Integer.MIN_VALUE));
	}
	
	/**
	 * Specialized initialization for this panel.
	 */
	public void initPanel(){
		
		setSizeRules();
	}
	
	/**
	 * Specialized shutdown for this panel.
	 */
	public void shutdownPanel() {
		
	}
	
	/**
	 * Set the displayed panel title.
	 * 
	 * @param title The new panel title.
	 */
	public void setPanelTitle(String title) {
		setSideTitle(title);
		setTabTitle(title);		
		setToolTipText(title);		
		// The custom label mirrors the same text and is repainted at once because it is the
		// component shown as the title.
		mtitleLabel.setText(title);
		mtitleLabel.setToolTipText(title);
		mtitleLabel.repaint();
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

	public boolean isInsertImageEnabled() {
		return false;
	}
}
