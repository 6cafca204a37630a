/*
 * Toggles one of the IDE's tool panels by publishing a HideIdeToolPanelEvent for the panel given
 * at construction. The action's key comes from that panel, and listeners on the shared event
 * publisher do the actual hiding or showing.
 */
package com.ti.et.phoenix.nsdk.actions;

import com.ti.et.phoenix.nsdk.EditorComponentPanelType;
import com.ti.et.phoenix.nsdk.LuaIdeApplication;
import com.ti.et.phoenix.nsdk.events.ApplicationEventPublisher;
import com.ti.et.phoenix.nsdk.events.ApplicationEvents;
import com.ti.et.phoenix.nsdk.events.HideIdeToolPanelEvent;

import java.awt.event.ActionEvent;

class HideIdeToolPanelAction extends LuaAbstractAction {
    
    private EditorComponentPanelType panel;
    
    public HideIdeToolPanelAction(LuaIdeApplication mainApplication, EditorComponentPanelType panel) {
        super(mainApplication, panel.getPanelAction());
        
        this.panel = panel;
        
    }    
    
    public void actionPerformed(ActionEvent e) {
        
        ApplicationEvents event ;
        
        // The selected state decides the event: selected publishes Hidden, otherwise Shown.
        // isSelected needs SELECTED_KEY to be set.
        if (this.isSelected()) {
            event = ApplicationEvents.Hidden;
        }
        else {
            event = ApplicationEvents.Shown;
        }
        
        ApplicationEventPublisher.getInstance().fireEvent(new HideIdeToolPanelEvent(panel, event));        
        
    }    
}
