/*
 * Keeps one shared, static configuration panel: a vertical stack of collapsible sections placed
 * inside the host application's ConfigPanel. createConfigPanel builds a fresh black
 * CollapsiblePanes container (tearing down any earlier one) and looks up the host panel.
 * addCollapsiblePhxPanel then appends sections; each one is registered in mCollapsiblePanes and
 * gets arrow and Tab key handling. showconfigPanel attaches the container to the host and reveals
 * it, and destroyConfigPanel destroys registered EditableStructures, empties the host and resets
 * the static state. Because all state is static, the constructor only records the application, and
 * it must run before createConfigPanel, which dereferences app without a null check.
 */
package com.ti.et.phoenix.configPanel;

import com.jidesoft.pane.CollapsiblePanes;
import com.ti.et.nspirews.NspireApplication;
import com.ti.et.nspirews.panels.ConfigPanel;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.gui.CollapsiblePhxPanel;
import com.ti.et.phoenix.gui.PhxPanel;

import java.awt.Color;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;

public class ConfigPanelManager {

    private static final Logger LOG = Logger.getLogger(ConfigPanelManager.class.getSimpleName());
    /**
     * Root container for all sections. It is null until createConfigPanel or the first
     * createCollapsiblePane, and destroyConfigPanel sets it back to null.
     */
    private static CollapsiblePanes mParentPanel;
    /**
     * Sections in the order they were added. The expanded-status methods and Tab navigation search
     * this list, so it must be non-null when they are called.
     */
    private static List<CollapsiblePhxPanel>  mCollapsiblePanes;
    private static NspireApplication app;
    /**
     * Host panel found by its localized name in createConfigPanel. It keeps its previous value if
     * a later lookup finds nothing.
     */
    private static ConfigPanel cp;

    /**
     * Items whose destroy method runs on teardown. createConfigPanel resets it, and
     * addRemovableComponent creates it lazily.
     */
    private static List<EditableStructure> mRemovableComponents;

    public static native void CP_ManagerInit();

    
    /**
     * Writes the static field, so the most recently constructed instance decides the application
     * for every static method.
     */
    public ConfigPanelManager(NspireApplication app){
        ConfigPanelManager.app = app;
        
    }
    
    
    /**
     * Create a Config Panel if not existing. Otherwise, destroy and create a new one with none of all removable components
     * @return 0 if the Nspire perspective is not the current one, 1 otherwise
     */
    public static int createConfigPanel(){
        
        // When another perspective is active, this returns 0 and leaves all existing state
        // untouched.
        if(!app.getParentApp().getMainFrame().getPerspectiveManager().getCurrentPerspectiveKey().equals(Application.NSPIRE_PERSPECTIVE)){
            return 0;
        }

        // Destroy if we are replacing a config panel
        if((mParentPanel!=null) && (mCollapsiblePanes!=null)){
            // Teardown runs first, so the previous sections' removables are destroyed and the host
            // is emptied before new containers replace the static references.
            destroyConfigPanel();
        }
        
        mRemovableComponents = new ArrayList<EditableStructure>();
        
        // makes a single central panel to hold the various sections
        mParentPanel = new CollapsiblePanes();
        
        Color bgcolor = Color.black;
        mParentPanel.setBackground(bgcolor);
        mParentPanel.setAxis(BoxLayout.Y_AXIS);
        
        mCollapsiblePanes = new ArrayList<CollapsiblePhxPanel>();
        
        mParentPanel.setGap(10);

        // A revalidate after each resize recomputes the layout for the new size.
        mParentPanel.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent event) {
                mParentPanel.revalidate();// remove scroll bars when CP is
                // resized
            }
        });
        
        mParentPanel.setFocusable(false);
        
        if(app!= null) {
            String key = app.getResourceManager().lookupMessage("app.panel.configuration.name");
            // The panel is looked up by the localized name from the resource manager. cp is
            // replaced only when the found component really is a ConfigPanel.
            JComponent component = app.getPerspective().getPanel(key);
            if (component != null&& component instanceof ConfigPanel) {
                cp = ((ConfigPanel) component);
            }
        }
        
            
        return 1;
        
    }
    
    public static native  void CP_TestCreateNewCP();

    public static native void CP_TestAddPhxPanel();

    
    public static native void CP_TestGetExpandedStatus();
    public static native void CP_TestSetExpandedStatus();

    public static native void CP_TestDestroyCP();
    public static native void CP_TestShowCP();

    
    public static void addPhxPanel(CollapsiblePhxPanel phxPanel){
        PhxPanel phxPanelIndep = new PhxPanel(phxPanel, null);
        
    }
    
    
    /**
     * Get expanded status of a specific panel
     * @param phxPanel
     * @return 0 for Expanded. 1 for Collapsed. -1 for "not existing"
     */
    public static int isCPPExpanded(CollapsiblePhxPanel phxPanel){
        
        // Checks every entry with equals, and if several match, the last one decides. For example,
        // a listed panel that is expanded gives 0, a collapsed one gives 1, and an unlisted panel
        // gives -1.
        int status=0;
        boolean found=false;

        for (CollapsiblePhxPanel cpp : mCollapsiblePanes) {
            if(cpp!=null){
                if (cpp.equals(phxPanel)){
                    found=true;
                    if(cpp.isExpanded()){
                        status=0;
                    }
                    else{ 
                        status=1;
                    }
                }
            }
            
        }
        
        if(!found){
            status=-1;
        }
        
        return status;
    
    }
    
    
    /**
     * Set expanded status of a specific panel
     * @param phxPanel
     * @param pStatus
     */
    public static void setCPPExpandedstatus(CollapsiblePhxPanel phxPanel, int pStatus){
        
        // A pStatus of 0 passes true to collapse, and any other value passes false. Every entry
        // equal to phxPanel receives the call.
        boolean collapse = (pStatus==0)? true: false;
        for (CollapsiblePhxPanel cpp : mCollapsiblePanes) {
            if(cpp!=null){
                if (cpp.equals(phxPanel)){
                    cpp.collapse(collapse);
                }
            }
            
        }
       
    }
    
    

    public static CollapsiblePhxPanel addCollapsiblePhxPanel(String panelName) {
        
        return createCollapsiblePane(panelName);
        
    }
    
    
    private static CollapsiblePhxPanel createCollapsiblePane(String aSectionName) {
        
        // Each section is a container tied to cp, holding a PhxPanel content panel with 5 pixels
        // of empty space above and below.
        CollapsiblePhxPanel container = new CollapsiblePhxPanel(cp, aSectionName); 
        
        PhxPanel contentPanel = new PhxPanel(container,aSectionName);
        contentPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));
        
        container.setPhxPanel(contentPanel);
        
        container.setEmphasized(false);
        // With traversal keys disabled, Tab and Shift+Tab reach the key listener below instead of
        // Swing moving focus itself.
        container.setFocusTraversalKeysEnabled(false);

        implementkeyboardNavigation(container);
        
        // Lazily creating the parent and list lets sections be added even before
        // createConfigPanel. Each section is followed by a 5-pixel vertical strut.
        if(mParentPanel==null){
            mParentPanel = new CollapsiblePanes();
        }
        mParentPanel.add(container);
        mParentPanel.add(Box.createVerticalStrut(5));
        
        if(mCollapsiblePanes==null){
            mCollapsiblePanes = new ArrayList<CollapsiblePhxPanel>();
        }
        mCollapsiblePanes.add(container);
        
        return container;
    }
    
    /**
     * Arrow keys expand or collapse the panel, and a veto is only logged. Tab and Shift+Tab choose
     * a target section from mCollapsiblePanes, either this one or a neighbour with wrap-around,
     * then either traverse focus or focus that section directly.
     */
    private static void implementkeyboardNavigation(
            final CollapsiblePhxPanel collapsiblePhxPanel) {
        collapsiblePhxPanel.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {

                switch (e.getKeyCode()) {
                // Right arrow expands the panel
                case KeyEvent.VK_RIGHT:
                case KeyEvent.VK_KP_RIGHT: 
                    try {
                        collapsiblePhxPanel.setCollapsed(false);
                    } catch (PropertyVetoException e1) {
                        LOG.log(Level.SEVERE, e1.getMessage(), e1);
                    }
                    break;
                // Left arrow collapses the panel
                case KeyEvent.VK_LEFT:
                case KeyEvent.VK_KP_LEFT:
                    try {
                        collapsiblePhxPanel.setCollapsed(true);                            
                    } catch (PropertyVetoException e1) {
                        LOG.log(Level.SEVERE, e1.getMessage(), e1);
                    }                    
                    break;
                case KeyEvent.VK_TAB:
                    int index = 0;
                    boolean found = false;
                    boolean isCollapsed = collapsiblePhxPanel.isCollapsed();
                    // This is an exact comparison, so Shift held together with another modifier
                    // counts as not shifted.
                    boolean isShiftDown = (e.getModifiers() == KeyEvent.SHIFT_MASK);
                    for (int it = 0; it < mCollapsiblePanes.size(); it++) {
                        // Matches by identity, unlike the equals checks in the status methods.
                        if (mCollapsiblePanes.get(it) == collapsiblePhxPanel) {
                            // An expanded panel with plain Tab targets itself so focus can enter
                            // its contents. For example, with three sections: Tab on a collapsed
                            // section 1 targets 2, Tab on a collapsed section 2 wraps to 0, and
                            // Shift+Tab on section 0 wraps to 2.
                            if(!isCollapsed && !isShiftDown) {
                                index = it;
                            } else if(it == 0 && isShiftDown) { // if panel is the first one, then wrap to the end
                                index = mCollapsiblePanes.size() - 1;
                            } else if (it == mCollapsiblePanes.size() - 1 && !isShiftDown) { // if pane is the last one, then wrap to the beginning
                                index = 0;
                            } else {
                                index = (isShiftDown) ? it - 1: it + 1; 
                            }
                            found = true;
                            break;                            
                        } 
                    }
                    // move focus into the panel contents, or on to the target panel itself
                    if (found) {
                        // Traversal is used when the target is expanded and either this panel is
                        // expanded or Shift is held. Otherwise the target section itself requests
                        // focus. For example, plain Tab on an expanded panel targets itself, so
                        // transferFocus moves to the next focusable component after it.
                        if (mCollapsiblePanes.get(index).isExpanded()
                                && (!isCollapsed || isShiftDown)) {
                            if (isShiftDown) {
                                collapsiblePhxPanel.transferFocusBackward();
                            } else {
                                collapsiblePhxPanel.transferFocus();
                            }
                        } else {
                            mCollapsiblePanes.get(index).requestFocus();
                        }
                    }
                    break;
                }
            }
        });       
    }

    /**
     * Makes the whole Config Panel visible.
     */
    public static void showconfigPanel(){
        
        // Needs cp to have been found by createConfigPanel, because only mParentPanel is checked
        // here.
        if(mParentPanel!=null){
            
            cp.showConfigPanel(true);
            
            // The container is added to the host's inner panel, and a revalidate then lays out the
            // newly added sections.
            mParentPanel.addExpansion();
            cp.getConfigPanel().add(mParentPanel);
            cp.getConfigPanel().revalidate();   
                        
        }
    
    }
    
    
    /**
     * Destroys all collapsible panes items inside the Config Panel
     */
    public static void destroyConfigPanel() {
        // The host is cleared only when cp is known, but the section containers are reset in every
        // case.
        if (cp != null) {
             if (mRemovableComponents != null) {
                 for (EditableStructure removable : mRemovableComponents) {
                     if (removable != null) {
                         removable.destroy();
                     }
                 }
             }
             
             // After this, addRemovableComponent starts a new list, so items registered after
             // teardown are not lost.
             mRemovableComponents = null;
                 
             cp.getConfigPanel().removeAll();
             cp.repaint();
             cp.validate();
             cp.showConfigPanel(false);
        }
        
       mParentPanel = null;

       mCollapsiblePanes = null;
 

    }
    
    public int removeSection(String tagName){
        
        return 1;
    }
    
    /**
     * Runs the native test hooks in a fixed order: create, add, read status, set status, then
     * show.
     */
    public static void testIt(){
        
        CP_TestCreateNewCP();
        CP_TestAddPhxPanel();
        CP_TestGetExpandedStatus();
        CP_TestSetExpandedStatus();
        CP_TestShowCP();
    
    }
    
    
    /**
     * Creates the list lazily, so items can be registered before createConfigPanel. Duplicates and
     * nulls are kept, and destroyConfigPanel skips nulls.
     */
    public static void addRemovableComponent(EditableStructure Component){
        if(mRemovableComponents==null){
            mRemovableComponents = new ArrayList<EditableStructure>();
        }
        mRemovableComponents.add(Component);
    }
    
    
}
