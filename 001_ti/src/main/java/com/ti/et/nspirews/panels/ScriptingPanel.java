/*
 * Places a scripting media panel inside a dashboard gadget, wraps the dashboard in a scroll pane
 * held as the only card of a CardLayout, and shows the gadget once during construction. The panel
 * accepts document events but does nothing with them. getMultimediaPanel returns the inner
 * scripting component.
 */
package com.ti.et.nspirews.panels;

import com.ti.et.nspirews.NspireApplication;
import com.ti.et.phoenix.document.controller.DocumentChangedEvent;
import com.ti.et.phoenix.document.controller.DocumentClosedEvent;
import com.ti.et.phoenix.document.controller.DocumentListenerInterface;
import com.ti.et.phoenix.document.controller.DocumentOpenedEvent;
import com.ti.et.phoenix.gadget.PanelDashboard;
import com.ti.et.phoenix.nsdk.ScriptingMediaPanel;
import com.ti.et.phoenix.panel.GenericPanel;

import java.awt.CardLayout;
import java.awt.Component;
import java.util.logging.Logger;

import javax.swing.JScrollPane;

public class ScriptingPanel extends GenericPanel implements DocumentListenerInterface {
    
    private static final long          serialVersionUID = -7826682813919929445L;
    
    private static final Logger        LOG              = Logger.getLogger(ConfigPanel.class.getSimpleName());
    /**
     * Serves as both the dashboard's name and the CardLayout key of the scroll pane.
     */
    static final String                DASHBOARD_NAME   = "Framework:ScriptPanel";
    static final String                SCRIPTING_GADGET_NAME  = "gadget.scripting";
    
    private NspireApplication             mApp;
    
    private ScriptingMediaPanel scriptingPanel;
    private PanelDashboard dashboard;
    
    /**
     * Initializes panel components.
     */
    public ScriptingPanel(NspireApplication app) {
        
        super(app.getResourceManager().lookupMessage("app.panel.scripting.name"),
                app.getResourceManager().lookupMessage("app.panel.scripting.title"),
                app.getResourceManager().getImageIcon("app.panel.scripting.icon"), app);
        
        mApp = app;
        dashboard = new PanelDashboard(mApp.getResourceManager(), DASHBOARD_NAME, DASHBOARD_NAME);
        scriptingPanel = new ScriptingMediaPanel(mApp);
        // The gadget is registered under SCRIPTING_GADGET_NAME, the same key that is passed to
        // showMyGadget below.
        dashboard.createGadget(SCRIPTING_GADGET_NAME, scriptingPanel, false, false);
        // The layout has to be set before the add below so that DASHBOARD_NAME is taken as the
        // card constraint; the scroll pane is the only card, so it is the one displayed.
        this.setLayout(new CardLayout());

        // be sure the dashboard is in the scroll pane
        JScrollPane scr = new JScrollPane(dashboard);
        add(scr, DASHBOARD_NAME);

        // Show the scripting gadget
        dashboard.showMyGadget(SCRIPTING_GADGET_NAME, true, 0, 0);
        LOG.fine("Script panel has been created.");
    }
    
    /**
     * DocumentListenerInterface
     */
    @Override
    public void documentOpened(DocumentOpenedEvent e) {
        // do nothing
    }
    
    /**
     * DocumentListenerInterface
     */
    @Override
    public void documentChanged(DocumentChangedEvent e) {
        // do nothing
    }

    /**
     * DocumentListenerInterface
     */
    @Override
    public void documentClosed(DocumentClosedEvent e) {
        // do nothing
    }
    
    /**
     * Returns the ScriptingMediaPanel itself, not the dashboard or the scroll pane that contain
     * it.
     */
    public Component getMultimediaPanel(){
        return scriptingPanel;
    }
        
}
