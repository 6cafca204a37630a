/*
 * Turns off the device explorer's supported-only filter and mirrors that choice onto the MyFiles
 * show-all action. The constructor registers the action as a filter listener, so filterUpdated
 * runs the same sync when the filter changes elsewhere. isSelected returns the negation of
 * PXConnectApp's flag, so this action and FilterByNspireOnlyAction always show opposite states
 * from one shared value.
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

public class FilterByShowAllAction extends NspireAbstractAction
		implements
			FilterByListener {

    private static final long serialVersionUID = 1L;
    
    public static final Logger LOG = Logger.getLogger(FilterByShowAllAction.class.getSimpleName());

	public FilterByShowAllAction(ADocumentApplication app, String actionName) {
		super(app, actionName);
		PXConnectApp.getInstance().addFilterByListener(this);
	}
	
	public void actionPerformed(ActionEvent e) {
		PXConnectApp.getInstance().setNspireSupportedOnly(false);
		// The refresh follows the flag change, so the explorer redraws with the filter off.
		PXConnectApp.getInstance().refreshDeviceExplorer();
		syncActions(e);
	}

	public boolean isSelected() {
		return !PXConnectApp.getInstance().isNspireSupportedOnly();
	}

    private void syncActions(ActionEvent e) {
        // Synchronize with Document Browser
        if (ProductConfig.isTeacherEdition() || ProductConfig.isClassroomEdition()) {
            // The sync runs only in teacher or classroom editions, only while the flag is off, and
            // not when the event source is the MyFiles show-all action, so an event coming back
            // from MyFiles is not sent there again.
            if (!e.getSource().getClass().toString().contains("com.ti.et.myfilesws.actions.controller.view.FilterByShowAllAction")
                    && !PXConnectApp.getInstance().isNspireSupportedOnly()) {
                try {                
                    IApplication imf = Application.getINSTANCE().getAppDelegateManager().getDelegate(Application.MYFILES_APP);        
                    Method m =
                        Class.forName("com.ti.et.myfilesws.MyFilesApplication")
                        .getMethod("getActionManager");
                    IActionManager am = (IActionManager)m.invoke(imf, (Object[])null);
                    // The forwarded event names this action as its source and this class's name as
                    // the command, which lets the receiving side tell where it came from.
                    am.getAction("action.myfiles.contentPane.filterBy.submenu.showAll")
                        .actionPerformed(new ActionEvent(this, ActionEvent.ACTION_FIRST, this.getClass().toString()));
                } catch (ClassNotFoundException e1) {
                    // Each reflection failure is only logged, so the local filter stays off while
                    // MyFiles keeps its previous setting.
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
