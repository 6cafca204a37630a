/*
 * Supplies the opened-documents controller behind IOpenedDocumentsAdapter with the parts of the
 * application it needs: the focus manager, the window menu, the more-documents action key and the
 * localized name and tooltip shown when no document is present. It holds only the
 * NspireApplication passed in and reads the menu bar and toolbar from it on each call, so those
 * views must already exist when the methods run. updateDocumentDependentMenus switches a fixed
 * group of menus and three toolbar controls together.
 */
package com.ti.et.nspirews;

import com.ti.et.app.actions.view.JTIMenu;
import com.ti.et.nspirews.view.NspireMenuBar;
import com.ti.et.nspirews.view.NspireToolBar;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.controller.IOpenedDocumentsAdapter;
import com.ti.et.phoenix.app.view.IDocFocusManager;
import com.ti.et.phoenix.utils.MessageUtils;

import java.util.Hashtable;

public class NspireOpenedDocumentsAdapter implements IOpenedDocumentsAdapter {
	private NspireApplication mApp;
	/**
	 * Menu keys enabled or disabled as one group by updateDocumentDependentMenus; a key added here
	 * follows the same flag as the others.
	 */
	private String[] noDocumentsOpenedMenus = { "menu.pageLayout",
			"menu.programEditor", "menu.color" };

	public NspireOpenedDocumentsAdapter(NspireApplication app) {
	    mApp = app;
	}

	public IDocFocusManager getFocusManager() {
		return (IDocFocusManager) mApp.getFocusManager();
	}
	
	public JTIMenu getWindowMenu() {
		NspireMenuBar menubar = (NspireMenuBar) mApp.getPerspective().getMenuBar();
		return menubar.getMenu("menu.window");
	}

	public ADocumentApplication getApp() {
		return mApp;
	}

	public String getMoreDocumentsActionKey() {
		return "action.moreDocumentsAction";
	}
	
	public String getNullDocumentNameToDisplay(){
		return MessageUtils.lookupMessage("NspireWindow.inDocBrowser.docName");
	}

	public String getNullDocumentTooltipToDisplay(){
		return MessageUtils.lookupMessage("NspireWindow.inDocBrowser.menuItem");
	}
	
	public void updateDocumentDependentMenus(boolean newEnable){
		// Maps every listed key to the same flag so the menu bar can update them all in one call;
		// for example, false disables all three menus before the toolbar controls are switched.
		Hashtable<String, Boolean> menuEnableTable = new Hashtable<String, Boolean>();
		for (String name : noDocumentsOpenedMenus) {
			menuEnableTable.put(name, newEnable);
		}
		NspireMenuBar menubar = (NspireMenuBar) mApp.getPerspective().getMenuBar();
		menubar.updateMenus(menuEnableTable);
		((NspireToolBar)mApp.getMainFrame().getPerspectiveManager().getPerspective(Application.NSPIRE_PERSPECTIVE).getToolBar()).updateInsertSubMenus(newEnable);
		((NspireToolBar)mApp.getMainFrame().getPerspectiveManager().getPerspective(Application.NSPIRE_PERSPECTIVE).getToolBar()).updateInsertComboButton(newEnable);
		((NspireToolBar)mApp.getMainFrame().getPerspectiveManager().getPerspective(Application.NSPIRE_PERSPECTIVE).getToolBar()).updatePageLayoutComboButton(newEnable);
	}
}
