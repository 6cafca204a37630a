/*
 * Fills the application's tool bar with edition-dependent controls. In the classroom edition it
 * first tries to load a student format split button by class name; any failure is logged and the
 * rest still runs. It then builds an always-dropdown screen-capture split button. Its entries come
 * from the navigator delegate's action manager, this application's action manager, and the
 * quick-poll action passed in. Classroom builds also get a separate quick-poll tool bar button.
 */
package com.ti.et.phoenix.app.view;

import com.jidesoft.swing.JideSplitButton;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.IApplication;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.phoenix.app.controller.IActionManager;
import com.ti.et.phoenix.toolpalette.PhxToolBar;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Action;
import javax.swing.JMenuItem;

/**
 * This is used to add application specific items to Tool Bar
 * Use addAppToolBarItems to add different items
 * 
 */
public class ApplicationToolBar {	
	private static final long serialVersionUID = -369429363236748099L;
	private IApplication mApp;
	private static final Logger LOG = Logger.getLogger(ApplicationToolBar.class.getSimpleName());

	public ApplicationToolBar(IApplication app){
		mApp = app;
		
	}

	public void init(){
		
	}
	
	public void addAppToolBarItems(PhxToolBar phxToolBar, Action quickPollSplitButtonAction) {
		IResourceManagement resourceManager = mApp.getResourceManager();
		if (ProductConfig.isClassroomEdition()) {
			JideSplitButton formatButton = null;

			try {
				// The button class is resolved at run time, so a build without it still compiles
				// and only logs the lookup failure.
				Class<?> formatClass = Class.forName("com.ti.et.app.nav.view.StudentFormatButton");
				Constructor<?> formatConstructor = formatClass.getConstructor(IApplication.class, String.class);
				// The constructor must accept an IApplication and a String, here the localized
				// button name.
				formatConstructor.newInstance(mApp, resourceManager.lookupMessage("action.studentFormat.comboButn.name"));
				formatButton = (JideSplitButton) formatConstructor.newInstance(mApp, resourceManager.lookupMessage("action.studentFormat.comboButn.name"));
				phxToolBar.addToolBarSplitButton(formatButton);

			} catch (ClassNotFoundException e) {
				// Every reflective failure is logged at SEVERE with an empty message, and the
				// screen-capture button is still added below.
				LOG.log(Level.SEVERE, "", e);
			} catch (SecurityException e) {
				LOG.log(Level.SEVERE, "", e);
			} catch (NoSuchMethodException e) {
				LOG.log(Level.SEVERE, "", e);
			} catch (IllegalArgumentException e) {
				LOG.log(Level.SEVERE, "", e);
			} catch (IllegalAccessException e) {
				LOG.log(Level.SEVERE, "", e);
			} catch (InvocationTargetException e) {
				LOG.log(Level.SEVERE, "", e);
			} catch (InstantiationException e) {
				LOG.log(Level.SEVERE, "", e);
			}
		}
		// Always-dropdown means a click opens the entry list rather than running a default action.
		JideSplitButton splitButton = new JideSplitButton(resourceManager.createImageIcon(mApp.getResourceManager().lookupMessage("action.takeScreenCapture.mediumIcon")));
		splitButton.setAlwaysDropdown(true);
		splitButton.setName(resourceManager.lookupMessage("action.takeScreenCapture.name"));
		splitButton.setToolTipText(resourceManager.lookupMessage("action.takeScreenCapture.text"));
		if (ProductConfig.isClassroomEdition()) {
			// Classroom builds add the navigator's window screen capture first, taken from the
			// NAV_APP delegate's action manager.
			IActionManager iActionManagers = mApp.getParentApp().getAppDelegateManager().getDelegate(Application.NAV_APP).getActionManager();
			JMenuItem mi = new JMenuItem( iActionManagers.getAction("action.navigatorws.window.screenCapture"));
			splitButton.add(mi);
		}
		
		JMenuItem menuItem = new JMenuItem(mApp.getActionManager().getAction("action.standardScreenCapture"));
		splitButton.add(menuItem);
		
		// The quick-poll entry is left out when the laptop setting is enabled.
		if(!ProductConfig.isLaptopEnabled()) {
			menuItem = new JMenuItem(quickPollSplitButtonAction);
			splitButton.add(menuItem);
		}
		
		phxToolBar.addToolBarSplitButton(splitButton);
		// The quick-poll tool bar button comes from the navigator delegate's action manager, not
		// from the action passed in.
		if (ProductConfig.isClassroomEdition()) {
			IActionManager classRoomActionManagers = mApp.getParentApp().getAppDelegateManager().getDelegate(Application.NAV_APP).getActionManager();
			phxToolBar.createToolBarButton(classRoomActionManagers.getAction("action.navigatorws.file.quickPoll"));
		}
	}
}
