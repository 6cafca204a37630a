/*
 * Wraps the install-OS action that PXConnectExternalAPI supplies and mirrors its enabled state.
 * getInnerAction fetches that action lazily, only once the API reports it was initialized, and
 * caches it. It also attaches one property listener that pushes each enabled change to the app's
 * action manager under "action.installOS". isEnabled always reads the inner action, and node
 * connect or disconnect events re-apply that state on the Swing thread.
 */
package com.ti.et.document.actions.controller.tools;

import com.ti.eps.pxconnect.ext.PXConnectExternalAPI;
import com.ti.et.app.actions.controller.MasterBaseAbstractAction;
import com.ti.et.education.commproxy.CommProxyMux;
import com.ti.et.education.commproxy.INodeConnectionListener;
import com.ti.et.education.commproxy.INodeID;
import com.ti.et.phoenix.app.Application;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.SwingUtilities;

/**
 * An Action for installing OS onto a device
 * 
 */
public class InstallOSAction extends MasterBaseAbstractAction implements INodeConnectionListener {
	private static final long serialVersionUID = 3351744285379198064L;
	
	private Action innerAction = null;
    private PropertyChangeListener listener = null;
    private Application mApp;

	public InstallOSAction(Application app, String actionKey) {		
		super(app.getResourceManager(), actionKey);
		this.mApp = app;
		
		// If the external API is not initialized yet, the constructor returns here, so no node
		// connection listener is registered; later calls still retry the lookup.
		Action anAction = getInnerAction();
		if (anAction == null)
			return;

		setEnabled(anAction.isEnabled());
		
		CommProxyMux.getInstance().addNodeConnectionListener(this);
	}
	
	public void init() {
		informNewEnableState();
	}

	public void actionPerformed(ActionEvent e) {
		Action anAction = getInnerAction();
		if (anAction != null)
			anAction.actionPerformed(e);
	}
	
	/**
	 * Reports false until the inner action exists, ignoring this wrapper's own stored flag.
	 */
	@Override
	public boolean isEnabled() {
		boolean result = false;

		Action innerAction = getInnerAction();
		if (null != innerAction) {
			result = innerAction.isEnabled();
		}

		return result;
	}    
    
    private void informNewEnableState() {
        Action anAction = getInnerAction();
        
        if (anAction == null)
        	return;
        
        String[] actionIdsToNotify = new String[]{"action.installOS"};
        boolean[] enableState = new boolean[]{anAction.isEnabled()};
        mApp.getActionManager().updateActions(actionIdsToNotify, enableState);
    }    
    
    /**
     * Synchronized so that the null checks and assignments run atomically and at most one listener
     * is attached; once set, innerAction is never replaced.
     */
    private synchronized Action getInnerAction() {
        if ((null == innerAction) && (PXConnectExternalAPI.getInstance().wasInitialized()))
            innerAction = PXConnectExternalAPI.getInstance().getInstallOSAction();    
        
        if ((null != innerAction) && (null == listener)) {
            listener = new PropertyChangeListener() {
				public void propertyChange(PropertyChangeEvent evt) {
					if (evt.getPropertyName().equals("enabled")) {
						informNewEnableState();
					}
				}
			};
            innerAction.addPropertyChangeListener(listener);
        }
        
        return innerAction;
    }	

	public void nodeConnected(INodeID aNodeID) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				InstallOSAction.this.setEnabled(InstallOSAction.this.isEnabled());
			}
		});		
	}

	/**
	 * A disconnect is handled like a connect: both re-sync the enabled state from the inner
	 * action.
	 */
	public void nodeDisconnected(INodeID aNodeID) {
		this.nodeConnected(aNodeID);
	}
}
