/*
 * Builds the Help menu from prebuilt actions looked up by key in m_actions, and records the
 * resulting items in m_menuItems under the same keys. Which items appear depends on product
 * configuration, the parent application's license state, the user locale and the platform. An
 * optional Manage Subscriptions submenu is built by manageSubscriptionsSubMenu under the same
 * license checks. A private helper binds help keyboard shortcuts on a component using the menu
 * shortcut modifier.
 */
package com.ti.et.app.actions.view;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.IApplication;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.phoenix.app.controller.AppActionManager;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.utils.MessageUtils;
import com.ti.et.phoenix.utils.PlatformManagement;
import com.ti.et.phoenix.utils.UserPropertyManagement;

import java.awt.Toolkit;
import java.util.HashMap;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public class HelpMenuFactory {
    /**
     * Supplies the resource manager, the main frame and the parent application's license queries.
     */
    private IApplication mApp;

    public HelpMenuFactory(IApplication app, AppActionManager appActionManager) {
        mApp = app;
    }


    /**
     * viewId is the resource key for the menu's own label, name, mnemonic and icon. Every key
     * looked up in m_actions must be present, because JTIMenuItem reads the action's ObjectName
     * value and a null action fails construction.
     */
    public JTIMenu constructHelpMenu(String viewId,
    		HashMap<String, JMenuItem> m_menuItems,
            HashMap<String, AbstractAction> m_actions) {

        JTIMenu menu = new JTIMenu(mApp.getResourceManager(), viewId);
        
        JTIMenuItem help = new JTIMenuItem(m_actions.get("action.help"));        
        JTIMenuItem onlineHelp = new JTIMenuItem(m_actions.get("action.onlineHelp"));
        JTIMenuItem activate = new JTIMenuItem(m_actions.get("action.activate"));
        JTIMenuItem updateLicense = new JTIMenuItem(m_actions.get("action.updateLicense"));
        JTIMenuItem register = new JTIMenuItem(m_actions.get("action.register"));
        JTIMenuItem guideBook = new JTIMenuItem(m_actions.get("action.guideBook"));
        JTIMenuItem educationAtTI = new JTIMenuItem(m_actions.get("action.educationAtTI"));
        JTIMenuItem activitiesExchange = new JTIMenuItem(m_actions.get("action.activitiesExchange"));
        JTIMenuItem runDiagnosticsTool = new JTIMenuItem(m_actions.get("action.runDiagnosticsTool"));
        JTIMenuItem checkSoftwareUpdates = new JTIMenuItem(m_actions.get("action.checkSoftwareUpdates"));
        JTIMenuItem about = new JTIMenuItem(m_actions.get("action.about"));
        // Label is the about text, a space and the app title, e.g. "About" and "App" give "About
        // App". The tooltip below is built the same way.
        about.setText(MessageUtils.lookupMessage("action.about.text") + " " + ProductConfig.getAppTitle());
        String tip = MessageUtils.lookupMessage("action.about.desc");
        about.setToolTipText(tip + " " + ProductConfig.getAppTitle());
        JTIMenuItem welcome = new JTIMenuItem(m_actions.get("action.welcome"));
        JTIMenuItem knowledgeBase = new JTIMenuItem(m_actions.get("action.knowledgeBase"));
        
        menu.add(help);
        menu.add(onlineHelp);
        menu.add(activate);
        // Added only when all three hold: laptop mode, license checking enabled, and a paid
        // version.
        if ( ProductConfig.isLaptopEnabled() && ApplWrapper.isLicenseCheckEnabled() && 
        	Application.getINSTANCE().license().isPaidVersion() ) 
        	menu.add(updateLicense);
        // Added when license checking is on and the license is a paid subscription, a paid
        // borrowed license, or one that allows borrowing.
        if (ApplWrapper.isLicenseCheckEnabled() && ( mApp.getParentApp().license().isPaidSubsriptionLicense() ||
        	    mApp.getParentApp().license().isPaidBorrowedLicense() || mApp.getParentApp().license().isAllowBorrowLicense() ) )
        	menu.add(manageSubscriptionsSubMenu(m_menuItems, m_actions));
        // The order of the add calls is the display order, and separators split it into groups.
        menu.addSeparator();
        menu.add(register);
        menu.addSeparator();
        menu.add(guideBook);
        menu.addSeparator();
        menu.add(educationAtTI);
        menu.add(activitiesExchange);
        // The test ignores case, so "en_US" and "EN" both show the knowledge base item while
        // "de_DE" hides it.
        if (UserPropertyManagement.getLocale().toLowerCase().startsWith("en")){
            menu.add(knowledgeBase);
        }
        menu.addSeparator();
        menu.add(runDiagnosticsTool);
        menu.addSeparator();
        menu.add(checkSoftwareUpdates);
        // Created and registered only outside laptop mode, so otherwise m_menuItems has no entry
        // for this key. Its icon is cleared, so the item shows text only.
        if (!ProductConfig.isLaptopEnabled()) {
            JTIMenuItem checkHandheldOSUpdates = new JTIMenuItem(m_actions.get("action.checkHandheldOSUpdates"));
            checkHandheldOSUpdates.setIcon(null);
            menu.add(checkHandheldOSUpdates);
            m_menuItems.put("action.checkHandheldOSUpdates", checkHandheldOSUpdates);
        }
        menu.addSeparator();
        // About is left out of the menu on Mac but is still registered below.
        if (!PlatformManagement.isMac()) {
            menu.add(about);
        }
        menu.add(welcome);
        
        //
        // Add menu items to the HashMap menu items
        //
        m_menuItems.put("action.help", help);
        // Every item built above is registered, including ones not added to the menu, such as
        // updateLicense, knowledgeBase, or about on Mac. An existing entry with the same key is
        // replaced.
        m_menuItems.put("action.onlineHelp", onlineHelp);
        m_menuItems.put("action.activate", activate);
        m_menuItems.put("action.updateLicense", updateLicense);
        m_menuItems.put("action.register", register);
        m_menuItems.put("action.guideBook", guideBook);
        m_menuItems.put("action.about", about);
        m_menuItems.put("action.educationAtTI", educationAtTI);
        m_menuItems.put("action.activitiesExchange", activitiesExchange);
        m_menuItems.put("action.knowledgeBase", knowledgeBase);
        m_menuItems.put("action.runDiagnosticsTool", runDiagnosticsTool);
        m_menuItems.put("action.checkSoftwareUpdates", checkSoftwareUpdates);
        m_menuItems.put("action.welcome", welcome);
        
        return menu;
    }


    /**
     * The submenu itself is registered in m_menuItems before its items are added. Its contents
     * follow the same license checks that decide whether it is shown at all.
     */
    private JTIMenu manageSubscriptionsSubMenu(HashMap<String, JMenuItem> m_menuItems, HashMap<String, AbstractAction> m_actions) {

        JTIMenu manageSubs = new JTIMenu(mApp.getResourceManager(), "menu.manageSubscriptions");
        m_menuItems.put("menu.manageSubscriptions", manageSubs);
        
        //register the mnemonic that will access this sub menu when the parent menu is selected
        mApp.getMainFrame().getRootPane().getInputMap().put(KeyStroke.getKeyStroke("alt menu.manageSubscriptions.mnemonic"), manageSubs);
        
        // Purchase and reminder items appear only for a paid subscription license.
        if (mApp.getParentApp().license().isPaidSubsriptionLicense()) {
	        JTIMenuItem purchaseNow = new JTIMenuItem(m_actions.get("action.purchaseNow"));
	        JTIMenuItem reminderSettings = new JTIMenuItem(m_actions.get("action.reminderSettings"));
	
	        manageSubs.add(purchaseNow);      
	        manageSubs.add(reminderSettings);
	        m_menuItems.put("action.purchaseNow", purchaseNow);
	        m_menuItems.put("action.reminderSettings", reminderSettings);
        }
	    // The license item appears for borrowed or borrowable licenses. Both groups appear
	    // together when the subscription check and one of these checks are all true.
	    if (mApp.getParentApp().license().isAllowBorrowLicense() || mApp.getParentApp().license().isPaidBorrowedLicense()) {
	        JTIMenuItem license = new JTIMenuItem(m_actions.get("action.license"));
	        manageSubs.add(license);
	        m_menuItems.put("action.license", license);
	    }
	    
        return manageSubs;
    }

    
    /**
     * Sets the menu shortcut modifier plus '?' as the action's accelerator. It also binds the
     * virtual key from the localized "key.question_mark" message, with "@[en]@" markers stripped,
     * both with and without Shift.
     */
    private static void initMacHelpAccelerator(JComponent comp, AbstractAction helpAction) {        
        Character unmodifiedChar = new Character('?');                                                  
        // The message must be a string KeyStroke.getKeyStroke can parse, since getKeyCode is
        // called on its result.
        int unmodifiedVirtKey = KeyStroke.getKeyStroke(MessageUtils.lookupMessage("key.question_mark").replaceAll("@\\[en\\]@", "")).getKeyCode();
        int modifiers = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();                    
        KeyStroke modifiedChar = KeyStroke.getKeyStroke(unmodifiedChar, modifiers);                     
        KeyStroke modifiedVirtKey = KeyStroke.getKeyStroke(unmodifiedVirtKey, modifiers);                
        // OR-ing 1 adds InputEvent.SHIFT_MASK, so the shortcut also fires when Shift is held.
        KeyStroke singleModifierVirtKey = KeyStroke.getKeyStroke(unmodifiedVirtKey, modifiers | 1);      
        helpAction.putValue(Action.ACCELERATOR_KEY, modifiedChar);                                         
        // Bindings in this map fire whenever focus is anywhere inside comp.
        InputMap inputMap = comp.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);                     
        inputMap.put(modifiedVirtKey, helpAction);                                                       
        inputMap.put(singleModifierVirtKey, helpAction);                                                 
        ActionMap actionMap = comp.getActionMap();                                                         
        // The action object itself is the action-map key, matching the values put in the input
        // map, so the key presses resolve to it.
        actionMap.put(helpAction, helpAction);                                                             
    }
}
