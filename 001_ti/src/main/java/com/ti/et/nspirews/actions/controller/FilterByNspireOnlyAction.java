/*
 * Turns on the device explorer's supported-only filter and keeps the matching filter in the
 * MyFiles application in step. The constructor registers the action as a filter listener, so
 * filterUpdated runs the same sync when the filter changes elsewhere. isSelected reads
 * PXConnectApp's shared flag, so the action's checked state follows that flag rather than any
 * field here.
 */
package com.ti.et.nspirews.actions.controller;

import com.ti.eps.pxconnect.app.FilterByListener;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.IApplication;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.phoenix.app.controller.IActionManager;

import java.awt.event.ActionEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.logging.Logger;

public class FilterByNspireOnlyAction extends NspireAbstractAction implements FilterByListener {

	private static final long serialVersionUID = 1L;
	
	public static final Logger LOG = Logger.getLogger(FilterByNspireOnlyAction.class.getSimpleName());

	public FilterByNspireOnlyAction(ADocumentApplication app, String actionName) {
		super(app, actionName);
		PXConnectApp.getInstance().addFilterByListener(this);
	}

	public void actionPerformed(ActionEvent e) {
		// Synchronize with Document Browser
		PXConnectApp.getInstance().setNspireSupportedOnly(true);
		// The refresh follows the flag change, so the explorer redraws with the new filter.
		PXConnectApp.getInstance().refreshDeviceExplorer();
		syncActions(e);
	}

	public boolean isSelected() {
		return PXConnectApp.getInstance().isNspireSupportedOnly();
	}
	
	private void syncActions(ActionEvent e) {
		// Synchronize with Document Browser
		if (ProductConfig.isTeacherEdition() || ProductConfig.isClassroomEdition()) {
			// Skips the sync when the event source is the MyFiles supported-only action, and runs
			// only while the flag is on, so an event coming back from MyFiles is not forwarded
			// there again.
			if (!e.getSource().getClass().toString().contains("com.ti.et.myfilesws.actions.controller.view.FilterByNspireOnlyAction")
					&& PXConnectApp.getInstance().isNspireSupportedOnly()) {
				try {				
					IApplication imf = Application.getINSTANCE().getAppDelegateManager().getDelegate(Application.MYFILES_APP);		
					// MyFilesApplication is looked up by name and its getActionManager is called
					// by reflection. Any failure is only logged and the MyFiles filter stays
					// unchanged.
					Method m =
						Class.forName("com.ti.et.myfilesws.MyFilesApplication")
						.getMethod("getActionManager");
					IActionManager am = (IActionManager)m.invoke(imf, (Object[])null);
					am.getAction("action.myfiles.contentPane.filterBy.submenu.showTINspireOnly")
						.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_FIRST, this.getClass().toString()));
				} catch (ClassNotFoundException e1) {
					LOG.severe(e1.getMessage());
				} catch (SecurityException e1) {
					LOG.severe(e1.getMessage());
				} catch (NoSuchMethodException e1) {
					LOG.severe(e1.getMessage());
				} catch (IllegalArgumentException e1) {
					LOG.severe(e1.getMessage());
				} catch (IllegalAccessException e1) {
					LOG.severe(e1.getMessage());
				} catch (InvocationTargetException e1) {
					LOG.severe(e1.getMessage());
				}
			}
		}
	}
	
	
	@Override
	public void filterUpdated(ActionEvent e) {
		syncActions(e);
	}

}
