/*
 * Action that starts the desktop software upgrade through an upgrade handler bound to the main
 * frame, and keeps one enabled flag that is shared by every instance. Each constructor adds the
 * new instance to a static list and applies the current global flag, so actions built after
 * setState match the earlier ones. setState walks the list and writes the enabled field directly.
 * It fires an enabled change only for instances whose value differs, then stores the flag for
 * later instances.
 */
package com.ti.et.app.actions.controller;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.upgrade.DocFrameworkUpgradeHandler;
import com.ti.et.phoenix.upgrade.TIDocFrameworkSoftware;
import com.ti.et.utils.upgrade.UpgradeAPI;
import com.ti.et.utils.upgrade.UpgradeHandler;

import java.awt.event.ActionEvent;
import java.util.LinkedList;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CheckSoftwareUpdatesAction extends MasterBaseAbstractAction {

	private static final long serialVersionUID = 8873244579621343183l;

	private static final Logger LOG = Logger.getLogger(CheckSoftwareUpdatesAction.class.getCanonicalName());

	 private UpgradeHandler desktopUpgradeHandler;

	 // upgrades are disabled by default
	 private static LinkedList<CheckSoftwareUpdatesAction> instances = new LinkedList<CheckSoftwareUpdatesAction>();
	 private static boolean enabledGlobal = false;

	public CheckSoftwareUpdatesAction(Application app, String resourceName) {
		super(app.getResourceManager(),resourceName);

		if(desktopUpgradeHandler == null) {
			desktopUpgradeHandler = new DocFrameworkUpgradeHandler(TIDocFrameworkSoftware.getInstance(), null, Application.getINSTANCE().getMainFrame());
		}

		instances.add ( this);
		setState( enabledGlobal);
	}


	public void actionPerformed(ActionEvent e) {
			LOG.log(Level.INFO, "Calling UpgradeAPI.autoUpgrade");
			UpgradeAPI.upgrade(desktopUpgradeHandler);
	}

	public static void setState(boolean newState) {
		LOG.finer(	 "enableGlobal " + enabledGlobal + " new " + newState);

        for(CheckSoftwareUpdatesAction a : instances) {
       	 	boolean old_enabled = a.enabled;
            if (newState != old_enabled) {
           	 a.enabled = newState;
           	 // The field is written directly rather than through setEnabled, so the change event
           	 // is fired by hand here. For example, old false and new true lets bound buttons
           	 // update.
           	 a.firePropertyChange("enabled", old_enabled, newState);
            }
        }
       enabledGlobal = newState;
	}

}
