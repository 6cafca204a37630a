/*
 * Keeps a numbered list of the application's open document windows at the end of the Window menu,
 * with a check mark on the document that has focus. The constructor subscribes the instance to
 * document open, change, close and save-as events from the focus manager. Each of those events
 * rebuilds the whole list from the application's current windows. The map holds every component
 * this class has added to the menu, so the next rebuild can remove exactly those components before
 * adding new ones. Items show a file name or a localized title, with the file path as a tooltip.
 */
package com.ti.et.phoenix.app.controller;

import com.ti.et.app.actions.view.JTIMenu;
import com.ti.et.document.actions.controller.view.MouseOverComponent;
import com.ti.et.document.actions.controller.window.ActivateOpenedDocumentAction;
import com.ti.et.document.actions.controller.window.MoreDocumentsAction;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.app.view.IDocFocusManager;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.controller.DocumentChangedEvent;
import com.ti.et.phoenix.document.controller.DocumentClosedEvent;
import com.ti.et.phoenix.document.controller.DocumentListenerAdapter;
import com.ti.et.phoenix.document.controller.DocumentOpenedEvent;
import com.ti.et.phoenix.document.controller.DocumentSavedAsEvent;
import com.ti.et.phoenix.document.controller.DocumentSavedAsListenerInterface;
import com.ti.et.phoenix.utils.Filename;
import com.ti.et.phoenix.utils.MessageUtils;

import java.util.HashMap;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JSeparator;

/**
 * Provides behavior that deals with manipulation of the "Opened Documents"
 * drop-down menu under the "Windows" menu.
 */
public class OpenedDocumentsManager extends DocumentListenerAdapter implements DocumentSavedAsListenerInterface {

	// This key will be used to identify the separator that is added to the Window menu
	private static final String OPEN_DOCS_MENU_SEPARATOR = "OpenDocsMenuSeparator";
	private static final String MORE_DOCUMENTS_INDICATOR = "menuMoreDocuments";

	// Maximum number of characters that a file name has in the menu.
	public static final int MAX_FILE_NAME_LENGTH = 64;
	// Maximum number of files that can be listed in the menu.
	public static final int MAX_FILE_NUMBER = 10;

	/**
	 * Holds a separator under OPEN_DOCS_MENU_SEPARATOR, one check box per document under
	 * "openWnd:" plus the controller name, and the overflow item under MORE_DOCUMENTS_INDICATOR.
	 * Its size decides both item numbering and the cap.
	 */
	private HashMap<String, Object> menuItemMapOpenDocs;
	private IOpenedDocumentsAdapter appAdapter;

	/**
	 * Listener registration happens here, so events can arrive as soon as construction ends;
	 * unregisterListeners undoes it.
	 */
	public OpenedDocumentsManager(IOpenedDocumentsAdapter appAdapter) {
		
		this.appAdapter = appAdapter;
		
		menuItemMapOpenDocs = new HashMap<String, Object>();
		registerListeners();
	}

	private IDocFocusManager getFocusManager() {
		return appAdapter.getFocusManager();
	}

	private ADocumentApplication getApp() {
		return appAdapter.getApp();
	}

	/**
	 * Each step is skipped when the focus manager or its listener iterator is null, and the
	 * manager is then never notified.
	 */
	private void registerListeners() {
		
		if (getFocusManager() != null) {
			if (getFocusManager().getDocumentListenerIterator() != null) {
				getFocusManager().getDocumentListenerIterator().addDocumentListenerInterface(this);
			}
			if (getFocusManager().getDocumentSavedAsListenerIterator() != null) {
				getFocusManager().getDocumentSavedAsListenerIterator().addDocumentSavedAsListenerInterface(this);
			}
		}
	}

	public void unregisterListeners() {
		
		if (getFocusManager() != null) {
			if (getFocusManager().getDocumentListenerIterator() != null) {
				getFocusManager().getDocumentListenerIterator().removeDocumentListenerInterface(this);
			}
			if (getFocusManager().getDocumentSavedAsListenerIterator() != null) {
				getFocusManager().getDocumentSavedAsListenerIterator().removeDocumentSavedAsListenerInterface(this);
			}
		}
	}

	private JTIMenu getWindowMenu() {
		return appAdapter.getWindowMenu();
	}

	/**
	 * Expects the map to hold only the items for the windows added so far, as
	 * updateOpenedDocumentsMenuItems arranges by clearing it first.
	 */
	public void addOpenedDocumentMenuItem(DocController controller) {

		// The separator counts toward the cap, so at most nine documents are listed. For example,
		// with the separator plus nine items the size is 10, so the tenth document adds one
		// overflow entry instead. Later documents add nothing, because the overflow entry is then
		// already present.
		if (menuItemMapOpenDocs.size() >= MAX_FILE_NUMBER) {
			if (menuItemMapOpenDocs.get(MORE_DOCUMENTS_INDICATOR) == null) {
				JCheckBoxMenuItem moreDocumentsMenu = new JCheckBoxMenuItem(new MoreDocumentsAction(getApp(), appAdapter.getMoreDocumentsActionKey()));
				moreDocumentsMenu.setName(MORE_DOCUMENTS_INDICATOR);
				menuItemMapOpenDocs.put(MORE_DOCUMENTS_INDICATOR, moreDocumentsMenu);
				getWindowMenu().add(moreDocumentsMenu);
				updateSelection();
			}
			return;
		}

		String menuLbl = getNameToDisplay(controller);
		String menuTooltip = getPathForTooltip(controller);

		// An empty map means this is the first item, so the separator goes in before it.
		if (menuItemMapOpenDocs.size() == 0) {
			JSeparator separator = new JSeparator();
			menuItemMapOpenDocs.put(OPEN_DOCS_MENU_SEPARATOR, separator);
			getWindowMenu().add(separator);
		}

		// Read after the separator is added, so the first document gets count 1 ("1  name",
		// mnemonic '1') and the ninth gets 9.
		int count = menuItemMapOpenDocs.size();
		JCheckBoxMenuItem menuItem = new JCheckBoxMenuItem(new ActivateOpenedDocumentAction(getApp(), this));
		menuItem.addMouseListener(new MouseOverComponent());
		menuItem.setText(count + "  " + menuLbl);
		// This unique identifier is used to find the menu item to uncheck when necessary (in updateSelection()). 
		menuItem.setName(controller.getName());
		menuItem.setToolTipText(menuTooltip);
		// Count is at most 9 here, so its single digit is the whole number.
		menuItem.setMnemonic(("" + count).charAt(0));
		getWindowMenu().add(menuItem);
		menuItemMapOpenDocs.put("openWnd:" + controller.getName(), menuItem);
		updateSelection();
	}

	/**
	 * A quick-poll document shows a localized title. Any other document shows its file name
	 * shortened to at most 64 characters. With no document, the adapter supplies the text.
	 */
	public String getNameToDisplay(DocController controller) {
		String name = "";
		if (controller.getDocument() != null) {
			if (controller.isStudentQP()) {
				name = MessageUtils.lookupMessage("quickpoll.document.tab.ttl");
			} else {
				name = Filename.truncateAndDisplayFileName(controller.getDocument().getDocumentFileName(),
						MAX_FILE_NAME_LENGTH);
			}
		} else {
			name = appAdapter.getNullDocumentNameToDisplay();
		}
		return name;
	}

	public String getPathForTooltip(DocController controller) {
		String tooltip = "";
		if (controller.getDocument() != null) {
			if (controller.isStudentQP()) {
				tooltip = MessageUtils.lookupMessage("quickpoll.document.tab.ttl");
			} else {
				tooltip = controller.getDocument().getFilePath();
			}
		} else {
			tooltip = appAdapter.getNullDocumentTooltipToDisplay();
		}
		return tooltip;
	}

	/**
	 * With no current controller, all check marks stay as they are. Otherwise each check box is
	 * checked only if its component name equals the controller name. The separator is skipped
	 * because it is not a check box.
	 */
	public void updateSelection() {
		DocController controller = getFocusManager().getCurrentDocController();
		if (controller == null) {
			return;
		}
		boolean found = false;
		for (String key : menuItemMapOpenDocs.keySet()) {
			JComponent item = (JComponent) menuItemMapOpenDocs.get(key);
			if (item instanceof JCheckBoxMenuItem) {
				if (item.getName().equals(controller.getName())) {
					((JCheckBoxMenuItem) item).setSelected(true);
					found = true;
				} else {
					((JCheckBoxMenuItem) item).setSelected(false);
				}
			}
		}
		// When the focused document has no listed item, for example because it is beyond the nine
		// shown, the overflow entry gets the check mark instead.
		if (found == false) {
			JCheckBoxMenuItem tempMenuItem = (JCheckBoxMenuItem) menuItemMapOpenDocs.get(MORE_DOCUMENTS_INDICATOR);
			if (tempMenuItem != null) {
				tempMenuItem.setSelected(true);
			}
		}
	}

	public void updateOpenedDocumentsMenuItems() {
		updateOpenedDocumentsMenuItems(getWindowMenu());
	}

	/**
	 * Rebuilds the opened documents items in the given menu.
	 *
	 * @param t JTIMenu
	 */
	public void updateOpenedDocumentsMenuItems(JTIMenu t) {
		// Removes every component this class added before clearing the map. Without this, old
		// items would stay in the menu after the map forgets them.
		for (String key : menuItemMapOpenDocs.keySet()) {
			t.remove((JComponent) menuItemMapOpenDocs.get(key));
		}
		menuItemMapOpenDocs.clear();
		for (DocController controller : getApp().getWindows()) {
			addOpenedDocumentMenuItem(controller);
		}
	}

	// interface DocumentListenerInterface
	public void documentChanged(DocumentChangedEvent event) {
		// The rebuild also reselects after each item it adds.
		updateSelection();
		updateOpenedDocumentsMenuItems();
	}

	// interface DocumentListenerInterface
	public void documentClosed(DocumentClosedEvent event) {
		DocController controller = getFocusManager().getCurrentDocController();
		// Turns document-dependent menus off when no windows remain, or when a controller still
		// has focus and the event keeps the document component.
		if (getApp().getWindowCount() == 0 || (controller != null && event.keepingDocComp() == true)) {
			appAdapter.updateDocumentDependentMenus(false);
		}
		updateOpenedDocumentsMenuItems();
	}

	// interface DocumentListenerInterface
	public void documentOpened(DocumentOpenedEvent event) {
		DocController controller = getFocusManager().getCurrentDocController();
		// Menus are turned on only if a window exists and the focused controller has a document.
		if (getApp().getWindowCount() > 0 && controller != null && controller.getDocument() != null) {
			appAdapter.updateDocumentDependentMenus(true);
		}
		updateOpenedDocumentsMenuItems();
	}

	// interface DocumentSavedAsListener
	public void documentSavedAs(DocumentSavedAsEvent e) {
		updateOpenedDocumentsMenuItems();
	}

}
